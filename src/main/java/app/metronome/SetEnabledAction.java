/*
 * Switches a TriggerChannel on or off when run as a block with a Mutex receiver, acting only when
 * the requested flag differs from the current one. Enabling subscribes the channel to its
 * session's broadcaster. Disabling unsubscribes it, releases all buffered notes and sends an
 * all-notes-off to the transport so no note is left sounding.
 */
package app.metronome;

import app.midi3.MidiEvent;

import kotlin.Unit;
import kotlinx.coroutines.sync.Mutex;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetEnabledAction extends Lambda implements Function1 {
    public final TriggerChannel owner;
    public final boolean enabled;

    public SetEnabledAction(TriggerChannel triggerChannel, boolean enabled) {
        super(1);
        this.owner = triggerChannel;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        Mutex withLocked = (Mutex) obj;
        Intrinsics.checkNotNullParameter(withLocked, "$this$withLocked");
        TriggerChannel triggerChannel = this.owner;
        boolean wasEnabled = triggerChannel.enabled;
        boolean enabled = this.enabled;
        // Equal values do nothing, so repeated calls never subscribe the channel twice.
        if (wasEnabled != enabled) {
            triggerChannel.enabled = enabled;
            if (enabled) {
                triggerChannel.session.connectOutput(triggerChannel);
            } else {
                triggerChannel.session.disconnectOutput(triggerChannel);
                triggerChannel.getState().releaseAll();
                OctaveRouter output = triggerChannel.transport;
                Timestamp timestamp = Timestamp.Companion.now();
                output.receive(MidiEvent.Companion.allNotesOff(timestamp));
            }
        }
        return Unit.INSTANCE;
    }
}
