/*
 * A leaf of the rich-text tree with no parts. Its plain text is its own string, which
 * RenderedChord.toString picks up when it concatenates parts. Two runs are equal when their text
 * and style match, and two null styles count as a match.
 */
package rendering;

import java.util.Collections;
import java.util.Objects;

/**
 * A run of text in one style; a null style is plain text.
 */
public final class RenderedText extends RenderedChord {
    public final String text;
    public final Style style;

    public RenderedText(String text, Style style) {
        super(Collections.emptyList());
        this.text = text;
        this.style = style;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RenderedText && text.equals(((RenderedText) other).text)
                && Objects.equals(style, ((RenderedText) other).style);
    }

    @Override
    public int hashCode() {
        // Hashes the text only. This stays consistent with equals, since equal runs share their
        // text. The text must be non-null here and in equals.
        return text.hashCode();
    }

    /**
     * weight 1 = strong; color 1 = highlighted, 2 = muted; position 1 = superscript,
     * 2 = subscript, 3 = raised mark, 4 = raised suffix; size 1 = small. 0 is plain throughout.
     */
    public static final class Style {
        public final int weight;
        public final int color;
        public final int position;
        public final int size;

        public Style(int weight, int color, int position, int size) {
            this.weight = weight;
            this.color = color;
            this.position = position;
            this.size = size;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Style)) {
                return false;
            }
            Style style = (Style) other;
            // Compares all four codes, so two Style objects built from the same numbers are equal
            // and hash alike.
            return weight == style.weight && color == style.color && position == style.position
                    && size == style.size;
        }

        @Override
        public int hashCode() {
            return Objects.hash(weight, color, position, size);
        }
    }
}
