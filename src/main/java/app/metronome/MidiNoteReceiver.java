/*
 * Adapts javax.sound.midi messages to this app's MidiEvent type. Note-on and note-off messages are
 * rebuilt from their status and two data bytes and passed to the sink, with the sequencer tick as
 * timestamp and no frame timestamp; all other messages are dropped.
 */
package app.metronome;

import javax.sound.midi.Receiver;

import kotlin.jvm.internal.Intrinsics;
import app.midi3.ListBroadcaster;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.midi3.MidiReceiver;

public final class MidiNoteReceiver implements Receiver {
    public final MidiReceiver sink;

    public MidiNoteReceiver(ListBroadcaster sink) {
        this.sink = sink;
    }

    @Override
    public final void send(javax.sound.midi.MidiMessage message, long tick) {
        // Masking the status with 0xF0 drops the channel bits, so notes on any channel pass, and
        // the full status with its channel is kept in the new message.
        int command = message.getStatus() & 0xF0;

        // 0x80 note off, 0x90 note on
        if (command == 128 || command == 144) {
            int status = message.getStatus();
            byte[] data = message.getMessage();
            Intrinsics.checkNotNull(data);
            int data1 = data[1] & 0xFF;
            byte[] data2Bytes = message.getMessage();
            Intrinsics.checkNotNull(data2Bytes);
            int data2 = data2Bytes[2] & 0xFF;
            MidiMessage midiMessage = new MidiMessage(status, data1, data2);
            Timestamp timestamp = new Timestamp(tick);
            sink.receive(new MidiEvent(midiMessage, timestamp, null));
        }
    }

    @Override
    public final void close() {}
}
