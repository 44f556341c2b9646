/*
 * Passes each event to the output router only while isEnabled() returns true and drops it
 * otherwise; subclasses decide the gate.
 */
package app.metronome;

import app.midi3.MidiEvent;
import app.midi3.MidiReceiver;

import kotlin.jvm.internal.Intrinsics;

public abstract class GatedForwarder implements MidiReceiver {
    public final ChannelRouter input;
    public final OctaveRouter output;

    public abstract boolean isEnabled();

    /**
     * The Session and LockedMetronomeRouter arguments are stored as their ChannelRouter and
     * OctaveRouter supertypes.
     */
    public GatedForwarder(Session input, LockedMetronomeRouter output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!isEnabled()) {
            return;
        }
        this.output.receive(event);
    }
}
