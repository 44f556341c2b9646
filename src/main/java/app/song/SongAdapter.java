/*
 * Shows the song's items in a RecyclerView, one row per item, with a holder class each for chord
 * events, scale markers and section markers. While attached, it listens to both the song editor
 * and the document editor and turns their insert, remove, move and replace events into row
 * notifications, scrolling to the touched row. Drags are played out on a private copy of the song
 * held in song, which overrides the model for counting and binding. On drop the copy is discarded
 * and the move is made through a MoveItemEdit in the song editor's history.
 */
package app.song;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.DocumentViewModel;
import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.ScaleMarkerViewHolder;
import app.songlist.viewholder.SectionMarkerViewHolder;
import app.songlist.viewholder.SongItemViewHolder;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.song.SongItem;
import kotlin.ranges.IntRange;
import songedit.MoveItemEdit;
import songedit.Selection;
import songedit.SongEditor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

public final class SongAdapter extends RecyclerView.Adapter implements SongItemTouchCallback.ItemListener, SongEditor.SongListener, app.editor2.SongEditor.Listener {

    public final DocumentViewModel viewModel;
    public final Callback callback;
    public final app.editor2.SongEditor documentModel;
    public final SongEditor songModel;
    /**
     * Set while attached and cleared on detach; each scroll call checks it for null first.
     */
    public RecyclerView recyclerView;

    /**
     * Adapter position of the row where the current drag started, stored by onItemSelected and
     * read by onItemDropped.
     */
    public int selectedPosition;
    /**
     * Drag copy of the song. When non-null it replaces songModel.song in getItemCount,
     * getItemViewType and onBindViewHolder; onItemMove creates it and onItemDropped clears it.
     */
    public Song song;

    /**
     * Holders currently showing a row, added on bind and removed on recycle. The set ignores a
     * holder bound again, so onEditorChanged refreshes each one at most once.
     */
    public final LinkedHashSet<SongItemViewHolder> boundHolders;

    /**
     * Chord events use view type 0, so these two values must stay distinct from 0 and from each
     * other.
     */
    public final int viewTypeScaleMarker = 1;
    public final int viewTypeSectionMarker = 2;

    /**
     * Supplies the row callbacks that each holder receives at creation, plus the long press rule
     * below.
     */
    public interface Callback extends ChordEventViewHolder.ChordEventCallback, SectionMarkerViewHolder.SectionMarkerCallback {
        /** A long press or drag start on a row: true when the row may be dragged or open its menu. */
        boolean onItemLongClick(SongItemViewHolder holder);
    }

    public SongAdapter(final DocumentViewModel viewModel, final Callback callback) {
        super();
        this.viewModel = viewModel;
        this.callback = callback;
        final app.editor2.SongEditor documentModel = viewModel.documentModel;
        this.songModel = documentModel.songModel;
        this.documentModel = documentModel;
        this.boundHolders = new LinkedHashSet<>();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Registering here and unregistering in onDetachedFromRecyclerView limits model events to
        // the time the adapter has a RecyclerView.
        this.songModel.listeners.add(this);
        this.documentModel.listeners.add(this);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = null;
        // When the view model is already disposed, the listener lists are left untouched.
        if(!this.viewModel.disposed) {
            this.songModel.listeners.remove(this);
            this.documentModel.listeners.remove(this);
        }
    }

    @Override public void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
        final SongItemViewHolder holder = (SongItemViewHolder)viewHolder;
        this.boundHolders.remove(holder);
    }

    /// Maps each song item to its view type.
    @Override
    public int getItemViewType(final int position) {
        // Each item type maps to one view type. Any other SongItem subtype fails here, and
        // onCreateViewHolder likewise fails on an unknown view type.
        final SongItem songItem = (this.song != null ? this.song : this.songModel.song).items.get(position);
        if (songItem instanceof ChordEvent) {
            return 0;
        } else if (songItem instanceof ScaleMarker) {
            return this.viewTypeScaleMarker;
        } else if (songItem instanceof SectionMarker) {
            return this.viewTypeSectionMarker;
        } else {
            throw new IllegalStateException("invalid".toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final SongItemViewHolder holder;
        if (viewType == 0) {
            holder = new ChordEventViewHolder(parent, this.callback);
        } else if (viewType == this.viewTypeScaleMarker) {
            holder = new ScaleMarkerViewHolder(parent, this.callback);
        } else {
            if (viewType != this.viewTypeSectionMarker) {
                throw new IllegalStateException("invalid".toString());
            }
            holder = new SectionMarkerViewHolder(parent, this.callback);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return (this.song != null ? this.song : this.songModel.song).items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SongItemViewHolder viewHolder = (SongItemViewHolder)holder;
        // Pass the scale of the nearest scale marker before this item.
        final SongItem songItem = (this.song != null ? this.song : this.songModel.song).items.get(position);
        // Only items before position are searched, so a scale marker row gets the previous
        // marker's scale, not its own. For items [marker C, chord, marker G, chord], position 3
        // gets G, positions 1 and 2 get C, and position 0 gets null from the empty sublist.
        final List<SongItem> previousItems = (this.song != null ? this.song : this.songModel.song).items.subList(0, position);
        final ListIterator<SongItem> iterator = previousItems.listIterator(previousItems.size());
        ScaleMarker scaleMarker = null;
        while (iterator.hasPrevious()) {
            final SongItem previous = iterator.previous();
            if (previous instanceof ScaleMarker) {
                scaleMarker = (ScaleMarker) previous;
                break;
            }
        }
        final Scale scale = scaleMarker != null ? scaleMarker.scale : null;
        viewHolder.bind(this.viewModel, songItem, scale);
        // Recorded so onEditorChanged can find bound scale marker rows without rebinding the whole
        // list.
        this.boundHolders.add(viewHolder);
    }

    @Override
    public void onContextMenuRequested(final SongItemViewHolder viewHolder) {
        viewHolder.itemView.showContextMenu();
    }

    @Override public void onItemSelected(final SongItemViewHolder myViewHolder) {
        myViewHolder.itemView.setActivated(true);
        this.selectedPosition = myViewHolder.getAdapterPosition();
    }

    @Override public void onItemCleared(final SongItemViewHolder myViewHolder) {
        myViewHolder.itemView.setActivated(false);
    }

    /** The selection and its positions may be null. */
    public void applySelection(final Selection selection) {
        // A null selection changes nothing. A selection of everything refreshes all rows;
        // otherwise each listed position is refreshed as a one-row change, and a null position
        // list changes nothing.
        if(selection != null) {
            if(selection.everything) {
                this.notifyDataSetChanged();
            }
            else {
                final Iterable<? extends Number> positions = selection.positions;
                if(positions != null) {
                    for (final Number position : positions) {
                        this.notifyItemRangeChanged(position.intValue(), 1, null);
                    }
                }
            }
        }
    }

    @Override
    public void onItemMove(int dragStartPosition, int dropPosition) {
        // The first move of a drag starts the copy from the model, and later moves keep editing
        // that copy.
        if(this.song == null) {
            this.song = this.songModel.song;
        }
        final ArrayList items = new ArrayList(this.song.items);
        // Remove then insert shifts the items in between: moving 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A].
        items.add(dropPosition, items.remove(dragStartPosition));
        this.song = Song.copy(this.song, 0, null, items, 3);
        this.notifyItemMoved(dragStartPosition, dropPosition);
    }

    @Override
    public void onItemDropped(SongItemViewHolder viewHolder) {
        // A holder without a position gives no drop target, so the drag copy is dropped and every
        // row is redrawn from the model.
        if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            this.song = null;
            this.notifyDataSetChanged();
        } else {
            final int startPosition = this.selectedPosition;
            final int endPosition = viewHolder.getAdapterPosition();
            // The drag copy is dropped, even when the row comes back to its start. After a move,
            // the visual move is reversed, end back to start, so rows match the model again.
            // MoveItemEdit then applies the real move through the undo manager.
            this.song = null;
            if (startPosition != endPosition) {
                this.notifyItemMoved(endPosition, startPosition);
                this.songModel.history.perform(new MoveItemEdit("Move Item",
                                                                          this.songModel,
                                                                          startPosition,
                                                                          endPosition));
            }
        }
    }

    @Override
    public void onItemReplaced(final int itemIndex, final SongItem songItem, final Selection selection, final SongEditor songModel) {
        // The replaced row is redrawn in place, then scrolled into view before the new selection
        // is applied; the item events below keep the same order.
        this.notifyItemRangeChanged(itemIndex, 1, null);
        if(this.recyclerView != null) {
            this.recyclerView.scrollToPosition(itemIndex);
        }
        this.applySelection(selection);
    }

    @Override
    public void onItemsMoved(final int itemIndex, final SongEditor songModel, final Selection selection,
                             final List<Integer> songItems) {
        // Only a single moved index can be animated as one row move from its old place to
        // itemIndex; any other count, including none, redraws all rows.
        if(songItems.size() == 1) {
            this.notifyItemMoved(((Number) CollectionsKt.first(songItems)).intValue(), itemIndex);
        }
        else {
            this.notifyDataSetChanged();
        }
        if(this.recyclerView != null) {
            this.recyclerView.scrollToPosition(itemIndex);
        }
        this.applySelection(selection);
    }

    @Override
    public void onItemsChanged(final int itemIndex, final SongEditor songModel, final Selection selection, final List<? extends SongItem> songItems) {
        // Changed items are announced as songItems.size() rows inserted at itemIndex.
        this.notifyItemRangeInserted(itemIndex, songItems.size());
        if(this.recyclerView != null) {
            this.recyclerView.scrollToPosition(itemIndex);
        }
        this.applySelection(selection);
    }

    @Override
    public void onItemsRemoved(final int itemIndex, final SongEditor songModel, final Selection selection,
                               final List<? extends SongItem> songItems) {
        this.notifyItemRangeRemoved(itemIndex, songItems.size());
        // Scrolls to the row just before the removed range; removing from index 0 does no
        // scrolling.
        if(itemIndex - 1 >= 0 && this.recyclerView != null) {
            this.recyclerView.scrollToPosition(itemIndex - 1);
        }
        this.applySelection(selection);
    }

    @Override
    public void onTempoChanged(final SongEditor songModel) {
    }

    @Override
    public void onTimeSignatureChanged(final SongEditor songModel) {
    }

    @Override
    public void onSongLoaded(final SongEditor songModel) {
        this.notifyDataSetChanged();
    }

    @Override
    public void onEditorChanged(final app.editor2.SongEditor editor, final Set<? extends app.editor2.SongEditor.EditorChange> songEditorChange) {
        // Refresh the bound scale marker rows when the selected scale marker changes.
        if (songEditorChange.contains(app.editor2.SongEditor.EditorChange.SelectedScaleMarker)) {
            for (final SongItemViewHolder boundHolder : this.boundHolders) {
                // Holders without an adapter position are skipped, since they have no row to
                // redraw.
                if (boundHolder instanceof ScaleMarkerViewHolder && ((ScaleMarkerViewHolder)boundHolder).getAdapterPosition() != RecyclerView.NO_POSITION) {
                    this.notifyItemRangeChanged(((ScaleMarkerViewHolder)boundHolder).getAdapterPosition(), 1, null);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(final SongItemViewHolder myViewHolder) {
        // Long press and drag start both go to the callback's onItemLongClick, so one rule decides
        // both.
        return this.callback.onItemLongClick(myViewHolder);
    }

    @Override
    public void onItemDelete(final SongItemViewHolder myViewHolder) {
        final SongEditor.UndoableOps undoOps = this.songModel.undoOps;
        final int itemIndex = myViewHolder.getAdapterPosition();
        // IntRange is inclusive, so the range from itemIndex to itemIndex removes exactly one
        // item, through undoOps under the label Remove Item.
        undoOps.removeItemsUndoable(new IntRange(itemIndex, itemIndex), "Remove Item");
    }

    @Override
    public boolean onDragStart(final SongItemViewHolder myViewHolder) {
        return this.callback.onItemLongClick(myViewHolder);
    }
}
