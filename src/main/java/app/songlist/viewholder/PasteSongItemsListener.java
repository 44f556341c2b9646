/*
 * Handles a paste pick when the clipboard declares a song item list. It decodes the clipboard into
 * a SongItemList and passes the holder and that list's items to the supplied paste-above or
 * paste-below function.
 */
package app.songlist.viewholder;

import android.view.MenuItem;

import app.viewmodel.ClipboardHelper;
import com.seldavel.music2.song.SongItemList;
import com.seldavel.music2.song.SongItemList.Companion.SongItemListFormat;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PasteSongItemsListener implements MenuItem.OnMenuItemClickListener {
    public final ClipboardHelper clipboard;
    public final Function2 block;
    public final SongItemViewHolder holder;

    public PasteSongItemsListener(ClipboardHelper clipboardHelper, Function2 function2, SongItemViewHolder songItemViewHolder) {
        this.clipboard = clipboardHelper;
        this.block = function2;
        this.holder = songItemViewHolder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ClipboardHelper clipboard = this.clipboard;
        Function2 block = this.block;
        SongItemViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(clipboard, "$clipboard");
        Intrinsics.checkNotNullParameter(block, "$block");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        // The clipboard is read with the default SongItemList format at click time, not when the
        // menu was built. Text that does not decode as a song item list is ignored.
        SongItemList songItemList;
        try {
            songItemList = (SongItemList) clipboard.readClipboard(SongItemListFormat.INSTANCE);
        } catch (kotlinx.serialization.SerializationException e) {
            return true;
        }
        // All decoded items go to the callback in one call, so a multi-item paste arrives as one
        // list in its stored order.
        block.invoke(holder, songItemList.songItems);
        // True in every path, so the pick counts as handled even when nothing was pasted.
        return true;
    }
}
