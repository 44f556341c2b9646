/*
 * Holds a time signature as an immutable numerator/denominator pair and converts it to and from
 * kotlinx.serialization formats. Both constructors reject a numerator outside 1..16 and a
 * denominator other than 2, 4, 8 or 16, so an instance built in code and one decoded from input
 * obey the same limits. Companion.serializer() returns the single $serializer instance. Its
 * descriptor lists numerator as element 0 and denominator as element 1. serialize writes them in
 * that order, while deserialize reads them in any order and passes a bit mask of what it saw to
 * the three-argument constructor, which checks both fields were present before it validates them.
 */
package com.seldavel.music2.timesignature;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * A time signature. For instance, $TimeSignature(3, 4)$ is a 3/4 time signature.
 * The [numerator] is an [Int] ranging from 1 to 16,
 * and the [denominator] is an [Int] which can be 2, 4, 8, or 16.
 * */
@Serializable
public final class TimeSignature {

    public static final Companion Companion = new Companion();
    /** Valid numerators: int from 1 to 16. */
    public static final List<Integer> validNumerators = CollectionsKt.toList(new IntRange(1, 16));
    /** Valid denominators: 2, 4, 8 or 16. */
    public static final List<Integer> validDenominators = CollectionsKt.listOf(2, 4, 8, 16);
    /** 4/4 time signature. */
    public static final TimeSignature commonTime;
    public final int numerator;
    public final int denominator;

    /**
     * Throws IllegalArgumentException for 0/4 or 5/3. The fields are assigned before the checks,
     * but when a check fails the constructor throws, so no half-valid object is returned.
     */
    public TimeSignature(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        if (!validNumerators.contains(numerator)) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (!validDenominators.contains(denominator)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /** Used by the generated serializer; {@code seen} has one bit set per decoded field. */
    public TimeSignature(int seen, int numerator, int denominator) {
        // Bit 0 marks numerator and bit 1 marks denominator, and both are required, so seen must
        // contain 3. For example, seen = 1 (only numerator decoded) gives 1 & 3 = 1, and the
        // library exception reports denominator as missing.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.numerator = numerator;
        this.denominator = denominator;
        // Decoded values pass the same range checks as the public constructor, so an input holding
        // 7/6 fails with IllegalArgumentException instead of yielding an instance.
        if (!validNumerators.contains(numerator)) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (!validDenominators.contains(denominator)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Equal only when both fields match, so 6/8 and 3/4 are not equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TimeSignature)) {
            return false;
        } else {
            TimeSignature that = (TimeSignature) other;
            if (this.numerator != that.numerator) {
                return false;
            } else {
                return this.denominator == that.denominator;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TimeSignature(numerator=");
        builder.append(this.numerator);
        builder.append(", denominator=");
        builder.append(this.denominator);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Integer.hashCode returns the int itself, so 3/4 hashes to 3 * 31 + 4 = 97; it uses the same
     * two fields as equals.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.numerator);
        return result * 31 + Integer.hashCode(this.denominator);
    }

    static {
        // Static initializers run in source order, so this block runs after validNumerators and
        // validDenominators are set. The constructor calls contains on both lists, so moving this
        // block above them would make it see null lists.
        TimeSignature common = new TimeSignature(4, 4);
        commonTime = common;
    }

    /** The $Companion$ object defines a companion `TimeSignature` serializer. */
    public static final class Companion {
        public final KSerializer<TimeSignature> serializer() {
            return TimeSignature.$serializer.INSTANCE;
        }
    }

    /** The serializer object helps serialize and deserialize $TimeSignature$ objects (see [Companion.serializer]). */
    public static final class $serializer implements GeneratedSerializer<TimeSignature> {
        public static final TimeSignature.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public TimeSignature deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            boolean reading = true;
            int denominator = 0;
            int numerator = 0;
            int seen = 0;

            // decodeElementIndex returns the next element's index in whatever order the input
            // holds the elements, and -1 once the structure ends. A repeated element overwrites
            // the earlier value while its bit stays set.
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case 0:
                        numerator = input.decodeIntElement(descriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        denominator = input.decodeIntElement(descriptor, 1);
                        seen |= 2;
                        break;
                    case -1:
                        reading = false;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            // Missing and out-of-range fields are rejected inside this constructor, not in the
            // loop above.
            return new TimeSignature(seen, numerator, denominator);
        }

        @Override
        public void serialize(Encoder encoder, TimeSignature value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Companion companion = TimeSignature.Companion;
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Both elements are always written, in descriptor order, so reading this output back
            // with deserialize sets seen to 3.
            output.encodeIntElement(descriptor, 0, value.numerator);
            output.encodeIntElement(descriptor, 1, value.denominator);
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
            // One serializer per element, in descriptor order; both elements are plain ints.
            return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        private $serializer() {
        }

        static {
            TimeSignature.$serializer serializer = new TimeSignature.$serializer();
            INSTANCE = serializer;
            // Formats use these serial and element names when they read and write, so renaming
            // them changes the encoded form. false marks each element as not optional, which is
            // why the decoding constructor requires mask 3.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.timesignature.TimeSignature", serializer, 2);
            generatedDescriptor.addElement("numerator", false);
            generatedDescriptor.addElement("denominator", false);
            descriptor = generatedDescriptor;
        }
    }
}
