/*
 * Function object passed to a listener broadcast. When invoked with a SongEditor.SongListener, it
 * reports the stored index, item, selection and editor through onItemReplaced. All four values are
 * fixed at construction, so the same object can be applied to several listeners.
 */
package songedit;

import com.seldavel.music2.song.SongItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsertItemBroadcast extends Lambda implements Function1 {
    public final int index;

    public final SongItem item;

    public final Selection selection;

    public final SongEditor editor;

    public InsertItemBroadcast(int index, SongItem songItem, Selection selection, SongEditor songEditor) {
        super(1);
        this.index = index;
        this.item = songItem;
        this.selection = selection;
        this.editor = songEditor;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SongListener; any other type fails at this cast.
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onItemReplaced(this.index, this.item, this.selection, this.editor);
        return Unit.INSTANCE;
    }
}
