/*
 * Toolbar click handler for a SongFragment, where clickId picks the action. Id 0 opens the scale
 * dialog, id 1 flips the document editor's loop flag and broadcasts the change, and any other id
 * toggles playback on the view model's primary metronome.
 */
package app.song;

import android.view.View;

import app.editor.DocumentBaseFragment;
import app.editor2.SongEditor;
import app.editor2.LoopBroadcast;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int clickId;
    public final SongFragment owner;

    @Override
    public void onClick(View it) {
        switch(clickId) {
            case 0: {
                new app.scale.ScaleDialogFragment()
                        .addFragmentToChildManager(owner);
                return;
            }
            case 1: {
                final DocumentBaseFragment owner = this.owner;
                final SongEditor documentModel = owner.getDocumentModel();
                final boolean loopEnabled = !owner.getDocumentModel().state.loop;
                // The state is replaced by a copy holding the flipped loop flag before the
                // broadcast, so listeners read the new value.
                documentModel.state = SongEditor.EditorState.copy(documentModel.state, null, loopEnabled, false, false, 61);
                documentModel.listeners.broadcast(new LoopBroadcast(documentModel));
                return;
            }
            default: {
                final SongFragment owner = this.owner;
                // Running state is read at click time: a running metronome is stopped, and
                // otherwise playback starts over all items of the current song.
                final boolean playing = owner.getViewModel().controller.primaryMetronome.isRunning();
                if (playing) {
                    owner.getViewModel()
                            .controller.primaryMetronome.stop();
                } else if (!playing) {
                    owner.playSongItems(owner.getDocumentModel().songModel.song.items, 0, 0);
                }
                return;
            }
        }
    }

    public ToolbarClickListener(SongFragment owner, int clickId) {
        this.clickId = clickId;
        this.owner = owner;
    }
}
