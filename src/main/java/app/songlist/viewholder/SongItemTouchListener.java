/*
 * Clears a row holder's context-menu flag whenever a new touch begins.
 */
package app.songlist.viewholder;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SongItemTouchListener implements View.OnTouchListener {
    public final SongItemViewHolder holder;

    public SongItemTouchListener(SongItemViewHolder songItemViewHolder) {
        this.holder = songItemViewHolder;
    }

    // A new touch-down clears the context-menu flag; the touch is never consumed
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SongItemViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // 0 is ACTION_DOWN, so moves and lifts leave the flag as it is.
        if (motionEvent.getAction() == 0) {
            holder.contextMenuOpen = false;
        }
        return false;
    }
}
