package app.midi3;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple Broadcaster that does not modify events.
 *
 * Outputs can be added and removed.
 */
public abstract class Broadcaster implements MidiReceiver {

    public abstract ArrayList<MidiReceiver> getOutputs();

    public abstract void addOutput(MidiReceiver output);

    public abstract void removeOutput(MidiReceiver output);

    //region MidiReceiver implementation ==========================================================

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Every output gets the same event instance, in list order. Changing a live ArrayList
        // while iterating here throws ConcurrentModificationException.
        for (MidiReceiver output : getOutputs()) {
            output.receive(event);
        }
    }

    //endregion
}
