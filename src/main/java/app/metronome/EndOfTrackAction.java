/*
 * A no-argument task that MetaEventHandler posts on an end-of-track meta event; when run, it
 * broadcasts EndOfTrackBroadcast to the sequencer's listeners.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EndOfTrackAction extends Lambda implements Function0 {
    public final Sequencer sequencer;

    public EndOfTrackAction(Sequencer sequencer) {
        super(0);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invoke() {
        this.sequencer.listeners.broadcast(EndOfTrackBroadcast.INSTANCE);
        return Unit.INSTANCE;
    }
}
