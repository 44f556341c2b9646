package app.editor;

import android.content.DialogInterface;

import app.song.SongFragment;

import app.toggle.Toggle;

import app.toggle.ToggleState;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import java.util.ArrayList;

/**
 * Kind 0 removes the editor's blocker. Any other kind switches the song toggle off.
 */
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
                    ToggleState toggle = fragment.getViewModel().state.settings.toggle;
                    // The flag is set before notifying, so listeners that read the state see
                    // false. Listeners must not change the list during the loop, or ArrayList
                    // iteration throws ConcurrentModificationException.
                    toggle.active = false;
                    for (Toggle.Listener listener : (ArrayList<Toggle.Listener>) toggle.listeners) {
                        listener.onActiveChanged(false);
                    }
                    return;
                }
        }
    }
}
