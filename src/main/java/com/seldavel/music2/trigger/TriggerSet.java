/*
 * Holds an ordered list of triggers, looks a trigger up by MIDI key, and converts the list to and
 * from kotlinx.serialization formats. The list defaults to EmptyList. The no-argument constructor
 * uses it, and serialize omits the element when the list equals an empty list unless the encoder
 * asks for defaults. The decoding constructor restores EmptyList when the element was absent, so
 * an empty set decodes to an empty set whether or not it was written. The list is stored as
 * passed, and equals and hashCode delegate to it.
 */
package com.seldavel.music2.trigger;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.ArrayListSerializer;

/**
 * A set of triggers.
 *
 * A trigger maps a MIDI key to a chord and, optionally, a scale. */
@Serializable
public final class TriggerSet
{
    public static final Companion Companion = new Companion();
    /**
     * Assigned either a checked non-null argument, EmptyList, or the list decoded from input.
     */
    public final List<Trigger> triggers;

    static {
        new TriggerSet(0);
    }

    /** Used by the generated serializer; {@code seen} has one bit set per decoded field. */
    public TriggerSet(int seen, List triggers) {
        // The required mask is 0 because triggers is optional, so seen & 0 is always 0 and this
        // check cannot throw.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 is set only when the input held a triggers element; without it the default
        // EmptyList is used.
        if ((seen & 1) == 0) {
            this.triggers = EmptyList.INSTANCE;
        } else {
            this.triggers = triggers;
        }
    }

    /** Returns the first trigger for the given MIDI key, or null if there is none. */
    public final Trigger findByMidiKey(int midiKey) {
        // Scans in list order and returns the first match. With keys [60, 62, 60], a lookup of 60
        // gets the first entry and a lookup of 64 gets null. An empty list returns null at once.
        Iterator<Trigger> iterator = this.triggers.iterator();

        Object found;
        while(true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (((Trigger)element).midiKey != midiKey) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        return (Trigger)found;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TriggerSet(triggers=");
        builder.append(this.triggers);
        builder.append(')');
        return builder.toString();
    }

    public TriggerSet(List<Trigger> triggers) {
        // Rejects null at once, so the field is never null when built through this constructor.
        Intrinsics.checkNotNullParameter(triggers, "triggers");
        this.triggers = triggers;
    }

    public TriggerSet(int mask) {
        this(EmptyList.INSTANCE);
    }

    @Override
    public final int hashCode() {
        // Delegates to List.hashCode, so sets holding the same triggers in the same order hash
        // alike.
        return this.triggers.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TriggerSet)) {
            return false;
        } else {
            TriggerSet that = (TriggerSet)other;
            // List equality is element-wise and ordered: the same triggers in another order make
            // unequal sets.
            return Intrinsics.areEqual(this.triggers, that.triggers);
        }
    }

    /**
     * Builds an empty set by way of TriggerSet(int), which passes EmptyList.
     */
    public TriggerSet() {
        this(0);
    }

    public static final class Companion {
        public final KSerializer<TriggerSet> serializer() {
            return TriggerSet.$serializer.INSTANCE;
        }

    }

    public static final class $serializer implements GeneratedSerializer<TriggerSet> {
        public static final TriggerSet.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public TriggerSet deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            int seen = 0;
            Object triggers = null;
            boolean reading = true;

            while(reading) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case 0:
                        // ArrayListSerializer decodes each element with Trigger's serializer, so
                        // every trigger's own required-field check applies, and the result is an
                        // ArrayList.
                        triggers = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(Trigger.$serializer.INSTANCE), triggers);
                        seen |= 1;
                        break;
                    case -1:
                        reading = false;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            return new TriggerSet(seen, (List) triggers);
        }

        @Override
        public void serialize(Encoder encoder, TriggerSet value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Companion companion = TriggerSet.Companion;
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            boolean shouldEncode = false;
            // Kotlin's EmptyList equals any empty list, so an empty ArrayList is skipped too. When
            // shouldEncodeElementDefault is false, an empty set is encoded with no elements at
            // all.
            if (output.shouldEncodeElementDefault(descriptor, 0) || !Intrinsics.areEqual(value.triggers, EmptyList.INSTANCE)) {
                shouldEncode = true;
            }

            if (shouldEncode) {
                output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer(Trigger.$serializer.INSTANCE), value.triggers);
            }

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
            return new KSerializer[]{new ArrayListSerializer(Trigger.$serializer.INSTANCE)};
        }

        private $serializer() {
        }

        static {
            TriggerSet.$serializer serializer = new TriggerSet.$serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.trigger.TriggerSet", serializer, 1);
            // true marks triggers as optional. serialize may then leave it out, and the decoding
            // constructor falls back to EmptyList.
            generatedDescriptor.addElement("triggers", true);
            descriptor = generatedDescriptor;
        }
    }
}
