/*
 * Orders chord categories by enum ordinal, so sorted sections follow the categories' declaration
 * order; both arguments must be ChordCategory values.
 */
package suggestion;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import app.palette.ScaleChordGroups;

public final class OrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return ComparisonsKt.compareValues(((ScaleChordGroups.ChordCategory) lhs).ordinal(), ((ScaleChordGroups.ChordCategory) rhs).ordinal());
    }
}
