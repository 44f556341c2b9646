/*
 * Undoable swap of the editor's entire trigger set. execute saves the current set and installs the
 * new one, and undo restores the saved one. Both write editor.triggerSet directly instead of using
 * the mutator, so listeners get a single reset broadcast rather than per-trigger events.
 */
package app.trigger;

import com.seldavel.music2.trigger.TriggerSet;

import app.undo.UndoableAction;

public final class SetTriggerSetCommand extends UndoableAction {

    public final TriggerSet newTriggerSet;
    public TriggerSet previousTriggerSet;
    public final TriggerSetEditor editor;

    public SetTriggerSetCommand(String name, TriggerSetEditor editor, TriggerSet newTriggerSet) {

        super(name);
        this.editor = editor;
        this.newTriggerSet = newTriggerSet;
    }

    @Override
    public final void execute() {

        previousTriggerSet = editor.triggerSet;
        editor.triggerSet = newTriggerSet;
        editor.listeners.broadcast(ResetTriggersBroadcast.INSTANCE);
    }

    @Override
    public final void undo() {

        editor.triggerSet = previousTriggerSet;
        editor.listeners.broadcast(ResetTriggersBroadcast.INSTANCE);
    }
}
