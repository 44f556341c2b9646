/*
 * Holds a song as a tempo, a time signature and an ordered list of song items, and converts it to
 * and from JSON through kotlinx.serialization. Both constructors that set fields check that the
 * tempo lies in tempoRange. The generated serializer writes only fields that differ from their
 * defaults, unless the encoder asks for defaults. On reading, it records which fields were present
 * in bit flags and passes them to the flag-taking constructor, which fills absent fields with
 * defaults. toString, equals and hashCode all work over the same three fields.
 */
package com.seldavel.music2.song;

import com.seldavel.music2.timesignature.TimeSignature;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlin.ranges.IntRange;
import kotlinx.serialization.Serializable;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class Song {
	public static final Companion Companion = new Companion();

	public static final int defaultTempo = 120;
	/**
	 * IntRange is inclusive at both ends, so tempos 20 and 999 pass the constructor check, while
	 * 19 or 1000 throw.
	 */
	public static final IntRange tempoRange = new IntRange(20, 999);

	public final int tempo;

	public final TimeSignature timeSignature;

	/**
	 * The constructor stores the list reference it is given, so later changes to that list are
	 * seen through this field.
	 */
	public final List<SongItem> items;

	/**
	 * Scans items in order and returns the first ScaleMarker it finds, or null when the list is
	 * empty or holds none.
	 */
	public final ScaleMarker findScaleMarker() {
		for (SongItem songItem : items) {
			if (songItem instanceof ScaleMarker) return (ScaleMarker) songItem;
		}
		return null;
	}

	@Override
	public final String toString() {
		Json json = Json.Default;
		// Looks up Song's serializer from the module by its reflected type and encodes with
		// Json.Default. That instance skips default values, so a default song prints as {} and a
		// song at tempo 90 prints only its tempo.
		return json.encodeToString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(Song.class)), this);
	}

	public Song(int tempo, TimeSignature timeSignature, List<? extends SongItem> items) {
		this.tempo = tempo;
		this.timeSignature = timeSignature;
		this.items = (List<SongItem>) items;

		// The check runs after the fields are assigned, so a tempo of 10 still throws
		// IllegalArgumentException and no object is returned.
		if (!(tempoRange.getFirst() <= tempo && tempo <= tempoRange.getLast())) throw new IllegalArgumentException("Failed requirement.");
	}

	// Each set bit of mask takes that value from song instead of the argument.
	public static Song copy(Song song, int newTempo, TimeSignature newTimeSignature, ArrayList<SongItem> newSongItems, int mask) {
		// Example: mask 5 (bits 1 and 4) keeps the song's tempo and items but takes
		// newTimeSignature. The new Song is checked again, so an out-of-range newTempo throws
		// unless bit 1 is set.
		List<SongItem> songItems = newSongItems;
		if ((mask & 1) != 0) {
			newTempo = song.tempo;
		}
		if ((mask & 2) != 0) {
			newTimeSignature = song.timeSignature;
		}
		if ((mask & 4) != 0) {
			songItems = song.items;
		}
		return new Song(newTempo, newTimeSignature, songItems);
	}

	public Song(int unused) {
		// Builds a song at tempo 120 in common time with an empty item list.
		this(defaultTempo, TimeSignature.commonTime, CollectionsKt.emptyList());
	}

	public Song() {
		this(0);
	}

	// Needed for deserialization in order to set default values.
	public Song(int seen1, int tempo, TimeSignature timeSignature, List<SongItem> items) {
		if ((seen1 & 0) != 0) {
			PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
			throw null;
		}

		// Bit 1 marks tempo, bit 2 the time signature and bit 4 the items. For {"tempo":90}, seen1
		// is 1, giving tempo 90, common time and no items.
		if ((1 & seen1) == 0) {
			this.tempo = defaultTempo;
		} else {
			this.tempo = tempo;
		}

		if ((2 & seen1) == 0) {
			this.timeSignature = TimeSignature.commonTime;
		} else {
			this.timeSignature = timeSignature;
		}

		if ((4 & seen1) == 0) {
			this.items = CollectionsKt.emptyList();
		} else {
			this.items = items;
		}

		// The range check also covers decoded input, so a JSON tempo of 5 makes deserialization
		// fail.
		if (!(tempoRange.getFirst() <= this.tempo && this.tempo <= tempoRange.getLast())) throw new IllegalArgumentException("Failed requirement.");
	}

	public static final class $serializer implements GeneratedSerializer<Song> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		static {
			// All three elements are added as optional, which is why decoding accepts any subset
			// of the fields.
			PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.seldavel.music2.song.Song", INSTANCE, 3);
			serialDesc.addElement("tempo", true);
			serialDesc.addElement("timeSignature", true);
			serialDesc.addElement("items", true);
			descriptor = serialDesc;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public final KSerializer<?>[] childSerializers() {
			// The order must match the element indices 0, 1 and 2 declared in the descriptor.
			return new KSerializer[] {IntSerializer.INSTANCE, TimeSignature.$serializer.INSTANCE, new ArrayListSerializer(SongItem.Companion.serializer())};
		}

		@Override
		public final Song deserialize(Decoder decoder) {
			SerialDescriptor serialDescriptor = getDescriptor();
			CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
			// Its result is not used, so decoding always goes through the index loop below, which
			// accepts fields in any order.
			compositeDecoder.decodeSequentially();
			int tempo = 0;
			TimeSignature timeSignature = null;
			List<SongItem> items = null;
			int seenFlags = 0;

			int index;
			while (true) {
				// -1 means no more elements and ends the loop. Any index other than 0, 1 or 2
				// throws UnknownFieldException.
				index = compositeDecoder.decodeElementIndex(serialDescriptor);
				if (index != -1) {
					if (index == 0) {
						tempo = compositeDecoder.decodeIntElement(serialDescriptor, 0);
						seenFlags |= 1;
					} else if (index == 1) {
						timeSignature = (TimeSignature) compositeDecoder.decodeSerializableElement(
								serialDescriptor, 1, TimeSignature.$serializer.INSTANCE, timeSignature);
						seenFlags |= 2;
					} else if (index == 2) {
						items = (List<SongItem>) compositeDecoder.decodeSerializableElement(
								serialDescriptor, 2, new ArrayListSerializer(SongItem.Companion.serializer()),
								items);
						seenFlags |= 4;
					} else {
						throw new UnknownFieldException(index);
					}
				} else {
					break;
				}
			}
			compositeDecoder.endStructure(serialDescriptor);
			// seenFlags tells the constructor which fields to keep and which to replace with
			// defaults.
			return new Song(seenFlags, tempo, timeSignature, items);
		}

		@Override
		public final void serialize(Encoder encoder, Song value) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
			// Values equal to their defaults are only written when the encoder asks for them.
			if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 0) || value.tempo != defaultTempo) {
				compositeEncoder.encodeIntElement(serialDesc, 0, value.tempo);
			}
			if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 1) || !value.timeSignature.equals(TimeSignature.commonTime)) {
				compositeEncoder.encodeSerializableElement(serialDesc, 1, TimeSignature.$serializer.INSTANCE, value.timeSignature);
			}
			// Uses list equality, so any empty items list counts as the default and is left out.
			if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 2) || !value.items.equals(CollectionsKt.emptyList())) {
				compositeEncoder.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(SongItem.Companion.serializer()), value.items);
			}
			compositeEncoder.endStructure(serialDesc);
		}

		private $serializer() {}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}
	}

	public static final class Companion {
		public final KSerializer<Song> serializer() {
			return $serializer.INSTANCE;
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof Song)) return false;
		final Song castedOther = (Song) other;

		if (tempo != castedOther.tempo) return false;

		if (!timeSignature.equals(castedOther.timeSignature)) return false;
		// Items are compared with List.equals, so the same items in a different order make the
		// songs unequal.
		if (!items.equals(castedOther.items)) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the same three fields that equals compares, so equal songs get equal hashes.
		int result = tempo;
		result = 31 * result + timeSignature.hashCode();
		result = 31 * result + items.hashCode();
		return result;
	}
}
