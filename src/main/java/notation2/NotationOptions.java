/*
 * Read-only view of three notation settings: language code, notation system and whether
 * accidentals are simplified; Keys holds one string key for each.
 */
package notation2;

import app.notation.NotationSystem;

import java.util.Set;
import kotlin.collections.SetsKt;

public interface NotationOptions
{
    String getLanguageCode();

    NotationSystem getNotationSystem();

    boolean isSimplifyAccidentals();

    final class Keys
    {
        public static final Set<String> keys = SetsKt.setOf(new String[] { "simplifyAccidentals", "notationSystem", "languageCode" });
    }
}
