/*
 * Base for every song-list row. The constructor wires touch, click and context-menu listeners to
 * the row view, and bind records the editor model, the item and the scale. The context menu is
 * assembled from overridable cut and copy items plus two paste items. Paste items are enabled only
 * when the clipboard declares chord or song-item-list content, and they forward pasted items
 * through getCallback, which subclasses override to return their own typed field holding the same
 * callback object.
 */
package app.songlist.viewholder;

import android.annotation.SuppressLint;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.DocumentViewModel;
import app.editor2.SongEditor;
import app.song.SongAdapter;
import app.ui.ClickDispatcher;
import app.ui.chord.AutoTriadMenuItemListener;
import app.ui.chord.ChordCellMenuItemListener;
import app.viewmodel.ClipboardHelper;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.song.SongItemList.Companion.SongItemListFormat;
import com.seldavel.suggester.lite.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.menu.MenuItemsKt;

import java.util.List;
import util.ChordSongs;

@SuppressLint({"ClickableViewAccessibility"})
public abstract class SongItemViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_STATE = 0;
    public final SongItemCallback callback;
    // True from the moment a context menu is built until the next touch-down on the row.
    public boolean contextMenuOpen;
    // Taken from the view model in bind; null before the first bind.
    public SongEditor documentModel;
    public SongItem songItem;
    public Scale scale;

    public interface SongItemCallback {
        boolean isSongItemEditable(SongItemViewHolder songItemViewHolder);

        void songItemViewHolderDidRequestToPasteAbove(SongItemViewHolder songItemViewHolder, List<? extends SongItem> list);

        void songItemViewHolderDidRequestToPasteBelow(SongItemViewHolder songItemViewHolder, List<? extends SongItem> list);

        void onSongItemCopy(SongItemViewHolder songItemViewHolder);

        void onSongItemPlay(SongItemViewHolder songItemViewHolder);

        void onSongItemSelected(SongItemViewHolder songItemViewHolder);
    }

    public SongItemViewHolder(View view, SongAdapter.Callback callback2) {
        super(view);
        Intrinsics.checkNotNullParameter(callback2, "callback");
        this.callback = callback2;
        // Sound is turned off and long and context clicks are disabled for the row view. Touches
        // still reach the click listener because the touch listener never consumes them.
        view.setSoundEffectsEnabled(false);
        view.setOnTouchListener(new SongItemTouchListener(this));
        view.setOnClickListener(new ClickDispatcher(9, this));
        view.setOnCreateContextMenuListener(new SongItemContextMenuListener(this));
        view.setLongClickable(false);
        view.setContextClickable(false);
    }

    public void addCopyItem(Menu menu, Context context, ClipboardHelper clipboardHelper) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuItemsKt.addTextAndIcon(menu, "Copy", R.drawable.ic_baseline_content_copy_24).setOnMenuItemClickListener(new AutoTriadMenuItemListener(2, this));
    }

    public void addCutItem(Menu menu, Context context, ClipboardHelper clipboardHelper) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuItemsKt.addTextAndIcon(menu, "Cut", R.drawable.ic_baseline_content_cut_24).setOnMenuItemClickListener(new ChordCellMenuItemListener(2, this));
    }

    public void populateContextMenu(Menu menu, Context context) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // One helper per menu, shared by cut, copy and both paste items so they all see the same
        // clipboard.
        ClipboardHelper clipboardHelper = new ClipboardHelper(context);
        addCutItem(menu, context, clipboardHelper);
        addCopyItem(menu, context, clipboardHelper);
        // Items are added in the order Cut, Copy, Paste Above, Paste Below; subclasses can append
        // extra copy and cut entries through the overrides.
        addPasteItem(MenuItemsKt.addTextAndIcon(menu, "Paste Above", R.drawable.ic_baseline_arrow_circle_up_24), clipboardHelper, new PasteAboveFunction(getCallback()));
        addPasteItem(MenuItemsKt.addTextAndIcon(menu, "Paste Below", R.drawable.ic_baseline_arrow_circle_down_24), clipboardHelper, new PasteBelowFunction(getCallback()));
    }

    // Enables pasting only when the clipboard holds a chord or a song item list
    public final void addPasteItem(MenuItem menuItem, ClipboardHelper clipboardHelper, Function2<? super SongItemViewHolder, ? super List<? extends SongItem>, Unit> function2) {
        ClipDescription primaryClipDescription = ((ClipboardManager) clipboardHelper.source).getPrimaryClipDescription();
        // Chord content is checked first, so a clip that declares both types is pasted as a single
        // chord.
        if (primaryClipDescription != null
                ? primaryClipDescription.hasMimeType(ChordCodec.INSTANCE.label()) : false) {
            menuItem.setOnMenuItemClickListener(new PasteChordListener(clipboardHelper, function2, this));
        } else {
            ClipDescription primaryClipDescription2 = ((ClipboardManager) clipboardHelper.source).getPrimaryClipDescription();
            if (primaryClipDescription2 != null
                    ? primaryClipDescription2.hasMimeType(SongItemListFormat.INSTANCE.label())
                    : false) {
                menuItem.setOnMenuItemClickListener(new PasteSongItemsListener(clipboardHelper, function2, this));
            } else {
                // With neither type, the item stays visible but disabled and gets no listener.
                menuItem.setEnabled(false);
            }
        }
    }

    public void updateEnabled() {
    }

    public void bind(DocumentViewModel documentViewModel, SongItem songItem2, Scale scale2) {
        Intrinsics.checkNotNullParameter(documentViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(songItem2, "songItem");
        // Subclasses call this first so that getSongItem and documentModel are set before they
        // read them.
        this.documentModel = documentViewModel.documentModel;
        this.songItem = songItem2;
        this.scale = scale2;
    }

    public SongItemCallback getCallback() {
        return this.callback;
    }

    public final SongItem getSongItem() {
        SongItem songItem2 = this.songItem;
        if (songItem2 != null) {
            return songItem2;
        }
        // Throws before the first bind instead of returning null; the return after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("songItem");
        return null;
    }
}
