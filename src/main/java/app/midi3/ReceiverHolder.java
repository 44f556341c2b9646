package app.midi3;

/**
 * Holds an object that is a MidiReceiver.
 */
public final class ReceiverHolder {

    public final MidiReceiver receiver;

    /**
     * Only a SingleChannelFilter is accepted, but it is exposed as a plain MidiReceiver.
     */
    public ReceiverHolder(SingleChannelFilter receiver) {
        this.receiver = receiver;
    }
}
