/*
 * Both steps go through the editor's mutator, so each replace, undo included, rebuilds the trigger
 * set and broadcasts a replace event. previousTrigger is filled only by execute, so undo needs
 * execute to have run first.
 */
package app.trigger;

import com.seldavel.music2.trigger.Trigger;

import app.undo.UndoableAction;

/**
 * Replaces the trigger at an index, keeping the previous one so that undo can put it back.
 */
public final class ReplaceTriggerCommand extends UndoableAction {

    public final Trigger newTrigger;
    public final int index;
    public Trigger previousTrigger;
    public final TriggerSetEditor editor;

    public ReplaceTriggerCommand(int index, Trigger newTrigger, TriggerSetEditor editor,
                                 String name) {

        super(name);
        this.editor = editor;
        this.index = index;
        this.newTrigger = newTrigger;
    }

    @Override
    public final void execute() {

        // Read before the replace, because the mutator swaps in a new set holding the new trigger.
        previousTrigger = editor.triggerSet.triggers.get(index);
        editor.mutator.replace(index, newTrigger);
    }

    @Override
    public final void undo() {

        editor.mutator.replace(index, previousTrigger);
    }
}
