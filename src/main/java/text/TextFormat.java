package text;

import rendering.RenderedChord;
import util.ChordSongs;

/**
 * The tutorial's name for the plain rich-text factory: one run of text, as ChordSongs.text builds
 * it.
 */
public final class TextFormat {
    private TextFormat() {
    }

    public static RenderedChord plain(String text, int weight, int color, int position, int size, int mask) {
        return ChordSongs.text(text, weight, color, position, size, mask);
    }
}
