package songedit;

import java.util.List;
import n8.r_2;
import util.ChordSongs;

/**
 * Delivers a single move. fromIndex is wrapped in a one-element list because onItemsMoved takes a
 * list of source indices.
 */
public final class ItemMovedBroadcast extends w8.i_2 implements v8.l_2 {
    public final int fromIndex;
    public final int toIndex;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object g(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        w8.h_2.e(broadcast, "$this$broadcast");
        List fromIndices = ChordSongs.singletonList(this.fromIndex);
        broadcast.onItemsMoved(this.toIndex, this.editor, this.change, fromIndices);
        return r_2.a;
    }

    public ItemMovedBroadcast(int fromIndex, int toIndex, Selection selection, SongEditor songEditor) {
        super(1);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.change = selection;
        this.editor = songEditor;
    }
}
