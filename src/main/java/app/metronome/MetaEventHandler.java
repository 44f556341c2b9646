/*
 * Turns meta events from the javax.sound.midi sequencer into listener notifications. A marker
 * event (type 6) carries a hexadecimal position in its text, which is parsed and posted as a
 * SeekAction. An end-of-track event (type 47) posts an EndOfTrackAction and, unless the sequencer
 * is repeating, a ResetAction. Each notification is posted through performAsyncOnMainThread rather
 * than delivered inside meta, so listeners run later on that thread. Other meta types are ignored.
 */
package app.metronome;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import app.mutex.AndroidPerformKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class MetaEventHandler implements MetaEventListener {
    public final Sequencer session;

    public MetaEventHandler(Sequencer session) {
        this.session = session;
    }

    @Override
    public final void meta(MetaMessage meta) {
        Sequencer playback = this.session;
        byte[] marker = meta.getMessage();
        int index = 0;
        int type;
        // The meta type is the second byte of the raw message, after the 0xFF status byte; a null
        // message or one shorter than two bytes counts as type 0 and is ignored.
        if (marker != null && marker.length >= 2) {
            type = marker[1] & 0xff;
        } else {
            type = 0;
        }
        if (type != 6) {
            // 47: end of track
            if (type == 47) {
                AndroidPerformKt.performAsyncOnMainThread(new EndOfTrackAction(playback));
                // When repeating, only end-of-track is announced. Otherwise a reset follows, so
                // listeners also get onPlaybackStopped.
                if (!playback.repeating) {
                    AndroidPerformKt.performAsyncOnMainThread(new ResetAction(playback));
                }
            }
        } else {
            // 6: marker whose text, after its first byte, is a hexadecimal position
            byte[] bytes;
            if (marker == null) {
                bytes = new byte[0];
            } else {
                // Copies the last data bytes, taken from the end of the array.
                int length = meta.getData().length;
                // getData holds only the payload, which sits at the end of the raw message after
                // the status, type and length bytes, so copying from marker.length - length yields
                // exactly the payload.
                bytes = new byte[length];
                System.arraycopy(marker, marker.length - length, bytes, 0, length);
            }
            // The first payload byte is dropped: count is one less than the payload size, clamped
            // at 0 for an empty payload. For example, a three-byte payload whose last two bytes
            // are the ASCII characters '1' and 'F' gives count 2 and the text "1F", which parses
            // to 31.
            int count = bytes.length - 1;
            if (count < 0) {
                count = 0;
            }
            if (!(count >= 0)) {
                String error = "Requested element count " + count + " is less than zero.";
                throw new IllegalArgumentException(error.toString());
            }
            Collection tail;
            if (count == 0) {
                tail = EmptyList.INSTANCE;
            } else {
                int length = bytes.length;
                if (count >= length) {
                    int size = bytes.length;
                    if (size != 0) {
                        if (size != 1) {
                            ArrayList list = new ArrayList<>(bytes.length);
                            int total = bytes.length;
                            for (int position = 0; position < total; position++) {
                                list.add(Byte.valueOf(bytes[position]));
                            }
                            tail = list;
                        } else {
                            tail = CollectionsKt.listOf(bytes[0]);
                        }
                    } else {
                        tail = EmptyList.INSTANCE;
                    }
                } else if (count == 1) {
                    // With a two-byte payload only its last byte is kept.
                    tail = CollectionsKt.listOf(bytes[length - 1]);
                } else {
                    ArrayList list = new ArrayList<>(count);
                    for (int position = length - count; position < length; position++) {
                        list.add(Byte.valueOf(bytes[position]));
                    }
                    tail = list;
                }
            }
            byte[] textBytes = new byte[tail.size()];
            Iterator iterator = tail.iterator();
            while (iterator.hasNext()) {
                textBytes[index] = ((Number) iterator.next()).byteValue();
                index++;
            }
            String text = new String(textBytes, Charsets.UTF_8);
            CharsKt.checkRadix(16);
            // An empty or non-hexadecimal text makes parseInt throw NumberFormatException out of
            // meta, and no seek is posted.
            int position = Integer.parseInt(text, 16);
            AndroidPerformKt.performAsyncOnMainThread(new SeekAction(playback, position));
        }
    }
}
