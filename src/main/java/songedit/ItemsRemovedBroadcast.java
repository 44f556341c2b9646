package songedit;

import com.seldavel.music2.song.SongItem;
import java.util.List;
import n8.r_2;

/**
 * Delivers a removal. Listeners receive range.j, the first removed index, plus the removed items
 * captured before removal.
 */
public final class ItemsRemovedBroadcast extends w8.i_2 implements v8.l_2 {
    public final a9.f_2 range;
    public final List<SongItem> items;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object g(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        w8.h_2.e(broadcast, "$this$broadcast");
        broadcast.onItemsRemoved(this.range.j, this.editor, this.change, this.items);
        return r_2.a;
    }

    public ItemsRemovedBroadcast(a9.f_2 intRange, List<? extends SongItem> list, Selection selection, SongEditor songEditor) {
        super(1);
        this.range = intRange;
        this.items = (List<SongItem>) list;
        this.change = selection;
        this.editor = songEditor;
    }
}
