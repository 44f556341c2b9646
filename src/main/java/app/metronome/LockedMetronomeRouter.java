package app.metronome;

import app.midi2.Sequencer;
import app.midi3.MidiEvent;
import app.prefs.Settings;
import app.util.FlowUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LockedMetronomeRouter extends ScheduledPlayer {
    public final l9.c_2 lock;

    public LockedMetronomeRouter(Settings settings, Sequencer sequencer, Metronome metronome) {
        super(settings, sequencer, metronome);
        this.lock = new l9.c_2(false);
    }

    /**
     * The event reaches ScheduledPlayer.receive only inside FlowUtils.withLocked on this router's
     * own lock. Callers of receive go through the same lock.
     */
    @Override
    public final void receive(final MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        FlowUtils.withLocked(this.lock, new Function1<c8.e_2, Unit>() {
            @Override
            public Unit invoke(c8.e_2 withLocked) {
                Intrinsics.checkNotNullParameter(withLocked, "$this$withLocked");
                LockedMetronomeRouter.super.receive(event);
                return Unit.INSTANCE;
            }
        });
    }
}
