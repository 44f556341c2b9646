/*
 * Once the dialog is shown, replaces the click handlers of its positive, negative and neutral
 * buttons with listeners bound to the owning fragment and the dialog.
 */
package app.editor;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cyrero.CallbackClickListener;

import app.cyrero.PopupClickListener;

public final class DialogShowListener implements android.content.DialogInterface.OnShowListener {

    public final ConfirmationDialogFragment owner;

    public final AlertDialog alertDialog;

    public DialogShowListener(
            AlertDialog alertDialog, ConfirmationDialogFragment owner) {
        this.alertDialog = alertDialog;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The values -1, -2 and -3 are DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and
        // BUTTON_NEUTRAL. Setting listeners after show replaces the handler that would close the
        // dialog on click, so each new listener decides whether to dismiss.
        View b = alertDialog.getButton(-1);
        if (b != null) {
            b.setOnClickListener(new CallbackClickListener(owner, 1, dialog));
        }
        View b1 = alertDialog.getButton(-2);
        if (b1 != null) {
            b1.setOnClickListener(new PopupClickListener(owner, 1, dialog));
        }
        View b2 = alertDialog.getButton(-3);
        if (b2 != null) {
            b2.setOnClickListener(new ButtonClickListener(owner, dialog, 0));
        }
    }
}
