/*
 * Undoable removal of the trigger at a fixed index. execute keeps the trigger found there before
 * removing it, and undo inserts that same trigger back at the same index. undo relies on execute
 * having run first to fill removedTrigger.
 */
package app.trigger;

import com.seldavel.music2.trigger.Trigger;

import app.undo.UndoableAction;

public final class RemoveTriggerCommand extends UndoableAction {

    public final int index;
    public Trigger removedTrigger;
    public final TriggerSetEditor editor;

    public RemoveTriggerCommand(String name, TriggerSetEditor editor, int index) {

        super(name);
        this.editor = editor;
        this.index = index;
    }

    @Override
    public final void execute() {

        removedTrigger = editor.triggerSet.triggers.get(index);
        editor.mutator.remove(index);
    }

    @Override
    public final void undo() {

        editor.mutator.insert(index, removedTrigger);
    }
}
