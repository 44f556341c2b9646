package notation2;

import app.notation.NotationSystem;

import java.util.Set;

public interface NotationOptions
{
    String getLanguageCode();

    NotationSystem getNotationSystem();

    boolean isSimplifyAccidentals();

    /**
     * Names of the three settings read by the getters above.
     */
    final class Keys
    {
        public static final Set<String> keys = a1.i_2.L(new String[] { "simplifyAccidentals", "notationSystem", "languageCode" });
    }
}
