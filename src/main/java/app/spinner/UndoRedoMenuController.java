/*
 * Keeps an Undo and a Redo action-bar item in step with an UndoHistory. The constructor registers
 * the controller as a history listener, addMenuItems creates both items and stores them, and each
 * later history change re-runs updateEnabledState. An item is enabled only while its stack in the
 * history is non-empty and the extra condition supplied by the caller returns true.
 */
package app.spinner;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.cyrero.MultiMenuItemListener;
import app.cyrero.MenuItemActionListener;
import app.undo.UndoHistory;
import app.undo.Undoable;

import com.seldavel.suggester.lite.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;



public final class UndoRedoMenuController implements UndoHistory.Listener {
    public MenuItem undoItem;
    public MenuItem redoItem;
    public final UndoHistory undoStack;
    public final Function0<Boolean> enableCondition;

    public UndoRedoMenuController(UndoHistory undoStack, Function0<Boolean> additionalRequirementForEnabling) {
        super();
        Intrinsics.checkNotNullParameter(undoStack, "undoStack");
        Intrinsics.checkNotNullParameter(additionalRequirementForEnabling, "additionalRequirementForEnabling");
        this.undoStack = undoStack;
        this.enableCondition = additionalRequirementForEnabling;
        // Registering here means the controller is notified of history changes from construction
        // on, even before any menu items exist.
        this.undoStack.listeners.add(this);
    }

    public final void addMenuItems(Menu menu, View viewForSnackbar) {
        Intrinsics.checkNotNullParameter(viewForSnackbar, "viewForSnackbar");
        MenuItem item = menu.add((CharSequence)"Undo");
        item.setIcon(R.drawable.ic_baseline_undo_24);
        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
        item.setShowAsAction(1);
        item.setOnMenuItemClickListener(new MultiMenuItemListener(this, 1, viewForSnackbar));
        this.undoItem = item;
        item = menu.add((CharSequence)"Redo");
        item.setIcon(R.drawable.ic_baseline_redo_24);
        item.setShowAsAction(1);
        item.setOnMenuItemClickListener(new MenuItemActionListener(this, 1, viewForSnackbar));
        this.redoItem = item;
        this.updateEnabledState();
    }

    /**
     * Before addMenuItems has run, both items are null and this does nothing. The extra condition
     * is evaluated only when the matching stack is non-empty.
     */
    public final void updateEnabledState() {
        MenuItem item = this.undoItem;
        if (item != null) {
            item.setEnabled(this.undoStack.undoStack.isEmpty() ^ true && this.enableCondition.invoke());
        }

        item = this.redoItem;
        if (item != null) {
            item.setEnabled(!this.undoStack.redoStack.isEmpty() && this.enableCondition.invoke());
        }

    }

    @Override
    public void onActionAdded(Undoable operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
    }

    @Override
    public void onChanged() {
        this.updateEnabledState();
    }
}
