package app.midi3;

/**
 * MIDI message receiver.
 * Messages may be associated with a timestamp.
 */
public interface MidiReceiver {
    
    /**
     * Implementations in this package reject a null event.
     */
    void receive(MidiEvent event);
}
