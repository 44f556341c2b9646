/*
 * A function object for listeners.broadcast that calls onTimeSignatureChanged on each listener it
 * is given. It carries only the editor, so listeners read the new value from editor.song.
 */
package songedit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimeSignatureChangedBroadcast extends Lambda implements Function1 {
    public final SongEditor editor;

    @Override
    public final Object invoke(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onTimeSignatureChanged(this.editor);
        return Unit.INSTANCE;
    }

    public TimeSignatureChangedBroadcast(SongEditor songEditor) {
        super(1);
        this.editor = songEditor;
    }
}
