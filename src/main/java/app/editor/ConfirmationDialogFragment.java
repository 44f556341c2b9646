package app.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Base for dialogs with up to three buttons. Subclasses supply the body through createContentView
 * and may override canDismiss and onConfirm, which both default to true.
 */
public abstract class ConfirmationDialogFragment extends DocumentFragment {
    public static final int DEFAULT_VALUE = 0;
    public final String negativeText;
    public final String neutralText;
    public final String positiveText;

    public abstract View createContentView();

    // Bits 1 and 2 of defaults replace the first two texts with "Cancel" and "Ok".
    public ConfirmationDialogFragment(String positiveText, String negativeText, int defaults) {
        // Bit 1 sets the positive text and bit 2 the negative text. Neutral is always null here,
        // and bit 4 is never read.
        this((defaults & 1) != 0 ? "Cancel" : positiveText, (defaults & 2) != 0 ? "Ok" : negativeText, null);
    }

    public ConfirmationDialogFragment(String positiveText, String negativeText, String neutralText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each non-null text adds its button, and a null text leaves it out.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String str = this.negativeText;
        if (str != null) {
            builder.setPositiveButton(str, new EmptyDialogClickListener());
        }
        String str2 = this.positiveText;
        if (str2 != null) {
            // negativeText is the positive (confirm) button; positiveText is the negative one.
            DialogDismissListener listener = new DialogDismissListener(0);
            builder.setNegativeButton(str2, listener);
        }
        String str3 = this.neutralText;
        if (str3 != null) {
            LoggingClickListener listener = new LoggingClickListener(1);
            builder.setNeutralButton(str3, listener);
        }
        View inflate = createContentView();
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        // Button clicks are rewired once the dialog shows.
        alertDialog.setOnShowListener(new DialogShowListener(alertDialog, this));
        return alertDialog;
    }

    /**
     * Returning false keeps the dialog open when the neutral button is pressed.
     */
    public boolean canDismiss() {
        return true;
    }

    public boolean onConfirm() {
        return true;
    }

    /**
     * defaults 7 gives positive "Cancel", negative "Ok" and no neutral button.
     */
    public ConfirmationDialogFragment() {
        this(null, null, 7);
    }
}
