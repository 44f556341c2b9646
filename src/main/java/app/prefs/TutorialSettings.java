/*
 * Declares a single tutorial-completed flag; its key is listed so the combined settings key set
 * includes it.
 */
package app.prefs;

import kotlin.collections.SetsKt;

import java.util.Set;
import util.ChordSongs;

public interface TutorialSettings {
    boolean isTutorialCompleted();

    void markTutorialCompleted();

    final class TutorialKeys {
        public static final String TUTORIAL_COMPLETED = "tutorialCompleted";

        public static final Set<String> keys = SetsKt.setOf(TUTORIAL_COMPLETED);
    }
}
