package app.midi3;

import app.midi.MidiChannel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class of filters that check the MIDI channel field of events.
 * Events without a channel pass unchanged.
 */
public abstract class ChannelFilter implements MidiReceiver {
    
    public final MidiReceiver output;
    
    public final boolean keepChannel;

    public ChannelFilter(MidiReceiver output, boolean keepChannel) {
        this.output = output;
        this.keepChannel = keepChannel;
    }

    public abstract MidiChannel getChannel();
    public abstract void setChannel(MidiChannel channel);

    //region MIDIReceiver implementation ==========================================================

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Only channel messages are filtered. All other messages go through whatever the channel
        // setting is.
        if (MidiMessage.Companion.isChannelStatus(event.message.status)) {
            // Omni accepts every channel. Otherwise the status low nibble must match, and a
            // non-matching message is dropped.
            if (getChannel() == MidiChannel.Omni || getChannel() == event.message.getChannel()) {
                output.receive(
                    keepChannel ?
                    event :
                    // Otherwise move the event to channel 1.
                    event.withChannel(MidiChannel.Channel1)
                );
            }
        } else {
            // Not a channel message, pass unchanged.
            output.receive(event);
        }
    }

    //endregion
}
