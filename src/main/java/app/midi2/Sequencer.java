package app.midi2;

import android.media.midi.MidiReceiver;

import app.midi3.MidiEvent;
import app.midi3.MidiMessage;

import java.io.IOException;

/**
 * The MIDI output sink: sends each event to an android.media.midi port (the opened
 * midiOutputDestination). MIDI output is locked in this edition, so the app builds none.
 */
public final class Sequencer implements app.midi3.MidiReceiver {
    public final MidiReceiver port;

    public Sequencer(MidiReceiver port) {
        this.port = port;
    }

    @Override
    public void receive(MidiEvent event) {
        MidiMessage message = event.message;
        byte[] bytes = {(byte) message.status, (byte) message.data1, (byte) message.data2};
        int command = message.status & 0xF0;
        int length = (command == 0xC0 || command == 0xD0) ? 2 : bytes.length;
        try {
            // The event timestamp is System.nanoTime() based, as android.media.midi expects.
            port.send(bytes, 0, length, event.timestamp.value);
        } catch (IOException ignored) {
        }
    }
}
