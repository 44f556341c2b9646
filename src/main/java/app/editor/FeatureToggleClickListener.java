/*
 * Dialog click handler that lifts a block. Kind 0 calls the editor activity's static
 * removeBlocker. Any other kind unblocks the song screen's event router and tells each of its
 * listeners that it is no longer active.
 */
package app.editor;

import android.content.DialogInterface;

import app.song.SongFragment;

import app.midi3.SimpleTimeoutGuard;

import app.midi3.TimeoutGuard;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import java.util.ArrayList;

public final class FeatureToggleClickListener
        implements android.content.DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public FeatureToggleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int $noName_0) {
        switch (kind) {
            case 0:
                DocumentEditorActivity.removeBlocker((DocumentEditorActivity) target);
                return;
            default:
                {
                    SongFragment fragment = (SongFragment) target;
                    SimpleTimeoutGuard toggle = fragment.getViewModel().controller.scoreSettings.eventRouter;
                    // The flag is cleared before notifying, so listeners that read blocked during
                    // onActiveChanged already see false. The listeners field is cast unchecked to
                    // an ArrayList of TimeoutGuard.Listener.
                    toggle.blocked = false;
                    for (TimeoutGuard.Listener listener : (ArrayList<TimeoutGuard.Listener>) toggle.listeners) {
                        listener.onActiveChanged(false);
                    }
                    return;
                }
        }
    }
}
