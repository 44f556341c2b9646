/*
 * Value type that pairs a base RenderedChord with per-language alternatives keyed by string.
 * Equality and hashing cover both the base and the whole map, so two instances are equal only when
 * every localization matches.
 */
package localization;

import kotlin.Pair;
import rendering.RenderedChord;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class LocalizedRichText {
    public final RenderedChord base;

    public final Map<String, RenderedChord> additionalLocalizations;

    public LocalizedRichText(RenderedChord richText, Pair<String, ? extends RenderedChord>... localizations) {
        Intrinsics.checkNotNullParameter(richText, "base");
        // Kotlin's toMap turns the pairs into a map, so when two pairs share a key the later one
        // wins; with no pairs the map is empty.
        Map map = MapsKt.toMap(Arrays.copyOf(localizations, localizations.length));
        this.base = richText;
        this.additionalLocalizations = map;
    }

    public LocalizedRichText() {
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalizedRichText)) {
            return false;
        }
        LocalizedRichText localizedRichText = (LocalizedRichText) obj;
        if (!Intrinsics.areEqual(this.base, localizedRichText.base)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalLocalizations, localizedRichText.additionalLocalizations)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the base hash plus the map hash, which matches the two fields that
        // equals compares.
        return this.additionalLocalizations.hashCode() + (this.base.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LocalizedRichText(base=");
        builder.append(this.base);
        builder.append(", additionalLocalizations=");
        builder.append(this.additionalLocalizations);
        builder.append(')');
        return builder.toString();
    }
}
