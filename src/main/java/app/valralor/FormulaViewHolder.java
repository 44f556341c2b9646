/*
 * Holds one formula row in a RecyclerView, inflated from the formula cell layout, with no
 * behaviour beyond its IntervalViewHolder base.
 */
package app.valralor;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.suggester.lite.R;

public final class FormulaViewHolder
    extends IntervalViewHolder {

    public FormulaViewHolder(RecyclerView viewGroup) {
        super(inflateView(viewGroup));
    }

    public final static class FormulaViewHolderCompanion {
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView adds the item view itself.
     */
    private static View inflateView(RecyclerView viewGroup) {
        return LayoutInflater
            .from(viewGroup.getContext())
            .inflate(R.layout.cell_interval_formula, viewGroup, false);
    }

    public final static FormulaViewHolderCompanion Companion = new FormulaViewHolderCompanion();
}
