/*
 * Ties a MIDI key number to a chord and an optional scale, and converts that triple to and from
 * kotlinx.serialization formats. The key is held as a plain int but crosses the serialization
 * boundary as a MidiKeyValue. serialize wraps it, the decoding constructor unwraps its value, and
 * toString prints it in the same wrapped form. deserialize reads the three elements in any order
 * and records each one as a bit in a mask. The four-argument constructor rejects the result unless
 * all three bits are set. equals and hashCode cover key, chord and scale, with a null scale as an
 * ordinary value.
 */
package com.seldavel.music2.trigger;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.scale.Scale;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * Maps a MIDI key to a chord and, optionally, a scale.
 */
@Serializable
public final class Trigger {
    public final int midiKey;
    public final Chord chord;
    public final Scale scale;
    public static final Companion Companion = new Companion();

    /**
     * Stores the arguments as given; pass null for scale when the trigger has none.
     */
    public Trigger(int midiKey, Chord chord, Scale scale) {
        this.midiKey = midiKey;
        this.chord = chord;
        this.scale = scale;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Trigger(midiKey=");
        // Prints key 60 as MidiKeyValue(value=60), the same wrapper used when serializing, giving
        // e.g. Trigger(midiKey=MidiKeyValue(value=60), chord=..., scale=null).
        builder.append("MidiKeyValue(value=" + this.midiKey + ")");
        builder.append(", chord=");
        builder.append(this.chord);
        builder.append(", scale=");
        builder.append(this.scale);
        builder.append(')');
        return builder.toString();
    }

    /** Used by the generated serializer; {@code seen} has one bit set per decoded field. */
    public Trigger(int seen, MidiKeyValue midiKey, Chord chord, Scale scale) {
        // Mask 7 covers midiKey (1), chord (2) and scale (4). The scale element must therefore be
        // present in the input even when its value is null. With seen = 3 the check fails and the
        // exception reports scale as missing.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // midiKey has a value here because bit 1 was checked above, and only its int is kept.
        this.midiKey = midiKey.value;
        this.chord = chord;
        this.scale = scale;
    }

    @Override
    public final int hashCode() {
        // For key 60, chord hash h and no scale, the result is (60 * 31 + h) * 31 + 0. A null
        // scale contributes 0, while chord.hashCode is called directly.
        int result = this.midiKey;
        result = result * 31 + this.chord.hashCode();
        return result * 31 + (this.scale == null ? 0 : this.scale.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Trigger)) {
            return false;
        } else {
            Trigger that = (Trigger) other;
            // Keys compare as ints. Chord and scale use null-tolerant equality, so two triggers
            // with null scales are equal when key and chord match.
            if (this.midiKey != that.midiKey) {
                return false;
            } else if (!Intrinsics.areEqual(this.chord, that.chord)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.scale, that.scale);
            }
        }
    }

    public static final class Companion {
        public final KSerializer<Trigger> serializer() {
            return Trigger.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<Trigger> {
        public static final Trigger.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public Trigger deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            Object chord = null;
            Object scale = null;
            Object midiKey = null;
            boolean reading = true;
            int seen = 0;

            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case 0:
                        // Each branch passes the value decoded so far as the previous value and
                        // sets its own bit in seen: 1 for midiKey, 2 for chord, 4 for scale.
                        midiKey = input.decodeSerializableElement(descriptor, 0, MidiKeyValue.$serializer.INSTANCE, midiKey);
                        seen |= 1;
                        break;
                    case 1:
                        chord = input.decodeSerializableElement(descriptor, 1, Chord.$serializer.INSTANCE, chord);
                        seen |= 2;
                        break;
                    case 2:
                        // The nullable variant accepts an explicit null for scale, and that still
                        // sets bit 4.
                        scale = input.decodeNullableSerializableElement(descriptor, 2, Scale.Companion.serializer(), scale);
                        seen |= 4;
                        break;
                    case -1:
                        reading = false;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            // Each cast matches the serializer that alone assigns that variable. The constructor
            // then checks that all three bits are set.
            return new Trigger(seen, (MidiKeyValue) midiKey, (Chord) chord, (Scale) scale);
        }

        @Override
        public void serialize(Encoder encoder, Trigger value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Companion companion = Trigger.Companion;
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // A new wrapper is built on each call because the field holds a bare int.
            output.encodeSerializableElement(descriptor, 0, MidiKeyValue.$serializer.INSTANCE, new MidiKeyValue(value.midiKey));
            output.encodeSerializableElement(descriptor, 1, Chord.$serializer.INSTANCE, value.chord);
            // Scale is handed to the encoder even when it is null, through the nullable call.
            output.encodeNullableSerializableElement(descriptor, 2, Scale.Companion.serializer(), value.scale);
            output.endStructure(descriptor);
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
        public KSerializer<?>[] childSerializers() {
            // The scale entry is wrapped with getNullable to match the nullable encode and decode
            // calls above.
            return new KSerializer[]{MidiKeyValue.$serializer.INSTANCE, Chord.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(Scale.Companion.serializer())};
        }

        private $serializer() {
        }

        static {
            Trigger.$serializer serializer = new Trigger.$serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.trigger.Trigger", serializer, 3);
            generatedDescriptor.addElement("midiKey", false);
            generatedDescriptor.addElement("chord", false);
            // All three elements are marked not optional, including scale, so the decoding
            // constructor demands each one.
            generatedDescriptor.addElement("scale", false);
            descriptor = generatedDescriptor;
        }
    }
}
