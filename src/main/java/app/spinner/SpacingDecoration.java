/*
 * A RecyclerView item decoration that surrounds every item with the same margin on all four sides,
 * converting a spacing in dp to pixels with the context's screen density.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;


public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final int spacing;

    public SpacingDecoration(Context context, int spacing) {
        super();
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // spacing is given in dp and converted to pixels
        int scaledPx = (int)((float)this.spacing * this.context.getResources().getDisplayMetrics().density);
        // Each side gets the full amount, so neighbouring items end up two spacings apart. For
        // example, spacing 4 at density 2.625 gives 10.5, truncated to 10 px.
        outRect.top = scaledPx;
        outRect.left = scaledPx;
        outRect.right = scaledPx;
        outRect.bottom = scaledPx;
    }
}
