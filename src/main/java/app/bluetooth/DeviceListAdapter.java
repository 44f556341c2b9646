/*
 * Shows the scanner's shared device list in a RecyclerView and runs a BLE scan only while the
 * adapter is attached. Attaching registers the adapter as the scanner's listener and starts a
 * filtered scan, and each newly found device triggers a full rebind. Detaching stops the scan,
 * clears the listener and prunes every device without an opened MIDI device, so connected devices
 * are still listed on the next attach. Each holder receives the connect callback, and its button
 * gets a click listener bound to that holder.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import textinput.ClickListener;

public final class DeviceListAdapter extends RecyclerView.Adapter implements BluetoothScanner.DeviceListener {
    public final BluetoothAdapter bluetoothAdapter;
    public final DeviceViewHolder.ConnectCallback callback;

    @Override
    public final int getItemCount() {
        // Row positions index straight into the shared list, so any change to that list has to be
        // followed by a notify for positions to stay valid.
        return BluetoothScanner.devices.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        BluetoothScanner scanCallback = BluetoothScanner.INSTANCE;
        BluetoothScanner.listener = this;
        // The LE scanner can be null, for example while Bluetooth is off; then no scan starts, but
        // the adapter stays registered as listener.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            // Only look for devices offering the MIDI service
            scanner.startScan(CollectionsKt.listOf(new ScanFilter.Builder()
                            .setServiceUuid(new ParcelUuid(UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700"))).build()),
                    new ScanSettings.Builder().build(), scanCallback);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        BluetoothScanner.ScannedDevice row = BluetoothScanner.devices.get(position);
        deviceHolder.row = row;
        // A row with an opened MIDI device is drawn in state 3 (Disconnect button), any other row
        // in state 1 (Connect button).
        deviceHolder.setState(row.midiDevice == null ? 1 : 3);
        ((TextView) deviceHolder.itemView.findViewById(R.id.device_name)).setText(row.device.getName());
        ((TextView) deviceHolder.itemView.findViewById(R.id.device_address)).setText(row.device.getAddress());
        ((Button) deviceHolder.itemView.findViewById(R.id.connect_button)).setOnClickListener(new ClickListener(8, deviceHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(parent, callback);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            // Stops the same shared callback instance that attach passed to startScan, which is
            // what the scanner matches on.
            scanner.stopScan(BluetoothScanner.INSTANCE);
        }

        BluetoothScanner.listener = null;

        // Drop every device without an open MIDI connection
        ArrayList<BluetoothScanner.ScannedDevice> devices = BluetoothScanner.devices;
        boolean removed = false;
        // In-place compaction: keptCount is the write index, and each device with a MIDI device is
        // moved down to it in order. Example: [A(null), B(open), C(null), D(open)] leaves B and D
        // at indices 0 and 1 with keptCount 2.
        IntIterator iterator = new IntRange(0, CollectionsKt.getLastIndex(devices)).iterator();
        int keptCount = 0;
        while (iterator.hasNext()) {
            int index = iterator.nextInt();
            BluetoothScanner.ScannedDevice device = devices.get(index);
            if (device.midiDevice == null) {
                continue;
            }
            if (keptCount != index) {
                devices.set(keptCount, device);
            }
            keptCount++;
        }
        // Trims the tail from the last index down to keptCount; in the example indices 3 then 2
        // are removed, leaving [B, D]. Removing from the end shifts no elements.
        if (keptCount < devices.size()) {
            int last = CollectionsKt.getLastIndex(devices);
            if (keptCount <= last) {
                while (true) {
                    devices.remove(last);
                    if (last == keptCount) {
                        break;
                    }
                    last--;
                }
            }
            removed = true;
        }
        if (removed) {
            BluetoothScanner.DeviceListener listener = BluetoothScanner.listener;
            if (listener != null) {
                listener.onDevicesChanged();
            }
        }
    }

    public DeviceListAdapter(BluetoothAdapter bluetoothAdapter, DeviceViewHolder.ConnectCallback callback) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.callback = callback;
    }

    @Override
    public final void onDevicesChanged() {
        // Every change rebinds all rows, as there is no per-item notification.
        notifyDataSetChanged();
    }
}
