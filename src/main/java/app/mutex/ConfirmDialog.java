/*
 * Builds and shows a two-button AlertDialog from LocalizedString texts and routes the button
 * clicks to one callback that takes a Polarity.
 */
package app.mutex;

import android.app.AlertDialog;
import android.content.Context;

import app.editor.DialogActionClickListener;
import app.editor.DialogClickDispatcher;

import localization.LocalizedString;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ConfirmDialog {
    public final Context context;

    public ConfirmDialog(final Context context) {
        this.context = context;
    }

    /**
     * Returns right after show(); the callback runs later from a button listener, and closing the
     * dialog without pressing a button invokes neither listener.
     */
    public void show2(final LocalizedString title, final LocalizedString message, final LocalizedString negativeText, final LocalizedString positiveText, final Function1<? super Polarity, Unit> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title.localize(null))
                .setMessage(message.localize(null))
                .setNegativeButton(negativeText.localize(null), new DialogActionClickListener(2, callback))
                .setPositiveButton(positiveText.localize(null), new DialogClickDispatcher(1, callback))
                .show();
    }
}
