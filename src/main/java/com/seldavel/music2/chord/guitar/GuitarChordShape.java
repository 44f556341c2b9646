/*
 * Models a guitar chord shape as one nullable fret per string, plus an optional chord and name.
 * From these it derives fret statistics, sounding notes and a lazily built fingering. Each
 * constructor stores the three properties first, then builds the FretRange, which reads the outer
 * positions list, then the lazy fingering holder, which receives this shape. Equality, hashing,
 * copy and serialization use only positions, associatedChordEx and customName, since fretRange and
 * lazyShapeData are rebuilt from them. The nested $serializer maps the three properties to
 * elements 0, 1 and 2, and the decoding constructor's presence bits 1, 2 and 4 follow the same
 * order.
 */
package com.seldavel.music2.chord.guitar;

import com.seldavel.music2.chord.ChordEx;
import com.seldavel.music2.note.Note;

import guitar.fingering.Fingering;
import guitar.fingering.LazyFingering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.Serializable;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.LazyKt;

/**
 * Representation of a guitar chord shape. This is essentially a {@link #positions} list indicating
 * for each string (starting from the first one) what is the pressed fret ([0,1,2,...]), or null if
 * not played, or 0 if open string.
 * We always give one position for each string, even if this string is not played.
 */
@Serializable
public final class GuitarChordShape
{
    /**
     * Holds serializer(), the way callers get this type's serializer.
     */
    public static final Companion Companion = new Companion();

    /**
     * A ChordEx associated to this shape, may be null.
     */
    public final ChordEx associatedChordEx;

    /**
     * Name of this chord shape, if there is a specific one.
     */
    public final String customName;

    /**
     * One entry per string, starting from the first: null for an unplayed string, 0 for an open
     * one. The list is stored as given, and FretRange and notesFor read it directly.
     */
    public final List<Integer> positions;

    /**
     * Range of frets implied by this shape's positions.
     */
    public final FretRange fretRange;

    // region construction
    /**
     * Used by the serializer: {@code seenFields} flags which properties were decoded.
     */
    public GuitarChordShape (
            int seenFields,
            List positions,
            ChordEx associatedChordEx,
            String customName)
    {
        // Bit 1 marks positions, the only required element. If it is absent, the call throws a
        // missing-field exception naming it, so the throw null after it is never reached.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.positions = positions;
        // An optional element that was not decoded becomes null whatever argument was passed; for
        // example seenFields 5 (bits 1 and 4) keeps customName but drops associatedChordEx.
        if ((seenFields & 2) == 0) {
            this.associatedChordEx = null;
        } else {
            this.associatedChordEx = associatedChordEx;
        }
        if ((seenFields & 4) == 0) {
            this.customName = null;
        } else {
            this.customName = customName;
        }
        // Must come after positions is assigned, because the FretRange constructor reads positions
        // from this instance.
        this.fretRange = new FretRange();
        // The fingering is built from this shape only on the first lazyShapeData.getValue() call
        // and is reused afterwards.
        this.lazyShapeData = LazyKt.lazy(new LazyFingering(this));
    }

    public GuitarChordShape (
            List<Integer> positions,
            ChordEx associatedChordEx,
            String customName)
    {
        this.positions = positions;
        this.associatedChordEx = associatedChordEx;
        this.customName = customName;
        this.fretRange = new FretRange();
        this.lazyShapeData = LazyKt.lazy(new LazyFingering(this));
    }

    /**
     * Not meant to be called.
     */
    public GuitarChordShape() {
        // throw null raises a NullPointerException, so every call fails at once.
        throw null;
    }
    // endregion

    // region equals and hashCode
    @Override
    public final boolean equals(Object other) {
        // Shapes are equal when positions, chord and name are all equal, with a null matching only
        // a null; fretRange and lazyShapeData are not compared.
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuitarChordShape)) {
            return false;
        }
        GuitarChordShape shape = (GuitarChordShape) other;
        if (!Intrinsics.areEqual(positions, shape.positions)) {
            return false;
        }
        if (!Intrinsics.areEqual(associatedChordEx, shape.associatedChordEx)) {
            return false;
        }
        if (!Intrinsics.areEqual(customName, shape.customName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same three properties as equals with the factor 31, counting null as 0; with
        // both optional properties null the result is positions.hashCode() * 961.
        int result = positions.hashCode() * 31;
        ChordEx chordEx = associatedChordEx;
        result = (result + (chordEx == null ? 0 : chordEx.hashCode())) * 31;
        String name = customName;
        return result + (name != null ? name.hashCode() : 0);
    }
    // endregion

    public final Lazy<Fingering> lazyShapeData;


    /**
     * Copies {@code o}; each bit of {@code mask} takes the matching property from {@code o}
     * (1: positions, 2: associatedChordEx, 4: customName, which is null otherwise).
     */
    public static GuitarChordShape copy (
            GuitarChordShape o,
            List<Integer> positions,
            ChordEx associatedChordEx,
            int mask)
    {
        // A set bit 1 ignores the positions argument in favour of o.positions; for example mask 3
        // takes positions and chord from o and leaves customName null.
        List<Integer> newPositions = positions;
        if ((mask & 1) != 0) {
            newPositions = o.positions;
        }
        if ((mask & 2) != 0) {
            associatedChordEx = o.associatedChordEx;
        }
        String customName = null;
        if ((mask & 4) != 0) {
            customName = o.customName;
        }
        // Throws if the chosen list is null, so a mask without bit 1 needs a non-null positions
        // argument.
        Intrinsics.checkNotNullParameter(newPositions, "positions");
        return new GuitarChordShape(newPositions, associatedChordEx, customName);
    }

    /**
     * Computed once at construction from the positions of the shape that created it. Example for
     * positions [null, 3, 2, 0, 1, 0]: firstString 1, lastString 5, minFret 0, minPressed 1,
     * maxFret 3, span 2.
     */
    public final class FretRange {
        /**
         * Indexes of the first and of the last played string, -1 if no string is played.
         */
        public final int firstString;
        public final int lastString;

        /**
         * Least pressed fret (open strings are not counted, so 0 if no string is pressed).
         */
        public final int minPressed;

        /**
         * Most pressed fret, 0 if no string is pressed.
         */
        public final int maxFret;

        /**
         * Least fret among the played strings, open strings included; 0 if no string is played.
         */
        public final int minFret;

        /**
         * Distance between the least and the most pressed frets.
         */
        public final int span;

        public FretRange ()
        {
            // Walks forward to the first non-null entry; running out of entries sets the index to
            // -1, which is the result for an empty or all-null list.
            Iterator it = positions.iterator();
            int index = 0;
            while (true) {
                int f = 0;
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                Integer num = (Integer) it.next();
                if (num != null) {
                    f = 1;
                }
                if (f != 0) break;
                index++;
            }
            this.firstString = index;

            int lastPressedFretStr = -1;
            // Walks backward from past the end. After previous() returns the entry at k,
            // nextIndex() is k, so the first non-null entry met gives the last played string.
            ListIterator index2 = positions.listIterator(positions.size());
            while (true) {
                int i = 0;
                if (!index2.hasPrevious()) {
                    break;
                } else if (((Integer) index2.previous()) != null) {
                    i = 1;
                }
                if (i != 0) {
                    lastPressedFretStr = index2.nextIndex();
                    break;
                }
            }
            this.lastString = lastPressedFretStr;

            // 1000 is the "none seen" start for both minimums and becomes 0 after the loop; max
            // starts at 0, which is also its result when nothing is pressed.
            int max = 0;
            int min = 1000;
            int minPressed = 1000;
            for (Integer fretObj : positions) {
                int fret = -1;
                if (fretObj != null) {
                    fret = fretObj;
                    if (fret < min)
                        min = fret;
                    // Open strings (0) count toward min but not toward minPressed or max.
                    if (fret != 0) {
                        if (fret < minPressed)
                            minPressed = fret;
                        if (fret > max)
                            max = fret;
                    }
                }
            }
            this.minPressed = minPressed != 1000 ? minPressed : 0;
            this.minFret    = min       != 1000 ? min       : 0;
            this.maxFret = max;
            // Span is 0 when no string is pressed, and also when every pressed string uses the
            // same fret.
            this.span = this.maxFret - this.minPressed;
        }
    }

    /**
     * Returns the notes of the played strings in string order, each being that string's tuning
     * note raised by its fret. Unplayed strings are skipped, so the list can be shorter than
     * positions and does not record the string. For [null, 3] it holds one note: string 1 raised
     * by 3. The tuning needs a string for each index that holds a fret.
     */
    public final ArrayList<Note> notesFor (GuitarTuning tuning) {
        Intrinsics.checkNotNullParameter(tuning, "tuning");
        List valuesThis = (List)this.positions;
        ArrayList<Note> notes = new ArrayList<Note>();
        int index = 0;
        for (Object next : valuesThis) {
            Note note;
            // Index overflow guard.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Integer fret = (Integer) next;
            if (fret != null) {
                int fretInt = fret;
                note = tuning.strings.get(index).transpose(fretInt).noteEx.note;
            } else {
                note = null;
            }
            if (note != null) {
                notes.add(note);
            }
            // Advances for every entry, null or not, so the index stays aligned with
            // tuning.strings.
            ++index;
        }
        return notes;
    }

    @Override
    public final String toString() {
        // Shows only positions, joined by ", " with no limit, so [null, 3, 2] prints
        // GuitarChordShape(null, 3, 2); the chord and name are left out.
        StringBuilder sb = new StringBuilder("GuitarChordShape(");
        sb.append(CollectionsKt.joinToString(positions, ", ", "", "", -1, "...", null));
        sb.append(')');
        return sb.toString();
    }

    /**
     * Reads and writes the three properties through kotlinx.serialization. Element order must
     * match across the descriptor, childSerializers, deserialize and serialize, because indexes 0
     * to 2 and bits 1, 2 and 4 depend on it.
     */
    public static final class $serializer implements GeneratedSerializer<GuitarChordShape> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        @Override
        public KSerializer<?>[] childSerializers() {
            // positions uses a list of nullable Int so unplayed strings survive as null.
            return new KSerializer[]{new ArrayListSerializer(BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)), BuiltinSerializersKt.getNullable(ChordEx.$serializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE) };
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
        static {
            // Builds INSTANCE and the three-element descriptor once, when the class loads.
            $serializer config = new $serializer();
            INSTANCE = config;
            PluginGeneratedSerialDescriptor description = new PluginGeneratedSerialDescriptor(
                    "com.seldavel.music2.chord.guitar.GuitarChordShape",
                    config,
                    3);
            // The flag marks optional elements: positions is required, while the chord and name
            // may be missing from input.
            description.addElement("positions", false);
            description.addElement("associatedChordEx", true);
            description.addElement("customName", true);
            descriptor = description;
        }

        private $serializer() {
        }

        @Override
        public final GuitarChordShape deserialize(Decoder decoder) {
            String customName = null;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor description = getDescriptor();
            CompositeDecoder reader = decoder.beginStructure(description);
            reader.decodeSequentially();
            List positions = null;
            ChordEx associatedChordEx = null;

            boolean finished = false;
            int i = 0;
            int f = 0;
            // Index -1 ends the loop, indexes 0 to 2 are known elements, and any other index
            // throws UnknownFieldException.
            while (!finished) {

                i = reader.decodeElementIndex(description);
                switch (i) {

                    case -1: finished = true; break;

                    case 0:
                        positions = (List)reader.decodeSerializableElement(description, 0, (KSerializer)new ArrayListSerializer((KSerializer) BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)), positions);
                        // Each case sets its presence bit in f, which the constructor uses to
                        // require positions and to null out absent optional elements.
                        f |= 1;
                        break;

                    case 1:
                        associatedChordEx = (ChordEx)reader.decodeNullableSerializableElement(description, 1, ChordEx.$serializer.INSTANCE, associatedChordEx);
                        f |= 2;
                        break;

                    case 2:
                        customName = (String)reader.decodeNullableSerializableElement(description, 2, StringSerializer.INSTANCE, customName);
                        f |= 4;
                        break;

                    default: throw new UnknownFieldException(i);
                }
            }
            reader.endStructure(description);
            // For input holding only positions and customName, f is 5 and the chord comes out
            // null; input without positions makes this constructor throw.
            return new GuitarChordShape(f, positions, associatedChordEx, customName);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(
                Encoder encoder,
                GuitarChordShape value)
        {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor description = getDescriptor();
            CompositeEncoder writer = encoder.beginStructure(description);
            Companion companion = GuitarChordShape.Companion;
            Intrinsics.checkNotNullParameter(writer, "output");
            Intrinsics.checkNotNullParameter(description, "serialDesc");
            boolean serializeChordEx = true;
            boolean serializeCustomName = true;
            writer.encodeSerializableElement(description, 0, new ArrayListSerializer((KSerializer) BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)), value.positions);
            // positions above is always written. The chord and the name below are each written
            // when the format wants default values or the value is non-null. Otherwise a null is
            // omitted and decodes back to null through its missing presence bit.
            if (((boolean)writer.shouldEncodeElementDefault(description, 1) || value.associatedChordEx != null) == serializeChordEx) {
                writer.encodeNullableSerializableElement(description, 1, ChordEx.$serializer.INSTANCE, value.associatedChordEx);
            }
            if (((boolean)writer.shouldEncodeElementDefault(description, 2) || value.customName != null) == serializeCustomName) {
                writer.encodeNullableSerializableElement(description, 2, StringSerializer.INSTANCE, value.customName);
            }
            writer.endStructure(description);
        }
    }

    public static final class Companion {
        /**
         * Returns the shared instance rather than a new serializer.
         */
        public final KSerializer<GuitarChordShape> serializer() {
            return GuitarChordShape.$serializer.INSTANCE;
        }
    }
}
