package alvivio;

import com.seldavel.music2.Inversion;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordEx;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.chord.guitar.GuitarChordShape;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.notation.CastNote;
import app.palette.ScaleChordGroups;
import guitar.fingering.ScoreComparator;
import guitar.fingering.ShapeFinder;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizedString;
import music.theory.InstrumentClass;
import notation2.MusicUtilsKt;
import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import util.ChordSongs;

/**
 * Not a type comment; see the notes below.
 */
public final class ChordSuggestions {
    public static final Companion Companion = new Companion();
    /**
     * Lowest octave shift offered for voicing suggestions, set to -2 in the static block; a chord
     * at or below it gets no lower neighbour.
     */
    public static final int MIN_OCTAVE;
    /**
     * Highest octave shift, set to 2; a chord at or above it gets no higher neighbour.
     */
    public static final int MAX_OCTAVE;
    /**
     * Set to true by the only constructor, so currentChordGroup always leads the Voicings and
     * AltBass groups as well as Qualities.
     */
    public final boolean includeCurrentChord;
    public final Chord originalChord;
    /**
     * May be null; without a scale the diatonic and secondary subgroups are absent and the
     * chromatic subgroup keeps every chord it builds.
     */
    public final Scale scale;
    /**
     * May be null; read only on the instrument branch with ordinal 0, to pick the voicing closest
     * to it.
     */
    public final Chord precedingChord;
    public final InstrumentClass instrumentClass;
    /**
     * One-chord subgroup holding originalChord, flagged for reference; the same instance is placed
     * in all three categories.
     */
    public final SuggestionSubgroup currentChordGroup;
    /**
     * Maps each category to its group in insertion order Qualities, Voicings, AltBass; a category
     * whose group came out null is left out.
     */
    public final LinkedHashMap supergroups;

    /**
     * Suggestion categories, each with an English title and a French translation.
     */
    public enum SuggestionCategory {
        Qualities(new LocalizedString("Qualities", new Pair<String, String>("fr", "Qualités"))),
        Voicings(new LocalizedString("Voicings", new Pair<String, String>("fr", "Voicings"))),
        AltBass(new LocalizedString("Alt. Bass", new Pair<String, String>("fr", "Basse Alt.")));

        public final LocalizedString title;

        SuggestionCategory(LocalizedString localizedString) {
            this.title = localizedString;
        }
    }

    /**
     * Titled list of chords exposed through ChordGroup; isForReference is true only for the
     * current-chord entry, marking the starting chord rather than a suggestion.
     */
    public static final class SuggestionSubgroup implements ChordGroup {
        public final LocalizedString title;
        public final List<Chord> chords;
        public final boolean isForReference;

        public SuggestionSubgroup(LocalizedString localizedString, List<Chord> list, boolean isForReference) {
            this.title = localizedString;
            this.chords = list;
            this.isForReference = isForReference;
        }

        public SuggestionSubgroup() {
            throw null;
        }

        @Override
        public final List<Chord> items() {
            return this.chords;
        }

        @Override
        public final LocalizedString getTitle() {
            return this.title;
        }

        @Override
        public final String toString() {
            StringBuilder m = new StringBuilder("{ title: ");
            m.append(this.title.base);
            m.append(",  chords: [");
            // A limit of -1 joins every chord, so the "..." marker is never added.
            m.append(CollectionsKt.joinToString(this.chords, ", ", "", "", -1, "...", chord -> chord.toString()));
            m.append("], isForReference: ");
            m.append(this.isForReference);
            m.append(" }");
            return m.toString();
        }
    }

    /**
     * One category with its subgroups in display order.
     */
    public static final class SuggestionGroup {
        public final SuggestionCategory category;
        public final List<SuggestionSubgroup> subgroups;

        public SuggestionGroup(SuggestionCategory suggestionCategory, List arrayList) {
            this.category = suggestionCategory;
            this.subgroups = arrayList;
        }

        @Override
        public final String toString() {
            StringBuilder m = new StringBuilder("{ category: ");
            m.append(this.category);
            m.append(",  subgroups: [");
            m.append(CollectionsKt.joinToString(this.subgroups, ", ", "", "", -1, "...", subgroup -> subgroup.toString()));
            m.append("] }");
            return m.toString();
        }
    }

    public static final class Companion {
    }

    static {
        OctaveShift.Companion companion = OctaveShift.Companion;
        MIN_OCTAVE = -2;
        MAX_OCTAVE = 2;
    }

    /**
     * originalChord and instrumentClass must not be null, as both are dereferenced
     * unconditionally; scale and precedingChord may be null. The inversion of originalChord must
     * be a valid index into its notes(), which the alt-bass step reads.
     */
    public ChordSuggestions(Chord originalChord, Scale scale, Chord precedingChord, InstrumentClass instrumentClass) {
        this.includeCurrentChord = true;
        this.originalChord = originalChord;
        this.scale = scale;
        this.precedingChord = precedingChord;
        this.instrumentClass = instrumentClass;
        Pair[] localizedPairArr = {new Pair<>("fr", "Accord courant")};
        LocalizedString localizedString = new LocalizedString("Current Chord", localizedPairArr);
        List listOf = ArraysKt.toList(new Chord[]{originalChord});
        this.currentChordGroup = new SuggestionSubgroup(localizedString, listOf, true);
        // One (category, group) pair per category in the fixed order that supergroups keeps; a
        // null group is filtered out at the end.
        Pair[] pairArr = new Pair[3];
        SuggestionCategory suggestionCategory = SuggestionCategory.Qualities;
        SuggestionGroup suggestionGroup = null;
        // Qualities slots in order: current chord, diatonic, secondary, tritone substitution,
        // chromatic; null slots are dropped by filterNotNull.
        SuggestionSubgroup[] suggestionSubgroupArr = new SuggestionSubgroup[5];
        suggestionSubgroupArr[0] = this.currentChordGroup;
        SuggestionSubgroup diatonicGroup;
        // Diatonic: every ChordType other than the original's, applied to the original chord via
        // withType, kept only if the scale contains the result; an empty result leaves the slot
        // null.
        if (scale != null) {
            ArrayList arrayList = ChordType.allTypes;
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : arrayList) {
                if ((ChordType) obj != originalChord.type) {
                    arrayList2.add(obj);
                }
            }
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                arrayList3.add(originalChord.withType((ChordType) it.next()));
            }
            ArrayList arrayList4 = new ArrayList();
            for (Object obj2 : arrayList3) {
                if (scale.containsChord((Chord) obj2)) {
                    arrayList4.add(obj2);
                }
            }
            if (!arrayList4.isEmpty()) {
                Pair[] localizedPairArr2 = {new Pair<>("fr", "Diatonique")};
                LocalizedString localizedString2 = new LocalizedString("Diatonic", localizedPairArr2);
                diatonicGroup = new SuggestionSubgroup(localizedString2, arrayList4, false);
            } else {
                diatonicGroup = null;
            }
        } else {
            diatonicGroup = null;
        }
        suggestionSubgroupArr[1] = diatonicGroup;
        SuggestionSubgroup secondaryGroup;
        // Secondary: the scale's secondary-dominant and secondary-leading-tone chords, with a
        // missing category or list read as empty, narrowed to chords on the same root that are not
        // equal to the original.
        if (scale != null) {
            List[] listArr = new List[2];
            ScaleChordGroups scaleChordGroups = scale.getDegreeInfo();
            ScaleChordGroups.ChordGroup dominantGroup = (ScaleChordGroups.ChordGroup) scaleChordGroups.groups.get(ScaleChordGroups.ChordCategory.SecondaryDominant);
            List list;
            if (dominantGroup == null || (list = dominantGroup.items) == null) {
                list = CollectionsKt.emptyList();
            }
            listArr[0] = list;
            ScaleChordGroups scaleChordGroups2 = this.scale.getDegreeInfo();
            ScaleChordGroups.ChordGroup leadingToneGroup = (ScaleChordGroups.ChordGroup) scaleChordGroups2.groups.get(ScaleChordGroups.ChordCategory.SecondaryLeadingTone);
            List list2;
            if (leadingToneGroup == null || (list2 = leadingToneGroup.items) == null) {
                list2 = CollectionsKt.emptyList();
            }
            listArr[1] = list2;
            Iterable z = CollectionsKt.listOf(listArr);
            // The summed sizes only set the initial capacity of the result list.
            int i = 0;
            Iterator it2 = z.iterator();
            while (it2.hasNext()) {
                i += ((List) it2.next()).size();
            }
            ArrayList arrayList5 = new ArrayList(i);
            Iterator it3 = z.iterator();
            while (it3.hasNext()) {
                Iterator it4 = ((List) it3.next()).iterator();
                while (it4.hasNext()) {
                    Chord chord = (Chord) it4.next();
                    if (chord.root == originalChord.root && !Intrinsics.areEqual(chord, originalChord)) {
                        arrayList5.add(chord);
                    }
                }
            }
            if (!arrayList5.isEmpty()) {
                Pair[] localizedPairArr3 = {new Pair<>("fr", "Secondaire")};
                LocalizedString localizedString3 = new LocalizedString("Secondary", localizedPairArr3);
                secondaryGroup = new SuggestionSubgroup(localizedString3, arrayList5, false);
            } else {
                secondaryGroup = null;
            }
        } else {
            secondaryGroup = null;
        }
        suggestionSubgroupArr[2] = secondaryGroup;
        // A null tritone substitution leaves this slot null, so the subgroup is omitted.
        Chord tritone = originalChord.tritoneSubstitution();
        SuggestionSubgroup tritoneGroup;
        if (tritone != null) {
            Pair[] localizedPairArr4 = {new Pair<>("fr", "Substitution tritonique")};
            LocalizedString localizedString4 = new LocalizedString("Tritone Substitution", localizedPairArr4);
            List listOf2 = ArraysKt.toList(new Chord[]{tritone});
            tritoneGroup = new SuggestionSubgroup(localizedString4, listOf2, false);
        } else {
            tritoneGroup = null;
        }
        suggestionSubgroupArr[3] = tritoneGroup;
        // Chromatic: every type whose formula differs by reference from the original's formula,
        // unlike the diatonic filter which compares types. Without a scale every such chord is
        // listed; with one, chords the scale contains or treats as secondary are removed.
        ArrayList arrayList6 = ChordType.allTypes;
        ArrayList arrayList7 = new ArrayList();
        for (Object obj3 : arrayList6) {
            if (((ChordType) obj3).chordFormula != originalChord.formula()) {
                arrayList7.add(obj3);
            }
        }
        ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
        Iterator it5 = arrayList7.iterator();
        while (it5.hasNext()) {
            arrayList8.add(originalChord.withType((ChordType) it5.next()));
        }
        Pair[] localizedPairArr5 = {new Pair<>("fr", "Chromatique")};
        LocalizedString localizedString5 = new LocalizedString("Chromatic", localizedPairArr5);
        SuggestionSubgroup suggestionSubgroup = scale == null ? new SuggestionSubgroup(localizedString5, arrayList8, false) : null;
        if (suggestionSubgroup == null) {
            ArrayList arrayList9 = new ArrayList();
            for (Object obj4 : arrayList8) {
                Chord chord2 = (Chord) obj4;
                if (!scale.containsChord(chord2) && !scale.isSecondary(chord2)) {
                    arrayList9.add(obj4);
                }
            }
            // Created even when the filter leaves it empty, and filterNotNull keeps it, so an
            // empty Chromatic subgroup can appear.
            suggestionSubgroup = new SuggestionSubgroup(localizedString5, arrayList9, false);
        }
        suggestionSubgroupArr[4] = suggestionSubgroup;
        // Slot 0 is never null, so this list is never empty and the Qualities group always exists.
        List listOfNotNull = ArraysKt.filterNotNull(suggestionSubgroupArr);
        if (!listOfNotNull.isEmpty()) {
            SuggestionCategory suggestionCategory2 = SuggestionCategory.Qualities;
            suggestionGroup = new SuggestionGroup(suggestionCategory2, listOfNotNull);
        }
        pairArr[0] = new Pair(suggestionCategory, suggestionGroup);
        // Ordinal 0 builds octave and inversion variants, ordinal 1 builds guitar shapes, and any
        // other ordinal throws NoWhenBranchMatchedException.
        int ordinal = instrumentClass.ordinal();
        Pair voicingsPair;
        if (ordinal == 0) {
            SuggestionCategory suggestionCategory3 = SuggestionCategory.Voicings;
            Iterable octaveShifts;
            // Window of octave shifts around the chord's own: shift 0 gives -1, 0, 1; shift 2
            // gives 1, 2; shift -2 gives -2, -1; so a chord inside the range never yields a shift
            // outside it.
            if (Intrinsics.compare(originalChord.octaveShift, MAX_OCTAVE) >= 0) {
                OctaveShift[] shifts = new OctaveShift[2];
                shifts[0] = new OctaveShift(originalChord.octaveShift - 1);
                shifts[1] = new OctaveShift(originalChord.octaveShift);
                octaveShifts = CollectionsKt.listOf(shifts);
            } else if (Intrinsics.compare(originalChord.octaveShift, MIN_OCTAVE) <= 0) {
                OctaveShift[] shifts = new OctaveShift[2];
                shifts[0] = new OctaveShift(originalChord.octaveShift);
                shifts[1] = new OctaveShift(originalChord.octaveShift + 1);
                octaveShifts = CollectionsKt.listOf(shifts);
            } else {
                OctaveShift[] shifts = new OctaveShift[3];
                shifts[0] = new OctaveShift(originalChord.octaveShift - 1);
                shifts[1] = new OctaveShift(originalChord.octaveShift);
                shifts[2] = new OctaveShift(originalChord.octaveShift + 1);
                octaveShifts = CollectionsKt.listOf(shifts);
            }
            // One copy per shift per inversion of the formula, shift-major: three shifts and three
            // inversions give nine chords, each with that shift and inversion.
            ArrayList arrayList10 = new ArrayList();
            Iterator it6 = octaveShifts.iterator();
            while (it6.hasNext()) {
                int shiftValue = ((OctaveShift) it6.next()).value;
                ArrayList inversions = originalChord.formula().inversions();
                ArrayList arrayList11 = new ArrayList(CollectionsKt.collectionSizeOrDefault(inversions, 10));
                Iterator it7 = inversions.iterator();
                while (it7.hasNext()) {
                    arrayList11.add(Chord.copy$default(originalChord, null, null, null, shiftValue, ((Inversion) it7.next()).value, null, null, null, 231));
                }
                arrayList10.addAll(arrayList11);
            }
            SuggestionSubgroup octaveGroup;
            // Empty only if the formula lists no inversions, since every window has at least two
            // shifts.
            if (!arrayList10.isEmpty()) {
                Pair[] localizedPairArr6 = {new Pair<>("fr", "Décalages d'octave et inversions")};
                LocalizedString localizedString6 = new LocalizedString("Octave Shifts and Inversions", localizedPairArr6);
                octaveGroup = new SuggestionSubgroup(localizedString6, arrayList10, false);
            } else {
                octaveGroup = null;
            }
            Chord chord3 = this.precedingChord;
            SuggestionSubgroup closestGroup;
            // Closest voicing: each candidate and the preceding chord are rendered with the same
            // scale and options; for each candidate note the nearest preceding note in semitones
            // is found and these minima are summed. Example: minima 0, 2 and 3 total 5, scoring 1
            // - 5/20 = 0.75.
            if (chord3 != null) {
                Chord closest = null;
                float f = 0.0f;
                Iterator it8 = arrayList10.iterator();
                while (it8.hasNext()) {
                    Chord chord4 = (Chord) it8.next();
                    Scale scale2 = this.scale;
                    OctaveShift.Companion companion3 = OctaveShift.Companion;
                    ChordOptions.NoOptions noOptions = new ChordOptions.NoOptions();
                    RenderedChord buildChordNotes = RenderedChord.Factory.buildChordNotes(chord4, scale2, 2, noOptions);
                    // The preceding chord is rendered again for every candidate, with the same
                    // arguments each time.
                    RenderedChord buildChordNotes2 = RenderedChord.Factory.buildChordNotes(chord3, scale2, 2, noOptions);
                    int i11 = 0;
                    for (CastNote castNote : buildChordNotes.notes) {
                        int i12 = Integer.MAX_VALUE;
                        for (CastNote castNote2 : buildChordNotes2.notes) {
                            int i13 = castNote.octaveShift;
                            // Absolute pitch is the note ordinal plus octave shift times
                            // Note.count, so notes in different octaves are compared on one line.
                            int abs = Math.abs((castNote.note.ordinal() + (i13 * Note.count)) - (castNote2.note.ordinal() + (castNote2.octaveShift * Note.count)));
                            if (abs < i12) {
                                i12 = abs;
                            }
                        }
                        i11 += i12;
                    }
                    // Closeness score: 1 for identical voicings, 0 from a total distance of 20 semitones on
                    float score = i11 >= 20 ? 0.0f : 1.0f - (i11 / 20.0f);
                    // Strictly greater with f starting at 0: the first of equal scores wins, and a
                    // candidate whose total reaches 20 scores 0 and is never chosen, so closest
                    // stays null if every candidate does.
                    if (score > f) {
                        f = score;
                        closest = chord4;
                    }
                }
                if (closest != null) {
                    Pair[] localizedPairArr7 = {new Pair<>("fr", "Voicing le plus près de l'accord précédent")};
                    LocalizedString localizedString7 = new LocalizedString("Closest Voicing to Preceding Chord", localizedPairArr7);
                    List listOf3 = ArraysKt.toList(new Chord[]{closest});
                    closestGroup = new SuggestionSubgroup(localizedString7, listOf3, false);
                } else {
                    closestGroup = null;
                }
            } else {
                closestGroup = null;
            }
            // Voicings order: current chord, closest voicing, then the full variant list; the list
            // is never empty because includeCurrentChord is true.
            List listOfNotNull2 = ArraysKt.filterNotNull(new SuggestionSubgroup[]{this.includeCurrentChord ? this.currentChordGroup : null, closestGroup, octaveGroup});
            SuggestionGroup voicingsGroup;
            if (!listOfNotNull2.isEmpty()) {
                SuggestionCategory suggestionCategory4 = SuggestionCategory.Voicings;
                voicingsGroup = new SuggestionGroup(suggestionCategory4, listOfNotNull2);
            } else {
                voicingsGroup = null;
            }
            voicingsPair = new Pair(suggestionCategory3, voicingsGroup);
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            SuggestionCategory suggestionCategory5 = SuggestionCategory.Voicings;
            ShapeFinder shapeFinder2 = new ShapeFinder(GuitarTuning.STANDARD_TUNING);
            Chord chord5 = originalChord;
            // The root is spelled as a flat before the shape search on standard tuning.
            NoteEx noteEx = chord5.root.toNoteExFlat();
            ChordEx chord6 = new ChordEx(chord5, noteEx);
            ShapeFinder.ShapeSearch search = shapeFinder2.new ShapeSearch(chord6, false);
            // Shapes are ordered by ScoreComparator before being applied. The resulting subgroup
            // is added even when no shape was found.
            Iterable sortedShapes = CollectionsKt.sortedWith(search.candidates, new ScoreComparator<>());
            ArrayList arrayList13 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedShapes, 10));
            Iterator it9 = sortedShapes.iterator();
            while (it9.hasNext()) {
                arrayList13.add(((ShapeFinder.CastShape) it9.next()).shape);
            }
            Pair[] localizedPairArr8 = {new Pair<>("fr", "Autres formes d'accords")};
            LocalizedString localizedString8 = new LocalizedString("Other Chord Shapes", localizedPairArr8);
            ArrayList arrayList14 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList13, 10));
            Iterator it10 = arrayList13.iterator();
            while (it10.hasNext()) {
                GuitarChordShape shape = (GuitarChordShape) it10.next();
                // Each shape, in sorted order, is attached to its own copy of the original chord.
                arrayList14.add(Chord.copy$default(originalChord, null, null, null, 0, 0, null, null, GuitarChordShape.copy(shape, null, null, 5), 127));
            }
            SuggestionSubgroup suggestionSubgroup2 = new SuggestionSubgroup(localizedString8, arrayList14, false);
            // Current chord first, then the shapes; this group always exists.
            List listOfNotNull3 = ArraysKt.filterNotNull(new SuggestionSubgroup[]{this.includeCurrentChord ? this.currentChordGroup : null, suggestionSubgroup2});
            SuggestionGroup voicingsGroup;
            if (!listOfNotNull3.isEmpty()) {
                SuggestionCategory suggestionCategory6 = SuggestionCategory.Voicings;
                voicingsGroup = new SuggestionGroup(suggestionCategory6, listOfNotNull3);
            } else {
                voicingsGroup = null;
            }
            voicingsPair = new Pair(suggestionCategory5, voicingsGroup);
        }
        pairArr[1] = voicingsPair;
        SuggestionCategory suggestionCategory7 = SuggestionCategory.AltBass;
        // Alt bass: one candidate per step of the range until(0, 12), each the chord root moved by
        // addSteps.
        IntRange until = MusicUtilsKt.until(0, 12);
        ArrayList arrayList15 = new ArrayList(CollectionsKt.collectionSizeOrDefault(until, 10));
        IntIterator it11 = until.iterator();
        while (it11.hasNext()) {
            arrayList15.add(originalChord.root.addSteps(it11.nextInt()));
        }
        ArrayList arrayList17 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList15, 10));
        Iterator it13 = arrayList15.iterator();
        while (it13.hasNext()) {
            CastNote castNote4 = (CastNote) it13.next();
            Note note2 = castNote4.note;
            Chord chord8 = originalChord;
            // The chord's present bass is its notes() entry at index inversion; a candidate
            // matching it gives a copy with null as the sixth copy argument, any other candidate
            // passes its note there, so the list holds one chord per step.
            arrayList17.add(note2 == ((CastNote) chord8.notes().get(chord8.inversion)).note ? Chord.copy$default(originalChord, null, null, null, 0, 0, null, null, null, 223) : Chord.copy$default(originalChord, null, null, null, 0, 0, castNote4.note, null, null, 223));
        }
        SuggestionGroup altBassGroup;
        // Empty only when the range yields no steps.
        if (arrayList17.isEmpty()) {
            altBassGroup = null;
        } else {
            SuggestionCategory suggestionCategory8 = SuggestionCategory.AltBass;
            SuggestionSubgroup[] suggestionSubgroupArr2 = new SuggestionSubgroup[2];
            suggestionSubgroupArr2[0] = this.includeCurrentChord ? this.currentChordGroup : null;
            Pair[] localizedPairArr9 = {new Pair<>("fr", "Basse alternative")};
            suggestionSubgroupArr2[1] = new SuggestionSubgroup(new LocalizedString("Alternate Bass", localizedPairArr9), arrayList17, false);
            altBassGroup = new SuggestionGroup(suggestionCategory8, ArraysKt.filterNotNull(suggestionSubgroupArr2));
        }
        pairArr[2] = new Pair(suggestionCategory7, altBassGroup);
        // Insertion order follows pairArr, so iteration gives Qualities, Voicings, AltBass, minus
        // any null group.
        LinkedHashMap linkedHashMap = new LinkedHashMap(3);
        for (int i14 = 0; i14 < 3; i14++) {
            Pair pair9 = pairArr[i14];
            SuggestionGroup suggestionGroup2 = (SuggestionGroup) pair9.getSecond();
            if (suggestionGroup2 != null) {
                linkedHashMap.put(pair9.getFirst(), suggestionGroup2);
            }
        }
        this.supergroups = linkedHashMap;
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("{ supergroups : ");
        // Lists only the groups; each group's own toString names its category.
        m.append(CollectionsKt.joinToString(this.supergroups.values(), ", ", "", "", -1, "...", group -> group.toString()));
        m.append(" }");
        return m.toString();
    }
}
