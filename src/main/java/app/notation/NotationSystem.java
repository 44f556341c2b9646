package app.notation;

import java.util.Arrays;
import java.util.List;

import collections.ArrayUtils;
import collections.MapUtils;

import localization.LocalizedString;

import tuples.ValuePair;

import util.ObjectChecks;

public enum NotationSystem {
    /**
     * Declaration order sets ordinal() and the order of allValues. Each label pairs the English
     * text with a French translation.
     */
    English(new LocalizedString("English", new ValuePair<String, String>("fr", "anglais"))),
    FixedDo(new LocalizedString("Fixed-do", new ValuePair<String, String>("fr", "do fixe")));

    public static final Companion Companion = new Companion();
    public static final List<NotationSystem> allValues;
    public final LocalizedString label;

    static {
        MapUtils.mapOf(Arrays.copyOf(new ValuePair[]{new ValuePair("fr", "Syst\u00e8me de notation")}, 1));
        MapUtils.mapOf(Arrays.copyOf(new ValuePair[]{new ValuePair("fr",
                "La notation anglaise utilise des lettres (C,D,E); la notation do-fixe utilise des noms (do, re, mi).")},
                1));
        // Built in the static block after both constants exist, as a list in declaration order.
        allValues = ArrayUtils.toList(values());
    }

    NotationSystem(LocalizedString label) {
        this.label = label;
    }

    // Holds one value per notation system
    public static final class Fork<T> {
        public static final Companion Companion = new Companion();
        public final T englishNotationValue;
        public final T fixedDoNotationValue;

        @Override
        public final String toString() {
            return android.support.v4.media.a_2.d("Fork(englishNotationValue=").append(englishNotationValue)
                    .append(", fixedDoNotationValue=").append(fixedDoNotationValue).append(')').toString();
        }

        /**
         * The constructor and equals() both accept null values.
         */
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
            if (!ObjectChecks.areEqual(englishNotationValue, fork.englishNotationValue)) {
                return false;
            }
            if (!ObjectChecks.areEqual(fixedDoNotationValue, fork.fixedDoNotationValue)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Both values must be non-null here, since hashCode() is called on each. The result is
            // 31 * english + fixedDo; for example, 31 * 2 + 5 = 67.
            int hash = englishNotationValue.hashCode() * 31;
            return fixedDoNotationValue.hashCode() + hash;
        }

        public static final class Companion {}
    }

    public static final class Companion {}
}
