/*
 * Lists two notation systems, English letters and fixed-do syllables. Each one has a label holding
 * a default text and a French translation. allValues gives the constants as a list, and Fork
 * carries one value of any type for each system, compared and hashed by both values.
 */
package app.notation;

import java.util.Arrays;
import java.util.List;

import localization.LocalizedString;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public enum NotationSystem {
    /**
     * Each label takes the default text plus a language-code and text pair.
     */
    English(new LocalizedString("English", new Pair<String, String>("fr", "anglais"))),
    FixedDo(new LocalizedString("Fixed-do", new Pair<String, String>("fr", "do fixe")));

    public static final Companion Companion = new Companion();
    public static final List<NotationSystem> allValues;
    public final LocalizedString label;

    static {
        MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair("fr", "Syst\u00e8me de notation")}, 1));
        MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair("fr",
                "La notation anglaise utilise des lettres (C,D,E); la notation do-fixe utilise des noms (do, re, mi).")},
                1));
        // Set after both constants exist, so the list holds English then FixedDo, in declaration
        // order.
        allValues = ArraysKt.toList(values());
    }

    NotationSystem(LocalizedString label) {
        this.label = label;
    }

    // Holds one value per notation system
    public static final class Fork<T> {
        public static final Companion Companion = new Companion();
        /**
         * Either value may be null, and equals and hashCode both handle null.
         */
        public final T englishNotationValue;
        public final T fixedDoNotationValue;

        @Override
        public final String toString() {
            return new StringBuilder("Fork(englishNotationValue=").append(englishNotationValue)
                    .append(", fixedDoNotationValue=").append(fixedDoNotationValue).append(')').toString();
        }

        public Fork(T englishNotationValue, T fixedDoNotationValue) {
            this.englishNotationValue = englishNotationValue;
            this.fixedDoNotationValue = fixedDoNotationValue;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Fork)) {
                return false;
            }
            Fork fork = (Fork) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so Forks
            // holding null values can still match.
            if (!Intrinsics.areEqual(englishNotationValue, fork.englishNotationValue)) {
                return false;
            }
            if (!Intrinsics.areEqual(fixedDoNotationValue, fork.fixedDoNotationValue)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A null value hashes as 0. The result is
            // 31 * english + fixedDo; for example, 31 * 2 + 5 = 67.
            int hash = (englishNotationValue == null ? 0 : englishNotationValue.hashCode()) * 31;
            return (fixedDoNotationValue == null ? 0 : fixedDoNotationValue.hashCode()) + hash;
        }

        public static final class Companion {}
    }

    public static final class Companion {}
}
