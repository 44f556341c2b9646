/*
 * Turns a checkbox toggle into an interval edit: checking reports the bound interval as added
 * through the holder's callback, and unchecking reports it as removed.
 */
package app.valralor;

import android.widget.CompoundButton;

import com.seldavel.music2.interval.Interval;

public final class IntervalCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MultiIntervalViewHolder cell;
    public final Interval interval;

    public IntervalCheckListener(
        MultiIntervalViewHolder cell,
        Interval interval
    ) {
        this.cell = cell;
        this.interval = interval;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        MultiIntervalViewHolder cell1 = cell;
        Interval interval1 = interval;
        if (checked) {
            // The callback is read when the event fires, so the holder's callback must be set
            // before the user toggles the box.
            cell1.callback.onIntervalAdded(interval1);
        } else {
            cell1.callback.onIntervalRemoved(interval1);
        }
    }
}
