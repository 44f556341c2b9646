package com.seldavel.music2.song;

import a1.i_2;

import a9.f_2;

import com.seldavel.music2.timesignature.TimeSignature;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import m9.k_2;
import m9.o;

import o8.q_2;

import o9.b_2;

import p9.e_2;
import p9.j0_2;
import p9.k1_2;
import p9.s0_2;

import w8.n_2;

@k_2
public final class Song {
	public static final Companion Companion = new Companion();

	public static final int defaultTempo = 120;
	public static final f_2 tempoRange = new f_2(20, 999);

	public final int tempo;

	public final TimeSignature timeSignature;

	public final List<SongItem> items;

	/**
	 * Returns the first ScaleMarker in item order, or null when there is none, including when
	 * items is empty.
	 */
	public final ScaleMarker findScaleMarker() {
		for (SongItem songItem : items) {
			if (songItem instanceof ScaleMarker) return (ScaleMarker) songItem;
		}
		return null;
	}

	/**
	 * Renders the song through its own serializer, so the text follows the serialized form rather
	 * than listing the fields one by one.
	 */
	@Override
	public final String toString() {
		q9.a_2 json = q9.a_2.d;
		return json.c(i_2.G(json.b, n_2.b(Song.class)), this);
	}

	/**
	 * Fields are assigned before the check, but a tempo outside tempoRange (both ends inclusive)
	 * still throws, so no such Song is returned. The list is stored as passed, only cast.
	 */
	public Song(int tempo, TimeSignature timeSignature, List<? extends SongItem> items) {
		this.tempo = tempo;
		this.timeSignature = timeSignature;
		this.items = (List<SongItem>) items;

		if (!(tempoRange.j <= tempo && tempo <= tempoRange.k)) throw new IllegalArgumentException("Failed requirement.");
	}

	// Each set bit of mask takes that value from song instead of the argument.
	public static Song copy(Song song, int newTempo, TimeSignature newTimeSignature, ArrayList<SongItem> newSongItems, int mask) {
		// Example: mask 5 (bits 1 and 4) keeps tempo and items from song and takes
		// newTimeSignature. The result goes through the checking constructor, so an out-of-range
		// newTempo throws unless bit 1 is set.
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

	public Song(int tempo) {
		this(defaultTempo, TimeSignature.commonTime, q_2.j);
	}

	public Song() {
		this(0);
	}

	// Needed for deserialization in order to set default values.
	public Song(int seen1, int tempo, TimeSignature timeSignature, List<SongItem> items) {
		if ((seen1 & 0) != 0) {
			o4.a_2.i(seen1, 0, $serializer.INSTANCE.getDescriptor());
			throw null;
		}

		// Bits 1, 2 and 4 of seen1 mark tempo, timeSignature and items as read. A missing one gets
		// the same default that serialize compares against.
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
			this.items = q_2.j;
		} else {
			this.items = items;
		}

		// The range check runs after defaults are applied, so a decoded tempo outside tempoRange
		// makes deserialization fail.
		if (!(tempoRange.j <= this.tempo && this.tempo <= tempoRange.k)) throw new IllegalArgumentException("Failed requirement.");
	}

	public static final class $serializer implements j0_2<Song> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		static {
			// The element names and their order must stay in step with indices 0, 1 and 2 used in
			// deserialize and serialize.
			k1_2 serialDesc = new k1_2("com.seldavel.music2.song.Song", INSTANCE, 3);
			serialDesc.l("tempo", true);
			serialDesc.l("timeSignature", true);
			serialDesc.l("items", true);
			descriptor = serialDesc;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return q2.b_2.g0;
		}

		@Override
		public final KSerializer<?>[] childSerializers() {
			return new KSerializer[] {s0_2.a, TimeSignature.$serializer.INSTANCE, new e_2(SongItem.Companion.serializer(), 0)};
		}

		@Override
		public final Song deserialize(Decoder decoder) {
			SerialDescriptor serialDescriptor = getDescriptor();
			o9.a_2 compositeDecoder = decoder.a_7(serialDescriptor);
			compositeDecoder.G();
			int tempo = 0;
			TimeSignature timeSignature = null;
			List<SongItem> items = null;
			int seenFlags = 0;

			int index;
			// Reads elements in any order until index -1, and each one sets its seenFlags bit. Any
			// other index throws.
			while (true) {
				index = compositeDecoder.E(serialDescriptor);
				if (index != -1) {
					if (index == 0) {
						tempo = compositeDecoder.k0(serialDescriptor, 0);
						seenFlags |= 1;
					} else if (index == 1) {
						timeSignature = (TimeSignature) compositeDecoder.X(
								serialDescriptor, 1, TimeSignature.$serializer.INSTANCE, timeSignature);
						seenFlags |= 2;
					} else if (index == 2) {
						items = (List<SongItem>) compositeDecoder.X(
								serialDescriptor, 2, new e_2(SongItem.Companion.serializer(), 0),
								items);
						seenFlags |= 4;
					} else {
						throw new o(index);
					}
				} else {
					break;
				}
			}
			compositeDecoder.c(serialDescriptor);
			// seenFlags goes straight to the deserialization constructor, which fills in defaults
			// for unset bits.
			return new Song(seenFlags, tempo, timeSignature, items);
		}

		@Override
		public final void serialize(Encoder encoder, Song value) {
			SerialDescriptor serialDesc = getDescriptor();
			b_2 compositeEncoder = encoder.a(serialDesc);
			// Values equal to their defaults are only written when the encoder asks for them.
			if (compositeEncoder.B0(serialDesc) || value.tempo != defaultTempo) {
				compositeEncoder.Z(0, value.tempo, serialDesc);
			}
			if (compositeEncoder.B0(serialDesc) || !value.timeSignature.equals(TimeSignature.commonTime)) {
				compositeEncoder.J(serialDesc, 1, TimeSignature.$serializer.INSTANCE, value.timeSignature);
			}
			if (compositeEncoder.B0(serialDesc) || !value.items.equals(q_2.j)) {
				compositeEncoder.J(serialDesc, 2, new e_2(SongItem.Companion.serializer(), 0), value.items);
			}
			compositeEncoder.c(serialDesc);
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
		if (!items.equals(castedOther.items)) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		// Uses the same three fields as equals. Example: tempo 120 contributes 120 * 961 = 115320
		// before the two hash terms are added.
		int result = tempo;
		result = 31 * result + timeSignature.hashCode();
		result = 31 * result + items.hashCode();
		return result;
	}
}
