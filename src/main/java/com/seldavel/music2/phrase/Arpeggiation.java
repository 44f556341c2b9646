/*
 * Wraps a single ArpeggioMode as an immutable serializable value, with equality on that mode and a
 * numeric code for it. The nested serializer writes one required element, mode, through the
 * ArpeggioMode serializer. On reading, it passes the decoded value and a bitmask of seen elements
 * to the two-argument constructor, which throws when mode was absent. Companion.serializer()
 * returns the one serializer instance, and defaultInstance is built from ArpeggioMode.defaultMode
 * when the class initializes.
 */
package com.seldavel.music2.phrase;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class Arpeggiation {

    /**
     * The only state: equals and hashCode depend on it alone, and the public constructor keeps it
     * non-null.
     */
    public final ArpeggioMode mode;

    public static final Companion Companion = new Companion();

    public static final Arpeggiation defaultInstance;

    static {
        defaultInstance = new Arpeggiation(ArpeggioMode.defaultMode);
    }

    // Used by the generated serializer; seen is the bitmask of decoded fields.
    public Arpeggiation(int seen, ArpeggioMode arpeggioMode) {
        // Bit 0 marks mode as decoded, so for example seen 0 gives 0 & 1 = 0 and the missing-field
        // exception is thrown naming mode.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Arpeggiation.$serializer.INSTANCE.getDescriptor());
            // Not reached, as the call above throws; it keeps the constructor from going on
            // without assigning mode.
            throw null;
        }
        mode = arpeggioMode;
    }

    public Arpeggiation(ArpeggioMode mode) {
        // A null mode fails here instead of later in modeCode, toString or hashCode.
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
    }

    // 1-based code of the mode, in declaration order.
    public final int modeCode() {
        int ordinal = mode.ordinal();
        // Starts at 4 so that ordinal 3, SkipUp, needs no branch of its own; for example Down,
        // ordinal 2, yields 3, and SkipDown, ordinal 4, yields 5. Reordering the ArpeggioMode
        // constants shifts every code.
        int code = 4;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            // Reached only if ArpeggioMode gains a constant beyond ordinal 4, so a
                            // new mode needs its own branch here.
                            throw new NoWhenBranchMatchedException();
                        }
                        code = 5;
                    }
                } else {
                    code = 3;
                }
            } else {
                code = 2;
            }
        } else {
            code = 1;
        }
        return code;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Arpeggiation(mode=").append(mode).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Arpeggiation)) {
            return false;
        }
        Arpeggiation arpeggiation = (Arpeggiation) obj;
        return mode == arpeggiation.mode;
    }

    @Override
    public final int hashCode() {
        return mode.hashCode();
    }

    /**
     * Turns an Arpeggiation into a one-element structure and back; the descriptor below fixes
     * element 0 as mode.
     */
    public static final class $serializer implements GeneratedSerializer<Arpeggiation> {

        public static final $serializer INSTANCE = new $serializer();

        public static final SerialDescriptor descriptor;

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[] {ArpeggioMode.Companion.serializer()};
        }

        @Override
        public Arpeggiation deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            compositeDecoder.decodeSequentially();
            int seenMask = 0;
            Object decodedMode = null;
            // Takes elements in whatever order the decoder yields them until it returns -1,
            // CompositeDecoder.DECODE_DONE; a repeated mode overwrites the earlier value, which is
            // also passed in as the old value.
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        // The descriptor declares only index 0, so any other index is an error.
                        throw new UnknownFieldException(index);
                    }
                    decodedMode = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ArpeggioMode.Companion.serializer(), decodedMode);
                    seenMask |= 1;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The bitmask constructor, not this method, checks that mode was present.
            return new Arpeggiation(seenMask, (ArpeggioMode) decodedMode);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Arpeggiation value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            compositeEncoder.encodeSerializableElement(serialDescriptor, 0, ArpeggioMode.Companion.serializer(), value.mode);
            compositeEncoder.endStructure(serialDescriptor);
        }

        static {
            // The false flag makes mode non-optional, so encoded data must always carry it.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.phrase.Arpeggiation", INSTANCE, 1);
            serialDescriptor.addElement("mode", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {

        public final KSerializer<Arpeggiation> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion() {
        }
    }
}
