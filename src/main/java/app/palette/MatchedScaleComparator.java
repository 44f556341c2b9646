/*
 * Orders MatchedScale values by matchingRatio, highest first, because it compares the second
 * argument's ratio against the first's.
 */
package app.palette;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MatchedScaleComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ScaleMatching.MatchedScale) second).matchingRatio,
                ((ScaleMatching.MatchedScale) first).matchingRatio);
    }
}
