/*
 * Maps a radio group selection back to an interval: the checked id is compared with the holder's
 * major, minor, augmented and diminished buttons in that order, and the first match's interval is
 * sent with the generic interval to the callback.
 */
package app.valralor;

import android.widget.RadioGroup;

import com.seldavel.music2.interval.Interval;
import music.interval.GenericInterval;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SingleIntervalViewHolder group;
    public final Interval majorInterval;
    public final Interval minorInterval;
    public final Interval augmentedInterval;
    public final Interval diminishedInterval;
    /**
     * Captured at construction rather than read from the holder at event time.
     */
    public final SingleIntervalViewHolder.SingleIntervalCallback callback;
    public final GenericInterval genericInterval;

    public RadioCheckListener(
        SingleIntervalViewHolder group,
        Interval majorInterval,
        Interval minorInterval,
        Interval augmentedInterval,
        Interval diminishedInterval,
        SingleIntervalViewHolder.SingleIntervalCallback callback,
        GenericInterval genericInterval
    ) {
        this.group = group;
        this.majorInterval = majorInterval;
        this.minorInterval = minorInterval;
        this.augmentedInterval = augmentedInterval;
        this.diminishedInterval = diminishedInterval;
        this.callback = callback;
        this.genericInterval = genericInterval;
    }

    @Override
    public void onCheckedChanged(RadioGroup buttonView, int checkedId) {
        // Null buttons are skipped; an id that matches none of the four, such as the generic
        // button or -1 when the selection is cleared, gives null, so the callback then gets a null
        // interval.
        Interval other =
            (group.majorButton != null && checkedId == group.majorButton.getId()
                ? majorInterval
                : (group.minorButton != null && checkedId == group.minorButton.getId()
                    ? minorInterval
                    : (group.augmentedButton != null && checkedId == group.augmentedButton.getId()
                        ? augmentedInterval
                        : (group.diminishedButton != null && checkedId == group.diminishedButton.getId()
                            ? diminishedInterval
                            : null
                        )
                    )
                )
            );
        callback.onIntervalSelected(genericInterval, other);
    }
}
