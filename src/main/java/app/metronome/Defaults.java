/*
 * Holds shared MIDI constants: the two channels the sequencer splits its output between, and a
 * default key of middle C used for the looping click track. release can succeed only once, and it
 * casts this to Metronome, so calling it on any other subclass throws ClassCastException.
 */
package app.metronome;

import com.seldavel.music2.midi.MidiKeyValue;
import app.midi.MidiChannel;
import app.prefs.Settings;
import app.midi3.MidiReceiver;

public abstract class Defaults implements MidiReceiver {
    public static final Defaults.Companion Companion = new Defaults.Companion();
    public static final MidiChannel channel1 = MidiChannel.Channel1;
    public static final MidiChannel channel2 = MidiChannel.Channel2;
    public static final int defaultKey;

    static {
        defaultKey = MidiKeyValue.MIDDLE_C;
    }

    public void release() {
        Metronome metronome = (Metronome) this;
        // A second call finds released already true and throws IllegalArgumentException.
        if (metronome.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        metronome.released = true;
    }

    public Defaults(Settings input) {
    }

    public static final class Companion {
    }
}
