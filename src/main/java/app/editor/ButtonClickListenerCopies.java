package app.editor;

import app.control.Controller;

import app.sheet.ActionSheetFragment;

import app.sheet.SongController;

/**
 * The branch of ButtonClickListener for an ActionSheetFragment and a SongController. Nothing
 * constructs that kind and neither class is in the tree, so this file is left out of the build
 * (see README).
 */
final class ButtonClickListenerCopies {

    public final int kind;

    public final androidx.fragment.app.DialogFragment fragment;

    public final Object target;

    ButtonClickListenerCopies(androidx.fragment.app.DialogFragment fragment, Object target, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    public final void onClick(android.view.View view) {
        switch (kind) {
            default:
                {
                    ActionSheetFragment sheet = (ActionSheetFragment) fragment;
                    Controller controller = (SongController) target;
                    sheet.dismiss();
                    // A null controller is allowed. dismiss has already run, and the teardown is
                    // skipped.
                    if (controller != null) {
                        controller.view.reset();
                        controller.setListener(null);
                        kotlinx.coroutines.CoroutineScopeKt.cancel(controller.scope, null);
                    }
                    return;
                }
        }
    }
}
