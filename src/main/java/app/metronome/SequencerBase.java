/*
 * Adds the listener registry that the sequencer's posted tasks broadcast to; SongPlayer.release
 * clears it.
 */
package app.metronome;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;

public abstract class SequencerBase extends SongPlayer {
    public final CallbackRegistry<SongPlayer.SongPlayerListener> listeners = new CallbackRegistry<>(new CallbackRegistryFactory());

    public SequencerBase(Metronome input, LockedMetronomeRouter output) {
        super(input, output);
    }
}
