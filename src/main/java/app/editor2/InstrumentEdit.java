/*
 * Undoable action that swaps the editor document's instrument. Execute records the current
 * instrument and then applies the new one through editorActions, and undo reapplies the recorded
 * one, so execute must run before undo.
 */
package app.editor2;

import app.undo.UndoableAction;
import com.seldavel.music2.Instrument;
import kotlin.jvm.internal.Intrinsics;

public final class InstrumentEdit extends UndoableAction {

    public final SongEditor editor;
    /**
     * Null until execute runs; it is refilled on each execute.
     */
    public Instrument previousInstrument;
    public final Instrument instrument;

    public InstrumentEdit(String name, SongEditor editor, Instrument instrument) {
        super(name);
        this.editor = editor;
        this.instrument = instrument;
    }

    @Override
    public void execute() {
        Instrument instance = this.editor.document.instrument;
        Intrinsics.checkNotNullParameter(instance, "<set-?>");
        this.previousInstrument = instance;
        this.editor.editorActions.setInstrument(this.instrument);
    }

    @Override
    public void undo() {
        Instrument previous = this.previousInstrument;
        // Undo before any execute reaches this branch and throws an exception naming
        // previousInstrument.
        if (previous == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previousInstrument");
            throw null;
        }
        this.editor.editorActions.setInstrument(previous);
    }
}
