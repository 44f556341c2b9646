/*
 * Handles a view click in one of four ways chosen by kind, casting the receiver and argument to
 * match. Kind 0 opens a popup menu with Copy and Add to Song items wired to the pattern callback.
 * Kind 1 dismisses a dialog. Kind 2 applies a picked duration to a duration dialog and sets its
 * spinners to match. Any other kind closes a tutorial sheet and then runs the song controller's
 * pending dialog action, if there is one.
 */
package app.cyrero;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.PopupMenu;

import com.seldavel.music2.Duration;

import app.duration.dialog.DurationDialogFragment;

import app.editor.ConfirmationDialogFragment;

import kotlin.jvm.functions.Function0;

import patterns.ClassicPattern;

import controller.SongController;
import controller.TutorialDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public PopupClickListener(Object obj, int i2, Object obj2) {
        this.kind = i2;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PatternViewHolder.PatternCallback callback = (PatternViewHolder.PatternCallback) this.receiver;
                ClassicPattern classicPattern = (ClassicPattern) this.argument;
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                // Both items get id 0 and order 0, so they are told apart only by their own
                // listeners, not by id.
                popupMenu.getMenu().add(0, 0, 0, "Copy").setOnMenuItemClickListener(new MultiMenuItemListener(callback, 0, classicPattern));
                popupMenu.getMenu().add(0, 0, 0, "Add to Song").setOnMenuItemClickListener(new MenuItemActionListener(callback, 0, classicPattern));
                popupMenu.show();
                return;
            }
            case 1: {
                DialogInterface dialog = (DialogInterface) this.argument;
                dialog.dismiss();
                return;
            }
            case 2: {
                DurationDialogFragment dialogFragment = (DurationDialogFragment) this.receiver;
                Duration duration = (Duration) this.argument;
                // The chosen duration is stored and its icon checked before the spinners are set.
                dialogFragment.setDuration(duration.fineDuration);
                dialogFragment.syncStandardDurations();
                AdapterView integerSpinner = dialogFragment.integerSpinner;
                // This throws if the dialog's spinners are not set up yet, after the duration has
                // already been stored.
                if (integerSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("integerSpinner");
                    throw null;
                }
                DurationDialogFragment.Fraction.Companion.getClass();
                // Only the fraction whose divisor equals the duration's denominator gets a nonzero
                // position; every other fraction spinner goes back to 0.
                for (DurationDialogFragment.Fraction subdivision : DurationDialogFragment.Fraction.Companion.getValues()) {
                    if (duration.fineDuration.denominator == subdivision.getDivisor()) {
                        AdapterView spinner = dialogFragment.fractionSpinners[subdivision.ordinal()];
                        int numerator = duration.fineDuration.numerator;
                        int selection;
                        if (numerator == 0) {
                            selection = 0;
                        } else {
                            // Spinner position for a numerator of 1, 3, 5, ...
                            numerator++;
                            // A numerator of 3 gives (3 + 1) / 2 = 2, and a numerator of 1 gives
                            // 1, which leaves position 0 for zero.
                            selection = numerator / 2;
                        }
                        spinner.setSelection(selection);
                        continue;
                    }
                    dialogFragment.fractionSpinners[subdivision.ordinal()].setSelection(0);
                }
                // Each setSelection may run that spinner's listener at once, which reads all the
                // spinners back into the dialog's duration; so the spinners are set from the chosen
                // duration, and the whole part last, when the fraction spinners already hold it.
                // The whole part is used directly as the spinner position, so it must be within
                // that spinner's range.
                integerSpinner.setSelection(duration.fineDuration.integer);
                return;
            }
            default: {
                androidx.fragment.app.DialogFragment sheet = (TutorialDialogFragment) this.receiver;
                SongController controller = (SongController) this.argument;
                // The sheet is dismissed even when there is no controller or nothing is pending.
                sheet.dismiss();
                if (controller != null) {
                    SongController.DialogRequest pendingAction = controller.pendingDialog;
                    if (pendingAction != null) {
                        // The request is cleared before its action runs, so a later click finds
                        // nothing pending and each request's action runs at most once.
                        controller.pendingDialog = null;
                        Function0 action = pendingAction.buttonAction;
                        if (action != null) {
                            action.invoke();
                        }
                    }
                }
                return;
            }
        }
    }
}
