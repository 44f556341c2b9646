package music.theory;

/**
 * The kind of instrument a chord is voiced for. Switches in the playback and suggestion code
 * depend on this order.
 */
public enum InstrumentClass {
    Keyboard,
    Guitar
}
