package app.song;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.songlist.viewholder.SongItemViewHolder;

/**
 * Touch handling of the song list rows. A long press starts a drag: moving it reorders the rows,
 * releasing it without a move opens the row's context menu. A swipe to either side removes the row.
 */
public final class SongItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemListener listener;

    /** Set when the current drag has moved its row at least once. */
    public boolean moved;

    /** Set while a drag (not a swipe) is running, so clearView knows what ended. */
    public boolean dragging;

    public interface ItemListener {
        void onContextMenuRequested(SongItemViewHolder holder);

        void onItemSelected(SongItemViewHolder holder);

        void onItemCleared(SongItemViewHolder holder);

        void onItemMove(int dragStartPosition, int dropPosition);

        void onItemDropped(SongItemViewHolder holder);

        boolean onLongClick(SongItemViewHolder holder);

        void onItemDelete(SongItemViewHolder holder);

        boolean onDragStart(SongItemViewHolder holder);
    }

    public SongItemTouchCallback(ItemListener listener) {
        this.listener = listener;
    }

    // Rows can be dragged up and down and swiped to either side, but only while the listener
    // allows it (not during playback).
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!this.listener.onDragStart((SongItemViewHolder) viewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.moved = true;
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemDelete((SongItemViewHolder) viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            this.moved = false;
            this.dragging = true;
            this.listener.onItemSelected((SongItemViewHolder) viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        final SongItemViewHolder holder = (SongItemViewHolder) viewHolder;
        this.listener.onItemCleared(holder);
        if (this.dragging) {
            this.dragging = false;
            if (this.moved) {
                this.listener.onItemDropped(holder);
            } else if (this.listener.onLongClick(holder)) {
                // A long press released in place is a long click: it opens the row's menu.
                this.listener.onContextMenuRequested(holder);
            }
        }
    }
}
