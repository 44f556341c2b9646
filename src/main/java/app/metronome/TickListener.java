/*
 * Callback with a single onTick method, plus an empty singleton exposed as Companion.
 */
package app.metronome;

public interface TickListener {
    public static final TickListenerCompanion Companion = TickListenerCompanion.INSTANCE;

    void onTick();

    public static final class TickListenerCompanion {
        public static final TickListenerCompanion INSTANCE = new TickListenerCompanion();
    }
}
