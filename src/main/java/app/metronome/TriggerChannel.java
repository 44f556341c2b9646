/*
 * Concrete trigger player over a session and router that supplies mutable state to
 * TriggerPlayerBase: an enabled flag, an instrument class defaulting to Keyboard, a note buffer
 * and an optional trigger set. Every incoming event is handled by the base receive inside
 * FlowUtils.withLocked with this channel's Mutex. SetEnabledAction flips enabled and subscribes or
 * unsubscribes the channel.
 */
package app.metronome;

import app.midi.NoteState;
import app.midi3.MidiEvent;
import music.theory.InstrumentClass;
import app.prefs.Settings;
import app.util.FlowUtils;

import com.seldavel.music2.trigger.TriggerSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class TriggerChannel extends TriggerPlayerBase {
    /**
     * Changed through SetEnabledAction, which also keeps the session subscription in step.
     */
    public boolean enabled;
    public InstrumentClass mode;
    public final NoteState noteBuffer;
    public final Mutex lock;
    /**
     * Null until assigned; getTriggerSet returns it as is.
     */
    public TriggerSet triggers;

    public TriggerChannel(Session session, LockedMetronomeRouter router, Settings settings) {
        super(session, router, settings);
        this.mode = InstrumentClass.Keyboard;
        this.noteBuffer = new NoteState();
        this.lock = MutexKt.Mutex(false);
    }

    @Override
    public final InstrumentClass getKey() {
        return this.mode;
    }

    @Override
    public final NoteState getState() {
        return this.noteBuffer;
    }

    @Override
    public final TriggerSet getTriggerSet() {
        return this.triggers;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void receive(final MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        FlowUtils.withLocked(this.lock, new Function1<Mutex, Unit>() {
            @Override
            public Unit invoke(Mutex withLocked) {
                Intrinsics.checkNotNullParameter(withLocked, "$this$withLocked");
                TriggerChannel.super.receive(event);
                return Unit.INSTANCE;
            }
        });
    }
}
