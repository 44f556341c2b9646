package app.midi3;

import app.midi.MidiChannel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes channel events of the accepted channel, or all channel events when
 * the accepted channel is OMNI. Events without a channel pass unchanged.
 */
public final class SingleChannelFilter extends ChannelFilter {

    /** Channel of events this filter allows to pass. */
    public MidiChannel channel;

    public SingleChannelFilter(
        MidiChannel acceptedChannel,
        MidiReceiver output,
        boolean keepChannel
    ) {
        // output and keepChannel are stored before acceptedChannel is checked for null.
        super(output, keepChannel);
        Intrinsics.checkNotNullParameter(acceptedChannel, "acceptedChannel");
        this.channel = acceptedChannel;
    }

    @Override
    public MidiChannel getChannel() {
        return channel;
    }

    @Override
    public void setChannel(MidiChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "<set-?>");
        // Direct writes to the public channel field skip this null check.
        this.channel = channel;
    }
}
