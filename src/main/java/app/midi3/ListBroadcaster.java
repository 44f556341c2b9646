/*
 * Concrete Broadcaster whose outputs live in an ArrayList. Broadcaster.receive walks this list in
 * insertion order, so an output added twice receives every event twice.
 */
package app.midi3;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of Broadcaster that keeps all outputs in a list.
 */
public final class ListBroadcaster extends Broadcaster {

    public final ArrayList<MidiReceiver> outputs = new ArrayList<>();

    @Override
    public ArrayList<MidiReceiver> getOutputs() {
        return outputs;
    }

    @Override
    public void addOutput(MidiReceiver output) {
        Intrinsics.checkNotNullParameter(output, "output");
        outputs.add(output);
    }

    @Override
    public void removeOutput(MidiReceiver output) {
        Intrinsics.checkNotNullParameter(output, "output");
        // Removes only the first entry equal to output, so a duplicate registration stays.
        outputs.remove(output);
    }
}
