/*
 * Drives an outer RecyclerView whose rows are chord sections. Each bound row shows its section's
 * base title and gets a fresh ChordAdapter for its nested RecyclerView, built from that section,
 * the current scale and the row's callback. Like ChordAdapter, it adds rows to boundHolders on
 * bind and removes them on recycle.
 */
package app.collection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collection.ui.SectionViewHolder;
import app.ui.chord.ChordCellView;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SectionAdapter extends RecyclerView.Adapter {
    public final ChordCellView.ChordCellCallback callback;

    public final LinkedHashSet<SectionViewHolder> boundHolders;

    /**
     * Both this and scale can be reassigned. getItemCount reads sections on each call, but a new
     * scale reaches only rows bound afterwards, because each ChordAdapter keeps the scale it was
     * built with.
     */
    public List<ChordSection> sections;

    public Scale scale;

    public SectionAdapter(List<ChordSection> list, Scale scale, ChordCellView.ChordCellCallback chordCellCallback) {
        Intrinsics.checkNotNullParameter(chordCellCallback, "callback");
        this.sections = list;
        this.scale = scale;
        this.callback = chordCellCallback;
        this.boundHolders = new LinkedHashSet<>();
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        ChordSection section = this.sections.get(i);
        Scale scale = this.scale;
        Intrinsics.checkNotNullParameter(section, "section");
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(section.title.base);
        // A new nested adapter is made on every bind, so a recycled row never keeps the previous
        // section's chords. holder.callback is the callback that onCreateViewHolder passed in from
        // this adapter.
        holder.adapter = new ChordAdapter(section, scale, holder.callback);
        View view = holder.itemView.findViewById(R.id.recyclerview);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.recyclerview)");
        RecyclerView recyclerView = (RecyclerView) view;
        ChordAdapter adapter = holder.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);
        this.boundHolders.add(holder);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.boundHolders.remove(holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new SectionViewHolder((RecyclerView) parent, this.callback);
    }
}
