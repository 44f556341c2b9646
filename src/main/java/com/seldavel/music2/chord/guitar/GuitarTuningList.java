package com.seldavel.music2.chord.guitar;

import android.support.v4.media.a_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import m9.k_2;
import m9.o;

import o9.b_2;

import p9.e_2;
import p9.j0_2;
import p9.k1_2;

import w8.h_2;

/**
 * A serializable list of guitar tunings.
 */
@k_2
public final class GuitarTuningList
{
    public static final Companion Companion = new Companion();

    // region construction
    /**
     * Used by the serializer: {@code seenFields} flags which properties were decoded.
     */
    public GuitarTuningList (int seenFields, List tunings) {
        // Tunings is the only element and it is required, so input without it never reaches the
        // assignment.
        if (1 != (seenFields & 1)) {
            o4.a_2.i(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.tunings = tunings;
    }

    public final List<GuitarTuning> tunings;

    @Override
    public final String toString() {
        StringBuilder sb = a_2.d("GuitarTuningList(tunings=");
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
        // Equality and hashCode depend only on tunings, which keeps them consistent.
        return h_2.a(this.tunings, list.tunings);
    }

    @Override
    public final int hashCode() {
        List file = this.tunings;
        return file.hashCode();
    }

    public static final class $serializer implements j0_2<GuitarTuningList> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{
                    new e_2((KSerializer) GuitarTuning.$serializer.INSTANCE, 0)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return q2.b_2.g0;
        }
        static {
            $serializer config = new $serializer();
            INSTANCE = config;
            // A single element, index 0, named tunings; the serial name and element name are part
            // of the encoded format.
            k1_2 description = new k1_2(
                    "com.seldavel.music2.chord.guitar.GuitarTuningList",
                    config,
                    1);
            // false marks tunings as required, which is why the constructor demands bit 1.
            description.l("tunings", false);
            descriptor = description;
        }

        private $serializer() {
        }

        @Override
        public final GuitarTuningList deserialize(Decoder decoder) {
            h_2.e(decoder, "decoder");
            SerialDescriptor description = getDescriptor();
            o9.a_2 reader = decoder.a_7(description);
            reader.G();
            List tunings = null;

            boolean finished = false;
            int i = 0;
            int f = 0;
            while (!finished) {

                // Index -1 ends the loop; any index other than 0 throws m9.o.
                i = reader.E(description);
                switch (i) {

                    case -1: finished = true;
                        break;

                    case 0:
                        tunings = (List)reader.X(description, 0, (KSerializer) new e_2((KSerializer)GuitarTuning.$serializer.INSTANCE, 0), (Object)tunings);
                        // Bit 1 tells the constructor that tunings was present.
                        f |= 0x1;
                        break;

                    default: throw new o(i);
                }
            }
            reader.c(description);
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
            h_2.e(encoder, "encoder");
            h_2.e(value, "value");
            SerialDescriptor description = getDescriptor();
            b_2 writer = encoder.a(description);
            GuitarTuningList.Companion companion = GuitarTuningList.Companion;
            h_2.e(writer, "output");
            h_2.e(description, "serialDesc");

            // Tunings is required, so it is always written, with no null check like the optional
            // fields of GuitarChordShape.
            writer.J(description, 0, new e_2(
                    (KSerializer) GuitarTuning.$serializer.INSTANCE, 0),
                    value.tunings);
            writer.c(description);
        }
    }

    public static final class Companion {
        public final KSerializer<GuitarTuningList> serializer()
            { return GuitarTuningList.$serializer.INSTANCE; }
    }
}
