/*
 * Holds two values of one type, set from two localized strings that the constructor casts to T.
 */
package music.theory;

import localization.LocalizedString;

public final class ValuePair<T> {
    public static final ValuePairCompanion Companion = new ValuePairCompanion();
    public final T first;
    public final T second;

    public static final class ValuePairCompanion {
    }

    public ValuePair(LocalizedString localizedString, LocalizedString localizedString2) {
        this.first = (T) localizedString;
        this.second = (T) localizedString2;
    }
}
