/*
 * Wraps a single ScaleCellView as a RecyclerView row, building it in code rather than inflating
 * it, and wires the given callback into it at construction.
 */
package app.collection2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.scale.ui.ScaleCellView;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    public static final SuggestionCompanion Companion = new SuggestionCompanion();

    public final ScaleCellView suggestionView;

    public SuggestionViewHolder(@NonNull RecyclerView viewGroup, @NonNull ScaleCellView.Callback callback) {
        super(new ScaleCellView((viewGroup).getContext()));
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Companion.getClass();
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "viewGroup.context");
        // The cast always holds because the superclass constructor received the ScaleCellView
        // created above.
        ScaleCellView suggestionView = (ScaleCellView) this.itemView;
        suggestionView.setCallback(callback);
        this.suggestionView = suggestionView;
    }

    public static final class SuggestionCompanion {

    }
}
