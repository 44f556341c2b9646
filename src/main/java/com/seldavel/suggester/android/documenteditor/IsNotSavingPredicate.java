/*
 * A zero-argument callback that returns true while the activity's saving flag is false. onCreate
 * hands it to the undo/redo menu controller.
 */
package com.seldavel.suggester.android.documenteditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IsNotSavingPredicate extends Lambda<Boolean> implements Function0<Boolean> {

  public final DocumentEditorActivity activity;

  public IsNotSavingPredicate(DocumentEditorActivity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public final Boolean invoke() {
    return !activity.saving;
  }
}
