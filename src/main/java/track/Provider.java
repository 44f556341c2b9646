/*
 * Supplies a Flags and an Index; SimpleProvider returns the ones it was built with.
 */
package track;

public interface Provider {
    Flags getFlags();

    Index getIndex();
}
