/*
 * Wraps a long time value. now() uses System.nanoTime, while MidiNoteReceiver stores sequencer
 * ticks in it, so the unit depends on the source. equals and hashCode compare only the value, and
 * toString prints it as unsigned.
 */
package app.metronome;

public final class Timestamp {
    public static final TimestampFactory Companion = new TimestampFactory();
    public final long value;

    public Timestamp(long value) {
        this.value = value;
    }

    public static final class TimestampFactory {
        public static Timestamp now() {
            return new Timestamp(System.nanoTime());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timestamp)) {
            return false;
        }
        return value == ((Timestamp) obj).value;
    }

    @Override
    public final String toString() {
        return "Timestamp(value=" + Long.toUnsignedString(this.value) + ')';
    }

    @Override
    public final int hashCode() {
        long bits = this.value;
        // Folds the high 32 bits into the low 32 bits, the same formula Long.hashCode uses.
        return (int) (bits ^ (bits >>> 32));
    }
}
