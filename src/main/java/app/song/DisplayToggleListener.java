/*
 * Click handler for SongFragment views, where the clickId set at construction picks the action on
 * each click. Id 0 flips the document editor's instrumentMute flag, id 1 opens the MIDI feedback
 * dialog, and any other id adds an options fragment under the owner.
 */
package app.song;

import android.view.View;

import app.editor.DocumentBaseFragment;
import app.editor2.InstrumentMuteBroadcast;
import app.editor2.SongEditor;

public final class DisplayToggleListener implements View.OnClickListener {
    public final int clickId;
    public final SongFragment owner;

    @Override
    public void onClick(View it) {
        switch(clickId) {
            case 0: {
                DocumentBaseFragment owner = this.owner;
                final SongEditor documentModel = owner.getDocumentModel();
                // Despite its name, displayEnabled holds the new instrumentMute value. The state
                // is swapped for a copy before the broadcast, so listeners read the flipped flag.
                final boolean displayEnabled = !owner.getDocumentModel().state.instrumentMute;
                documentModel.state = SongEditor.EditorState.copy(documentModel.state, null, false, displayEnabled, false, 59);
                documentModel.listeners.broadcast(new InstrumentMuteBroadcast(documentModel));
                return;
            }
            case 1: {
                owner.showMidiFeedbackDialog();
                return;
            }
            default: {
                new app.options.OptionsFragment()
                        .addFragmentToChildManager(owner);
                return;
            }
        }
    }

    public DisplayToggleListener(SongFragment owner, int clickId) {
        this.clickId = clickId;
        this.owner = owner;
    }
}
