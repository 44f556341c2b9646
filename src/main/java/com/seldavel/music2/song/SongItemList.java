package com.seldavel.music2.song;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import m9.k_2;
import m9.o;

import music.theory.Labeled;

import o8.i_2;

import o9.b_2;

import p9.e_2;
import p9.j0_2;
import p9.k1_2;

/**
 * A list of {@link SongItem}s that can be written as a JSON string and read back from one.
 */
@k_2
public final class SongItemList implements Labeled {
	public static final Companion Companion = new Companion();

	public final List<SongItem> songItems;

	/**
	 * Written with the same q9.a_2.d instance and serializer that SongItemListFormat.create reads
	 * with.
	 */
	public final String toJson() {
		return q9.a_2.d.c(Companion.serializer(), this);
	}

	public SongItemList(List<? extends SongItem> songItems) {
		this.songItems = (List<SongItem>) songItems;
	}

	public SongItemList(SongItem... songItems) {
		this.songItems = i_2.p0(songItems);
	}

	// Needed for deserialization; the field is required.
	public SongItemList(int seen1, List<SongItem> songItems) {
		// Bit 1 marks songItems as read. Without it, construction stops here and no SongItemList
		// is made.
		if (1 != (seen1 & 1)) {
			o4.a_2.i(seen1, 1, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.songItems = songItems;
	}

	public static final class $serializer implements j0_2<SongItemList> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		static {
			k1_2 serialDesc = new k1_2("com.seldavel.music2.song.SongItemList", INSTANCE, 1);
			// songItems is the only element, at index 0, which deserialize and serialize both use.
			serialDesc.l("songItems", false);
			descriptor = serialDesc;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return q2.b_2.g0;
		}

		@Override
		public final KSerializer<?>[] childSerializers() {
			return new KSerializer[] {new e_2(SongItem.Companion.serializer(), 0)};
		}

		@Override
		public final SongItemList deserialize(Decoder decoder) {
			SerialDescriptor serialDescriptor = getDescriptor();
			o9.a_2 compositeDecoder = decoder.a_7(serialDescriptor);
			compositeDecoder.G();
			int seenFlags = 0;

			List<SongItem> songItems = null;

			int index;
			// Loops until index -1. Index 0 sets bit 1, and any other index throws.
			while (true) {
				index = compositeDecoder.E(serialDescriptor);
				if (index != -1) {
					if (index == 0) {
						songItems = (List<SongItem>) compositeDecoder.X(
								serialDescriptor, 0, new e_2(SongItem.Companion.serializer(), 0),
								songItems);
						seenFlags |= 1;
					} else {
						throw new o(index);
					}
				} else {
					break;
				}
			}
			compositeDecoder.c(serialDescriptor);
			return new SongItemList(seenFlags, songItems);
		}

		@Override
		public final void serialize(Encoder encoder, SongItemList value) {
			SerialDescriptor serialDesc = getDescriptor();
			b_2 compositeEncoder = encoder.a(serialDesc);
			// Unlike in Song, the field is always written, even when the list is empty.
			compositeEncoder.J(serialDesc, 0, new e_2(SongItem.Companion.serializer(), 0), value.songItems);
			compositeEncoder.c(serialDesc);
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

		/**
		 * Builds a SongItemList from a string, and label names the format it reads.
		 */
		public static final class SongItemListFormat implements Labeled.Factory {
			public static final SongItemListFormat INSTANCE = new SongItemListFormat();

			@Override
			public final Labeled create(String string) {
				return (SongItemList) q9.a_2.d.b(SongItemList.Companion.serializer(), string);
			}

			@Override
			public final String label() {
				// Changing this string changes the label that anything matching on this format
				// sees.
				return "application/x.com.example.music.songitemlist";
			}
		}
	}
}
