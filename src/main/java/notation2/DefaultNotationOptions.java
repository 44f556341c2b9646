/*
 * Fixed notation settings: English notation by default through a public mutable field, a null
 * language code, and accidentals left unsimplified.
 */
package notation2;

import app.notation.NotationSystem;

public final class DefaultNotationOptions implements NotationOptions
{
    public NotationSystem notationSystem;

    public DefaultNotationOptions() {
        this.notationSystem = NotationSystem.English;
    }

    @Override
    public String getLanguageCode() {
        return null;
    }

    @Override
    public NotationSystem getNotationSystem() {
        return this.notationSystem;
    }

    @Override
    public boolean isSimplifyAccidentals() {
        return false;
    }
}
