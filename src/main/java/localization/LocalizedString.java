/*
 * Holds a base string plus optional per-language variants; localize picks the variant for a
 * language or falls back to the base. The other two constructors lead into the two-argument one:
 * with no variants it gets an empty map, and a list of pairs is converted to a map. Equality,
 * hashing and toString cover both fields.
 */
package localization;

import kotlin.Pair;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class LocalizedString {
    public final String base;

    public final Map<String, String> additionalLocalizations;

    public LocalizedString(String base, Map<String, String> additionalLocalizations) {
        Intrinsics.checkNotNullParameter(base, "base");
        this.base = base;
        this.additionalLocalizations = additionalLocalizations;
    }

    public LocalizedString(String base) {
        this(base, MapsKt.emptyMap());
    }

    public LocalizedString(String base, Pair<String, String>... additionalLocalizations) {
        // When two pairs share a key, Kotlin's toMap keeps the last value.
        this(base, MapsKt.toMap(Arrays.copyOf(additionalLocalizations, additionalLocalizations.length)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalizedString)) {
            return false;
        }
        LocalizedString localizedString = (LocalizedString) obj;
        if (!Intrinsics.areEqual(this.base, localizedString.base)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalLocalizations, localizedString.additionalLocalizations)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.additionalLocalizations.hashCode() + (this.base.hashCode() * 31);
    }

    /**
     * Returns base when language is null or has no entry. For example, with only a "de" entry,
     * localize("fr") and localize(null) both return base, while localize("de") returns the "de"
     * value.
     */
    public final String localize(String language) {
        String result;
        if (language == null) {
            result = this.base;
        } else {
            result = this.additionalLocalizations.get(language);
            if (result == null) {
                result = this.base;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LocalizedString(base=");
        builder.append(this.base);
        builder.append(", additionalLocalizations=");
        builder.append(this.additionalLocalizations);
        builder.append(')');
        return builder.toString();
    }
}
