/*
 * Wraps a list of song items so that it can be passed around as a Labeled value in JSON form.
 * toJson encodes the list with Json.Default. The nested SongItemListFormat factory decodes such a
 * string back and names the format with a fixed label. The single songItems field is required when
 * reading, and it is always written.
 */
package com.seldavel.music2.song;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import music.theory.Labeled;

import kotlin.collections.ArraysKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * A list of {@link SongItem}s that can be written as a JSON string and read back from one.
 */
@Serializable
public final class SongItemList implements Labeled {
	public static final Companion Companion = new Companion();

	public final List<SongItem> songItems;

	/**
	 * Written with the same Json.Default instance and serializer that SongItemListFormat.create reads
	 * with.
	 */
	public final String toJson() {
		return Json.Default.encodeToString(Companion.serializer(), this);
	}

	public SongItemList(List<? extends SongItem> songItems) {
		// Stores the list reference it is given without copying it.
		this.songItems = (List<SongItem>) songItems;
	}

	public SongItemList(SongItem... songItems) {
		// Turns the varargs array into a list. Calling it with no arguments gives an empty list.
		this.songItems = ArraysKt.toList(songItems);
	}

	// Needed for deserialization; the field is required.
	public SongItemList(int seen1, List<SongItem> songItems) {
		// Bit 1 marks that songItems was read. Input such as {} leaves it clear, and a
		// MissingFieldException is thrown.
		if (1 != (seen1 & 1)) {
			PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.songItems = songItems;
	}

	public static final class $serializer implements GeneratedSerializer<SongItemList> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		static {
			PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("com.seldavel.music2.song.SongItemList", INSTANCE, 1);
			// false marks the element as required, which matches the check in the flag-taking
			// constructor.
			serialDesc.addElement("songItems", false);
			descriptor = serialDesc;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public final KSerializer<?>[] childSerializers() {
			// Items are handled through SongItem's polymorphic serializer, so each entry is
			// written together with its concrete subclass.
			return new KSerializer[] {new ArrayListSerializer(SongItem.Companion.serializer())};
		}

		@Override
		public final SongItemList deserialize(Decoder decoder) {
			SerialDescriptor serialDescriptor = getDescriptor();
			CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
			compositeDecoder.decodeSequentially();
			int seenFlags = 0;

			List<SongItem> songItems = null;

			int index;
			while (true) {
				// -1 ends the loop. Any index other than 0 throws UnknownFieldException.
				index = compositeDecoder.decodeElementIndex(serialDescriptor);
				if (index != -1) {
					if (index == 0) {
						songItems = (List<SongItem>) compositeDecoder.decodeSerializableElement(
								serialDescriptor, 0, new ArrayListSerializer(SongItem.Companion.serializer()),
								songItems);
						seenFlags |= 1;
					} else {
						throw new UnknownFieldException(index);
					}
				} else {
					break;
				}
			}
			compositeDecoder.endStructure(serialDescriptor);
			// A missing field reaches the constructor as a clear bit 1 and fails there rather than
			// here.
			return new SongItemList(seenFlags, songItems);
		}

		@Override
		public final void serialize(Encoder encoder, SongItemList value) {
			SerialDescriptor serialDesc = getDescriptor();
			CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
			// Written with no check against a default, so an empty list still appears as
			// {"songItems":[]}.
			compositeEncoder.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(SongItem.Companion.serializer()), value.songItems);
			compositeEncoder.endStructure(serialDesc);
		}

		private $serializer() {}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}
	}

	public static final class Companion /* object */ {
		public final KSerializer<SongItemList> serializer() {
			return $serializer.INSTANCE;
		}

		public static final class SongItemListFormat implements Labeled.Factory {
			public static final SongItemListFormat INSTANCE = new SongItemListFormat();

			@Override
			public final Labeled create(String string) {
				// Decodes with the same Json.Default instance and serializer that toJson uses.
				// Malformed JSON, an unknown key or a missing songItems field makes the call
				// throw.
				return (SongItemList) Json.Default.decodeFromString(SongItemList.Companion.serializer(), string);
			}

			@Override
			public final String label() {
				// Label that identifies the format this factory reads.
				return "application/x.com.example.music.songitemlist";
			}
		}
	}
}
