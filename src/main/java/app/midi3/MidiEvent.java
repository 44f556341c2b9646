/*
 * Pairs a MidiMessage with a required timestamp and a nullable frame timestamp, and answers
 * note-on, note-off and All Notes Off queries from the status and data bytes. withChannel returns
 * a copy moved to another channel, which ChannelFilter uses to move events to channel 1. The
 * nested Factory builds note-off and All Notes Off events, such as the one TimeoutGuard sends.
 * Events are immutable values compared on all three fields.
 */
package app.midi3;

import app.metronome.Timestamp;
import app.midi.MidiChannel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a MIDIMessage together with a timestamp and an optional frame timestamp.
 */
public final class MidiEvent {

    public final MidiMessage message;
    
    public final Timestamp timestamp;
    
    public final Timestamp frameTimestamp;

    public MidiEvent(
        MidiMessage message,
        Timestamp timestamp,
        Timestamp frameTimestamp
    ) {
        // Only timestamp is checked. message and frameTimestamp are stored as given, and hashCode
        // counts a null frameTimestamp as 0.
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        this.frameTimestamp = frameTimestamp;
    }

    public MidiEvent(
        int status,
        int data1,
        int data2,
        Timestamp timestamp,
        Timestamp frameTimestamp
    ) {
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        // The raw ints are stored without any range check.
        message = new MidiMessage(status, data1, data2);
        this.timestamp = timestamp;
        this.frameTimestamp = frameTimestamp;
    }

    public MidiEvent withChannel(MidiChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");

        // Both early returns give back this same instance rather than a copy.
        if (!MidiMessage.Companion.isChannelStatus(message.status)) {
            // Not a channel message, nothing to change.
            return this;
        } else if (message.getChannel() == channel) {
            // Already the requested channel, nothing to change.
            return this;
        }

        // Change channel; a message cannot be moved to Omni.
        if (channel == MidiChannel.Omni) {
            // Omni is refused only when a change is actually needed; a non-channel message asked
            // for Omni has already returned unchanged.
            throw new IllegalArgumentException("Failed requirement.");
        }
        MidiMessage newMsg = message;
        if (MidiMessage.Companion.isChannelStatus(newMsg.status) && newMsg.getChannel() != channel) {
            // Keeps the message type nibble and replaces the low nibble: status 0x93 becomes 0x90
            // plus channel.ordinal(), with the data bytes copied as they are.
            newMsg = new MidiMessage(
                (newMsg.status & 0xf0) + channel.ordinal(),
                newMsg.data1,
                newMsg.data2
            );
        }

        return new MidiEvent(newMsg, timestamp, frameTimestamp);
    }

    public boolean isNoteOff() {
        int msgType = message.status & 0xF0;
        // A note-on with velocity 0 also counts: status 0x95 with data2 0 is a note off. Because
        // of this, isNoteOn and isNoteOff never both hold.
        return msgType == 0x80 || (msgType == 0x90 && message.data2 == 0);
    }

    public boolean isNoteOn() {
        int msgType = message.status & 0xF0;
        return (msgType == 0x90 && message.data2 != 0);
    }

    /**
     * Whether the message is an All Notes Off control change.
     */
    public boolean isAllNotesOff() {
        return (message.status & 0xF0) == 0xB0 && message.data1 == 123;
    }

    @Override
    public String toString() {
        return "MIDIEvent(" +
                "message=" + message +
                ", timestamp=" + timestamp +
                ", frameTimestamp=" + frameTimestamp +
                ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MidiEvent)) {
            return false;
        }
        MidiEvent other = (MidiEvent) o;
        // Intrinsics.areEqual accepts nulls, so two events that both have a null frameTimestamp
        // are equal when the rest matches.
        if (!Intrinsics.areEqual(message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(timestamp, other.timestamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(frameTimestamp, other.frameTimestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = message.hashCode() * 31;
        result = (timestamp.hashCode() + result) * 31;
        return result + (frameTimestamp == null ? 0 : frameTimestamp.hashCode());
    }

    public static final Factory Companion = new Factory();

    public static final class Factory {

        public static MidiEvent noteOff(Factory factory, int note, Timestamp eventTimestamp, Timestamp frameTimestamp) {
            Intrinsics.checkNotNullParameter(eventTimestamp, "eventTimestamp");
            // Builds a note-off whose status has low nibble 0, with the release velocity fixed at
            // 64.
            MidiMessage message = new MidiMessage(0x80, note, 64);
            return new MidiEvent(message, eventTimestamp, frameTimestamp);
        }

        public static MidiEvent allNotesOff(Timestamp eventTimestamp) {
            // Control change 123 with value 0 on status 0xB0, which isAllNotesOff recognises. The
            // event carries no frame timestamp.
            MidiMessage message = new MidiMessage(0xB0, 123, 0);
            return new MidiEvent(message, eventTimestamp, null);
        }
    }

}
