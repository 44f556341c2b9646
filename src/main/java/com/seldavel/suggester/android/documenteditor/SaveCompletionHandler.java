/*
 * Handles a save result. An error is shown in a dialog, and then, whether or not the save failed,
 * the document and the toolbar title are renamed to the display name of the current Uri.
 */
package com.seldavel.suggester.android.documenteditor;

import android.net.Uri;

import com.seldavel.suggester.document.SuggesterDocument;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.common.DocumentSaver;

public final class SaveCompletionHandler extends Lambda<Unit> implements Function1<Exception, Unit> {

  public final DocumentEditorActivity activity;

  public SaveCompletionHandler(DocumentEditorActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public final Unit invoke(Exception error) {
    // The code goes on after the dialog is shown, so the rename below still runs after a failed
    // save.
    if (error != null) {
      int state = DocumentEditorActivity.NONE;
      activity.showError("The document could not be saved.", error, /*onDismiss=*/null);
    }
    Uri uri = activity.documentUri;
    if (uri != null) {
      String suggestedName = DocumentSaver.Companion
          .getDisplayName(activity.getApplicationContext(), uri, SuggesterDocument.prefixes);
      // A null display name keeps the current document name and title.
      if (suggestedName != null) {
        activity.document.documentModel.name = suggestedName;
        activity.toolbar.setTitle(suggestedName);
      }
    }
    return Unit.INSTANCE;
  }
}
