/*
 * Holds a row of interval checkboxes for a formula. Each box shows whether its interval is in the
 * formula and can be toggled only when the result is still a valid Formula. bindCheckBox sets up
 * one box at a time and then attaches an IntervalCheckListener, which reports toggles to callback.
 */
package app.valralor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MultiIntervalViewHolder
    extends IntervalViewHolder {

    public static final MultiIntervalViewHolderCompanion Companion = new MultiIntervalViewHolderCompanion();

    public MultiIntervalCallback callback;

    public MultiIntervalViewHolder(RecyclerView viewGroup) {
        super(inflateView(viewGroup));
    }

    public final static class MultiIntervalViewHolderCompanion {
    }

    private static View inflateView(RecyclerView viewGroup) {
        return LayoutInflater
            .from(viewGroup.getContext())
            .inflate(R.layout.cell_interval_multiinterval, viewGroup, false);
    }

    public interface MultiIntervalCallback {
        public void onIntervalAdded(Interval interval);
        public void onIntervalRemoved(Interval interval);
    }

    public void bindCheckBox(
        Interval interval,
        Formula formula,
        int resId
    ) {
        CheckBox checkBox = itemView.findViewById(resId);
        // Cleared first so that setChecked below, when a recycled row is rebound, does not fire
        // add or remove events.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        checkBox.setText(interval.symbol);
        // The formula keeps one slot per interval number, indexed by the number's ordinal; the box
        // is checked when either entry of that slot is this exact interval.
        Formula.Slot slot =
            formula.slots.get(interval.number.ordinal());
        Interval other =
            (slot.getFirst() == interval || slot.getSecond() == interval
                ? null
                : interval
            );
        checkBox.setChecked(other == null);
        // Enabled only if toggling this interval still yields a valid formula.
        boolean enabled = true;
        // Validity is tested by building a Formula: a checked box stays enabled only if the
        // formula without this interval is accepted by the constructor.
        if (checkBox.isChecked()) {
            try {
                Set<Interval> intervals = new LinkedHashSet<>(formula.intervals);
                intervals.remove(interval);
                new Formula(new ArrayList<>(intervals));
            } catch (Exception e) {
                enabled = false;
            }
        } else {
            // An unchecked box is disabled when the formula already holds an interval with the
            // same semitone count; for example, with a 4-semitone interval present, any other
            // 4-semitone box is disabled without trying a Formula.
            boolean sameSemitones = false;
            for (Interval interval1 : formula.intervals) {
                if (interval1.semitones == interval.semitones) {
                    sameSemitones = true;
                    break;
                }
            }
            if (!sameSemitones) {
                try {
                    Set<Interval> intervals = new LinkedHashSet<>(formula.intervals);
                    intervals.add(interval);
                    new Formula(new ArrayList<>(intervals));
                } catch (Exception e) {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
        }
        checkBox.setEnabled(enabled);
        // Augmented7 is hidden with INVISIBLE rather than GONE, so its space in the row is kept.
        checkBox.setVisibility(
            (interval == Interval.Augmented7
                ? View.INVISIBLE
                : View.VISIBLE
            )
        );
        // Attached only after the state is set, so binding itself fires no events.
        checkBox.setOnCheckedChangeListener(
            new IntervalCheckListener(this, interval)
        );
    }
}
