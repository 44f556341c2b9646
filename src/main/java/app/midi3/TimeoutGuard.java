package app.midi3;

import app.metronome.Timestamp;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import util.ChordSongs;

/**
 * Forwards events to its output. When more than 100 note-ons have been counted
 * by the time a note-on arrives over 0.25 seconds after the last reset, it sends
 * AllNotesOff, blocks all further events and notifies its listeners.
 */
public abstract class TimeoutGuard implements MidiReceiver {
    
    public final MidiReceiver output;

    /**
     * The output must be a ListBroadcaster.
     */
    public TimeoutGuard(ListBroadcaster output) {
        this.output = output;
    }

    public abstract int getCount();
    public abstract void setCount(int value);

    public abstract boolean isBlocked();
    public abstract void setBlocked(boolean value);

    public abstract e9.e_2 getLastTime();
    public abstract void setLastTime(e9.f_2 value);

    public abstract ArrayList<Listener> getListeners();

    //region MIDIReceiver implementation ==========================================================

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Nothing in receive clears the blocked flag again.
        if (isBlocked()) {
            // Blocked, drop event.
            return;
        }

        // The event is forwarded before counting, so the note-on that trips the guard still
        // reaches the output ahead of AllNotesOff.
        output.receive(event);

        // Update state.
        if (event.isNoteOn()) {
            setCount(getCount() + 1);

            // Time elapsed since the last reset.
            long lastReading = ((e9.f_2) getLastTime()).a;
            // This uses the same base as the readings stored on reset and at construction, so the
            // two stay comparable.
            long nowReading = System.nanoTime() - e9.d.a;
            long duration;
            // True only when lastReading is Long.MAX_VALUE or Long.MIN_VALUE, since lastReading -
            // 1 must then be Long.MAX_VALUE - 1 or wrap to Long.MAX_VALUE.
            if ((1L | lastReading - 1L) == Long.MAX_VALUE) {
                // Saturated (infinite) reading: negate the infinite duration.
                long infinite = ChordSongs.durationOfLong(lastReading, e9.c_2.DAYS);
                // Negates the upper 63 bits and keeps the lowest bit as it was; for example 7
                // gives -5.
                duration = (-(infinite >> 1) << 1) + ((int) infinite & 1);
            } else {
                long difference = nowReading - lastReading;
                // The signed subtraction overflowed exactly when the result's sign differs from
                // nowReading's and matches lastReading's.
                if (((difference ^ nowReading) & ~(difference ^ lastReading)) < 0L) {
                    // Overflow: subtract milliseconds and nanoseconds separately.
                    long nanosPerMilli = 1000000;
                    // Each part fits in a long on its own; for example 2_500_000 ns splits into 2
                    // ms and 500_000 ns.
                    long millis = nowReading / nanosPerMilli - lastReading / nanosPerMilli;
                    long nanos = nowReading % nanosPerMilli - lastReading % nanosPerMilli;
                    duration = e9.a_2.i(
                        ChordSongs.durationOfLong(millis, e9.c_2.MILLISECONDS),
                        ChordSongs.durationOfLong(nanos, e9.c_2.NANOSECONDS)
                    );
                } else {
                    duration = ChordSongs.durationOfLong(difference, e9.c_2.NANOSECONDS);
                }
            }

            // Only a note-on arriving more than 0.25 s after the last reset tests the count. So
            // 101 note-ons within 0.2 s block only on the next note-on after that.
            if (e9.a_2.f(duration, ChordSongs.durationOf(0.25, e9.c_2.SECONDS)) > 0) {
                if (getCount() > 100) {
                    // Block
                    setBlocked(true);
                    
                    // Send: AllNotesOff
                    output.receive(
                        MidiEvent.Companion.allNotesOff(Timestamp.Companion.now())
                    );
                    
                    // Notify listeners.
                    for (Listener listener : getListeners()) {
                        listener.onActiveChanged(true);
                    }
                }
                
                // Reset.
                setLastTime(new e9.f_2(System.nanoTime() - e9.d.a));
                setCount(0);
            }
        }
    }

    //endregion

    //region Listener =============================================================================

    public interface Listener {

        public void onActiveChanged(boolean active);
    }

    //endregion
}
