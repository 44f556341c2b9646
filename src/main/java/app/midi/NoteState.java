package app.midi;

import java.util.Arrays;

/**
 * Counts how many times each MIDI key (0 to 127) is held. A key pressed twice needs two releases.
 */
public final class NoteState {

    public final byte[] held = new byte[128];

    public final void press(int key) {
        held[key]++;
    }

    /**
     * A key that is not held stays at 0.
     */
    public final void release(int key) {
        if (held[key] > 0) {
            held[key]--;
        }
    }

    public final boolean findByMidiKey(int key) {
        return held[key] > 0;
    }

    public final void releaseAll() {
        Arrays.fill(held, (byte) 0);
    }
}
