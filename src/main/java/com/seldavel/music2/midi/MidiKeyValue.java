/*
 * Wraps a MIDI key number as an int with value-based equality, hashing and text form.
 * Companion.fromValue is the checked way in, returning null outside 0 to 127, while the public
 * constructor accepts any int. The nested serializer treats the class as an inline value, so it is
 * written and read as a bare int.
 */
package com.seldavel.music2.midi;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.InlineClassDescriptor;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class MidiKeyValue {
	public final int value;

	public MidiKeyValue(int value) {
		this.value = value;
	}

	public static final class Companion {
		public static MidiKeyValue fromValue(int value) {
			IntRange range = MidiKeyValue.VALID_RANGE;
			int first = range.getFirst();
			// Both bounds are inclusive: 0 and 127 yield an instance, while -1 and 128 yield null.
			return value <= range.getLast() && first <= value ? new MidiKeyValue(value) : null;
		}

		public final KSerializer<MidiKeyValue> serializer() {
			return MidiKeyValue.$serializer.INSTANCE;
		}
	}
	public static final MidiKeyValue.Companion Companion = new Companion();
	public static final IntRange VALID_RANGE = new IntRange(0, 127);
	/**
	 * Set in the static block below, which must stay after VALID_RANGE, because static
	 * initializers run in textual order and fromValue reads VALID_RANGE.
	 */
	public static final int MIDDLE_C;

	static {
		MidiKeyValue middleC = MidiKeyValue.Companion.fromValue(60);
		// Throws if 60 were ever rejected, so MIDDLE_C holds 60 only after it passes the range
		// check.
		Intrinsics.checkNotNull(middleC);
		MIDDLE_C = middleC.value;
		// Confirms at class load that both ends of the range are accepted.
		Intrinsics.checkNotNull(MidiKeyValue.Companion.fromValue(0));
		Intrinsics.checkNotNull(MidiKeyValue.Companion.fromValue(127));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MidiKeyValue && this.value == ((MidiKeyValue) other).value;
	}


	@Override
	public int hashCode() {
		// The value itself is the hash, which agrees with equals since both rest only on value.
		return this.value;
	}

	@Override
	public String toString() {
		return "MidiKeyValue(value=" + this.value + ")";
	}

	public static final class $serializer implements GeneratedSerializer {
		public static final MidiKeyValue.$serializer INSTANCE;
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] childSerializers() {
			return new KSerializer[]{IntSerializer.INSTANCE};
		}

		public int decodeValue(Decoder decoder) {
			Intrinsics.checkNotNullParameter(decoder, "decoder");
			int value = decoder.decodeInline(this.getDescriptor()).decodeInt();
			return value;
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		@Override
		public Object deserialize(Decoder decoder) {
			// Builds the wrapper directly from the decoded int, without the range check of
			// fromValue.
			return new MidiKeyValue(this.decodeValue(decoder));
		}

		public void encodeValue(Encoder encoder, int value) {
			Intrinsics.checkNotNullParameter(encoder, "encoder");
			Encoder inlineEncoder = encoder.encodeInline(this.getDescriptor());
			// Writes nothing when encodeInline returns null.
			if (inlineEncoder != null) {
				inlineEncoder.encodeInt(value);
			}

		}

		@Override
		public void serialize(Encoder encoder, Object value) {
			this.encodeValue(encoder, ((MidiKeyValue) value).value);
		}

		private $serializer() {
		}

		static {
			MidiKeyValue.$serializer serializer = new MidiKeyValue.$serializer();
			INSTANCE = serializer;
			// A one-element inline descriptor, whose single element is value, marks the class to
			// formats as a wrapper around one int.
			PluginGeneratedSerialDescriptor generatedDescriptor = new InlineClassDescriptor("com.seldavel.music2.midi.MidiKeyValue", serializer);
			generatedDescriptor.addElement("value", false);
			descriptor = generatedDescriptor;
		}
	}
}
