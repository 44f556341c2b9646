/*
 * Handles a menu item click in one of three ways chosen by kind, casting the receiver and argument
 * to match. Kind 0 asks the pattern callback to copy a pattern. Kind 1 undoes the latest action in
 * an undo-redo controller's history and reports it in a snackbar. Any other kind pastes clipboard
 * content into a song fragment's song. Every branch returns true, so the click is always treated
 * as handled.
 */
package app.cyrero;

import android.view.MenuItem;
import android.view.View;

import app.viewmodel.ClipboardHelper;

import com.google.android.material.snackbar.Snackbar;
import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.song.SongItemList;
import com.seldavel.music2.song.SongItemList.Companion.SongItemListFormat;

import app.editor.DocumentBaseFragment;

import java.util.List;

import app.spinner.UndoRedoMenuController;

import patterns.ClassicPattern;

import app.prefs.Settings;

import app.song.SongFragment;

import songedit.SongEditor;

import app.undo.NotifyUndone;
import app.undo.UndoHistory;
import app.undo.Undoable;

public final class MultiMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public MultiMenuItemListener(Object obj, int i2, Object obj2) {
        this.kind = i2;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0: {
                PatternViewHolder.PatternCallback callback = (PatternViewHolder.PatternCallback) this.receiver;
                ClassicPattern classicPattern = (ClassicPattern) this.argument;
                callback.copyPattern(classicPattern);
                return true;
            }
            case 1: {
                UndoRedoMenuController controller = (UndoRedoMenuController) this.receiver;
                View viewForSnackbar = (View) this.argument;
                UndoHistory history = controller.undoStack;
                Undoable undone;
                // With nothing to undo, the history stays as it is and no snackbar appears.
                if (history.undoStack.isEmpty()) {
                    undone = null;
                } else {
                    // This mirrors redo: the newest action moves from the undo stack to the redo
                    // stack, its undo runs, and listeners hear NotifyUndone afterwards.
                    undone = (Undoable) history.undoStack.remove(history.undoStack.size() - 1);
                    history.redoStack.add(undone);
                    undone.undo();
                    history.listeners.broadcast(NotifyUndone.INSTANCE);
                }
                if (undone != null) {
                    Snackbar.make(viewForSnackbar, "\"" + undone.getTitle() + "\" was undone.", Snackbar.LENGTH_SHORT).show();
                }
                return true;
            }
            default: {
                ClipboardHelper clipboard = (ClipboardHelper) this.receiver;
                // The argument must be a SongFragment; any other fragment type fails this cast.
                DocumentBaseFragment fragment = (SongFragment) this.argument;
                SongItemList.Companion.SongItemListFormat songItemsKey = SongItemListFormat.INSTANCE;
                // A song item list on the clipboard takes precedence over a single chord; when
                // neither type is present, the paste does nothing.
                if (clipboard.hasClipOfType(songItemsKey)) {
                    SongItemList songItemList = (SongItemList) clipboard.readClipboard(songItemsKey);
                    SongEditor.UndoableOps itemEditor = fragment.getSongModel().undoOps;
                    List<SongItem> songItems = songItemList.songItems;
                    // Paste the items at the end of the song
                    itemEditor.insertItemsUndoable(fragment.getSongModel().song.items.size(), "Paste", songItems);
                } else {
                    Chord.Companion.ChordCodec chordKey = ChordCodec.INSTANCE;
                    if (clipboard.hasClipOfType(chordKey)) {
                        Chord chord = (Chord) clipboard.readClipboard(chordKey);
                        SongEditor.UndoableOps itemEditor = fragment.getSongModel().undoOps;
                        Settings.Companion.getClass();
                        Duration duration = Settings.InstanceHolder.getInstance().getDefaultNoteDuration();
                        // A pasted chord is added as one event of the default note duration read
                        // from settings.
                        itemEditor.addItem(new ChordEvent(chord, duration), "Paste");
                    }
                }
                return true;
            }
        }
    }
}
