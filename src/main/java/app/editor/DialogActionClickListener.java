/*
 * Dialog button handler whose kind picks an action on target: run an optional no-argument
 * callback, start a save-as of the editor's document, or answer a one-argument callback with
 * Negative. The target's type must match the kind, as each branch casts it unchecked.
 */
package app.editor;

import android.content.DialogInterface;

import app.common.DocumentSaver;

import app.mutex.Polarity;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import com.seldavel.suggester.android.documenteditor.SaveAsCallback;

import com.seldavel.suggester.document.SuggesterDocument;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                {
                    Function0 action = (Function0) target;
                    // A null Function0 target is allowed and makes the click do nothing.
                    if (action != null) {
                        action.invoke();
                    }
                    return;
                }
            case 1:
                {
                    DocumentEditorActivity activity = (DocumentEditorActivity) target;
                    DocumentSaver fileCreator = activity.fileCreator;
                    String mimeType = SuggesterDocument.mimeType;
                    DocumentViewModel viewModel = activity.document;
                    // Save-as passes the document MIME type, the view model's current document
                    // name as the suggested name, the document prefix, and a SaveAsCallback bound
                    // to the activity to receive the result.
                    fileCreator.saveDocument(
                            mimeType,
                            viewModel.documentModel.name,
                            SuggesterDocument.prefix,
                            new SaveAsCallback(activity));
                    return;
                }
            // Every kind other than 0 and 1 answers invoke(Negative).
            default:
                {
                    ((Function1) target).invoke(Polarity.Negative);
                }
        }
    }
}
