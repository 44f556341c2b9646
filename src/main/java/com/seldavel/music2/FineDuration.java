/*
 * Stores a note length as a whole part plus a proper fraction, rejects any value that cannot match
 * a musical length, and maps a value back to its Duration constant. Both value-taking constructors
 * apply the same three checks, so neither direct construction nor deserialization yields a value
 * that fails them. $serializer always writes integer but writes numerator and denominator only
 * when non-zero, and reads them back in any order with missing ones set to 0 before the checks
 * run. equals and hashCode compare raw fields, with no fraction reduction.
 */
package com.seldavel.music2;

import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.Serializable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class FineDuration {

    public final int integer; // >= 0
    public final int numerator; // < denominator, unless both are 0
    /**
     * Either 0, which needs a 0 numerator, or one of allowedDenominators.
     */
    public final int denominator;

    /**
     * Denominators 2 to 32 cover halves down to the thirty-seconds used by DottedSixteenthNote
     * (3/32).
     */
    public static final List<Integer> allowedDenominators;

    static {
        new FineDuration(1, 0, 0);
        allowedDenominators = CollectionsKt.listOf(new Integer[] {2, 4, 8, 16, 32});
    }

    /**
     * Throws IllegalArgumentException on any failed check; for example (0, 1, 4) passes, (0, 0, 0)
     * fails the second check, and (0, 1, 3) and (0, 5, 4) fail the third.
     */
    public FineDuration(final int integer, final int numerator, final int denominator) {
        super();
        this.integer = integer;
        this.numerator = numerator;
        this.denominator = denominator;
        if ((integer >= 0) && (numerator >= 0) && (denominator >= 0)) {
            // integer, numerator and denominator must be non-negative
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if ((integer > 0) || (numerator > 0)) {
            // at least one of integer or numerator must be positive
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // The fraction must be proper and its denominator allowed; a zero numerator with a
        // non-zero denominator still passes, so (1, 0, 4) is valid yet not equal to (1, 0, 0).
        if (((numerator == 0) && (denominator == 0)) || ((numerator < denominator && allowedDenominators.contains(Integer.valueOf(denominator))))) {
            // allowed denominator to match a musical duration
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    // used by the deserializer; seenFields flags which of the fields were read
    public FineDuration(final int seenFields, final int integer, final int numerator, final int denominator) {
        // Bit 1 marks integer, which is required; a missing integer ends deserialization with a
        // missing-field error before any check runs.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.integer = integer;
        // Bits 2 and 4 mark numerator and denominator; absent ones default to 0, matching what
        // serialize leaves out.
        if ((seenFields & 2) == 0) {
            this.numerator = 0;
        } else {
            this.numerator = numerator;
        }
        if ((seenFields & 4) == 0) {
            this.denominator = 0;
        } else {
            this.denominator = denominator;
        }
        // Checks run on the final field values, so decoded input with integer 0, numerator 1 and
        // no denominator becomes (0, 1, 0) and fails the third check.
        if ((integer >= 0) && (this.numerator >= 0) && (this.denominator >= 0)) {
            // integer, numerator and denominator must be non-negative
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if ((integer > 0) || (this.numerator > 0)) {
            // at least one of integer or numerator must be positive
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (((this.numerator == 0) && (this.denominator == 0)) || ((this.numerator < this.denominator && allowedDenominators.contains(this.denominator)))) {
            // allowed denominator to match a musical duration
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    // always fails
    public FineDuration() {
        throw null;
    }

    /**
     * Scans Duration.ALL in declaration order and returns the first constant with an equal
     * FineDuration, or null; (0, 3, 8) yields DottedQuarterNote, while (0, 2, 4) yields null
     * because 2/4 is not reduced to 1/2.
     */
    public Duration findDuration() {
        Duration.Companion.getClass();
        final Iterator<Duration> iterator = Duration.ALL.iterator();
        while (true) {
            Object next;
            if (iterator.hasNext()) {
                next = iterator.next();
                if (!Intrinsics.areEqual(((Duration)next).fineDuration, this)) {
                    continue;
                }
            } else {
                next = null;
            }
            return (Duration)next;
        }
    }

    @Override
	public boolean equals(final Object o) {
        // Field-by-field comparison, so equal lengths written with different fractions are
        // unequal.
        if (this == o) {
			return true;
		} else if (!(o instanceof FineDuration)) {
			return false;
		} else {
			final FineDuration other = (FineDuration)o;
			if (integer != other.integer) {
				return false;
			} else if (numerator != other.numerator) {
				return false;
			}
            return denominator == other.denominator;
        } 
    }

    @Override
	public int hashCode() {
        // Example: (1, 1, 2) hashes to (31 * 1 + 1) * 31 + 2 = 994; equal instances always share a
        // hash since all three fields are used.
        return (31 * integer + numerator) * 31 + denominator;
    }

    @Override
	public String toString() {
        // Gives text such as FineDuration(integer=0, numerator=3, denominator=8).
        final StringBuilder sb = new StringBuilder("FineDuration(integer=");
        sb.append(integer).append(", numerator=")
            .append(numerator).append(", denominator=").append(denominator)
            .append(')');
        return sb.toString();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final KSerializer<FineDuration> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Stateless serializer shared through INSTANCE; element indexes 0, 1 and 2 stand for integer,
     * numerator and denominator in both directions and in the descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<FineDuration> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public FineDuration deserialize(final Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor descriptor = getDescriptor();
            int i;
            int j;
            int k;
            int m;
            final CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            boolean decoding = true;
            i = 0;
            j = 0;
            k = 0;
            m = 0;
            // Reads elements in whatever order the format gives until decodeElementIndex returns
            // -1, recording each seen field in m; an index outside 0 to 2 throws
            // UnknownFieldException.
            while (decoding) {
                final int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        i = input.decodeIntElement(descriptor, 0);
                        m |= 1;
                        break;
                    case 1:
                        j = input.decodeIntElement(descriptor, 1);
                        m |= 2;
                        break;
                    case 2:
                        k = input.decodeIntElement(descriptor, 2);
                        m |= 4;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            // Hands the raw values and the seen-field mask to the checking constructor, which
            // applies defaults and validation.
            return new FineDuration(m, i, j, k);
        }

        @Override
        public void serialize(final Encoder encoder, final FineDuration value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            final SerialDescriptor descriptor = getDescriptor();
            final CompositeEncoder output = encoder.beginStructure(descriptor);
            Companion.getClass();
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            output.encodeIntElement(descriptor, 0, value.integer);
            int i = 1;
            // Numerator is written when the format asks for defaults or when it is non-zero;
            // WholeNote (1, 0, 0) is thus written as integer alone by default.
            if (!output.shouldEncodeElementDefault(descriptor, 1)) {
                if (!(value.numerator != 0)) {
                    i = 0;
                }
            }
            if (i != 0) {
                output.encodeIntElement(descriptor, 1, value.numerator);
            }
            i = 1;
            // Same rule for denominator, so a dotted value like (0, 3, 8) writes all three fields.
            if (!output.shouldEncodeElementDefault(descriptor, 2)) {
                if (!(value.denominator != 0)) {
                    i = 0;
                }
            }
            if (i != 0) {
                output.encodeIntElement(descriptor, 2, value.denominator);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Three int serializers in element order, matching the descriptor.
            return new KSerializer[] {IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new $serializer();
            // Element order here fixes indexes 0 to 2; the false flag makes integer required, and
            // true makes numerator and denominator optional.
            final PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.FineDuration", INSTANCE, 3);
            serialDescriptor.addElement("integer", false);
            serialDescriptor.addElement("numerator", true);
            serialDescriptor.addElement("denominator", true);
            descriptor = serialDescriptor;
        }
    }

}
