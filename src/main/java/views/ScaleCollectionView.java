/*
 * A vertical list of titled sections, one per non-null ScaleGroup, where each section holds its
 * own inner RecyclerView of scale cells. setGroups filters the groups and installs GroupAdapter, a
 * LinearLayoutManager and a spacing decoration. GroupAdapter binds each section's title and gives
 * its inner list a new CellAdapter for that group's scales. CellAdapter binds every cell against
 * the one scale passed to setGroups. The callback from setGroups goes to each section holder, and
 * the cell adapters take the callback that the holder carries.
 */
package views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collection2.CollectionSectionViewHolder;
import app.collection2.SuggestionViewHolder;
import app.palette.ScaleGroup;
import app.scale.ui.ScaleCellView;
import app.spinner.SpacingDecoration;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scale counterpart of app.collection.ChordCollectionView: one titled row per ScaleGroup, each
 * holding a grid of ScaleCellViews. Cells are bound against the given scale, so notes outside it
 * are marked.
 */
public final class ScaleCollectionView extends RecyclerView {

    public ScaleCollectionView(Context context) {
        // Calls the three-argument RecyclerView constructor with a null attribute set and a
        // default style of 0.
        super(context, null, 0);
    }

    /** Null groups (a scale without relative or parallel) are skipped. */
    public final void setGroups(List<? extends ScaleGroup> groups, Scale scale, ScaleCellView.Callback callback) {
        // Builds a separate list, so the caller's list is left as it is and no null group reaches
        // the adapter. An empty or all-null input gives a view with no sections.
        List<ScaleGroup> shown = new ArrayList<>();
        for (ScaleGroup group : groups) {
            if (group != null) {
                shown.add(group);
            }
        }
        // Each call replaces the adapter and the layout manager with new ones built for the
        // filtered groups.
        setAdapter(new GroupAdapter(shown, scale, callback));
        setLayoutManager(new LinearLayoutManager(getContext()));
        addItemDecoration(new SpacingDecoration(getContext(), 4));
    }

    /**
     * Outer adapter with one section holder per group. It keeps the scale and the callback so it
     * can pass them to every section's inner adapter.
     */
    static final class GroupAdapter extends RecyclerView.Adapter<CollectionSectionViewHolder> {
        final List<ScaleGroup> groups;
        final Scale scale;
        final ScaleCellView.Callback callback;

        GroupAdapter(List<ScaleGroup> groups, Scale scale, ScaleCellView.Callback callback) {
            this.groups = groups;
            this.scale = scale;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public CollectionSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent passed in is this ScaleCollectionView, so the cast to RecyclerView holds.
            return new CollectionSectionViewHolder((RecyclerView) parent, callback);
        }

        @Override
        public void onBindViewHolder(CollectionSectionViewHolder holder, int position) {
            ScaleGroup group = groups.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(group.getTitle().localize(null));
            RecyclerView cells = holder.itemView.findViewById(R.id.recyclerview);
            // A new CellAdapter is made on every bind, so a recycled section holder shows the
            // scales of its new group and none left over from an earlier bind.
            cells.setAdapter(new CellAdapter(group.items(), scale, holder.callback));
        }
    }

    /**
     * Inner adapter for one group's scales. contextScale is the same scale for every cell in every
     * section.
     */
    static final class CellAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {
        final List<Scale> scales;
        final Scale contextScale;
        final ScaleCellView.Callback callback;

        CellAdapter(List<Scale> scales, Scale contextScale, ScaleCellView.Callback callback) {
            this.scales = scales;
            this.contextScale = contextScale;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return scales.size();
        }

        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestionViewHolder((RecyclerView) parent, callback);
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder holder, int position) {
            // Each cell gets its own scale plus the shared context scale, which marks the notes
            // that fall outside the context scale.
            holder.suggestionView.bind(scales.get(position), contextScale);
        }
    }
}
