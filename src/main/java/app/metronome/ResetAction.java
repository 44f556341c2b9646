package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Posted after end-of-track when not repeating, so listeners then get onPlaybackStopped.
 */
public final class ResetAction extends Lambda implements Function0 {
    public final Sequencer sequencer;

    public ResetAction(Sequencer sequencer) {
        super(0);
        this.sequencer = sequencer;
    }

    @Override
    public final Object invoke() {
        this.sequencer.listeners.broadcast(ResetBroadcast.INSTANCE);
        return Unit.INSTANCE;
    }
}
