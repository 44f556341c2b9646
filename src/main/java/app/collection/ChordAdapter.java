/*
 * Supplies a RecyclerView with one cell per chord in a single ChordSection, binding each cell's
 * view to its chord, the adapter's scale and the section's expanded flag. Holders are created with
 * the shared callback. Each holder is recorded in boundHolders when bound and dropped from it when
 * recycled, so the set holds the cells currently showing a chord.
 */
package app.collection;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.collection.ui.ItemViewHolder;
import app.ui.chord.ChordCellView;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class ChordAdapter extends RecyclerView.Adapter {
    public final ChordCellView.ChordCellCallback callback;

    /**
     * Holds the holders that are bound and not yet recycled; as a LinkedHashSet it gains no
     * duplicate when the same holder is bound again.
     */
    public final LinkedHashSet<ItemViewHolder> boundHolders;

    public final ChordSection section;

    public final Scale scale;

    public ChordAdapter(ChordSection chordSection, Scale scale, ChordCellView.ChordCellCallback chordCellCallback) {
        Intrinsics.checkNotNullParameter(chordCellCallback, "callback");
        this.section = chordSection;
        this.scale = scale;
        this.callback = chordCellCallback;
        this.boundHolders = new LinkedHashSet<>();
    }

    @Override
    public final int getItemCount() {
        return this.section.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Chord chord = this.section.items.get(i);
        Scale scale = this.scale;
        boolean expanded = this.section.expanded;
        Intrinsics.checkNotNullParameter(chord, "chord");
        holder.view.bind(chord, scale, expanded);
        this.boundHolders.add(holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent is cast to RecyclerView, so this adapter must be attached to one.
        return new ItemViewHolder((RecyclerView) parent, this.callback);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.boundHolders.remove(holder);
    }
}
