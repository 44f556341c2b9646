package app.editor;

import android.content.DialogInterface;

/**
 * Set as the negative button's listener in ConfirmationDialogFragment.
 */
public final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    // The dialog closes on its own; nothing else happens on click.
    @Override
    public final void onClick(DialogInterface dialog, int id) {}
}
