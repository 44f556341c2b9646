/*
 * Wraps a chord inversion index as an inline serializable value, so formats write it as a bare int
 * rather than an object. Decoding rejects negative numbers through requireNonNegative. Equality,
 * hashing and toString all depend on value alone. FIRST, SECOND and THIRD are plain ints, each
 * checked in the static block before it is assigned.
 */
package com.seldavel.music2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.InlineClassDescriptor;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class Inversion {
    public final int value;

    public final static Companion Companion = new Companion();

    /**
     * These are raw ints, not Inversion objects, so compare them against value or wrap them with
     * the constructor.
     */
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;

    static {
        // the root position (0) is validated as well, but no constant is kept for it
        requireNonNegative(0);
        requireNonNegative(1);
        FIRST = 1;
        requireNonNegative(2);
        SECOND = 2;
        requireNonNegative(3);
        THIRD = 3;
    }

    public final static class Companion {
        private Companion() {}

        public final KSerializer<Inversion> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public final static class Serializer implements GeneratedSerializer {
        public static final Serializer INSTANCE = new Serializer();

        /**
         * Assigned in the static block below after INSTANCE exists, since the descriptor is built
         * with INSTANCE as its serializer.
         */
        public static final SerialDescriptor descriptor;

        private Serializer() {
        }

        @Override
        public Object deserialize(Decoder decoder) {
            int value = deserializeValue(decoder);
            return new Inversion(value);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serializeValue(encoder, ((Inversion) o).value);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public int deserializeValue(Decoder decoder) {
           int value = decoder.decodeInline(getDescriptor()).decodeInt();
           // A negative encoded number such as -1 throws IllegalArgumentException with "Failed
           // requirement.", and no Inversion is built.
           requireNonNegative(value);
           return value;
        }

         public void serializeValue(Encoder encoder, int i) {
            Encoder s = encoder.encodeInline(getDescriptor());
            // When encodeInline yields null, nothing is written for this value.
            if (s != null) {
               s.encodeInt(i);
            }
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            PluginGeneratedSerialDescriptor classDesc = new InlineClassDescriptor("com.seldavel.music2.Inversion", INSTANCE);
            // The single non-optional element "value" is the wrapped int that the inline
            // descriptor stands for.
            classDesc.addElement("value", false);
            descriptor = classDesc;
        }
    }

    public Inversion(int value) {
        this.value = value;
    }

    public static void requireNonNegative(int value) {
        if (!(value >= 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    public static String describe(int value) {
      return "Inversion(value=" + value + ")";
   }

    public int hashCode() {
        // Using the int itself as the hash gives equal inversions equal hashes, which matches
        // equals.
        return value;
    }

    public String toString() {
        return describe(value);
    }

    public boolean equals(Object other) {
        int thisValue = value;
        // The same reference is equal at once. Otherwise only another Inversion with the same
        // value matches, and null fails the instanceof test.
        if (this != other) {
            if (other instanceof Inversion) {
                if (thisValue == ((Inversion) other).value) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
