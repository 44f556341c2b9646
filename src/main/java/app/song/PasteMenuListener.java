/*
 * Fills a song view's context menu with a single Paste item, whose clicks go to a
 * MultiMenuItemListener built with the clipboard helper, id 2 and the owning fragment. The
 * clipboard helper is made from the stored view's context and is shared by the enable check and
 * the click handler.
 */
package app.song;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import app.cyrero.MultiMenuItemListener;
import app.viewmodel.ClipboardHelper;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.song.SongItemList.Companion.SongItemListFormat;
import com.seldavel.suggester.lite.R;
import app.menu.MenuItemsKt;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.SongItemList;
import util.ChordSongs;

public final class PasteMenuListener implements View.OnCreateContextMenuListener {
    public final View view;
    public final SongFragment owner;

    /**
     * Creates a context menu with a "Paste" item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        View anchor = this.view;
        SongFragment owner = this.owner;
        // A menu that already shows items is left untouched, so Paste is only added to an empty
        // menu.
        if (menu.hasVisibleItems()) {
            return;
        }

        // The context comes from the view given to the constructor, not from the view argument of
        // this call.
        Context context = anchor.getContext();
        ClipboardHelper clipboard = new ClipboardHelper(context);
        Context context2 = anchor.getContext();
        final MenuItem pasteItem = MenuItemsKt.addTextAndIcon(menu, "Paste", R.drawable.ic_baseline_content_paste_24);
        pasteItem.setOnMenuItemClickListener(new MultiMenuItemListener(clipboard, 2, owner));

        // Only enable the "Paste" item if something can be pasted in the current scenario.
        pasteItem.setEnabled(clipboard.hasClipOfType(SongItemListFormat.INSTANCE)
                             || clipboard.hasClipOfType(ChordCodec.INSTANCE));
    }

    public PasteMenuListener(View view, SongFragment owner) {
        this.view = view;
        this.owner = owner;
    }
}
