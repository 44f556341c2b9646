/*
 * Undoable action that sets a time signature through itemOps and keeps the value setTimeSignature
 * returns; undo passes that value back to restore the earlier signature.
 */
package songedit;

import app.undo.UndoableAction;
import com.seldavel.music2.timesignature.TimeSignature;
import kotlin.jvm.internal.Intrinsics;

public final class TimeSignatureChangeEdit extends UndoableAction {
    public final SongEditor editor;

    public final TimeSignature timeSignature;

    public TimeSignature previousTimeSignature;

    public TimeSignatureChangeEdit(String title, SongEditor songEditor, TimeSignature timeSignature) {
        super(title);
        this.editor = songEditor;
        this.timeSignature = timeSignature;
    }

    @Override
    public final void execute() {
        this.previousTimeSignature = this.editor.itemOps.setTimeSignature(this.timeSignature);
    }

    @Override
    public final void undo() {
        TimeSignature timeSignature = this.previousTimeSignature;
        // A null here means execute has not run or setTimeSignature returned null; in either case
        // undo throws instead of restoring.
        if (timeSignature == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oldTimeSignature");
            throw null;
        }
        this.editor.itemOps.setTimeSignature(timeSignature);
    }
}
