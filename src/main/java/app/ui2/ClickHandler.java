/*
 * Routes one click listener to fourteen behaviours: the int action chosen at construction selects
 * a branch in onClick, and target is cast to the type that branch expects. Most branches dismiss a
 * dialog, go back, or hand the click to a callback on a view or view holder; one opens the
 * document editor. Action and target must be paired correctly, since a mismatched target only
 * fails, with ClassCastException, at click time.
 */
package app.ui2;

import app.detector.ScaleDetectorFragment;
import app.detector.ScaleViewHolder;
import app.bluetooth.BluetoothDevicesFragment;
import app.alteration.AlterationFragment;
import androidx.fragment.app.DialogFragment;
import app.help.HelpFragment;
import app.editor.LoggingClickListener;
import app.scale.ui.ScaleCellView;
import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.SectionMarkerViewHolder;
import app.ui.chord.ChordCellView;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.MainActivity;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import kotlin.jvm.internal.Intrinsics;

import ui.Alerts;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Values 1 to 13 have their own case; any other value, including 0 or a negative, falls to the
     * default MIDI Triggers help dialog.
     */
    public final int action;
    /**
     * Its type depends on action, e.g. action 5 needs a HelpFragment and action 0 a Button; cases
     * 1 to 13 reject a null target before using it.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default:
                // The button only supplies the Context for the dialog; the dialog's OK button gets
                // a LoggingClickListener built with 2.
                Button button = (Button) this.target;
                new AlertDialog.Builder(button.getContext()).setTitle("MIDI Triggers").setMessage("When MIDI Triggers Mode is enabled, the MIDI input will no longer directly play notes.  Instead, it will generate a complete chord in response to a single keypress on the MIDI input.\n\nTo add a new trigger, first turn on \"MIDI Triggers Mode\". Then return to your Song and do a long press on a chord.  In the menu that appears, select \"Trigger with MIDI\".").setPositiveButton("OK", new LoggingClickListener(2)).show();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                // Throws if target is null, before any use; the same check opens each numbered
                // case.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Opens DocumentEditorActivity through the activity's documentLauncher rather than
                // by starting the activity directly.
                mainActivity.documentLauncher.launch(new Intent(mainActivity, DocumentEditorActivity.class));
                return;
            case 2:
                AlterationFragment alterationFragment = (AlterationFragment) this.target;
                Intrinsics.checkNotNullParameter(alterationFragment, "this$0");
                alterationFragment.dismiss();
                return;
            case 3:
                DialogFragment infoDialogFragment = (DialogFragment) this.target;
                Intrinsics.checkNotNullParameter(infoDialogFragment, "this$0");
                infoDialogFragment.dismiss();
                return;
            case 4:
                DocumentEditorActivity documentEditorActivity = (DocumentEditorActivity) this.target;
                Intrinsics.checkNotNullParameter(documentEditorActivity, "this$0");
                // The editor's close control behaves like the system back press.
                documentEditorActivity.onBackPressed();
                return;
            case 5:
                HelpFragment helpFragment = (HelpFragment) this.target;
                Intrinsics.checkNotNullParameter(helpFragment, "this$0");
                WebView webView = helpFragment.webView;
                // An unset webView throws UninitializedPropertyAccessException naming the field,
                // rather than a NullPointerException.
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                } else if (webView.canGoBack()) {
                    // The field is read and checked again before goBack is called.
                    WebView webView2 = helpFragment.webView;
                    if (webView2 != null) {
                        webView2.goBack();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                } else {
                    helpFragment.dismiss();
                    return;
                }
                return;
            case 6:
                Alerts alerts = (Alerts) this.target;
                Intrinsics.checkNotNullParameter(alerts, "this$0");
                alerts.dismiss();
                return;
            case 7:
                ScaleViewHolder scaleViewHolder = (ScaleViewHolder) this.target;
                Intrinsics.checkNotNullParameter(scaleViewHolder, "this$0");
                ScaleViewHolder.ScaleListener scaleListener = scaleViewHolder.callback;
                // With no listener registered the click is ignored; with one, an unset scale
                // throws instead of a null being passed on.
                if (scaleListener != null) {
                    Scale scale = scaleViewHolder.scale;
                    if (scale != null) {
                        scaleListener.onScaleSelected(scale);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scale");
                        throw null;
                    }
                }
                return;
            case 8:
                ScaleDetectorFragment scaleDetectorFragment = (ScaleDetectorFragment) this.target;
                Intrinsics.checkNotNullParameter(scaleDetectorFragment, "this$0");
                scaleDetectorFragment.dismiss();
                return;
            case 9:
                BluetoothDevicesFragment bluetoothDevicesFragment = (BluetoothDevicesFragment) this.target;
                Intrinsics.checkNotNullParameter(bluetoothDevicesFragment, "this$0");
                bluetoothDevicesFragment.dismiss();
                return;
            case 10:
                ChordCellView chordCellView = (ChordCellView) this.target;
                Intrinsics.checkNotNullParameter(chordCellView, "this$0");
                ChordCellView.ChordCellCallback chordCellCallback = chordCellView.callback;
                // A cell with no callback ignores the click; case 11 follows the same rule.
                if (chordCellCallback != null) {
                    chordCellCallback.onChordClicked(chordCellView);
                    return;
                }
                return;
            case 11:
                ScaleCellView scaleCellView = (ScaleCellView) this.target;
                Intrinsics.checkNotNullParameter(scaleCellView, "this$0");
                ScaleCellView.Callback callback = scaleCellView.callback;
                if (callback != null) {
                    callback.onSelected(scaleCellView);
                    return;
                }
                return;
            case 12:
                ChordEventViewHolder chordEventViewHolder = (ChordEventViewHolder) this.target;
                Intrinsics.checkNotNullParameter(chordEventViewHolder, "this$0");
                // Unlike cases 10 and 11, this callback is called without a null check.
                chordEventViewHolder.callback2.onAlterClicked(chordEventViewHolder);
                return;
            case 13:
                SectionMarkerViewHolder sectionMarkerViewHolder = (SectionMarkerViewHolder) this.target;
                Intrinsics.checkNotNullParameter(sectionMarkerViewHolder, "this$0");
                sectionMarkerViewHolder.callback3.onSectionEditRequested(sectionMarkerViewHolder);
                return;
        }
    }
}
