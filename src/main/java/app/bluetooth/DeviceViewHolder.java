/*
 * Holds one inflated device row and switches its connect button and progress bar by a three-value
 * connection state. The adapter binds a scanned device into row and sets the starting state, and
 * the callback given at construction is the one meant for this row's connect and disconnect
 * requests. getRow fails at once if the holder was never bound.
 */
package app.bluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.suggester.lite.R;

import kotlin.UninitializedPropertyAccessException;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public static final DeviceViewHolder.ViewHolderCompanion Companion = new DeviceViewHolder.ViewHolderCompanion();
    public BluetoothScanner.ScannedDevice row;
    public final DeviceViewHolder.ConnectCallback callback;
    // 1: disconnected, 2: connecting, 3: connected
    public int state;

    public DeviceViewHolder(ViewGroup viewGroup, DeviceViewHolder.ConnectCallback callback) {
        // Inflated with attachToRoot false, because RecyclerView adds item views to the parent
        // itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_bluetoothdevice, viewGroup, false));
        this.callback = callback;
        this.state = 1;
    }

    /**
     * The value is always stored, but any value other than 1, 2 or 3 leaves the button and
     * progress bar as they were.
     */
    public final void setState(int value) {
        state = value;
        switch (value) {
            case 1: {
                Button btn2 = (Button) itemView.findViewById(R.id.connect_button);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("Connect");
                ((ProgressBar) itemView.findViewById(R.id.progressbar)).setVisibility(View.GONE);
                break;
            }
            // While connecting, the button is hidden so it cannot be pressed again, and only the
            // progress bar shows.
            case 2:
                ((Button) itemView.findViewById(R.id.connect_button)).setVisibility(View.GONE);
                ((ProgressBar) itemView.findViewById(R.id.progressbar)).setVisibility(View.VISIBLE);
                break;
            case 3: {
                Button btn = (Button) itemView.findViewById(R.id.connect_button);
                btn.setVisibility(View.VISIBLE);
                btn.setText("Disconnect");
                ((ProgressBar) itemView.findViewById(R.id.progressbar)).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Throws instead of returning null, so use of a holder that was never bound fails at the call.
     */
    public final BluetoothScanner.ScannedDevice getRow() {
        BluetoothScanner.ScannedDevice row = this.row;
        if (row == null) {
            throw new UninitializedPropertyAccessException("row");
        }
        return row;
    }

    public interface ConnectCallback {
        void onConnectRequested(DeviceViewHolder holder);

        void onDisconnectRequested(DeviceViewHolder holder);
    }

    public static final class ViewHolderCompanion {
    }
}
