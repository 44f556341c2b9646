/*
 * Scores how well scales fit a set of chords and gathers the scored scales under localized titles.
 * MatchedScale computes its matchingRatio once, in its constructor, from a scale and a chord list,
 * and stores it as a final value. MutableMatchedScaleGroup starts with an empty list, which
 * callers fill through items(). MatchedScaleComparator in this package sorts MatchedScale values
 * by ratio, highest first. BestMatchesTitleHolder supplies the localized best-matches title.
 */
package app.palette;

import app.mutex.TitledList;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizedString;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ScaleMatching {
    public static final ScaleMatchingCompanion Companion =
            new ScaleMatchingCompanion();

    /**
     * Pairs a scale with how well a set of chords fits it. The ratio is the mean of per-chord
     * scores. A chord scores 0.9 if it is one of the scale's chromatic chords (hasChromaticChord), otherwise 1.0 if containsChord
     * holds. Failing both, it scores the fraction of its notes found in scale.notes. For example,
     * chords scoring 1.0, 0.9 and 2 of 3 notes give (1.0 + 0.9 + 0.667) / 3 ≈ 0.856. An empty
     * chord list gives 0.0.
     */
    public static final class MatchedScale {
        public static final MatchedScaleCompanion Companion =
                new MatchedScaleCompanion();

        public final Scale scale;
        /**
         * Stays between 0.0 and 1.0, unless some chord has no notes, in which case it is NaN.
         */
        public final double matchingRatio;

        public MatchedScale(Scale scale, ArrayList chords) {
            Intrinsics.checkNotNullParameter(scale, "scale");
            Companion.getClass();
            // Average over the chords of how well each one fits the scale
            double ratio = 0.0;
            // An empty chord list skips the loop and the division, so the ratio stays 0.0 instead
            // of becoming 0.0 / 0.
            if (!chords.isEmpty()) {
                for (Chord chord : (ArrayList<Chord>) chords) {
                    double chordRatio;
                    // The chromatic test runs first, so a chord that is both chromatic and
                    // contained in the scale scores 0.9, not 1.0.
                    if (scale.hasChromaticChord(chord)) {
                        chordRatio = 0.9;
                    } else if (scale.containsChord(chord)) {
                        chordRatio = 1.0;
                    } else {
                        // The notes are read through getValue() here and again for the denominator
                        // below.
                        List notes = (List) chord.notes.getValue();
                        int matchingNotes = 0;
                        // notes is a List, so for a non-null value this test reduces to "not
                        // empty"; an empty list skips counting.
                        if (!(notes instanceof Collection) || !notes.isEmpty()) {
                            for (Note note : (List<Note>) notes) {
                                // A note counts once for each time it appears in the chord. The
                                // negative check throws if the counter wraps past
                                // Integer.MAX_VALUE.
                                if (scale.notes.contains(note) && ++matchingNotes < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // For example, 3 of 4 notes found in the scale gives 3.0 / 4 = 0.75. A
                        // chord with no notes gives 0.0 / 0, which is NaN in double arithmetic.
                        chordRatio = (double) matchingNotes / ((List) chord.notes.getValue()).size();
                    }
                    ratio += chordRatio;
                }
                // The sum is divided by the total number of chords, so chords that score 0.0 still
                // lower the mean.
                ratio /= (double) chords.size();
            }

            this.scale = scale;
            this.matchingRatio = ratio;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof MatchedScale)) {
                return false;
            } else {
                MatchedScale that = (MatchedScale) other;
                // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches
                // the bit-based hashCode.
                return Intrinsics.areEqual(this.scale, that.scale) &&
                        Double.compare(this.matchingRatio, that.matchingRatio) == 0;
            }
        }

        @Override
        public final int hashCode() {
            int hashCode = this.scale.hashCode() * 31;
            long doubleToLongBits = Double.doubleToLongBits(this.matchingRatio);
            // Folds the 64 bits of the ratio into an int the same way Double.hashCode does, so
            // equal ratios give equal hashes.
            return hashCode + (int) (doubleToLongBits ^ doubleToLongBits >>> 32);
        }

        @Override
        public final String toString() {
            return "MatchedScale(scale=" + this.scale + ", matchingRatio=" + this.matchingRatio + ")";
        }

        public static final class MatchedScaleCompanion {
        }
    }

    public interface MatchedScaleGroup extends TitledList<MatchedScale> {

    }

    /**
     * A group whose item list starts empty and is changed through items(). Equality and the hash
     * follow the list's contents, so a group used as a hash key must not be changed while it is in
     * a hashed collection.
     */
    public static final class MutableMatchedScaleGroup implements MatchedScaleGroup {
        public final LocalizedString title;

        public final List<MatchedScale> items;

        public MutableMatchedScaleGroup(LocalizedString title) {
            // The list is created here and is never handed in from outside, so each group owns its
            // own list.
            List<MatchedScale> items = new ArrayList<>();
            Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
            this.items = items;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof MutableMatchedScaleGroup)) {
                return false;
            } else {
                MutableMatchedScaleGroup that = (MutableMatchedScaleGroup) other;
                return Intrinsics.areEqual(this.title, that.title) &&
                        Intrinsics.areEqual(this.items, that.items);
            }
        }

        @Override
        public final int hashCode() {
            int hashCode = this.title.hashCode() * 31;
            return hashCode + this.items.hashCode();
        }

        @Override
        public final String toString() {
            return "MutableMatchedScaleGroup(title=" + this.title + ", items=" + this.items + ')';
        }

        public MutableMatchedScaleGroup() {
            throw null;
        }

        @Override
        public final List<MatchedScale> items() {
            // Returns the live list; adding to it adds to this group.
            return items;
        }

        @Override
        public final LocalizedString getTitle() {
            return title;
        }
    }

    /**
     * Holds the best-matches title in a static field that is built once, when the class is first
     * initialized.
     */
    public static final class BestMatchesTitleHolder {
        public static final LocalizedString bestMatches;

        static {
            Pair[] allResultsTranslations = {new Pair<>("fr", "Tous les résultats")};
            MapsKt.mapOf(Arrays.copyOf(allResultsTranslations, allResultsTranslations.length));
            // The English text is the default, with a French translation.
            bestMatches =
                    new LocalizedString(
                            "Best Matches",
                            new Pair<String, String>("fr", "Meilleurs résultats"));
        }
    }

    public static final class ScaleMatchingCompanion {
    }
}
