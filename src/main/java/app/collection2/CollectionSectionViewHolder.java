/*
 * Holds one collection section row: it inflates the section frame and turns the frame's inner
 * RecyclerView into an auto-fitting grid with spacing between cells. All setup happens in the
 * constructor, so each holder arrives with its layout manager and decoration already attached, and
 * it keeps the given cell callback in a public field.
 */
package app.collection2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.scale.ui.ScaleCellView;
import app.spinner.SpacingDecoration;

import com.seldavel.suggester.android.shared.AutoFitGridLayoutManager;
import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionSectionViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    public static final CollectionSectionCompanion Companion = new CollectionSectionCompanion();

    public final ScaleCellView.Callback callback;

    public CollectionSectionViewHolder(@NonNull RecyclerView viewGroup, @NonNull ScaleCellView.Callback callback) {
        // The frame is inflated with the parent's layout params but not attached, since the
        // RecyclerView adds the item view itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_collection_section, viewGroup, false));
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Companion.getClass();

        // The section layout must contain a RecyclerView with this id, or the cast or the setup
        // below fails.
        RecyclerView rv = (RecyclerView) this.itemView.findViewById(R.id.recyclerview);
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "viewGroup.context");
        rv.setLayoutManager(new AutoFitGridLayoutManager(context, 250));
        Context context2 = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "viewGroup.context");
        rv.addItemDecoration(new SpacingDecoration(context2, 2));

        this.callback = callback;
    }

    public static final class CollectionSectionCompanion {

    }
}
