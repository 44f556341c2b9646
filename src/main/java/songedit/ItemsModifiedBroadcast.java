package songedit;

import com.seldavel.music2.song.SongItem;
import java.util.List;
import n8.r_2;

/**
 * Delivers an insert to each listener as onItemsChanged, passing the insertion index and the
 * inserted items.
 */
public final class ItemsModifiedBroadcast extends w8.i_2 implements v8.l_2 {
    public final int index;
    public final List<SongItem> items;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object g(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        w8.h_2.e(broadcast, "$this$broadcast");
        broadcast.onItemsChanged(this.index, this.editor, this.change, this.items);
        return r_2.a;
    }

    public ItemsModifiedBroadcast(int i, SongEditor songEditor, Selection selection, List list) {
        super(1);
        this.index = i;
        this.items = list;
        this.change = selection;
        this.editor = songEditor;
    }
}
