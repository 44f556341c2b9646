/*
 * Starts a save through the editor activity's file picker whenever a dialog button is clicked,
 * passing along the stored completion. Which dialog and which button fired are ignored, so every
 * button that uses this listener behaves the same.
 */
package app.editor;

import android.content.DialogInterface;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import kotlin.jvm.functions.Function1;

public final class CompletionClickListener implements android.content.DialogInterface.OnClickListener {

    public final DocumentEditorActivity activity;

    public final Function1 completion;

    public CompletionClickListener(
            DocumentEditorActivity activity, Function1 completion) {
        this.activity = activity;
        this.completion = completion;
    }

    @Override
    public final void onClick(
            DialogInterface $noName_0, int $noName_1) {
        activity.saveWithPicker(completion);
    }
}
