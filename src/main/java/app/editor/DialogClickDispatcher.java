package app.editor;

import android.content.DialogInterface;

import app.mutex.Polarity;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

/**
 * kind selects both the action and the target's type. A target that doesn't match its kind throws
 * ClassCastException.
 */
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
        // 0 calls g(null), 1 calls g(Positive), and every other kind presses back on the activity.
        switch (kind) {
            case 0:
                {
                    ((v8.l_2) target).g(null);
                    return;
                }
            case 1:
                {
                    ((v8.l_2) target).g(Polarity.Positive);
                    return;
                }
            default:
                {
                    ((DocumentEditorActivity) target).onBackPressed();
                }
        }
    }
}
