/*
 * Undoable action that inserts a list of song items at a fixed index through the editor's itemOps;
 * undo removes the same span.
 */
package songedit;

import app.undo.UndoableAction;
import com.seldavel.music2.song.SongItem;
import java.util.List;

import kotlin.ranges.IntRange;

public final class InsertItemsEdit extends UndoableAction {
    public final SongEditor editor;

    public final List<SongItem> items;

    public final int index;

    public InsertItemsEdit(String title, SongEditor songEditor, List<? extends SongItem> list, int index) {
        super(title);
        this.editor = songEditor;
        this.items = (List<SongItem>) list;
        this.index = index;
    }

    @Override
    public final void execute() {
        this.editor.itemOps.insertItems(this.index, this.items);
    }

    @Override
    public final void undo() {
        int i = this.index;
        // Removes the inclusive range index..index+size-1. For index 3 and two items that is 3..4;
        // an empty list gives the empty range 3..2.
        this.editor.itemOps.removeItems(new IntRange(i, this.items.size() + i - 1));
    }
}
