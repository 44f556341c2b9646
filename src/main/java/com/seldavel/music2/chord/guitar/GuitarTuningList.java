/*
 * Wraps a list of guitar tunings as one serializable value with a single required element,
 * tunings. Decoding runs through $serializer.deserialize, which collects the list and a presence
 * bit and passes both to the constructor that checks the bit. Encoding always writes the list.
 * Equality, hashing and the text form all delegate to the tunings list.
 */
package com.seldavel.music2.chord.guitar;


import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * A serializable list of guitar tunings.
 */
@Serializable
public final class GuitarTuningList
{
    /**
     * Exposes serializer() for callers that need this type's serializer.
     */
    public static final Companion Companion = new Companion();

    // region construction
    /**
     * Used by the serializer: {@code seenFields} flags which properties were decoded.
     */
    public GuitarTuningList (int seenFields, List tunings) {
        // Without bit 1 the list was not decoded, so this throws a missing-field exception naming
        // tunings; the throw null after it is never reached.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.tunings = tunings;
    }

    public final List<GuitarTuning> tunings;

    @Override
    public final String toString() {
        // Uses the list's own text form, for example GuitarTuningList(tunings=[]) for an empty
        // list.
        StringBuilder sb = new StringBuilder("GuitarTuningList(tunings=");
        return sb.append(this.tunings)
                .append(')')
                .toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof GuitarTuningList))
            return false;
        GuitarTuningList list = (GuitarTuningList)other;
        // Equal when both tunings lists hold equal tunings in the same order.
        return Intrinsics.areEqual(this.tunings, list.tunings);
    }

    @Override
    public final int hashCode() {
        List file = this.tunings;
        // Uses only the list's hash, matching equals.
        return file.hashCode();
    }

    public static final class $serializer implements GeneratedSerializer<GuitarTuningList> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        @Override
        public KSerializer<?>[] childSerializers() {
            // tunings is encoded as a list whose items go through the GuitarTuning serializer.
            return new KSerializer[]{
                    new ArrayListSerializer((KSerializer) GuitarTuning.$serializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
        static {
            // Built once at class load: one element, tunings, marked required by the false flag.
            $serializer config = new $serializer();
            INSTANCE = config;
            PluginGeneratedSerialDescriptor description = new PluginGeneratedSerialDescriptor(
                    "com.seldavel.music2.chord.guitar.GuitarTuningList",
                    config,
                    1);
            description.addElement("tunings", false);
            descriptor = description;
        }

        private $serializer() {
        }

        @Override
        public final GuitarTuningList deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor description = getDescriptor();
            CompositeDecoder reader = decoder.beginStructure(description);
            reader.decodeSequentially();
            List tunings = null;

            boolean finished = false;
            int i = 0;
            int f = 0;
            while (!finished) {

                // Index -1 ends the loop; any index other than 0 throws UnknownFieldException.
                i = reader.decodeElementIndex(description);
                switch (i) {

                    case -1: finished = true;
                        break;

                    case 0:
                        // Passes the list decoded so far back in, then sets bit 1 so the
                        // constructor knows tunings was present.
                        tunings = (List)reader.decodeSerializableElement(description, 0, (KSerializer) new ArrayListSerializer((KSerializer)GuitarTuning.$serializer.INSTANCE), (Object)tunings);
                        f |= 0x1;
                        break;

                    default: throw new UnknownFieldException(i);
                }
            }
            reader.endStructure(description);
            // Input lacking tunings reaches the constructor with f 0 and fails there.
            return new GuitarTuningList(f, tunings);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(
                Encoder encoder,
                GuitarTuningList value)
        {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor description = getDescriptor();
            CompositeEncoder writer = encoder.beginStructure(description);
            GuitarTuningList.Companion companion = GuitarTuningList.Companion;
            Intrinsics.checkNotNullParameter(writer, "output");
            Intrinsics.checkNotNullParameter(description, "serialDesc");

            // The single element is written unconditionally, since it is required.
            writer.encodeSerializableElement(description, 0, new ArrayListSerializer(
                    (KSerializer) GuitarTuning.$serializer.INSTANCE),
                    value.tunings);
            writer.endStructure(description);
        }
    }

    public static final class Companion {
        /**
         * Returns the shared instance.
         */
        public final KSerializer<GuitarTuningList> serializer()
            { return GuitarTuningList.$serializer.INSTANCE; }
    }
}
