/*
 * Common base type for the interval list's row holders, adding nothing to RecyclerView.ViewHolder.
 */
package app.valralor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IntervalViewHolder extends RecyclerView.ViewHolder {
    public IntervalViewHolder(View view) {
        super(view);
    }
}
