/*
 * Function object given to listeners.broadcast. When invoked with a SongEditor.SongListener, it
 * calls onSongLoaded with the stored editor; SongChangeEdit uses it to announce a replaced song.
 */
package songedit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshBroadcast extends Lambda implements Function1 {
    public final SongEditor editor;

    public RefreshBroadcast(SongEditor songEditor) {
        super(1);
        this.editor = songEditor;
    }

    @Override
    public final Object invoke(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onSongLoaded(this.editor);
        return Unit.INSTANCE;
    }
}
