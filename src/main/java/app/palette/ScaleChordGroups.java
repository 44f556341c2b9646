/*
 * Sorts a scale's chords into titled groups keyed by ChordCategory. The constructor walks the
 * diatonic chords returned by DiatonicChordSequenceKt.diatonicChords, maps each chord type to a
 * category and drops the chord into a matching bucket. It then adds the chromatic groups taken
 * from scale.getChromaticChords(), and finally a fixed Special group. A category gets an entry
 * only when it has chords, except Special, which is always added last. Equality and hashing use
 * the scale alone, because the groups are derived from it. ChordGroup pairs one category with its
 * chords and takes its title from that category.
 */
package app.palette;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.scale.Scale;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizedString;
import app.mutex.TitledList;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ScaleChordGroups {
    public static final ScaleChordGroupsCompanion Companion = new ScaleChordGroupsCompanion();

    /**
     * The scale the groups were built from; it is the only field that equals and hashCode read.
     */
    public final Scale scale;

    /**
     * Maps each ChordCategory to its ChordGroup. As a LinkedHashMap it iterates in insertion
     * order: Triad, Seventh, Dyad, Monad, Suspended, OtherDiatonic, SecondaryDominant,
     * SecondaryLeadingTone, TritoneSubstitution, OtherChromatic, Special. That order differs from
     * the enum's declaration order. Categories that have no chords have no key.
     */
    public final LinkedHashMap groups;

    public ScaleChordGroups(Scale scale) {
        Intrinsics.checkNotNullParameter(scale, "scale");
        this.scale = scale;
        // One bucket for each category the diatonic loop can fill; each bucket keeps the chords in
        // the order the iterator yields them.
        ArrayList triads = new ArrayList();
        ArrayList sevenths = new ArrayList();
        ArrayList dyads = new ArrayList();
        ArrayList monads = new ArrayList();
        ArrayList suspendeds = new ArrayList();
        ArrayList otherDiatonics = new ArrayList();
        Companion.getClass();
        Iterator iterator = DiatonicChordSequenceKt.diatonicChords(true, scale).iterator();
        while (iterator.hasNext()) {
            Chord next = (Chord) iterator.next();
            // Category of the chord, derived from its type
            ChordType type = next.type;
            ChordCategory category;
            // The null check has to come before the switch, because switching on a null enum
            // throws NullPointerException; a chord without a type is treated as OtherDiatonic.
            if (type == null) {
                category = ChordCategory.OtherDiatonic;
            } else {
                switch (type) {
                    case Monad:
                        category = ChordCategory.Monad;
                        break;
                    case Fourth:
                    case Fifth:
                        category = ChordCategory.Dyad;
                        break;
                    case Major:
                    case Minor:
                    case Augmented:
                    case Diminished:
                        category = ChordCategory.Triad;
                        break;
                    // Every seventh-chord variant, including the flat-five, altered-ninth and
                    // augmented forms, is counted as a Seventh.
                    case Seventh:
                    case Major7:
                    case Minor7:
                    case MinorMajor7:
                    case HalfDiminished7:
                    case SeventhFlat5:
                    case Major7Flat5:
                    case MinorMajor7Flat5:
                    case SeventhFlat9:
                    case SeventhSharp9:
                    case AugmentedMajor7:
                    case Augmented7:
                    case Diminished7:
                    case SeventhFlat5Flat9:
                    case SeventhFlat5Sharp9:
                    case Augmented7Flat9:
                    case Augmented7Sharp9:
                        category = ChordCategory.Seventh;
                        break;
                    case Sus2:
                    case Sus4:
                    case SeventhSus2:
                    case SeventhSus4:
                    case Major7sus2:
                    case Major7sus4:
                        category = ChordCategory.Suspended;
                        break;
                    // The bucket switch below has no Special case, so a Rest or SongSection chord
                    // met here falls to its default and is stored in otherDiatonics.
                    case Rest:
                    case SongSection:
                        category = ChordCategory.Special;
                        break;
                    // Any chord type not listed above, for example a type added to ChordType, is
                    // stored with the other diatonic chords.
                    default:
                        category = ChordCategory.OtherDiatonic;
                        break;
                }
            }
            // The Triad, Seventh, Monad, Dyad and Suspended categories each have their own bucket;
            // every other category, Special included, goes into otherDiatonics.
            switch (category) {
                case Triad:
                    triads.add(next);
                    break;
                case Seventh:
                    sevenths.add(next);
                    break;
                case Monad:
                    monads.add(next);
                    break;
                case Dyad:
                    dyads.add(next);
                    break;
                case Suspended:
                    suspendeds.add(next);
                    break;
                default:
                    otherDiatonics.add(next);
                    break;
            }
        }

        // The order of the puts below fixes the order of the groups, so reordering these blocks
        // changes how the groups are listed.
        LinkedHashMap groups = new LinkedHashMap();
        if (!triads.isEmpty()) {
            ChordCategory category = ChordCategory.Triad;
            groups.put(category, new ChordGroup(category, triads));
        }

        if (!sevenths.isEmpty()) {
            ChordCategory category = ChordCategory.Seventh;
            groups.put(category, new ChordGroup(category, sevenths));
        }

        if (!dyads.isEmpty()) {
            ChordCategory category = ChordCategory.Dyad;
            groups.put(category, new ChordGroup(category, dyads));
        }

        if (!monads.isEmpty()) {
            ChordCategory category = ChordCategory.Monad;
            groups.put(category, new ChordGroup(category, monads));
        }

        if (!suspendeds.isEmpty()) {
            ChordCategory category = ChordCategory.Suspended;
            groups.put(category, new ChordGroup(category, suspendeds));
        }

        if (!otherDiatonics.isEmpty()) {
            ChordCategory category = ChordCategory.OtherDiatonic;
            groups.put(category, new ChordGroup(category, otherDiatonics));
        }

        // The chromatic lists are passed on as they are, so the group holds the very List object
        // read from the field, not a copy.
        if (!scale.getChromaticChords().secondaryDominants.isEmpty()) {
            ChordCategory category = ChordCategory.SecondaryDominant;
            List secondaryDominants = scale.getChromaticChords().secondaryDominants;
            groups.put(category, new ChordGroup(category, secondaryDominants));
        }

        if (!scale.getChromaticChords().secondaryLeadingTones.isEmpty()) {
            ChordCategory category = ChordCategory.SecondaryLeadingTone;
            List secondaryLeadingTones = scale.getChromaticChords().secondaryLeadingTones;
            groups.put(category, new ChordGroup(category, secondaryLeadingTones));
        }

        // A scale with diatonic sevenths gets their tritone substitutions, one for each seventh.
        if (!scale.getChromaticChords().diatonicSevenths.isEmpty()) {
            // The condition tests diatonicSevenths, but the group it adds holds the
            // tritoneSubstitutions list.
            ChordCategory category = ChordCategory.TritoneSubstitution;
            List tritoneSubstitutions = scale.getChromaticChords().tritoneSubstitutions;
            groups.put(category, new ChordGroup(category, tritoneSubstitutions));
        }

        // The Neapolitan chord may be null, so it is wrapped in a list of zero or one element
        // before the two lists are joined.
        Chord neapolitanChord = scale.getChromaticChords().neapolitanChord;
        List neapolitanChords =
                neapolitanChord != null
                        ? CollectionsKt.listOf(neapolitanChord)
                        : CollectionsKt.emptyList();

        // Augmented sixths come first and the Neapolitan last; for example, two augmented sixths
        // plus a Neapolitan give three items in that order.
        List otherChromatics =
                CollectionsKt.plus(scale.getChromaticChords().augmentedSixths, neapolitanChords);

        if (!otherChromatics.isEmpty()) {
            ChordCategory category = ChordCategory.OtherChromatic;
            groups.put(category, new ChordGroup(category, otherChromatics));
        }

        // Special is added without any emptiness check and always holds REST and SONG_SECTION, so
        // groups is never empty.
        ChordCategory category = ChordCategory.Special;
        List special =
                CollectionsKt.listOf(new Chord[]{Chord.REST,
                        Chord.SONG_SECTION});

        groups.put(category, new ChordGroup(category, special));
        this.groups = groups;
    }

    /**
     * Only the scale is compared, because the same scale always produces the same groups.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScaleChordGroups)) {
            return false;
        } else {
            ScaleChordGroups that = (ScaleChordGroups) other;
            return Intrinsics.areEqual(this.scale, that.scale);
        }
    }

    @Override
    public final int hashCode() {
        // Uses the scale's hash alone, which stays consistent with equals.
        return this.scale.hashCode();
    }

    @Override
    public final String toString() {
        return "scale = {" + this.scale + "}\ngroups = {" + this.groups + '}';
    }

    public static final class ScaleChordGroupsCompanion {
    }

    /**
     * Declaration order fixes the order of all and nonSpecial; each constant carries an English
     * title with a French translation.
     */
    public enum ChordCategory {
        Triad(new LocalizedString("Triad", new Pair<String, String>("fr", "Triade"))),
        Seventh(new LocalizedString("Seventh", new Pair<String, String>("fr", "Septième"))),
        SecondaryDominant(new LocalizedString("Secondary Dominant", new Pair<String, String>("fr", "Dominante secondaire"))),
        SecondaryLeadingTone(new LocalizedString("Secondary Leading Tone", new Pair<String, String>("fr", "Sensible secondaire"))),
        TritoneSubstitution(new LocalizedString("Tritone Substitution", new Pair<String, String>("fr", "Substitution tritonique"))),
        OtherChromatic(new LocalizedString("Other Chromatic", new Pair<String, String>("fr", "Autre chromatique"))),
        OtherDiatonic(new LocalizedString("Other Diatonic", new Pair<String, String>("fr", "Autre diatonique"))),
        Suspended(new LocalizedString("Suspended", new Pair<String, String>("fr", "Suspendu"))),
        Dyad(new LocalizedString("Dyad", new Pair<String, String>("fr", "Dyade"))),
        Monad(new LocalizedString("Monad", new Pair<String, String>("fr", "Monade"))),
        Special(new LocalizedString("Special", new Pair<String, String>("fr", "Spécial")));

        public static final Companion Companion = new Companion();
        /**
         * Every category in declaration order; values() returns a fresh array, so converting it to
         * a list here gives a list that no other code holds.
         */
        public static final List<ChordCategory> all = ArraysKt.toList(values());
        public static final List<ChordCategory> nonSpecial;
        /**
         * A fixed set of six categories: the diatonic and suspended ones, without the chromatic
         * groups and without Special.
         */
        public static final List<ChordCategory> commonCategories;
        public final LocalizedString title;

        ChordCategory(LocalizedString title) {
            this.title = title;
        }

        public static final class Companion {
        }

        static {
            // This block runs after the constants are created, so values() and the constant
            // references are available here; filtering out Special leaves the other ten categories
            // in declaration order.
            ChordCategory[] categories = values();
            ArrayList filtered = new ArrayList();
            for (ChordCategory category : categories) {
                if (category != Special) {
                    filtered.add(category);
                }
            }

            nonSpecial = CollectionsKt.toList(filtered);
            // The order here (Triad, Seventh, OtherDiatonic, Suspended, Dyad, Monad) differs from
            // both the declaration order and the order of the outer groups map.
            commonCategories =
                    CollectionsKt.listOf(new ChordCategory[]{Triad, Seventh, OtherDiatonic, Suspended,
                            Dyad, Monad});
        }
    }

    /**
     * A value type: two groups are equal when they have the same category and equal item lists, in
     * the same order.
     */
    public static final class ChordGroup implements TitledList<Chord> {

        public final ChordCategory category;
        public final List<Chord> items;

        public ChordGroup(ChordCategory category, List<Chord> items) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(items, "items");
            this.category = category;
            this.items = items;
        }

        @Override
        public final int hashCode() {
            // Combines the category and items with the usual 31 multiplier, using the same fields
            // that equals compares.
            return this.category.hashCode() * 31 + this.items.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("Group(category=").append(this.category).append(", items=").append(this.items).append(')').toString();
        }

        @Override
        public final LocalizedString getTitle() {
            // The title comes from the category, so any two groups of the same category show the
            // same title.
            return this.category.title;
        }

        @Override
        public final List<Chord> items() {
            // Returns the stored list itself; when it is one of the chromatic lists, it is also
            // the list held by the scale's ChromaticChords.
            return this.items;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ChordGroup)) {
                return false;
            } else {
                ChordGroup that = (ChordGroup) other;
                if (this.category != that.category) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.items, that.items);
                }
            }
        }
    }
}
