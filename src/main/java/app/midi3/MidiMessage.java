/*
 * Immutable value of one MIDI message held as three ints, with equals and hashCode over all three.
 * A static check tells whether a status addresses a channel; getChannel, ChannelFilter and
 * MidiEvent rely on it.
 */
package app.midi3;

import app.midi.MidiChannel;

/**
 * A single MIDI message with status and 0, 1 or 2 data bytes.
 */
public final class MidiMessage {
    
    public final int status;
    
    public final int data1;
    
    public final int data2;

    public MidiMessage(int status, int data1, int data2) {
        this.status = status;
        this.data1 = data1;
        this.data2 = data2;
    }

    /** The channel this message is associated with, or null. */
    public MidiChannel getChannel() {
        if (MidiMessage.Companion.isChannelStatus(status)) {
            try {
                // The low nibble indexes standardChannels, so status 0x9A looks up index 10. Any
                // exception from the lookup yields null.
                return MidiChannel.standardChannels.get(status & 0x0f);
            } catch (Exception ignore) { }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MIDIMessage(status=" + status + ", data1=" + data1 + ", data2=" + data2 + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MidiMessage)) {
            return false;
        }
        MidiMessage other = (MidiMessage) o;
        if (status != other.status) {
            return false;
        }
        if (data1 != other.data1) {
            return false;
        }
        return data2 == other.data2;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with factor 31, consistent with equals.
        return (status * 31 + data1) * 31 + data2;
    }

    //region StatusValidator ======================================================================

    public static final StatusValidator Companion = new StatusValidator();

    public static final class StatusValidator {

        /**
         * Only bits 4 to 7 are examined. Values below 0x80 and system statuses 0xF0 to 0xFF give
         * false, and bits above the byte are ignored, so 0x190 counts as Note On.
         */
        public static boolean isChannelStatus(int status) {
            int statusBits = status & 0xf0;
            switch (statusBits) {
                case 0x80: // Note Off
                case 0x90: // Note On
                case 0xa0: // Polyphonic aftertouch
                case 0xb0: // Control Change
                case 0xc0: // Program Change
                case 0xd0: // Channel aftertouch
                case 0xe0: // Pitch Wheel
                    return true;
                default:
                    return false;
            }
        }
    }

    //endregion
}
