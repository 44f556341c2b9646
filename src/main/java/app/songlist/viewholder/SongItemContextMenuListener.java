/*
 * Builds a row's context menu on demand. It marks the holder's menu as open and asks the holder to
 * fill the menu, so items and their enabled state are computed afresh each time the menu opens.
 */
package app.songlist.viewholder;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SongItemContextMenuListener implements View.OnCreateContextMenuListener {
    public final SongItemViewHolder holder;

    public SongItemContextMenuListener(SongItemViewHolder songItemViewHolder) {
        this.holder = songItemViewHolder;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        SongItemViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.contextMenuOpen = true;
        Intrinsics.checkNotNullExpressionValue(contextMenu, "menu");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // Uses the row view's context, from which the menu's clipboard helper is made.
        holder.populateContextMenu(contextMenu, context);
    }
}
