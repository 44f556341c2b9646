/*
 * Rich text as a tree: a plain RenderedChord is a sequence whose parts are runs, pairs or other
 * pieces. plus joins two pieces through Builder into a new, flat sequence. Plain text, equality
 * and hashing all come from the parts.
 */
package rendering;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text: a sequence of styled runs (RenderedText) and stacked pairs (RenderedPair).
 * toString() gives the plain text.
 */
public class RenderedChord {
    public final List<RenderedChord> parts;

    public RenderedChord(List<RenderedChord> parts) {
        this.parts = parts;
    }

    public final RenderedChord plus(RenderedChord other) {
        Builder builder = new Builder();
        // Builder unwraps this when it is a plain sequence, so (a.plus(b)).plus(c) has parts [a,
        // b, c] and is not nested.
        builder.append(this);
        builder.append(other);
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (RenderedChord part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RenderedChord && other.getClass() == getClass()
                && toString().equals(other.toString()) && parts.equals(((RenderedChord) other).parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }

    /**
     * Collects pieces in order; sequences are flattened into their parts.
     */
    public static final class Builder {
        private final ArrayList<RenderedChord> parts = new ArrayList<>();

        public final void append(RenderedChord piece) {
            // This is an exact class check: RenderedText and RenderedPair are subclasses and stay
            // whole.
            if (piece.getClass() == RenderedChord.class) {
                parts.addAll(piece.parts);
            } else {
                parts.add(piece);
            }
        }

        public final RenderedChord build() {
            // Copies the list, so later appends to this builder do not change a chord already
            // built.
            return new RenderedChord(new ArrayList<>(parts));
        }
    }
}
