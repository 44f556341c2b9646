/*
 * Shows a section marker as a list row with its title, an optional play count, and play and edit
 * buttons. It also adds section-wide copy and cut entries beside the base per-item ones in the
 * context menu. Binding sets the text, looks up both buttons, attaches their click handlers and
 * then applies editability through callback3, the same adapter callback the base class holds.
 * updateEnabled reads the button fields, so it may run only after a bind.
 */
package app.songlist.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.song.SongAdapter;
import app.viewmodel.ClipboardHelper;
import app.editor.DocumentViewModel;
import app.ui.chord.AutoTriadMenuItemListener;
import app.ui2.ClickHandler;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;
import kotlin.jvm.internal.Intrinsics;
import modulation.MenuItemAction;
import textinput.ClickListener;
import app.menu.MenuItemsKt;
import util.ChordSongs;

public final class SectionMarkerViewHolder extends SongItemViewHolder {
    public static final SectionMarkerViewHolder.SectionMarkerCompanion Companion = new SectionMarkerViewHolder.SectionMarkerCompanion();
    /**
     * Adapter callback typed as the section interface; getCallback returns it for the base class's
     * paste wrappers.
     */
    public final SectionMarkerViewHolder.SectionMarkerCallback callback3;
    /**
     * Both button fields are assigned in bind; used before then, they throw an
     * uninitialized-property exception.
     */
    public Button editButton;
    public Button playButton;

    /**
     * Section-wide requests; each receives the holder, whose bound item is the SectionMarker.
     */
    public interface SectionMarkerCallback extends SongItemViewHolder.SongItemCallback {
        void onSectionCopyRequested(SectionMarkerViewHolder sectionMarkerViewHolder);

        void onSectionCutRequested(SectionMarkerViewHolder sectionMarkerViewHolder);

        void onSectionEditRequested(SectionMarkerViewHolder sectionMarkerViewHolder);

        void onSectionPlayRequested(SectionMarkerViewHolder sectionMarkerViewHolder);
    }

    public static final class SectionMarkerCompanion {
    }

    public SectionMarkerViewHolder(android.view.ViewGroup recyclerView, SongAdapter.Callback callback) {
        super(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_song_sectionmarker, recyclerView, false), callback);
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "from(viewGroup.context)\n\u2026marker, viewGroup, false)");
        this.callback3 = callback;
    }

    @Override
    public final void addCopyItem(Menu menu, Context context, ClipboardHelper clipboardHelper) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // The base Copy is added first, so the menu shows Copy, then Copy Section.
        super.addCopyItem(menu, context, clipboardHelper);
        Context context2 = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");
        MenuItem addMenuItem = MenuItemsKt.addTextAndIcon(menu, "Copy Section", R.drawable.ic_baseline_content_copy_24);
        addMenuItem.setOnMenuItemClickListener(new AutoTriadMenuItemListener(1, this));
    }

    @Override
    public final void addCutItem(Menu menu, Context context, ClipboardHelper clipboardHelper) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Same pattern: Cut, then Cut Section.
        super.addCutItem(menu, context, clipboardHelper);
        Context context2 = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");
        MenuItem addMenuItem = MenuItemsKt.addTextAndIcon(menu, "Cut Section", R.drawable.ic_baseline_content_cut_24);
        addMenuItem.setOnMenuItemClickListener(new MenuItemAction(2, this));
    }

    @Override
    public final void bind(DocumentViewModel documentViewModel, SongItem songItem, Scale scale) {
        int i;
        Intrinsics.checkNotNullParameter(documentViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(songItem, "songItem");
        super.bind(documentViewModel, songItem, scale);
        ((TextView) this.itemView.findViewById(R.id.title)).setText(((SectionMarker) getSongItem()).title);
        TextView textView = (TextView) this.itemView.findViewById(R.id.play_count);
        // The count is shown only when it is above 1. For example, 3 gives a visible "3x", while 1
        // or 0 gives GONE (8), which also frees the label's space.
        if (((SectionMarker) getSongItem()).playCount > 1) {
            Intrinsics.checkNotNullExpressionValue(textView, "playCountTextView");
            i = 0;
        } else {
            Intrinsics.checkNotNullExpressionValue(textView, "playCountTextView");
            i = 8;
        }
        textView.setVisibility(i);
        // Text is set only when the label is visible; a hidden label keeps whatever it held
        // before, which is not seen.
        if (i == 0) {
            textView.setText(((SectionMarker) getSongItem()).playCount + "x");
        }
        // Looked up on each bind, like the chord row's buttons.
        View findViewById = this.itemView.findViewById(R.id.play_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.play_button)");
        this.playButton = (Button) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.edit_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.edit_button)");
        this.editButton = (Button) findViewById2;
        Button button = this.playButton;
        Button button2 = null;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playButton");
            button = null;
        }
        button.setOnClickListener(new ClickListener(11, this));
        Button button3 = this.editButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editButton");
        } else {
            button2 = button3;
        }
        button2.setOnClickListener(new ClickHandler(13, this));
        // Called after the listeners are attached so the buttons' enabled state matches the
        // current editability.
        updateEnabled();
    }

    @Override
    public final void updateEnabled() {
        // Play and edit follow the same flag, so a non-editable item also has its play button
        // disabled.
        boolean isEditable = this.callback3.isSongItemEditable(this);
        Button button = this.playButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playButton");
            button = null;
        }
        button.setEnabled(isEditable);
        Button button2 = this.editButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editButton");
            button2 = null;
        }
        button2.setEnabled(isEditable);
    }

    @Override
    public final SongItemViewHolder.SongItemCallback getCallback() {
        return this.callback3;
    }
}
