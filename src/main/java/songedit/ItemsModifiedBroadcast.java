/*
 * A function object given to listeners.broadcast by insertItems. For each listener it is called
 * with, it calls onItemsChanged with the insert index, the editor, the optional selection change
 * and the inserted items.
 */
package songedit;

import com.seldavel.music2.song.SongItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemsModifiedBroadcast extends Lambda implements Function1 {
    public final int index;
    public final List<SongItem> items;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object invoke(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onItemsChanged(this.index, this.editor, this.change, this.items);
        return Unit.INSTANCE;
    }

    /**
     * The constructor takes the editor before the selection, an order that differs from the field
     * order. Arguments of the same type must still be passed in this order.
     */
    public ItemsModifiedBroadcast(int i, SongEditor songEditor, Selection selection, List list) {
        super(1);
        this.index = i;
        this.items = list;
        this.change = selection;
        this.editor = songEditor;
    }
}
