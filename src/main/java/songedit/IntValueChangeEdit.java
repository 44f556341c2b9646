/*
 * Undoable action that sets the song tempo to a value and remembers what setTempo returns, so that
 * undo can set it back.
 */
package songedit;

import app.undo.UndoableAction;

public final class IntValueChangeEdit extends UndoableAction {
    public final SongEditor editor;

    /**
     * Stays 0 until execute runs, so undo must follow execute.
     */
    public int previousValue;

    public final int value;

    public IntValueChangeEdit(String title, SongEditor songEditor, int value) {
        super(title);
        this.editor = songEditor;
        this.value = value;
    }

    @Override
    public final void execute() {
        this.previousValue = this.editor.itemOps.setTempo(this.value);
    }

    @Override
    public final void undo() {
        this.editor.itemOps.setTempo(this.previousValue);
    }
}
