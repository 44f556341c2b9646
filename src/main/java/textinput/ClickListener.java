package textinput;

import android.view.View;

import app.beldedor.BeldeDorFragment;
import app.bluetooth.DeviceViewHolder;
import app.editor.DocumentFragment;
import app.scale.ui.ScaleCellView;
import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.SectionMarkerViewHolder;

/**
 * Click switch: 4, 6, 12 and 14 close a dialog (ElbeFen and CyreRo navigation, the suggestion
 * dialog's close icon, the MIDI trigger listener's Cancel), 5 plays the chord catalog's chord, 8 is
 * a Bluetooth device row's connect button, 9 a scale cell tap, 10 a chord row's duration button and
 * 11 a section row's play button.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
            case 6:
            case 12:
            case 14:
                ((DocumentFragment) target).dismiss();
                return;
            case 5: {
                BeldeDorFragment fragment = (BeldeDorFragment) target;
                fragment.getViewModel().playChord(fragment.chord, fragment.getDocumentModel().getSelectedScale());
                return;
            }
            case 8: {
                // State 3 is connected, 1 disconnected; while connecting (2) the button is hidden.
                DeviceViewHolder holder = (DeviceViewHolder) target;
                if (holder.state == 3) {
                    holder.callback.onDisconnectRequested(holder);
                } else if (holder.state == 1) {
                    holder.callback.onConnectRequested(holder);
                }
                return;
            }
            case 9: {
                ScaleCellView cell = (ScaleCellView) target;
                if (cell.callback != null) {
                    cell.callback.onDismissed(cell);
                }
                return;
            }
            case 10: {
                ChordEventViewHolder holder = (ChordEventViewHolder) target;
                holder.callback2.onDurationClicked(holder);
                return;
            }
            default: {
                SectionMarkerViewHolder holder = (SectionMarkerViewHolder) target;
                holder.callback3.onSectionPlayRequested(holder);
            }
        }
    }
}
