/*
 * Holds a chord together with a NoteEx whose note must be that chord's root, and adds the
 * kotlinx.serialization support to encode and decode the pair. Both constructors store the two
 * fields and then check the root, so decoded values and values built by hand obey the same rule.
 * The nested serializer writes chord and noteEx as elements 0 and 1. On decoding it records which
 * elements arrived in a bit mask, and the serialization constructor checks that mask before
 * building the object. Companion.serializer() returns the single serializer instance.
 */
package com.seldavel.music2.chord;

import com.seldavel.music2.note.NoteEx;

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

/**
 * Pairs a chord with a NoteEx. Both constructors require noteEx.note to be the same instance as
 * chord.root, so no ChordEx can exist with the two notes disagreeing.
 */
@Serializable
public final class ChordEx {
    /**
     * Entry point for kotlinx.serialization lookups; its serializer() returns the shared
     * $serializer instance.
     */
    public static final Companion Companion = new Companion();
    public final Chord chord;
    public final NoteEx noteEx;

    // Used by the generated serializer; seen is the bit mask of decoded fields.
    public ChordEx(int seen, Chord chord, NoteEx noteEx) {
        // Bit 1 marks chord and bit 2 marks noteEx, so both present gives 3. If only chord was
        // read, seen is 1, 1 & 3 = 1, and the missing-field error is raised.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // The helper always throws, so this line is never reached.
            throw null;
        }
        this.chord = chord;
        this.noteEx = noteEx;
        // Compares by reference, not by equals: a note that is equal to chord.root but is a
        // different instance fails the check.
        boolean noteMatches = noteEx.note == chord.root;
        if (!noteMatches) {
            // Thrown inside the constructor, so a mismatch aborts construction and no such ChordEx
            // is returned.
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    public ChordEx(Chord chord, NoteEx noteEx) {
        // Null arguments fail here, before any field is read, so the root check below never sees
        // null.
        Intrinsics.checkNotNullParameter(chord, "chord");
        Intrinsics.checkNotNullParameter(noteEx, "noteEx");

        this.chord = chord;
        this.noteEx = noteEx;
        boolean noteMatches = noteEx.note == chord.root;
        if (!noteMatches) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final String toString() {
        return "ChordEx(chord=" + this.chord + ", noteEx=" + this.noteEx + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChordEx)) {
            return false;
        } else {
            ChordEx that = (ChordEx)other;
            // areEqual is a null-tolerant equals; noteEx is compared only when the chords match.
            if (!Intrinsics.areEqual(this.chord, that.chord)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.noteEx, that.noteEx);
            }
        }
    }

    @Override
    public final int hashCode() {
        int chordHash = this.chord.hashCode();
        // Uses the same two fields as equals, so values that are equal always hash equally.
        int result = (chordHash * 31) + this.noteEx.hashCode();
        return result;
    }

    public static final class Companion {
        public final KSerializer<ChordEx> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ChordEx> {
        /**
         * Stateless singleton shared by Companion and by the missing-field error path in the
         * constructor.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Two required elements (false means not optional); their positions 0 and 1 are the
            // indices used by deserialize and serialize.
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.ChordEx", INSTANCE, 2);
            generatedDescriptor.addElement("chord", false);
            generatedDescriptor.addElement("noteEx", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public ChordEx deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Its result is ignored; every element goes through the index loop below, whatever
            // order the input uses.
            composite.decodeSequentially();
            Chord chord = null;
            NoteEx noteEx = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // -1 ends the structure. A repeated index is decoded again with the earlier value
                // passed in, and the later value is kept.
                int index = composite.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    chord = composite.decodeSerializableElement(descriptor, 0, Chord.$serializer.INSTANCE, chord);
                    seen |= 1;
                } else if (index == 1) {
                    noteEx = composite.decodeSerializableElement(descriptor, 1, NoteEx.Companion.serializer(), noteEx);
                    seen |= 2;
                } else {
                    // Any index other than the two declared elements is rejected.
                    throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(descriptor);
            // Goes through the masked constructor, which rejects a missing field and a note that
            // is not the chord's root.
            return new ChordEx(seen, chord, noteEx);
        }

        @Override
        public void serialize(Encoder encoder, ChordEx value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Elements are written in descriptor order, chord then noteEx.
            composite.encodeSerializableElement(descriptor, 0, Chord.$serializer.INSTANCE, value.chord);
            composite.encodeSerializableElement(descriptor, 1, NoteEx.Companion.serializer(), value.noteEx);
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Listed in element order, matching the descriptor.
            return new KSerializer[]{Chord.$serializer.INSTANCE, NoteEx.Companion.serializer()};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // ChordEx has no type parameters, so there are no serializers to supply.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
