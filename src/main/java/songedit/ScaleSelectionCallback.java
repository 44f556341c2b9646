/*
 * Callback that receives a Polarity result and applies its stored scale to the editor through
 * applySetScale only when the result is Positive; any other result leaves the editor unchanged.
 * The editor and scale are captured at construction.
 */
package songedit;

import app.mutex.Polarity;
import com.seldavel.music2.scale.Scale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScaleSelectionCallback extends Lambda implements Function1 {
    public final SongEditor editor;

    public final Scale scale;

    public ScaleSelectionCallback(SongEditor songEditor, Scale scale) {
        super(1);
        this.editor = songEditor;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        Polarity result = (Polarity) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result == Polarity.Positive) {
            this.editor.applySetScale(this.scale);
        }
        return Unit.INSTANCE;
    }
}
