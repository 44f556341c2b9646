/*
 * Turns a Chord into three renderings tied to an optional Scale: a chord symbol (chordSymbol), a
 * comma-separated list of spelled notes (noteList) and a Roman-numeral analysis (romanNumeral).
 * Each rendering first spells the chord's root from the scale, or as a flat spelling when the
 * scale gives none. chordSymbol and noteList then stack the formula on that root, rotate it for
 * the inversion and spell any bass note. romanNumeral picks numeral parts from the chord's role
 * or, by default, from romanNumeralComponents, which uses the scale degree, the formula signature
 * and the figured-bass helpers. The parts are stored in an immutable RomanNumeralComponents value,
 * and romanNumeral lays them out with RenderedChord.Builder.
 */
package notation2;

import util.ChordSongs;

import com.seldavel.music2.Inversion;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordRole;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import alvivio.ChordFormulaName;
import alvivio.ChordSignature;

import app.palette.ScaleDegree;
import localization.LocalizedString;
import rendering.RenderedChord;
import rendering.RenderedPair;
import rendering.RenderedText;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * The scale and options fields come from NoteNameFormatter; scale may be null, in which case roots
 * are spelled as flats and romanNumeral returns null.
 */
public final class RomanNumeralRenderer extends NoteNameFormatter {
    public static final RomanNumeralCompanion Companion = new RomanNumeralCompanion();

    /**
     * Labels for chord positions, indexed from 0 ("Root") to 13, with English as the default text
     * and a French translation.
     */
    public static final List<LocalizedString> ordinalNames = CollectionsKt.listOf(
            new LocalizedString("Root", new Pair("fr", "Base")),
            new LocalizedString("1st", new Pair("fr", "1ère")),
            new LocalizedString("2nd", new Pair("fr", "2ème")),
            new LocalizedString("3rd", new Pair("fr", "3ème")),
            new LocalizedString("4th", new Pair("fr", "4ème")),
            new LocalizedString("5th", new Pair("fr", "5ème")),
            new LocalizedString("6th", new Pair("fr", "6ème")),
            new LocalizedString("7th", new Pair("fr", "7ème")),
            new LocalizedString("8th", new Pair("fr", "8ème")),
            new LocalizedString("9th", new Pair("fr", "9ème")),
            new LocalizedString("10th", new Pair("fr", "10ème")),
            new LocalizedString("11th", new Pair("fr", "11ème")),
            new LocalizedString("12th", new Pair("fr", "12ème")),
            new LocalizedString("13th", new Pair("fr", "13ème")));

    /**
     * Labels for inversions, indexed by inversion number; the letter in parentheses matches the
     * one chordSymbol renders, where inversion n shows 'a' + n, so inversion 1 shows "(b)".
     */
    public static final List<LocalizedString> inversionNames = CollectionsKt.listOf(
            new LocalizedString("Root position", new Pair("fr", "position de base")),
            new LocalizedString("1st inversion (b)", new Pair("fr", "1ère inversion (b)")),
            new LocalizedString("2nd inversion (c)", new Pair("fr", "2ème inversion (c)")),
            new LocalizedString("3rd inversion (d)", new Pair("fr", "3ème inversion (d)")),
            new LocalizedString("4th inversion (e)", new Pair("fr", "4ème inversion (e)")),
            new LocalizedString("5th inversion (f)", new Pair("fr", "5ème inversion (f)")),
            new LocalizedString("6th inversion (g)", new Pair("fr", "6ème inversion (g)")),
            new LocalizedString("7th inversion (h)", new Pair("fr", "7ème inversion (h)")),
            new LocalizedString("8th inversion (i)", new Pair("fr", "8ème inversion (i)")),
            new LocalizedString("9th inversion (j)", new Pair("fr", "9ème inversion (j)")),
            new LocalizedString("10th inversion (k)", new Pair("fr", "10ème inversion (k)")),
            new LocalizedString("11th inversion (l)", new Pair("fr", "11ème inversion (l)")),
            new LocalizedString("12th inversion (m)", new Pair("fr", "12ème inversion (m)")),
            new LocalizedString("13th inversion (n)", new Pair("fr", "13ème inversion (n)")));

    static {
        ordinalNames.size();
        MapsKt.mapOf(new Pair("fr", "invalide"));
    }

    public RomanNumeralRenderer(Scale scale, NotationOptions options) {
        super(scale, options);
    }

    /**
     * Holds no members; it only backs the public static Companion field.
     */
    public static final class RomanNumeralCompanion {
    }

    /**
     * Lookup tables that turn enum ordinals into the case numbers used by the switches in
     * romanNumeral and romanNumeralComponents; an entry left at 0 matches none of those cases and
     * falls to the default branch.
     */
    public static final class RoleSwitchMaps {
        public static final int[] chordCoreCases;
        public static final int[] $SwitchMap$com$seldavel$music2$chord$ChordRole;

        static {
            // Ordinals map to cases as 1→1, 2→2, 0→3, 4→4 and 3→5. The ordinal is that of the
            // chordCore value minus one in romanNumeralComponents.
            int[] coreCases = new int[5];
            try {
                coreCases[1] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                coreCases[2] = 2;
            } catch (NoSuchFieldError e2) {
            }
            try {
                coreCases[0] = 3;
            } catch (NoSuchFieldError e3) {
            }
            try {
                coreCases[4] = 4;
            } catch (NoSuchFieldError e4) {
            }
            try {
                coreCases[3] = 5;
            } catch (NoSuchFieldError e5) {
            }
            chordCoreCases = coreCases;
            // Sized to the number of ChordRole constants, so a role whose ordinal is 7 or more
            // keeps 0 and reaches the default branch of romanNumeral.
            int[] roleCases = new int[ChordRole.values().length];
            try {
                roleCases[0] = 1;
            } catch (NoSuchFieldError e6) {
            }
            try {
                ChordRole.Companion companion = ChordRole.Companion;
                roleCases[1] = 2;
            } catch (NoSuchFieldError e7) {
            }
            try {
                ChordRole.Companion companion2 = ChordRole.Companion;
                roleCases[2] = 3;
            } catch (NoSuchFieldError e8) {
            }
            try {
                ChordRole.Companion companion3 = ChordRole.Companion;
                roleCases[3] = 4;
            } catch (NoSuchFieldError e9) {
            }
            try {
                ChordRole.Companion companion4 = ChordRole.Companion;
                roleCases[4] = 5;
            } catch (NoSuchFieldError e10) {
            }
            try {
                ChordRole.Companion companion5 = ChordRole.Companion;
                roleCases[5] = 6;
            } catch (NoSuchFieldError e11) {
            }
            try {
                ChordRole.Companion companion6 = ChordRole.Companion;
                roleCases[6] = 7;
            } catch (NoSuchFieldError e12) {
            }
            $SwitchMap$com$seldavel$music2$chord$ChordRole = roleCases;
        }
    }

    /**
     * Holds the text slots of one Roman numeral: the main numeral, a mark raised beside it, upper
     * and lower figures, and a target degree written after a slash. romanNumeral decides which
     * slots are drawn, and how, from which ones are non-empty.
     */
    public static final class RomanNumeralComponents {
        public final String bottom;
        public final String core;
        public final String coreSuperscript;
        public final String subscript;
        public final String superscript;

        /**
         * Each set bit in defaults replaces one argument with "" before the checking constructor
         * runs: 2 clears coreSuperscript, 4 superscript, 8 subscript and 16 bottom. For example,
         * 24 (8 + 16) clears subscript and bottom, which lets callers pass null for those. A null
         * in a slot whose bit is not set is rejected by the null checks.
         */
        public RomanNumeralComponents(String core, String coreSuperscript, String superscript, String subscript, String bottom, int defaults) {
            this(core, (defaults & 2) != 0 ? "" : coreSuperscript, (defaults & 4) != 0 ? "" : superscript, (defaults & 8) != 0 ? "" : subscript, (defaults & 16) != 0 ? "" : bottom);
        }

        @Override
        public final boolean equals(Object other) {
            // Two values are equal only when all five strings are equal, so components built
            // through different constructors compare equal if they end up with the same text.
            if (this == other) {
                return true;
            }
            if (!(other instanceof RomanNumeralComponents)) {
                return false;
            }
            RomanNumeralComponents that = (RomanNumeralComponents) other;
            if (Intrinsics.areEqual(this.core, that.core)) {
                return Intrinsics.areEqual(this.coreSuperscript, that.coreSuperscript) && Intrinsics.areEqual((Object) this.superscript, (Object) that.superscript) && Intrinsics.areEqual((Object) this.subscript, (Object) that.subscript) && Intrinsics.areEqual((Object) this.bottom, (Object) that.bottom);
            }
            return false;
        }

        /**
         * Every slot must be non-null; empty strings mark slots that are absent.
         */
        public RomanNumeralComponents(String core, String coreSuperscript, String superscript, String subscript, String bottom) {
            Intrinsics.checkNotNullParameter(core, "core");
            Intrinsics.checkNotNullParameter(coreSuperscript, "coreSuperscript");
            Intrinsics.checkNotNullParameter(superscript, "superscript");
            Intrinsics.checkNotNullParameter(subscript, "subscript");
            Intrinsics.checkNotNullParameter(bottom, "bottom");
            this.core = core;
            this.coreSuperscript = coreSuperscript;
            this.superscript = superscript;
            this.subscript = subscript;
            this.bottom = bottom;
        }

        @Override
        public final int hashCode() {
            // Folds the five strings in field order, multiplying by 31 after each, so the hash
            // depends on all fields that equals compares and on their order.
            int hash = this.core.hashCode() * 31;
            int hash2 = (this.coreSuperscript.hashCode() + hash) * 31;
            int hash3 = (this.superscript.hashCode() + hash2) * 31;
            int hash4 = (this.subscript.hashCode() + hash3) * 31;
            return this.bottom.hashCode() + hash4;
        }

        @Override
        public final String toString() {
            return new StringBuilder("RomanNumeralComponents(core=").append(this.core).append(", coreSuperscript=")
                    .append(this.coreSuperscript).append(", superscript=").append(this.superscript).append(", subscript=")
                    .append(this.subscript).append(", bottom=").append(this.bottom).append(')').toString();
        }
    }

    /**
     * Static entry point that takes the renderer explicitly. It builds the chord symbol text: root
     * name with core name, a raised extension, "/bass", an inversion letter and an octave-shift
     * mark. Rest and SongSection chords short-circuit to fixed text.
     */
    public static RenderedChord chordSymbol(RomanNumeralRenderer renderer, Chord chord) {
        Intrinsics.checkNotNullParameter(chord, "chord");
        Scale scale = renderer.scale;
        NoteEx rootEx = scale != null ? scale.toNoteEx(chord.root) : null;
        if (rootEx == null) {
            rootEx = chord.root.toNoteExFlat();
        }
        // Stacks the chord formula's intervals on the spelled root, giving one spelled note per
        // chord tone in root-position order.
        List castNotes = chord.formula().formula.stackNotesEx(rootEx);
        int inversion = chord.inversion;
        if (Inversion.Companion == null) {
            throw null;
        }
        // For inversion k, the first k stacked notes are raised an octave and put before the
        // remaining ones. For example, inversion 1 of a triad [R, 3, 5] gives [R one octave up, 3,
        // 5]. The upper slice ends at chord.notes().size().
        if (!(inversion == 0)) {
            List upperNotes = CollectionsKt.slice(castNotes, MusicUtilsKt.until(chord.inversion, chord.notes().size()));
            List lowerNotes = CollectionsKt.slice(castNotes, MusicUtilsKt.until(0, chord.inversion));
            ArrayList raisedNotes = new ArrayList(CollectionsKt.collectionSizeOrDefault(lowerNotes, 10));
            for (CastNoteEx castNoteEx : (Iterable<CastNoteEx>) lowerNotes) {
                raisedNotes.add(castNoteEx.shiftOctave(1));
            }
            castNotes = CollectionsKt.plus(raisedNotes, upperNotes);
        }
        ArrayList noteExes = new ArrayList(CollectionsKt.collectionSizeOrDefault(castNotes, 10));
        Iterator iterator = castNotes.iterator();
        while (iterator.hasNext()) {
            noteExes.add(((CastNoteEx) iterator.next()).noteEx);
        }
        // Spells the bass note. The first choice is the spelling already used in the chord, then
        // the scale's spelling, then flat spelling for naturals or empty chords, and otherwise the
        // side that wins among the chord's accidentals.
        Note bass = chord.bass;
        NoteEx bassEx = null;
        if (bass != null) {
            Iterator it = noteExes.iterator();
            while (it.hasNext()) {
                NoteEx next = (NoteEx) it.next();
                if (next.note == bass) {
                    bassEx = next;
                    break;
                }
            }
            if (bassEx == null) {
                bassEx = scale != null ? scale.findNoteEx(bass) : null;
                if (bassEx == null) {
                    if (bass.isNatural()) {
                        bassEx = bass.toNoteExFlat();
                    } else if (noteExes.isEmpty()) {
                        bassEx = bass.toNoteExFlat();
                    } else {
                        // Counts sharps and flats among the chord's spelled notes. The negative
                        // checks only catch int wraparound of the counters.
                        int sharpCount = 0;
                        for (Object obj : noteExes) {
                            if (((NoteEx) obj).accidental.isSharp()) {
                                sharpCount++;
                                if (sharpCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        int flatCount = 0;
                        for (Object obj2 : noteExes) {
                            if (((NoteEx) obj2).accidental.isFlat()) {
                                flatCount++;
                                if (flatCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // A tie goes to flats: with two sharps and one flat the bass is spelled
                        // sharp, and with one of each it is spelled flat.
                        bassEx = sharpCount > flatCount ? bass.toNoteExSharp() : bass.toNoteExFlat();
                    }
                }
            }
        }
        // A bass is only taken into account when it was resolved.
        if (bassEx != null) {
            CollectionsKt.plus(noteExes, CollectionsKt.listOf(bassEx));
        }
        ChordType chordType = chord.type;
        if (chordType == ChordType.Rest) {
            // The text is "Silence" when the options' language code is "fr", and "Rest" when there
            // is no language code or it has no entry in this map.
            Map<String, String> map = MapsKt.mapOf(new Pair("fr", "Silence"));
            String str = renderer.options.getLanguageCode();
            if (str == null || (str = map.get(str)) == null) {
                str = "Rest";
            }
            return ChordSongs.text(str, 0, 0, 0, 0, 15);
        }
        if (chordType == ChordType.SongSection) {
            return ChordSongs.text("Section", 0, 0, 0, 0, 15);
        }
        RenderedChord.Builder builder = new RenderedChord.Builder();
        ChordFormulaName formulaName = chord.formula().name();
        builder.append(ChordSongs.text(new StringBuilder(renderer.getNoteExName(rootEx)).append(formulaName.coreName).toString(), 0, 0, 0, 0, 15));
        // Core superscript, extension and alterations are joined into one raised run and appended
        // only when the result is non-empty.
        String str2 = formulaName.coreSuperscriptName + formulaName.extension + formulaName.alterations;
        if (str2.length() > 0) {
            builder.append(ChordSongs.text(str2, 0, 0, 4, 0, 11));
        }
        if (bassEx != null) {
            builder.append(ChordSongs.text("/" + renderer.getNoteExName(bassEx), 0, 0, 0, 0, 15));
        }
        int inversion2 = chord.inversion;
        if (Inversion.Companion == null) {
            throw null;
        }
        // Inversion n is shown as the letter 'a' + n in parentheses, so inversion 2 renders "
        // (c)". This matches the letters in inversionNames.
        if (!(inversion2 == 0)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" (");
            sb2.append((char) (chord.inversion + 97));
            sb2.append(')');
            builder.append(ChordSongs.text(sb2.toString(), 0, 2, 3, 0, 9));
        }
        String shiftMark = null;
        int octaveShift = chord.octaveShift;
        // Shifts of -2, -1, 1 and 2 map to fixed arrow marks and 0 adds no mark. Any other value
        // shows its magnitude followed by one character for positive shifts and another for
        // negative ones. For example, a shift of 3 becomes a space, "3" and the first of these
        // characters.
        if (octaveShift != -2) {
            if (octaveShift != -1) {
                if (octaveShift != 0) {
                    if (octaveShift != 1) {
                        if (octaveShift != 2) {
                            if (OctaveShift.Companion == null) {
                                throw null;
                            }
                            if (Intrinsics.compare(octaveShift, 0) > 0) {
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append(' ');
                                sb3.append(chord.octaveShift);
                                sb3.append((char) 8593);
                                shiftMark = sb3.toString();
                            } else {
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append(' ');
                                sb4.append(-chord.octaveShift);
                                sb4.append((char) 8595);
                                shiftMark = sb4.toString();
                            }
                        } else {
                            shiftMark = " ⇈";
                        }
                    } else {
                        shiftMark = " ↑";
                    }
                }
            } else {
                shiftMark = " ↓";
            }
        } else {
            shiftMark = " ⇊";
        }
        if (shiftMark != null) {
            builder.append(ChordSongs.text(shiftMark, 0, 2, 3, 0, 9));
        }
        return builder.build();
    }

    /**
     * Lists the chord's spelled notes separated by ", ", with the spelled bass appended at the
     * end; the bass can appear twice if it is also a chord tone. Notes outside the scale get a
     * different text style. Spelling, inversion rotation and bass choice follow the same steps as
     * chordSymbol.
     */
    public final RenderedChord noteList(Chord chord) {
        Intrinsics.checkNotNullParameter(chord, "chord");
        Scale scale = this.scale;
        NoteEx rootEx = scale != null ? scale.toNoteEx(chord.root) : null;
        if (rootEx == null) {
            rootEx = chord.root.toNoteExFlat();
        }
        List castNotes = chord.formula().formula.stackNotesEx(rootEx);
        int inversion = chord.inversion;
        if (Inversion.Companion == null) {
            throw null;
        }
        if (!(inversion == 0)) {
            List upperNotes = CollectionsKt.slice(castNotes, MusicUtilsKt.until(chord.inversion, chord.notes().size()));
            List lowerNotes = CollectionsKt.slice(castNotes, MusicUtilsKt.until(0, chord.inversion));
            ArrayList raisedNotes = new ArrayList(CollectionsKt.collectionSizeOrDefault(lowerNotes, 10));
            for (CastNoteEx castNoteEx : (Iterable<CastNoteEx>) lowerNotes) {
                raisedNotes.add(castNoteEx.shiftOctave(1));
            }
            castNotes = CollectionsKt.plus(raisedNotes, upperNotes);
        }
        List noteExes = new ArrayList(CollectionsKt.collectionSizeOrDefault(castNotes, 10));
        Iterator iterator = castNotes.iterator();
        while (iterator.hasNext()) {
            noteExes.add(((CastNoteEx) iterator.next()).noteEx);
        }
        Note bass = chord.bass;
        NoteEx bassEx = null;
        if (bass != null) {
            Iterator it = noteExes.iterator();
            while (it.hasNext()) {
                NoteEx next = (NoteEx) it.next();
                if (next.note == bass) {
                    bassEx = next;
                    break;
                }
            }
            if (bassEx == null) {
                bassEx = scale != null ? scale.findNoteEx(bass) : null;
                if (bassEx == null) {
                    if (bass.isNatural()) {
                        bassEx = bass.toNoteExFlat();
                    } else if (noteExes.isEmpty()) {
                        bassEx = bass.toNoteExFlat();
                    } else {
                        int sharpCount = 0;
                        for (Object obj : noteExes) {
                            if (((NoteEx) obj).accidental.isSharp()) {
                                sharpCount++;
                                if (sharpCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        int flatCount = 0;
                        for (Object obj2 : noteExes) {
                            if (((NoteEx) obj2).accidental.isFlat()) {
                                flatCount++;
                                if (flatCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        bassEx = sharpCount > flatCount ? bass.toNoteExSharp() : bass.toNoteExFlat();
                    }
                }
            }
        }
        if (bassEx != null) {
            // Appending the bass after the rotated tones puts it last in the rendered list, not
            // first.
            noteExes = CollectionsKt.plus(noteExes, CollectionsKt.listOf(bassEx));
        }
        ChordType chordType = chord.type;
        int index = 0;
        RenderedChord result = null;
        // Rest and SongSection chords have no notes to list and yield one empty text run instead.
        if (!(chordType == ChordType.Rest ? true : chordType == ChordType.SongSection)) {
            for (Object obj3 : noteExes) {
                int nextIndex = index + 1;
                // Guards only against the index counter wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                NoteEx noteEx = (NoteEx) obj3;
                // A separator goes before every note except the first, so three notes render as
                // "A, B, C".
                if (index != 0) {
                    RenderedChord itemTemplate = ChordSongs.text(", ", 0, 0, 0, 0, 15);
                    result = result == null ? itemTemplate : result.plus(itemTemplate);
                }
                String noteExName = this.getNoteExName(noteEx);
                Scale scale3 = this.scale;
                RenderedChord itemTemplate2;
                if (scale3 != null && !scale3.notes.contains(noteEx.note)) {
                    // notes outside the scale are marked
                    itemTemplate2 = ChordSongs.text(noteExName, 0, 1, 0, 0, 13);
                } else {
                    itemTemplate2 = ChordSongs.text(noteExName, 0, 0, 0, 0, 15);
                }
                result = result == null ? itemTemplate2 : result.plus(itemTemplate2);
                index = nextIndex;
            }
            // Reached only when the chord produced no notes; an empty RenderedText is returned
            // instead of null.
            if (result == null) {
                return new RenderedText("", null);
            }
            Intrinsics.checkNotNull(result);
            return result;
        }
        return ChordSongs.text("", 0, 0, 0, 0, 15);
    }

    /**
     * Returns null when there is no scale, when the chord is a Rest or SongSection, or when no
     * numeral parts can be found. Otherwise it draws the core numeral, the raised mark, the
     * figures (as a stacked pair when both exist) and "/bottom". When stacked is true, the bottom
     * goes after a line break.
     */
    public final RenderedChord romanNumeral(Chord chord, boolean stacked) {
        Intrinsics.checkNotNullParameter(chord, "chord");
        RomanNumeralComponents components = null;
        if (this.scale != null && chord.type != ChordType.Rest && chord.type != ChordType.SongSection) {
            ChordRole role = chord.role;
            // A null role maps to -1 and a role whose table entry is 0 maps to 0; both reach the
            // default branch, which uses the chord's own scale degree.
            switch (role == null ? -1 : RoleSwitchMaps.$SwitchMap$com$seldavel$music2$chord$ChordRole[role.ordinal()]) {
                case 1:
                    // Finds the degree a perfect fifth below the root and labels the chord "V" of
                    // that degree. For example, a root of D in C major points at G; because B, a
                    // major third above G, is in the scale, the bottom reads "V". If the note is
                    // not a scale degree, the chord gets no numeral.
                    ScaleDegree degree = this.scale.degreeOf(chord.root.addSteps(-Interval.Perfect5.semitones).note);
                    if (degree != null) {
                        Pair<String, String> seventh = seventhFigures(chord.inversion);
                        String strA = seventh.getFirst();
                        String strB = seventh.getSecond();
                        // The defaults value 2 clears the null coreSuperscript. Missing figures
                        // from seventhFigures become "" so the non-null checks pass.
                        components = new RomanNumeralComponents("V", null, strA == null ? "" : strA, strB == null ? "" : strB, qualityLetter(degree), 2);
                        break;
                    } else {
                        components = null;
                        break;
                    }
                case 2:
                    // Uses the degree a major seventh below the root as the target, written under
                    // "vii°" with triad inversion figures.
                    ScaleDegree degree2 = this.scale.degreeOf(chord.root.addSteps(-Interval.Major7.semitones).note);
                    if (degree2 != null) {
                        Pair<String, String> sixth = sixthFigures(chord.inversion);
                        String strA2 = sixth.getFirst();
                        String strB2 = sixth.getSecond();
                        components = new RomanNumeralComponents("vii°", null, strA2 == null ? "" : strA2, strB2 == null ? "" : strB2, qualityLetter(degree2), 2);
                        break;
                    } else {
                        components = null;
                        break;
                    }
                case 3:
                    Pair<String, String> sixth2 = sixthFigures(chord.inversion);
                    String strA3 = sixth2.getFirst();
                    String strB3 = sixth2.getSecond();
                    // The defaults value 18 (2 + 16) clears both the raised mark and the bottom,
                    // so only "N" and its inversion figures remain.
                    components = new RomanNumeralComponents("N", null, strA3 == null ? "" : strA3, strB3 == null ? "" : strB3, null, 18);
                    break;
                case 4:
                    // The three role cases here use fixed text that does not depend on the
                    // inversion. The defaults value 24 clears the subscript and bottom passed as
                    // null.
                    components = new RomanNumeralComponents("It", "+", "6", null, null, 24);
                    break;
                case 5:
                    components = new RomanNumeralComponents("Fr", "+", "6", null, null, 24);
                    break;
                case 6:
                    components = new RomanNumeralComponents("Gr", "+", "6", null, null, 24);
                    break;
                case 7:
                    // Only Seventh chords are handled here. The root is moved by half an octave,
                    // the moved copy is analysed through romanNumeralComponents, and its numeral
                    // is prefixed with "sub" while its other slots are kept. If the moved root is
                    // not a scale degree, the chord gets no numeral.
                    if (chord.type != ChordType.Seventh) {
                        components = null;
                        break;
                    } else {
                        Note root = chord.root;
                        RomanNumeralComponents substituted = romanNumeralComponents(Chord.copy$default(chord, root.addSteps(Interval.OCTAVE_SIZE / 2).note, null, null, 0, 0, null, null, null, 190));
                        if (substituted != null) {
                            components = new RomanNumeralComponents("sub" + substituted.core, substituted.coreSuperscript, substituted.superscript, substituted.subscript, substituted.bottom);
                            break;
                        }
                        components = null;
                    }
                    break;
                default:
                    components = romanNumeralComponents(chord);
                    break;
            }
        }
        if (components == null) {
            return null;
        }
        RenderedChord.Builder builder = new RenderedChord.Builder();
        builder.append(ChordSongs.text(components.core, 1, 0, 0, 0, 14));
        if (components.coreSuperscript.length() > 0) {
            builder.append(ChordSongs.text(components.coreSuperscript, 0, 0, 1, 1, 3));
        }
        // When both figures exist they are drawn as one stacked pair; otherwise whichever one
        // exists is drawn alone at its own vertical position.
        if (components.superscript.length() > 0 && components.subscript.length() > 0) {
            builder.append(new RenderedPair(ChordSongs.text(components.superscript, 0, 0, 1, 1, 3), ChordSongs.text(components.subscript, 0, 0, 2, 1, 3)));
        } else if (components.superscript.length() > 0) {
            builder.append(ChordSongs.text(components.superscript, 0, 0, 1, 1, 3));
        } else if (components.subscript.length() > 0) {
            builder.append(ChordSongs.text(components.subscript, 0, 0, 2, 1, 3));
        }
        if (components.bottom.length() > 0) {
            builder.append(ChordSongs.text(stacked ? new StringBuilder("/\n").append(components.bottom).toString() : "/" + components.bottom, 1, 0, 0, 0, 14));
        }
        return builder.build();
    }

    /**
     * Builds the numeral for the chord's own scale degree, or returns null when there is no scale
     * or the root is not a degree. The letter case and any added mark come from the formula
     * signature's chordCore. Inversion figures are used for the chord types listed below, and
     * extension text for all other chords.
     */
    public final RomanNumeralComponents romanNumeralComponents(Chord chord) {
        String numeral;
        Scale scale = this.scale;
        ScaleDegree degree = scale != null ? scale.degreeOf(chord.root) : null;
        if (degree == null) {
            return null;
        }
        ChordSignature signature = (ChordSignature) chord.formula().lazyValues.getValue();
        int chordCore = signature.chordCore;
        int i;
        // chordCore 0 takes the upper-case branch directly. Values 1 to 5 are looked up at
        // chordCore - 1; for example, chordCore 1 reads entry 0, which is 3, and gives a
        // lower-case numeral. The table has five entries, so chordCore must stay within 0 to 5.
        if (chordCore == 0) {
            i = -1;
        } else {
            i = RoleSwitchMaps.chordCoreCases[chordCore - 1];
        }
        if (i == -1 || i == 1 || i == 2) {
            numeral = degree.upperRoman;
        } else if (i == 3) {
            numeral = degree.lowerRoman;
        } else if (i == 4) {
            // In this branch a chordSeventh of 0 or 1 adds "°" to the lower-case numeral; any
            // other value leaves it plain.
            int chordSeventh = signature.chordSeventh;
            numeral = (chordSeventh == 0 || chordSeventh == 1) ? degree.lowerRoman + "°" : degree.lowerRoman;
        } else {
            if (i != 5) {
                throw new NoWhenBranchMatchedException();
            }
            numeral = degree.upperRoman + "+";
        }
        int inversion = chord.inversion;
        if (Inversion.Companion == null) {
            throw null;
        }
        // For inverted chords whose type ordinal is listed, the extension is replaced by inversion
        // figures. The first group uses triad figures and the second uses seventh-chord figures.
        // The defaults value 16 clears only the bottom, and the formula's core superscript is
        // kept.
        if (!(inversion == 0)) {
            ChordType chordType = chord.type;
            if (chordType != null) {
                switch (chordType.ordinal()) {
                    case 0:
                    case 1:
                    case 9:
                    case 10:
                        Pair<String, String> sixth = sixthFigures(chord.inversion);
                        String strA = sixth.getFirst();
                        String strB = sixth.getSecond();
                        return new RomanNumeralComponents(numeral, chord.formula().name().coreSuperscriptName, strA == null ? "" : strA, strB == null ? "" : strB, null, 16);
                }
                switch (chordType.ordinal()) {
                    case 3:
                    case 6:
                    case 8:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 32:
                        Pair<String, String> seventh = seventhFigures(chord.inversion);
                        String strA2 = seventh.getFirst();
                        String strB2 = seventh.getSecond();
                        return new RomanNumeralComponents(numeral, chord.formula().name().coreSuperscriptName, strA2 == null ? "" : strA2, strB2 == null ? "" : strB2, null, 16);
                }
            }
        }
        // A leading "M" is dropped from the extension before the alterations are appended; for
        // example, "M9" with "#11" becomes "9#11".
        String extension = chord.formula().name().extension;
        Intrinsics.checkNotNullParameter(extension, "<this>");
        if (extension.startsWith("M")) {
            extension = extension.substring("M".length());
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
        }
        String str = extension + chord.formula().name().alterations;
        // Texts of up to 8 characters become the superscript (24 clears subscript and bottom).
        // Longer ones are replaced by "*" after the core superscript, with superscript, subscript
        // and bottom all cleared by 28 (4 + 8 + 16).
        return str.length() <= 8 ? new RomanNumeralComponents(numeral, chord.formula().name().coreSuperscriptName, str, null, null, 24) : new RomanNumeralComponents(numeral, chord.formula().name().coreSuperscriptName + "*", null, null, null, 28);
    }

    /**
     * Gives the upper and lower figures for a seventh chord in the given inversion: root position
     * "7" alone, then 6/5, 4/3 and 4/2. Any other inversion yields two nulls, which callers turn
     * into "" so no figures are drawn.
     */
    public static Pair<String, String> seventhFigures(int inv) {
        if (Inversion.Companion == null) {
            throw null;
        }
        return inv == 0 ? new Pair("7", null) : inv == Inversion.FIRST ? new Pair("6", "5") : inv == Inversion.SECOND ? new Pair("4", "3") : inv == Inversion.THIRD ? new Pair("4", "2") : new Pair(null, null);
    }

    /**
     * Gives figures for a three-note chord: none in root position, "6" for the first inversion and
     * 6/4 for the second. Higher inversions get no figures.
     */
    public static Pair<String, String> sixthFigures(int inv) {
        if (Inversion.Companion == null) {
            throw null;
        }
        return inv == 0 ? new Pair(null, null) : inv == Inversion.FIRST ? new Pair("6", null) : inv == Inversion.SECOND ? new Pair("6", "4") : new Pair(null, null);
    }

    /**
     * Returns "" when there is no scale or the scale cannot spell the degree. For example, in C
     * major degree II (D) has F rather than F# in the scale, so it gets the lower-case numeral.
     */
    public final String qualityLetter(ScaleDegree degree) {
        NoteEx degreeNoteEx;
        Note note;
        Scale scale = this.scale;
        if (scale == null || (degreeNoteEx = scale.noteExOf(degree)) == null || (note = degreeNoteEx.note) == null) {
            return "";
        }
        // a major third above the degree inside the scale means an upper-case numeral
        return scale.notes.contains(note.transposeByInterval(Interval.Major3).note) ? degree.upperRoman : degree.lowerRoman;
    }

    /**
     * For the first line, when a verbose core name exists, it returns a leading space plus that
     * name localized to the options' language. In every other case it joins the short core name,
     * core superscript, extension and alterations with no separators.
     */
    public final String chordName(ChordFormulaName name, boolean firstLine) {
        StringBuilder sb = new StringBuilder();
        if (firstLine && name.coreNameVerbose != null) {
            sb.append(" ");
            sb.append(name.coreNameVerbose.localize(this.options.getLanguageCode()));
        } else {
            sb.append(name.coreName);
            sb.append(name.coreSuperscriptName);
            sb.append(name.extension);
            sb.append(name.alterations);
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "sb.toString()");
        return string;
    }
}
