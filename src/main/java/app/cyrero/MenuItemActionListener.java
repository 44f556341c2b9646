/*
 * Handles a menu item click in one of two ways chosen by kind. Kind 0 asks the pattern callback to
 * add the pattern to the song. Any other kind redoes the latest undone action in an undo-redo menu
 * controller's history and reports it in a snackbar on the given view. Both branches return true,
 * marking the click as handled.
 */
package app.cyrero;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.spinner.UndoRedoMenuController;

import patterns.ClassicPattern;

import app.undo.NotifyRedone;
import app.undo.UndoHistory;
import app.undo.Undoable;

public final class MenuItemActionListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public MenuItemActionListener(Object obj, int i2, Object obj2) {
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
                callback.addPatternToSong(classicPattern);
                return true;
            }
            default: {
                UndoRedoMenuController controller = (UndoRedoMenuController) this.receiver;
                View viewForSnackbar = (View) this.argument;
                UndoHistory history = controller.undoStack;
                Undoable redone;
                // An empty redo stack leaves the history unchanged and shows no snackbar.
                if (history.redoStack.isEmpty()) {
                    redone = null;
                } else {
                    // The last element is the most recently undone action; it goes back onto the
                    // undo stack and runs again, and only then are listeners notified.
                    redone = (Undoable) history.redoStack.remove(history.redoStack.size() - 1);
                    history.undoStack.add(redone);
                    redone.execute();
                    history.listeners.broadcast(NotifyRedone.INSTANCE);
                }
                if (redone != null) {
                    Snackbar.make(viewForSnackbar, "\"" + redone.getTitle() + "\" was redone.", Snackbar.LENGTH_SHORT).show();
                }
                return true;
            }
        }
    }
}
