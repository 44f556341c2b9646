/*
 * Serializes event handling: each receive runs ScheduledPlayer's receive inside a block passed to
 * FlowUtils.withLocked with this router's own Mutex, so the base player logic runs under that
 * lock.
 */
package app.metronome;

import app.midi2.Sequencer;
import app.midi3.MidiEvent;
import app.prefs.Settings;
import app.util.FlowUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class LockedMetronomeRouter extends ScheduledPlayer {
    /**
     * Created unlocked, one per router instance.
     */
    public final Mutex lock;

    public LockedMetronomeRouter(Settings settings, Sequencer sequencer, Metronome metronome) {
        super(settings, sequencer, metronome);
        this.lock = MutexKt.Mutex(false);
    }

    @Override
    public final void receive(final MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        FlowUtils.withLocked(this.lock, new Function1<Mutex, Unit>() {
            @Override
            public Unit invoke(Mutex withLocked) {
                Intrinsics.checkNotNullParameter(withLocked, "$this$withLocked");
                // Calls the base implementation, not this override, which would recurse.
                LockedMetronomeRouter.super.receive(event);
                return Unit.INSTANCE;
            }
        });
    }
}
