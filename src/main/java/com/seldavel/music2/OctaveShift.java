/*
 * Wraps a signed octave offset as an inline serializable value, written as a bare int. Neither the
 * constructor nor decoding limits the range, so any int round-trips. ALL offers the choices from
 * -2 to 2. Equality, hashing and toString depend on value alone.
 */
package com.seldavel.music2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.InlineClassDescriptor;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class OctaveShift {
    public final int value;

    public static final Companion Companion = new Companion();

    /**
     * The list ascends from -2 to 2. Because equals compares value, ALL.contains(new
     * OctaveShift(1)) is true and indexOf(new OctaveShift(0)) is 2.
     */
    public   static final List<OctaveShift> ALL = CollectionsKt.listOf(new OctaveShift[]{new OctaveShift(-2), new OctaveShift(-1), new OctaveShift(0), new OctaveShift(1), new OctaveShift(2)});

    public final static class Companion {
        private Companion() {
        }

        public final KSerializer<OctaveShift> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public final static class Serializer implements GeneratedSerializer {
        public static final Serializer INSTANCE = new Serializer();

        /**
         * Set in the static block below once INSTANCE exists, since the descriptor is built with
         * it.
         */
        public static final SerialDescriptor descriptor;

        private Serializer() {
        }

        @Override
        public Object deserialize(Decoder decoder) {
            int value = deserializeValue(decoder);
            return new OctaveShift(value);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serializeValue(encoder, ((OctaveShift) o).value);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public final int deserializeValue(Decoder decoder) {
            int value = decoder.decodeInline(getDescriptor()).decodeInt();
            // This line only touches Companion and performs no check, so an encoded 7 or -30
            // decodes unchanged.
            Companion.getClass();
            return value;
        }

        public final void serializeValue(Encoder encoder, int i) {
            Encoder s = encoder.encodeInline(getDescriptor());
            // When encodeInline yields null, nothing is written.
            if (s != null) {
                s.encodeInt(i);
            }
        }


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }


        static {
            PluginGeneratedSerialDescriptor classDesc = new InlineClassDescriptor("com.seldavel.music2.OctaveShift", INSTANCE);
            classDesc.addElement("value", false);
            descriptor = classDesc;
        }
    }

    public OctaveShift(int value) {
            super();
            this.value = value;
   }

    /**
     * Works on the raw int: negate(2) is -2, while Integer.MIN_VALUE overflows and comes back as
     * itself.
     */
    public static final int negate(int value) {
        return -value;
    }

    public static String describe(int value) {
           return "OctaveShift(value=" + value + ")";
    }

    public int hashCode() {
        // The int itself serves as the hash, so equal shifts hash alike.
        return value;
    }

    public String toString() {
        return describe(value);
    }

    public boolean equals(Object other) {
        int thisValue = value;
        // The same reference is equal. Otherwise only another OctaveShift with the same value
        // matches, and null is rejected by instanceof.
        if (this != other) {
           if ((other instanceof OctaveShift)) {
              return thisValue == ((OctaveShift) other).value;
           } else {
              return false;
           }
        } else {
           return true;
        }
     }
}
