/*
 * Builds a RecyclerView row for one collection section by inflating the section layout and
 * preparing the nested grid inside it. The nested list gets its layout manager and spacing
 * decoration once, when the holder is created, so binding only has to supply an adapter. The
 * chord-cell callback passed in is also kept in a field on the holder.
 */
package app.collection.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.collection.ChordAdapter;
import app.spinner.SpacingDecoration;
import app.ui.chord.ChordCellView;

import com.seldavel.suggester.android.shared.AutoFitGridLayoutManager;
import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

public final class SectionViewHolder
extends RecyclerView.ViewHolder
{
    public static final Companion Companion = new Companion();
    public ChordAdapter adapter;
    public final ChordCellView.ChordCellCallback callback;

    public SectionViewHolder(RecyclerView recyclerView, ChordCellView.ChordCellCallback chordCellCallback)
    {
        super(SectionViewHolder.inflateSection(recyclerView, chordCellCallback));
        this.callback = chordCellCallback;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches holder views itself; the
     * parent is passed so that layout parameters resolve. The layout must contain a RecyclerView
     * with id R.id.recyclerview, or the lookup yields null and setLayoutManager throws.
     */
    private static View inflateSection(RecyclerView recyclerView, ChordCellView.ChordCellCallback chordCellCallback)
    {
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Intrinsics.checkNotNullParameter(chordCellCallback, "callback");
        Companion.getClass();
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.frame_collection_section, recyclerView, false);
        RecyclerView sectionRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "viewGroup.context");
        sectionRecyclerView.setLayoutManager(new AutoFitGridLayoutManager(context, 175));
        Context decorationContext = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(decorationContext, "viewGroup.context");
        sectionRecyclerView.addItemDecoration(new SpacingDecoration(decorationContext, 2));
        return view;
    }

    public static final class Companion {
    }

}
