/*
 * Declares two boolean rendering switches, a NoOptions implementation that turns both off, and a
 * set holding the switches' names as strings.
 */
package alvivio;

import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Options controlling how a chord is rendered.
 */
public interface ChordOptions {
    boolean extendTriads();
    boolean haveBass();

    /**
     * Both switches are off, so there is no bass note and no added octave tone.
     */
    public static final class NoOptions implements ChordOptions {
        @Override
        public boolean extendTriads() {
            return false;
        }

        @Override
        public boolean haveBass() {
            return false;
        }
    }

    static final class OptionKeys {
        public static final Set<String> NAMES = SetsKt.setOf(new String[]{"extendTriads", "haveBass"});
    }
}
