/*
 * Models a chord as a root note plus a chord type or a custom chord formula, with octave shift,
 * inversion, optional bass, role and guitar shape, and reads and writes it as JSON. Every
 * constructor path ends in a full-field constructor, either the one used by the serializer or the
 * eight-argument one, and both enforce the same rules. Note lists and the default guitar shape are
 * computed lazily by supplier objects given this chord. Derived chords come from copy$default,
 * whose mask says which fields to keep. The nested serializer maps the eight fields to element
 * indexes 0 to 7, and presence bit 1 << index marks each element read.
 */
package com.seldavel.music2.chord;

import com.seldavel.music2.Inversion;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.guitar.GuitarChordShape;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.note.Note;

import app.notation.CastNote;
import music.theory.Labeled;
import alvivio.ChordDegreeSupplier;
import alvivio.ChordInversionSupplier;
import alvivio.ChordNoteNames;
import alvivio.ChordNoteSetSupplier;
import alvivio.GuitarVoicingsSupplier;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.Json;
import guitar.fingering.ShapeFinder;

/**
 * A chord built on a root note from either a chord type or a custom chord formula.
 */
@Serializable
public final class Chord implements Labeled {
    /**
     * Holds the serializer accessor and the JSON factory. The static constants below are built
     * through the two-argument constructor, so each has octave shift and inversion 0 and no bass,
     * role or guitar shape.
     */
    public static final Companion Companion = new Companion();
    public static final Chord REST;
    public static final Chord SONG_SECTION;
    public static final Chord C_MAJOR;
    /**
     * The root note of the chord.
     */
    public final Note root;
    /**
     * At most one of type and customChordFormula is non-null; formula() reads whichever is set,
     * custom first.
     */
    public final ChordType type;
    public final ChordFormula customChordFormula;
    /**
     * Stored as a plain int; the serializer wraps it in an OctaveShift and reads its value back,
     * and 0 is the default that is left out of the output.
     */
    public final int octaveShift;
    /**
     * Number of the inversion, from 0 up to the formula's interval count; 0 is the default and is
     * not written.
     */
    public final int inversion;
    /**
     * An optional alternative bass note.
     */
    public final Note bass;
    public final ChordRole role;
    /**
     * A guitar fingering for the chord.
     */
    public final GuitarChordShape guitarChordShape;
    /**
     * Each lazy value below is computed on its first getValue() call and then reused, so building
     * a chord does not compute any note list or voicing.
     */
    public final Lazy<List<CastNote>> castNotes;
    public final Lazy<List<Note>> notes;
    public final Lazy<List<CastNote>> intervals;
    public final Lazy<List<Note>> requiredNotes;
    public final Lazy<List<CastNote>> voicedNotes;
    public final Lazy<GuitarChordShape> defaultGuitarChordShape;

    static {
        REST = new Chord(Note.C, ChordType.Rest);
        SONG_SECTION = new Chord(Note.C, ChordType.SongSection);
        C_MAJOR = new Chord(Note.C, ChordType.Major);
    }

    /**
     * Used by the generated serializer; each bit of {@code seen} marks a field that was read.
     */
    public Chord(int seen, Note note, ChordType chordType, ChordFormula customChordFormula, OctaveShift octaveShift,
            Inversion inversion, Note altBass, ChordRole role, GuitarChordShape guitarChordShape) {
        // Bit 1 is the note element, the only required one in the descriptor, so a decoded chord
        // without a note fails here with a missing-field error naming the descriptor.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.root = note;
        // An element that was not read takes its default, null or 0, the same values the
        // serializer leaves out when writing.
        this.type = (seen & 2) == 0 ? null : chordType;
        this.customChordFormula = (seen & 4) == 0 ? null : customChordFormula;
        // OctaveShift and Inversion are read only when their bit is set, so a missing element
        // never dereferences a null wrapper.
        this.octaveShift = (seen & 8) == 0 ? 0 : octaveShift.value;
        this.inversion = (seen & 0x10) == 0 ? 0 : inversion.value;
        this.bass = (seen & 0x20) == 0 ? null : altBass;
        this.role = (seen & 0x40) == 0 ? null : role;
        this.guitarChordShape = (seen & 0x80) == 0 ? null : guitarChordShape;

        // formula() runs before the check below, so either chordType or customChordFormula must
        // already be non-null at this point. The inversion may be at most the number of formula
        // intervals; for example, a formula with 2 intervals allows inversions 0 to 2.
        if (!(this.inversion <= this.formula().intervals.size())) {
            throw new IllegalArgumentException(
                "invalid inversion for [" + this.formula() + "] : [" + Inversion.describe(this.inversion) + "]");
        }

        // At most one of chordType and customChordFormula may be set, and formula() picks the
        // custom one first.
        if (!(this.type == null || this.customChordFormula == null)) {
            throw new IllegalArgumentException(
                "chord must have either chordType or customChordFormula : [" + this.type + "] [" + this.formula()
                    + "]");
        }

        // A supplied guitar shape must have a null associatedChordEx, or construction fails with
        // "Failed requirement.".
        if (!(this.guitarChordShape == null || this.guitarChordShape.associatedChordEx == null)) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        // The suppliers receive this chord before construction ends, but they only run when the
        // lazy value is first read.
        this.castNotes = LazyKt.lazy(new ChordDegreeSupplier(this));
        this.notes = LazyKt.lazy(new ChordNoteNames(this));
        this.intervals = LazyKt.lazy(new ChordInversionSupplier(this));
        // Keeps the order of intervals and maps each entry to its note, so reading requiredNotes
        // also computes intervals.
        this.requiredNotes = LazyKt.lazy(() -> {
            List<CastNote> intervalList = this.intervals.getValue();
            ArrayList<Note> names = new ArrayList<>(intervalList.size());
            for (CastNote pitch : intervalList) {
                names.add(pitch.note);
            }
            return names;
        });
        this.voicedNotes = LazyKt.lazy(new ChordNoteSetSupplier(this));
        this.defaultGuitarChordShape = LazyKt.lazy(new GuitarVoicingsSupplier(this));
    }

    /**
     * The main constructor: it stores every field as given, then checks inversion range, type and
     * formula exclusivity and the guitar shape, in that order.
     */
    public Chord(
        Note note,
        ChordType chordType,
        ChordFormula customChordFormula,
        int octaveShift,
        int inversion,
        Note altBass,
        ChordRole role,
        GuitarChordShape guitarChordShape
    ) {
        this.root = note;
        this.type = chordType;
        this.customChordFormula = customChordFormula;
        this.octaveShift = octaveShift;
        this.inversion = inversion;
        this.bass = altBass;
        this.role = role;
        this.guitarChordShape = guitarChordShape;

        // Same rule as the serializer constructor. formula() needs chordType or
        // customChordFormula to be set before this check.
        if (!(inversion <= this.formula().intervals.size())) {
            throw new IllegalArgumentException(
                "invalid inversion for [" + this.formula() + "] : [" + Inversion.describe(inversion) + "]");
        }

        // Checked after the inversion rule, so a chord with both set is rejected here only if its
        // custom formula allowed the inversion.
        if (!(chordType == null || customChordFormula == null)) {
            throw new IllegalArgumentException(
                "chord must have either chordType or customChordFormula : [" + chordType + "] [" + this.formula()
                    + "]");
        }

        if (!(guitarChordShape == null || guitarChordShape.associatedChordEx == null)) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        // Built exactly as in the serializer constructor, so a decoded chord and a constructed one
        // behave the same.
        this.castNotes = LazyKt.lazy(new ChordDegreeSupplier(this));
        this.notes = LazyKt.lazy(new ChordNoteNames(this));
        this.intervals = LazyKt.lazy(new ChordInversionSupplier(this));
        this.requiredNotes = LazyKt.lazy(() -> {
            List<CastNote> intervalList = this.intervals.getValue();
            ArrayList<Note> names = new ArrayList<>(intervalList.size());
            for (CastNote pitch : intervalList) {
                names.add(pitch.note);
            }
            return names;
        });
        this.voicedNotes = LazyKt.lazy(new ChordNoteSetSupplier(this));
        this.defaultGuitarChordShape = LazyKt.lazy(new GuitarVoicingsSupplier(this));
    }

    /**
     * Each bit of {@code mask} replaces the matching argument with its default value.
     */
    public Chord(Note note, ChordType chordType, ChordFormula customChordFormula, int octaveShift, int inversion,
            Note altBass, ChordRole role, int mask) {
        // Bit 1 is not tested, so the note always passes through, and the guitar shape is always
        // null. With mask 128, as the six-argument constructor passes, no tested bit is set and
        // every argument is kept.
        this(
            note,
            (mask & 2) != 0 ? null : chordType,
            (mask & 4) != 0 ? null : customChordFormula,
            (mask & 8) != 0 ? 0 : octaveShift,
            (mask & 0x10) != 0 ? 0 : inversion,
            (mask & 0x20) != 0 ? null : altBass,
            (mask & 0x40) != 0 ? null : role,
            null
        );
    }

    /**
     * Uses its own bit layout: 4 zeroes the octave shift, 8 zeroes the inversion and 0x20 clears
     * the role. The bass is always null here.
     */
    public Chord(Note note, ChordType chordType, int octaveShift, int inversion, ChordRole role, int mask) {
        this(
            note,
            chordType,
            (mask & 4) != 0 ? 0 : octaveShift,
            (mask & 8) != 0 ? 0 : inversion,
            null,
            (mask & 0x20) != 0 ? null : role
        );
    }

    public Chord(Note note, ChordType chordType, int octaveShift, int inversion, Note altBass, ChordRole role) {
        // Mask 128 only picks the masked overload; since that constructor never tests bit 0x80,
        // the chord gets no guitar shape.
        this(note, chordType, null, octaveShift, inversion, altBass, role, 128);
    }

    public Chord(Note note, ChordType chordType) {
        // For example, new Chord(Note.C, ChordType.Major) gives octave shift 0, inversion 0, no
        // bass, no role and no guitar shape.
        this(note, chordType, 0, 0, null, null);
    }

    public Chord(Note note, ChordType chordType, int octaveShift, int inversion) {
        this(note, chordType, octaveShift, inversion, null, null);
    }

    /**
     * Each bit of {@code mask} keeps the matching field of {@code chord} instead of the argument.
     */
    public static Chord copy$default(
            Chord chord,
            Note note,
            ChordType chordType,
            ChordFormula customChordFormula,
            int octaveShift,
            int inversion,
            Note altBass,
            ChordRole role,
            GuitarChordShape guitarChordShape,
            int mask
    ) {
        // Bits run from 1 for the note to 0x80 for the guitar shape, the same order as the
        // serializer elements. The result goes through the main constructor, so each copy is
        // checked again.
        Note newNote = (mask & 1) != 0 ? chord.root : note;
        ChordType newChordType = (mask & 2) != 0 ? chord.type : chordType;
        ChordFormula newFormula = (mask & 4) != 0 ? chord.customChordFormula : customChordFormula;
        int newOctaveShift = (mask & 8) != 0 ? chord.octaveShift : octaveShift;
        int newInversion = (mask & 0x10) != 0 ? chord.inversion : inversion;
        Note newAltBass = (mask & 0x20) != 0 ? chord.bass : altBass;
        ChordRole newRole = (mask & 0x40) != 0 ? chord.role : role;
        GuitarChordShape newShape = (mask & 0x80) != 0 ? chord.guitarChordShape : guitarChordShape;
        return new Chord(newNote, newChordType, newFormula, newOctaveShift, newInversion, newAltBass, newRole,
                newShape);
    }

    /**
     * Mask 169 (1 + 8 + 0x20 + 0x80) keeps root, octave shift, bass and guitar shape. It sets the
     * new type, clears the custom formula and the role, and resets the inversion to 0, so an
     * inversion out of range for the new type cannot carry over.
     */
    public final Chord withType(ChordType newChordType) {
        return copy$default(this, null, newChordType, null, 0, 0, null, null, null, 169);
    }

    public final Chord withFormula(Formula formula) {
        // A formula that matches a known type becomes that type through withType. Otherwise mask
        // 233 (1 + 8 + 0x20 + 0x40 + 0x80) keeps root, octave shift, bass, role and shape, clears
        // the type, wraps the formula's intervals in a custom formula and resets the inversion to
        // 0. Unlike withType, this path keeps the role.
        ChordType type = ChordType.Companion.fromFormula(formula);

        return type == null
                ? copy$default(this, null, null, new ChordFormula(formula.intervals, null), 0, 0, null, null, null, 233)
                : withType(type);
    }

    public final Chord withOctaveShift(int octaveShift) {
        // Mask 247 sets every bit except 8, so only the octave shift changes and all the other
        // fields are kept.
        return copy$default(this, null, null, null, octaveShift, 0, null, null, null, 247);
    }

    /**
     * Throws a NullPointerException when both type and customChordFormula are null.
     */
    public final ChordFormula formula() {
        ChordFormula formula = customChordFormula;
        if (formula == null) {
            formula = type.chordFormula;
        }
        return formula;
    }

    /**
     * Returns the tritone substitution of a seventh chord, or null for any other chord type.
     * Substituting a chord that is already a tritone substitution clears its role.
     */
    public final Chord tritoneSubstitution() {
        Chord substitution;
        // Only ChordType.Seventh has a substitution; every other type, custom-formula chords
        // included, gives null.
        if (this.type != ChordType.Seventh) {
            substitution = null;
        } else if (this.role != null && this.role.ordinal() == 6) {
            substitution = copy$default(this, this.root.addSteps(Interval.OCTAVE_SIZE / 2).note, null, null, 0,
                    0, null, null, null, 190);
        } else {
            substitution = copy$default(this, this.root.addSteps(Interval.OCTAVE_SIZE / 2).note, null, null, 0,
                    0, null, ChordRole.TritoneSubstitution, null, 190);
        }

        return substitution;
    }

    public final String toJson() {
        // Uses the default Json format, which leaves out elements equal to their defaults, so a C
        // major chord encodes only its note and chord type.
        Json json = Json.Default;
        return json.encodeToString($serializer.INSTANCE, this);
    }

    /**
     * Returns the castNotes lazy value, not the notes field, and computes it on first use.
     */
    public final List<CastNote> notes() {
        return castNotes.getValue();
    }

    @Override
    public final String toString() {
        // The text form is the JSON encoding, so toString runs the serializer and matches toJson
        // exactly.
        return toJson();
    }

    @Override
    public final int hashCode() {
        // Folds the same eight fields that equals compares, multiplying by 31 between them; a null
        // field adds 0, and octave shift and inversion add their int values.
        int result = root.hashCode() * 31;
        result = (result + (type == null ? 0 : type.hashCode())) * 31;
        result = (result + (customChordFormula == null ? 0 : customChordFormula.hashCode())) * 31;
        result = (((result + octaveShift) * 31 + inversion) * 31 + (bass == null ? 0 : bass.hashCode())) * 31;
        result = (result + (role == null ? 0 : role.hashCode())) * 31;
        return result + (guitarChordShape == null ? 0 : guitarChordShape.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Chord)) return false;
        Chord other2 = (Chord) other;
        // Root, type, bass and role are compared with ==, while the custom formula and the guitar
        // shape use Intrinsics.areEqual, which treats two nulls as equal.
        if (this.root != other2.root) return false;
        if (this.type != other2.type) return false;
        if (!Intrinsics.areEqual(this.customChordFormula, other2.customChordFormula)) return false;
        if (this.octaveShift != other2.octaveShift) return false;
        if (this.inversion != other2.inversion) {
            return false;
        }
        if (this.bass != other2.bass) {
            return false;
        }
        if (this.role != other2.role) {
            return false;
        }
        return Intrinsics.areEqual(this.guitarChordShape, other2.guitarChordShape);
    }

    public static final class Companion {
        /**
         * Returns the single serializer instance, the same one toJson and ChordCodec use.
         */
        public final KSerializer<Chord> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * A Labeled.Factory that rebuilds a Chord from the JSON that toJson writes.
         */
        public static final class ChordCodec implements Labeled.Factory {
            public static final ChordCodec INSTANCE = new ChordCodec();

            @Override
            public final Labeled create(String json) {
                Json format = Json.Default;
                // Decoding ends in the serializer constructor, so a JSON string that breaks a
                // chord rule throws instead of returning a chord.
                return format.decodeFromString($serializer.INSTANCE, json);
            }

            @Override
            public final String label() {
                // The label that names the format this factory decodes.
                return "application/x.com.example.music2.chord";
            }
        }
    }

    public static final class $serializer implements GeneratedSerializer<Chord> {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Lists eight elements in field order; only "note" is marked non-optional, which matches
         * the bit 1 check in the serializer constructor.
         */
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor =
                new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.Chord", INSTANCE, 8);
            serialDescriptor.addElement("note", false);
            serialDescriptor.addElement("chordType", true);
            serialDescriptor.addElement("customChordFormula", true);
            serialDescriptor.addElement("octaveShift", true);
            serialDescriptor.addElement("inversion", true);
            serialDescriptor.addElement("altBass", true);
            serialDescriptor.addElement("role", true);
            serialDescriptor.addElement("guitarChordShape", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match the element indexes 0 to 7. Octave shift and inversion use
            // non-nullable wrapper serializers, while the other optional fields are nullable.
            return new KSerializer[] {
                Note.Companion.serializer(),
                BuiltinSerializersKt.getNullable(ChordType.Companion.serializer()),
                BuiltinSerializersKt.getNullable(ChordFormula.$serializer.INSTANCE),
                OctaveShift.Serializer.INSTANCE,
                Inversion.Serializer.INSTANCE,
                BuiltinSerializersKt.getNullable(Note.Companion.serializer()),
                BuiltinSerializersKt.getNullable(ChordRole.Companion.serializer()),
                BuiltinSerializersKt.getNullable(GuitarChordShape.$serializer.INSTANCE)
            };
        }

        @Override
        public Chord deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // The result is ignored; the loop below reads elements by index, in whatever order the
            // input gives them.
            input.decodeSequentially();
            boolean reading = true;
            int seen = 0;
            Object note = null;
            Object chordType = null;
            Object customChordFormula = null;
            Object octaveShift = null;
            Object inversion = null;
            Object altBass = null;
            Object role = null;
            Object guitarChordShape = null;

            // Runs until decodeElementIndex returns -1, meaning no more elements. Each known index
            // stores its value, passing the previous value in, and ORs bit 1 << index into seen.
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        note = input.decodeSerializableElement(descriptor, 0, Note.Companion.serializer(), note);
                        seen |= 1;
                        break;
                    case 1:
                        chordType = input.decodeNullableSerializableElement(descriptor, 1,
                                ChordType.Companion.serializer(), chordType);
                        seen |= 2;
                        break;
                    case 2:
                        customChordFormula = input.decodeNullableSerializableElement(descriptor, 2,
                                ChordFormula.$serializer.INSTANCE, customChordFormula);
                        seen |= 4;
                        break;
                    case 3:
                        octaveShift = input.decodeSerializableElement(descriptor, 3,
                                OctaveShift.Serializer.INSTANCE, octaveShift);
                        seen |= 8;
                        break;
                    case 4:
                        inversion = input.decodeSerializableElement(descriptor, 4,
                                Inversion.Serializer.INSTANCE, inversion);
                        seen |= 16;
                        break;
                    case 5:
                        altBass = input.decodeNullableSerializableElement(descriptor, 5,
                                Note.Companion.serializer(), altBass);
                        seen |= 32;
                        break;
                    case 6:
                        role = input.decodeNullableSerializableElement(descriptor, 6,
                                ChordRole.Companion.serializer(), role);
                        seen |= 64;
                        break;
                    case 7:
                        guitarChordShape = input.decodeNullableSerializableElement(descriptor, 7,
                                GuitarChordShape.$serializer.INSTANCE, guitarChordShape);
                        seen |= 128;
                        break;
                    default:
                        // An index outside 0 to 7 fails the whole decode with
                        // UnknownFieldException.
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            // Elements are held as Object during the loop and cast here; elements that were not
            // read stay null, and the constructor replaces them with defaults based on seen.
            return new Chord(seen, (Note) note, (ChordType) chordType, (ChordFormula) customChordFormula,
                    (OctaveShift) octaveShift, (Inversion) inversion, (Note) altBass, (ChordRole) role,
                    (GuitarChordShape) guitarChordShape);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Chord value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The note is written every time. Each other element is written when it differs from
            // its default or when the encoder asks for defaults, matching the defaults the
            // constructor applies when decoding.
            output.encodeSerializableElement(descriptor, 0, Note.Companion.serializer(), value.root);
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.type != null) {
                output.encodeNullableSerializableElement(descriptor, 1, ChordType.Companion.serializer(),
                        value.type);
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.customChordFormula != null) {
                output.encodeNullableSerializableElement(descriptor, 2, ChordFormula.$serializer.INSTANCE,
                        value.customChordFormula);
            }
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.octaveShift != 0) {
                // The int fields are wrapped again for the wire, mirroring the constructor reading
                // .value from OctaveShift and Inversion.
                output.encodeSerializableElement(descriptor, 3, OctaveShift.Serializer.INSTANCE,
                        new OctaveShift(value.octaveShift));
            }
            if (output.shouldEncodeElementDefault(descriptor, 4) || value.inversion != 0) {
                output.encodeSerializableElement(descriptor, 4, Inversion.Serializer.INSTANCE,
                        new Inversion(value.inversion));
            }
            if (output.shouldEncodeElementDefault(descriptor, 5) || value.bass != null) {
                output.encodeNullableSerializableElement(descriptor, 5, Note.Companion.serializer(), value.bass);
            }
            if (output.shouldEncodeElementDefault(descriptor, 6) || value.role != null) {
                output.encodeNullableSerializableElement(descriptor, 6, ChordRole.Companion.serializer(), value.role);
            }
            if (output.shouldEncodeElementDefault(descriptor, 7) || value.guitarChordShape != null) {
                output.encodeNullableSerializableElement(descriptor, 7, GuitarChordShape.$serializer.INSTANCE,
                        value.guitarChordShape);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Chord has no type parameters, so there are no type-parameter serializers to return.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
