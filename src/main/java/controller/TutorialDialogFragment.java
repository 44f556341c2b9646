package controller;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.seldavel.suggester.android.SuggesterApplication;

/**
 * Shows the tutorial step that SongController.pendingDialog holds: title, message and one button,
 * which closes the dialog and then runs the step's action (the next step, or the end of the
 * tutorial).
 */
public final class TutorialDialogFragment extends DialogFragment {

    /** The request this dialog shows; null when it gave way. */
    private SongController.DialogRequest shown;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SongController controller = SuggesterApplication.Companion.getInstance().songController;
        SongController.DialogRequest request = controller != null ? controller.pendingDialog : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (request == null || request.showing) {
            // Re-created without a request (the tutorial ended or the process restarted), or the
            // request already shows in another dialog (a screen re-created with its dialog shows
            // its step again): the empty dialog closes itself in onStart.
            return builder.create();
        }
        request.showing = true;
        shown = request;
        // A step that keeps the dialog open can only be closed through its button.
        setCancelable(!request.keepOpen);
        builder.setTitle(request.title.toString());
        builder.setMessage(request.message.toString());
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (request.buttonAction != null) {
                request.buttonAction.invoke();
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        SongController controller = SuggesterApplication.Companion.getInstance().songController;
        if (controller == null || controller.pendingDialog == null || shown == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is gone: the dialog restored in its place may show the request again.
        if (shown != null) {
            shown.showing = false;
        }
    }
}
