/*
 * Routes a dialog button click to one action on target chosen by kind: either answering a
 * one-argument callback or backing out of the editor activity. The dialog and which arguments are
 * ignored.
 */
package app.editor;

import android.content.DialogInterface;

import app.mutex.Polarity;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import kotlin.jvm.functions.Function1;

public final class DialogClickDispatcher implements android.content.DialogInterface.OnClickListener {
    // Selects which click action this listener performs.
    public final int kind;
    public final Object target;

    public DialogClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0 calls invoke(null), 1 calls invoke(Positive), and every other kind presses back on the activity.
        switch (kind) {
            case 0:
                {
                    ((Function1) target).invoke(null);
                    return;
                }
            case 1:
                {
                    ((Function1) target).invoke(Polarity.Positive);
                    return;
                }
            default:
                {
                    ((DocumentEditorActivity) target).onBackPressed();
                }
        }
    }
}
