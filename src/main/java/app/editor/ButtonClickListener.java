/*
 * Handles a view click by switching on kind. For kind 0 it closes the given dialog only when its
 * ConfirmationDialogFragment owner's canDismiss returns true. Any other kind does nothing.
 */
package app.editor;

import android.content.DialogInterface;
import android.view.View;

/**
 * Kind 0 expects a ConfirmationDialogFragment and its dialog. The other kind, which nothing
 * constructs, is in ButtonClickListenerCopies.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {

    public final int kind;

    public final androidx.fragment.app.DialogFragment fragment;

    public final Object target;

    public ButtonClickListener(
            androidx.fragment.app.DialogFragment fragment,
            Object target,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    // The fragment and target must be the owning fragment and its dialog, or these
                    // casts throw ClassCastException.
                    ConfirmationDialogFragment owner = (ConfirmationDialogFragment) fragment;
                    DialogInterface dialog = (DialogInterface) target;
                    // DialogShowListener installs this on the neutral button after the dialog is
                    // shown, which replaces the dialog's own close-on-click handler. So this
                    // dismiss is the only way that button closes the dialog.
                    if (owner.canDismiss()) {
                        dialog.dismiss();
                    }
                    return;
                }
        }
    }
}
