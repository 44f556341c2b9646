/*
 * Collects Bluetooth LE scan results into one static list of distinct devices and tells a single
 * static listener each time a new device is added. The list, the listener slot and the shared
 * instance are static, so every scan that uses this callback feeds the same list.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.media.midi.MidiDevice;

import java.util.ArrayList;
import java.util.Objects;

public final class BluetoothScanner extends ScanCallback {
    public static DeviceListener listener = null;
    /**
     * Shared callback object; starting and stopping a scan must pass this same instance.
     */
    public static final BluetoothScanner INSTANCE = new BluetoothScanner();
    public static final ArrayList<ScannedDevice> devices = new ArrayList<>();

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }

        BluetoothDevice bluetoothDevice = result.getDevice();
        BluetoothScanner.ScannedDevice deviceFound = null;

        // Linear search by device equality keeps each Bluetooth device in the list at most once,
        // so repeated advertisements from one device add nothing.
        for (BluetoothScanner.ScannedDevice dev : devices) {
            if (Objects.equals(dev.device, bluetoothDevice)) {
                deviceFound = dev;
                break;
            }
        }

        if (deviceFound == null) {
            BluetoothScanner.ScannedDevice device = new BluetoothScanner.ScannedDevice(bluetoothDevice);
            devices.add(device);
            // The listener is read once into a local, so the null check and the call use the same
            // reference.
            DeviceListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onDevicesChanged();
            }
        }
    }

    @Override
    public final void onScanFailed(int errorCode) {
        System.out.println("scan failed");
    }

    public static final class ScannedDevice {
        /**
         * Null until a MIDI connection is opened for this device; the adapter reads null versus
         * non-null to pick the row state.
         */
        public MidiDevice midiDevice;
        public final BluetoothDevice device;

        public ScannedDevice(BluetoothDevice device) {
            this.device = device;
        }
    }

    public interface DeviceListener {
        void onDevicesChanged();
    }
}
