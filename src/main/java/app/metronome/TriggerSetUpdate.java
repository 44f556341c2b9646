/*
 * Replaces a TriggerChannel's trigger set, then releases every key held in its state and sends an
 * all-notes-off stamped with the current time to its transport. Silencing right after the swap
 * keeps notes pressed under the old set from hanging. The Mutex argument is only null-checked.
 */
package app.metronome;

import app.midi3.MidiEvent;
import kotlinx.coroutines.sync.Mutex;
import com.seldavel.music2.trigger.TriggerSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.mutex.MutexDelegate;

public final class TriggerSetUpdate
extends Lambda
implements Function1
{
    public final TriggerChannel controller;

    public final TriggerSet triggers;

    @Override
    public Object invoke(Object argument)
    {
        Mutex mutexDelegate = (Mutex) argument;
        Intrinsics.checkNotNullParameter(mutexDelegate, "$this$withLocked");
        controller.triggers = triggers;
        controller.getState().releaseAll();
        controller.transport.receive(MidiEvent.Factory.allNotesOff(Timestamp.TimestampFactory.now()));
        return Unit.INSTANCE;
    }

    public TriggerSetUpdate(TriggerChannel triggerChannel, TriggerSet triggerSet)
    {
        super(1);
        controller = triggerChannel;
        triggers = triggerSet;
    }
}
