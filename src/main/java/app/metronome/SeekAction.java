/*
 * A task MetaEventHandler posts for a marker event; when run, it broadcasts a new SeekBroadcast
 * carrying the parsed position to the sequencer's listeners.
 */
package app.metronome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SeekAction extends Lambda implements Function0 {
    public final Sequencer sequencer;
    public final int position;

    public SeekAction(Sequencer sequencer, int position) {
        super(0);
        this.sequencer = sequencer;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        this.sequencer.listeners.broadcast(new SeekBroadcast(this.position));
        return Unit.INSTANCE;
    }
}
