/*
 * A zero-argument callback that finishes the given editor activity. onCreate passes it as the
 * dismiss action when the document cannot be loaded.
 */
package com.seldavel.suggester.android.documenteditor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishActivityAction extends Lambda<Unit> implements Function0<Unit> {

  public final DocumentEditorActivity activity;

  public FinishActivityAction(DocumentEditorActivity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public final Unit invoke() {
    activity.finish();
    return Unit.INSTANCE;
  }
}
