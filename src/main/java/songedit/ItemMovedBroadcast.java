/*
 * A function object handed to the editor's listener registry. When called with a listener, it
 * calls onItemsMoved with the target index, the editor, the selection change and a list holding
 * the source index. The values are captured at construction, so every listener it is called with
 * gets the same move.
 */
package songedit;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

public final class ItemMovedBroadcast extends Lambda implements Function1 {
    public final int fromIndex;
    public final int toIndex;
    public final Selection change;
    public final SongEditor editor;

    @Override
    public final Object invoke(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        // moveItem moves a single item, so the from-index list always has exactly one element.
        List fromIndices = CollectionsKt.listOf(this.fromIndex);
        broadcast.onItemsMoved(this.toIndex, this.editor, this.change, fromIndices);
        return Unit.INSTANCE;
    }

    public ItemMovedBroadcast(int fromIndex, int toIndex, Selection selection, SongEditor songEditor) {
        // super(1) gives the Kotlin Lambda base an arity of one, matching Function1.
        super(1);
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.change = selection;
        this.editor = songEditor;
    }
}
