/*
 * Built by ItemOps.removeItems and given to listeners.broadcast. It holds the removed range, the
 * removed items, the optional selection change and the editor.
 */
package songedit;

import com.seldavel.music2.song.SongItem;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

/**
 * Delivers a removal. Listeners receive range.first, the first removed index, plus the removed items
 * captured before removal.
 */
public final class ItemsRemovedBroadcast extends Lambda implements Function1 {
    public final IntRange range;
    public final List<SongItem> items;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object invoke(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        // Only the start of the range reaches listeners; the size of the removal travels as the
        // items list.
        broadcast.onItemsRemoved(this.range.getFirst(), this.editor, this.change, this.items);
        return Unit.INSTANCE;
    }

    public ItemsRemovedBroadcast(IntRange intRange, List<? extends SongItem> list, Selection selection, SongEditor songEditor) {
        super(1);
        this.range = intRange;
        // An unchecked cast, not a copy: the field refers to the caller's list.
        this.items = (List<SongItem>) list;
        this.change = selection;
        this.editor = songEditor;
    }
}
