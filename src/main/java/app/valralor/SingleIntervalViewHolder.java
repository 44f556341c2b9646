/*
 * Holds one row that picks a single quality for a generic interval with radio buttons, inflated
 * from the single-interval layout.
 */
package app.valralor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.interval.Interval;
import com.seldavel.suggester.lite.R;
import music.interval.GenericInterval;

public final class SingleIntervalViewHolder
    extends IntervalViewHolder {

    /**
     * These are left null by the constructor and must be set by the code that binds the row;
     * RadioCheckListener skips any that are still null.
     */
    public RadioButton majorButton;
    public RadioButton minorButton;
    public RadioButton augmentedButton;
    public RadioButton diminishedButton;
    public RadioButton genericButton;

    /**
     * Receives the generic interval along with the chosen interval, which is null when no quality
     * button matched.
     */
    public interface SingleIntervalCallback {
        public void onIntervalSelected(
            GenericInterval genericInterval,
            Interval interval
        );
    }

    public SingleIntervalViewHolder(RecyclerView viewGroup) {
        super(inflateView(viewGroup));
    }

    public static final class SingleIntervalViewHolderCompanion {
    }

    private static View inflateView(RecyclerView viewGroup) {
        return LayoutInflater
            .from(viewGroup.getContext())
            .inflate(R.layout.cell_interval_singleinterval, viewGroup, false);
    }

    public static final SingleIntervalViewHolderCompanion Companion = new SingleIntervalViewHolderCompanion();
}
