package app.editor;

import android.content.DialogInterface;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

/**
 * Any click, whatever the dialog or button, starts saveWithPicker with the stored completion.
 */
public final class CompletionClickListener implements android.content.DialogInterface.OnClickListener {

    public final DocumentEditorActivity activity;

    public final v8.l_2 completion;

    public CompletionClickListener(
            DocumentEditorActivity activity, v8.l_2 completion) {
        this.activity = activity;
        this.completion = completion;
    }

    @Override
    public final void onClick(
            DialogInterface $noName_0, int $noName_1) {
        activity.saveWithPicker(completion);
    }
}
