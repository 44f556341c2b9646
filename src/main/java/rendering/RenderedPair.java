package rendering;

import java.util.Arrays;

/**
 * Two pieces stacked over each other, such as the figures of an inverted seventh chord.
 */
public final class RenderedPair extends RenderedChord {
    public final RenderedChord top;
    public final RenderedChord bottom;

    public RenderedPair(RenderedChord top, RenderedChord bottom) {
        super(Arrays.asList(top, bottom));
        this.top = top;
        this.bottom = bottom;
    }
}
