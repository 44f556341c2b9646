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

    public abstract long getLastTime();
    public abstract void setLastTime(long value);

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

            // Time elapsed since the last reset, in nanoseconds of the monotonic System.nanoTime.
            long lastReading = getLastTime();
            // This uses the same base as the readings stored on reset and at construction, so the
            // two stay comparable.
            long nowReading = System.nanoTime();
            long duration = nowReading - lastReading;
            // Only a note-on arriving more than 0.25 s after the last reset tests the count. So
            // 101 note-ons within 0.2 s block only on the next note-on after that.
            if (duration > 250_000_000L) {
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
                setLastTime(System.nanoTime());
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
