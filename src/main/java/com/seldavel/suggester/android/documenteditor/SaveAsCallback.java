/*
 * Stores a picked Uri as the activity's document location and runs onBackPressed again. Because
 * the Uri is then set, that call saves in place instead of asking where to save.
 */
package com.seldavel.suggester.android.documenteditor;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SaveAsCallback extends Lambda<Unit> implements Function1<Uri, Unit> {

  public final DocumentEditorActivity activity;

  public SaveAsCallback(DocumentEditorActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public final Unit invoke(Uri pickedUri) {
    DocumentEditorActivity activity = this.activity;
    activity.documentUri = pickedUri;
    activity.onBackPressed();
    return Unit.INSTANCE;
  }
}
