package app.trigger;

import com.seldavel.music2.trigger.Trigger;

import app.undo.UndoableAction;

/**
 * Inserts a trigger at an index. Undo removes the entry at the index recorded by the insert.
 */
public final class AddTriggerCommand extends UndoableAction {

    public final Trigger trigger;
    public final TriggerSetEditor editor;

    public final int index;

    /**
     * Set only by apply, so undo must not run before apply.
     */
    public int insertIndex;

    public AddTriggerCommand(int index, Trigger trigger, TriggerSetEditor editor, String name) {

        super(name);
        this.editor = editor;
        this.trigger = trigger;
        this.index = index;
    }

    @Override
    public final void execute() {

        // Record where the trigger goes, so undo removes that same entry.
        insertIndex = index;
        editor.mutator.insert(index, trigger);
    }

    @Override
    public final void undo() {

        editor.mutator.remove(insertIndex);
    }
}
