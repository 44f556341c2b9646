/*
 * Builds a RecyclerView row whose item view is a freshly created ChordCellView wired to the given
 * callback. The view field holds that same cell, so binding code can reach it without casting
 * itemView.
 */
package app.collection.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.chord.ChordCellView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder
extends RecyclerView.ViewHolder
{
    public static final Companion Companion = new Companion();
    public final ChordCellView view;

    public ItemViewHolder(RecyclerView recyclerView, final ChordCellView.ChordCellCallback chordCellCallback)
    {
        super(ItemViewHolder.createChordCell(recyclerView, chordCellCallback));
        this.view = (ChordCellView)this.itemView;
    }

    /**
     * Static so it can run inside the super call, before the holder exists. It creates the cell
     * from the parent's context and sets the callback before RecyclerView ever sees the cell.
     */
    private static ChordCellView createChordCell(final RecyclerView recyclerView, final ChordCellView.ChordCellCallback chordCellCallback)
    {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Intrinsics.checkNotNullParameter(chordCellCallback, "callback");
        Companion.getClass();
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "viewGroup.context");
        ChordCellView chordCellView = new ChordCellView(context);
        chordCellView.setCallback(chordCellCallback);
        return chordCellView;
    }

    public static final class Companion {
    }

}
