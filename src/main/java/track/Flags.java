/*
 * An immutable pair of enabled and visible flags, returned by Provider.getFlags.
 */
package track;

public final class Flags {
    public final boolean enabled;
    public final boolean visible;

    public Flags(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
