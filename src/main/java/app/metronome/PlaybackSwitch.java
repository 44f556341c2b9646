/*
 * Forwards events from a Session to the router only while playing is true.
 */
package app.metronome;

import app.midi3.MidiEvent;

public final class PlaybackSwitch extends GatedForwarder {
    public boolean playing;

    public PlaybackSwitch(Session input, LockedMetronomeRouter output) {
        super(input, output);
    }

    @Override
    public final boolean isEnabled() {
        return this.playing;
    }

    /**
     * Only a real change acts: turning on connects this as an output of the input, and turning off
     * disconnects it and sends all-notes-off so no note is left sounding.
     */
    public final void setPlaying(boolean value) {
        if (playing == value) return;
        playing = value;
        if (value) {
            this.input.connectOutput(this);
        } else {
            this.input.disconnectOutput(this);
            this.output.receive(MidiEvent.Factory.allNotesOff(Timestamp.TimestampFactory.now()));
        }
    }
}
