package app.editor;

import android.content.DialogInterface;

/**
 * Every kind returns without acting, so kind has no effect on behaviour.
 */
public final class LoggingClickListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;

    public LoggingClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // No action is needed here; the dialog closes on its own.
        switch (kind) {
            case 0:
                return;
            case 1:
            default:
                return;
        }
    }
}
