/*
 * Precomputes, for one formula, the first interval matching each generic interval, so later
 * lookups are a single list access. The list is built in enum declaration order, which lets
 * getInterval index it by ordinal.
 */
package music.interval;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class IntervalTable {
    public final ArrayList intervals;

    public IntervalTable(Formula formula) {
        Intrinsics.checkNotNullParameter(formula, "formula");
        GenericInterval.Companion.getClass();
        Iterable<GenericInterval> iterable = GenericInterval.allIntervals;
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (GenericInterval genericInterval : iterable) {
            list.add(formula.firstIntervalOf(genericInterval));
        }
        this.intervals = list;
    }

    public final Interval getInterval(GenericInterval genericInterval) {
        Intrinsics.checkNotNullParameter(genericInterval, "genericInterval");
        // The index equals the ordinal: Number1 reads entry 0 and Number13 reads entry 12 of the
        // 13-entry list.
        return (Interval) this.intervals.get(genericInterval.ordinal());
    }
}
