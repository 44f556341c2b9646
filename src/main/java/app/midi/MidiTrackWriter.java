/*
 * Converts a PlaybackSequence and TimeSignature into javax.sound.midi events on a Track.
 * writeTimeSignature places an optional tempo and the time signature at tick 0. writeTrack adds an
 * optional track name at tick 0, then note on, note off and marker events, each timed through
 * toTicks at 480 ticks per quarter note. meta and channelMessage build the messages and rethrow
 * invalid data as IllegalArgumentException, so a bad channel or note stops the write partway with
 * earlier events already on the track.
 */
package app.midi;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;

import music.playback.PlaybackSequence;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import com.seldavel.music2.timesignature.TimeSignature;

public final class MidiTrackWriter {
    /**
     * channel is the zero-based value passed to ShortMessage (0 to 15); velocity applies to note
     * on only, and note off always uses 64.
     */
    public static void writeTrack(Track track, int channel, String trackName, PlaybackSequence playbackSequence, TimeSignature timeSignature, int velocity) {
        Intrinsics.checkNotNullParameter(trackName, "trackName");
        Intrinsics.checkNotNullParameter(timeSignature, "timeSignature");
        if (trackName.length() > 0) {
            byte[] bytes = trackName.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            // Track name meta event
            track.add(new MidiEvent(meta(bytes, 3), 0L));
        }
        for (PlaybackSequence.PlaybackEvent playbackEvent : playbackSequence.events) {
            // Event types 1, 2 and 3 become note on (0x90), note off (0x80) and marker; any other
            // type is skipped without error.
            int ordinal = playbackEvent.type - 1;
            if (ordinal == 0) {
                // Note on
                track.add(new MidiEvent(channelMessage(144, channel, playbackEvent.data, velocity), toTicks(playbackEvent.time, timeSignature)));
            } else if (ordinal == 1) {
                // Note off
                track.add(new MidiEvent(channelMessage(128, channel, playbackEvent.data, 64), toTicks(playbackEvent.time, timeSignature)));
            } else if (ordinal == 2) {
                // Marker holding the event data as a length-prefixed hex string
                int data = playbackEvent.data;
                CharsKt.checkRadix(16);
                String hex = Integer.toString(data, 16);
                Intrinsics.checkNotNullExpressionValue(hex, "toString(this, checkRadix(radix))");
                // parts[0] is left null as the slot for prefix byte 0, and parts[1] holds the hex
                // text; the loops below splice them in order, so prefix[1] is never copied.
                Object[] parts = new Object[2];
                byte[] prefix = new byte[2];
                prefix[0] = (byte) hex.length();
                byte[] hexBytes = hex.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(hexBytes, "this as java.lang.String).getBytes(charset)");
                parts[1] = hexBytes;
                // A null slot counts as one byte, so size is 1 plus the hex length.
                IntIterator sizeIterator = new IntRange(0, 1).iterator();
                int size = 0;
                while (sizeIterator.hasNext()) {
                    Object part = parts[sizeIterator.nextInt()];
                    size += part != null ? ((byte[]) part).length : 1;
                }
                byte[] payload = new byte[size];
                // For data 255 the hex is "ff". Slot 0 is null and skipped; slot 1 first copies
                // prefix[0] (2) and then 'f', 'f', giving the 3-byte payload {2, 'f', 'f'}.
                IntIterator copyIterator = new IntRange(0, 1).iterator();
                int copied = 0;
                int offset = 0;
                while (copyIterator.hasNext()) {
                    int index = copyIterator.nextInt();
                    Object part = parts[index];
                    if (part != null) {
                        if (copied < index) {
                            int count = index - copied;
                            System.arraycopy(prefix, copied, payload, offset, count);
                            offset += count;
                        }
                        int length = ((byte[]) part).length;
                        System.arraycopy(part, 0, payload, offset, length);
                        offset += length;
                        copied = index + 1;
                    }
                }
                // After slot 1 is handled, copied is 2, so this tail copy would run only if the
                // last slot were null.
                if (copied < 2) {
                    System.arraycopy(prefix, copied, payload, offset, 2 - copied);
                }
                track.add(new MidiEvent(meta(payload, 6), toTicks(playbackEvent.time, timeSignature)));
            }
        }
    }

    public static void writeTimeSignature(Track track, TimeSignature timeSignature, Double tempo) {
        Intrinsics.checkNotNullParameter(timeSignature, "timeSignature");
        if (tempo != null) {
            double doubleValue = tempo.doubleValue();
            byte[] tempoBytes = new byte[3];
            // Microseconds per quarter note
            int micros = (int) (1.0 / (4.0 / timeSignature.denominator * (doubleValue / 6E07)));
            // Stored as a big-endian three-byte value; anything above 0xFFFFFF loses its high
            // bits, and the earlier int cast drops fractions.
            tempoBytes[0] = (byte) ((0xff0000 & micros) >> 16);
            tempoBytes[1] = (byte) ((0xff00 & micros) >> 8);
            tempoBytes[2] = (byte) (micros & 0xff);
            // 81 is meta type 0x51, Set Tempo; with a null tempo only the time signature is
            // written.
            track.add(new MidiEvent(meta(tempoBytes, 81), 0L));
        }
        // Numerator, denominator as a power of two, clocks per click, 32nd notes per quarter
        byte[] signatureBytes = {(byte) timeSignature.numerator, (byte) (int) (Math.log(timeSignature.denominator) / Math.log(2.0)), 36, 8};
        // 88 is meta type 0x58, Time Signature, written at tick 0 like the tempo.
        track.add(new MidiEvent(meta(signatureBytes, 88), 0L));
    }

    static MidiMessage meta(byte[] data, int type) {
        try {
            // MetaMessage rejects a type outside 0 to 127, and that surfaces here as an
            // IllegalArgumentException.
            return new MetaMessage(type, data, data.length);
        } catch (InvalidMidiDataException error) {
            throw new IllegalArgumentException(error);
        }
    }

    static MidiMessage channelMessage(int command, int channel, int data1, int data2) {
        try {
            // ShortMessage checks channel 0 to 15 and data bytes 0 to 127, so a note number above
            // 127 fails here.
            return new ShortMessage(command, channel, data1, data2);
        } catch (InvalidMidiDataException error) {
            throw new IllegalArgumentException(error);
        }
    }

    public static long toTicks(double d, TimeSignature timeSignature) {
        Intrinsics.checkNotNullParameter(timeSignature, "timeSignature");
        // d is measured in beats of the denominator: in 6/8, d = 3 is 4/8 × 3 = 1.5 quarters, or
        // 720 ticks, and fractions of a tick are truncated.
        return (long) (480 * (4.0 / timeSignature.denominator * d));
    }

    public static final class TrackTypeMap {
        /**
         * Holds 1, 2, 3, 4 at indices 0 to 3, filled once when the class loads.
         */
        public static final int[] indices;

        static {
            int[] iArr = new int[4];
            try {
                iArr[0] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[1] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[2] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[3] = 4;
            } catch (NoSuchFieldError e) {
            }
            indices = iArr;
        }
    }
}
