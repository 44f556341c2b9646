/*
 * Click handler for SongFragment views, where clickId picks the action. Id 0 flips the document
 * editor's metronomeMute flag, and every other id adds a time signature fragment as a child of the
 * owner.
 */
package app.song;

import android.view.View;

import app.editor.DocumentBaseFragment;
import app.editor2.SongEditor;
import app.editor2.MetronomeMuteBroadcast;

public final class FlagToggleListener implements View.OnClickListener {
    public final int clickId;
    public final SongFragment owner;

    @Override
    public void onClick(View it) {
        switch(clickId) {
            case 0: {
                DocumentBaseFragment owner = this.owner;
                final SongEditor documentModel = owner.getDocumentModel();
                final boolean metronomeMuted = !owner.getDocumentModel().state.metronomeMute;
                // The whole state is replaced by a copy carrying the flipped flag, and only then
                // broadcast, so listeners see the new value.
                documentModel.state = SongEditor.EditorState.copy(documentModel.state, null, false, false, metronomeMuted, 47);
                documentModel.listeners.broadcast(new MetronomeMuteBroadcast(documentModel));
                return;
            }
            default: {
                new ui.timesignature.TimeSignatureFragment()
                        .addFragmentToChildManager(owner);
                return;
            }
        }
    }

    public FlagToggleListener(SongFragment owner, int clickId) {
        this.clickId = clickId;
        this.owner = owner;
    }
}
