/*
 * Undoable action that moves one song item between two indices through itemOps; undo makes the
 * reverse move.
 */
package songedit;

import app.undo.UndoableAction;

public final class MoveItemEdit extends UndoableAction {
    public final SongEditor editor;

    public final int fromIndex;

    public final int toIndex;

    public MoveItemEdit(String title, SongEditor songEditor, int fromIndex, int toIndex) {
        super(title);
        this.editor = songEditor;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final void execute() {
        this.editor.itemOps.moveItem(this.fromIndex, this.toIndex);
    }

    @Override
    public final void undo() {
        // Swapping the arguments reverses the move: a move from 2 to 5 is undone by a move from 5
        // to 2.
        this.editor.itemOps.moveItem(this.toIndex, this.fromIndex);
    }
}
