/*
 * Handles a pick in the instrument spinner. The picked position is used as an index into
 * songList.instruments, so the spinner's entries must be in that list's order. An unlocked
 * instrument that differs from the document's is set through the editor's undo stack. A locked one
 * moves the spinner back to the document's instrument and shows an alert.
 */
package suggestion;

import android.widget.Spinner;

import com.seldavel.music2.Instrument;

import app.common.SongFilters;
import app.editor2.InstrumentEdit;
import app.editor2.SongEditor;
import app.metronome.ContextSongList;
import ui.Alerts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InstrumentSelectListener extends Lambda implements Function1 {
    public final ContextSongList songList;
    public final SuggestionFragment fragment;
    public final Spinner spinner;

    @Override
    public final Object invoke(Object p1) {
        int itemIndex = ((Number) p1).intValue();
        Instrument instrument = (Instrument) songList.instruments.get(itemIndex);
        if (SongFilters.isInstrumentUnlocked(instrument)) {
            SongEditor editor = fragment.getDocumentModel();
            // Instruments are compared by reference, so picking the instrument already in effect
            // pushes no undo edit.
            if (editor.document.instrument != instrument) {
                editor.undoStack.perform(new InstrumentEdit("Set Instrument", editor, instrument));
            }
        } else {
            // indexOf gives the document instrument's position in the same list that fills the
            // spinner, so it is a valid spinner position for the revert.
            int index = songList.instruments.indexOf(fragment.getDocumentModel().document.instrument);
            spinner.setSelection(index);
            Alerts.Companion.show(fragment, "This instrument is locked.");
        }
        return Unit.INSTANCE;
    }

    public InstrumentSelectListener(ContextSongList contextSongList, SuggestionFragment fragment, Spinner spinner) {
        super(1);
        this.songList = contextSongList;
        this.fragment = fragment;
        this.spinner = spinner;
    }
}
