/*
 * Records the opened MIDI device on the holder's row, then queues a ConnectionLambda for that
 * holder on the main thread.
 */
package app.bluetooth;

import android.media.midi.MidiDevice;
import android.media.midi.MidiManager;

import app.mutex.AndroidPerformKt;

public final class MidiOpenListener implements MidiManager.OnDeviceOpenedListener {
    public final DeviceViewHolder viewHolder;

    @Override
    public final void onDeviceOpened(MidiDevice bluetoothMidiDevice) {
        final DeviceViewHolder bluetoothDeviceViewHolder = viewHolder;
        // Set before the main-thread task is queued, so that task already sees the device.
        bluetoothDeviceViewHolder.getRow().midiDevice = bluetoothMidiDevice;
        AndroidPerformKt.performAsyncOnMainThread(new ConnectionLambda(bluetoothDeviceViewHolder));
    }

    public MidiOpenListener(DeviceViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
