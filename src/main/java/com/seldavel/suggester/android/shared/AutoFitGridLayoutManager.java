/*
 * Grid layout manager whose span count is the usable width (or height when the orientation is
 * horizontal) divided by a fixed column width in pixels. The count is recomputed in the next
 * layout pass after needsLayout is set.
 */
package com.seldavel.suggester.android.shared;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class AutoFitGridLayoutManager extends GridLayoutManager {

    /**
     * Column width in pixels. It stays 0 when the dp value converts to zero or less, and then the
     * span count is never recalculated and remains 1.
     */
    public int columnWidth;
    public boolean needsLayout = true;

    public AutoFitGridLayoutManager(Context context, int columnWidthDp) {
        super(context, 1);

        // Column width is given in dp and kept in pixels
        int width = (int) ((float) columnWidthDp * context.getResources().getDisplayMetrics().density);
        if (width > 0 && width != columnWidth) {
            columnWidth = width;
            needsLayout = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");

        // Fit as many columns as the available space allows, at least one
        if (needsLayout && columnWidth > 0) {
            int width = getOrientation() == RecyclerView.VERTICAL ? getWidth() - getPaddingRight() - getPaddingLeft() :
                    getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: 1080 px usable with 300 px columns gives 3 spans, and a space narrower than
            // one column still gives 1.
            int spanCount = Math.max(1, width / columnWidth);
            setSpanCount(spanCount);
            // Cleared so later passes keep the span count; set needsLayout back to true to
            // recompute after a size change.
            needsLayout = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
