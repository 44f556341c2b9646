package app.editor;

import android.content.DialogInterface;

/**
 * All kinds return at once. ConfirmationDialogFragment passes 0 for its positive button.
 */
public final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // No action is needed here; the dialog closes on its own.
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
