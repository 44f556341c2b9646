/*
 * A Provider that returns the Flags and Index passed to its constructor. It also stores a
 * TrackHeader and a long timestamp, which neither getter reads.
 */
package track;

public final class SimpleProvider implements Provider {
    public final Flags flags;
    public final TrackHeader header;
    public final Index index;
    public final long timestamp;

    /**
     * The constructor's parameter order, timestamp first and flags last, differs from the field
     * order.
     */
    public SimpleProvider(long timestamp, TrackHeader trackHeader, Index index, Flags flags) {
        this.timestamp = timestamp;
        this.header = trackHeader;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Index getIndex() {
        return this.index;
    }

    @Override
    public final Flags getFlags() {
        return this.flags;
    }
}
