/*
 * Routes a view click to one of two actions chosen by kind: kind 0 plays a classic pattern through
 * a pattern callback, and any other kind asks a confirmation dialog fragment to confirm and then
 * dismisses its dialog. The receiver and argument are cast according to kind, so they must match
 * it.
 */
package app.cyrero;

import android.content.DialogInterface;
import android.view.View;

import app.editor.ConfirmationDialogFragment;

import patterns.ClassicPattern;

public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public CallbackClickListener(Object obj, int i2, Object obj2) {
        this.kind = i2;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PatternViewHolder.PatternCallback callback = (PatternViewHolder.PatternCallback) this.receiver;
                ClassicPattern classicPattern = (ClassicPattern) this.argument;
                callback.playPattern(classicPattern);
                return;
            }
            default: {
                ConfirmationDialogFragment dialogFragment = (ConfirmationDialogFragment) this.receiver;
                DialogInterface dialog = (DialogInterface) this.argument;
                // When onConfirm returns false the dialog stays open.
                if (dialogFragment.onConfirm()) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
