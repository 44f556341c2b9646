/*
 * Enumerates accidentals from natural up to triple flat and triple sharp, each with a signed
 * offset and a display symbol built from the Unicode flat and sharp signs. Two fixed lists give
 * the subsets for common and extended choices, each ordered from lowest to highest offset.
 */
package music.theory;

import java.util.List;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

public enum Accidental {
    Natural(0, ""),
    Flat(-1, "\u266d"),
    Sharp(1, "\u266f"),
    DoubleFlat(-2, "\u266d\u266d"),
    DoubleSharp(2, "\u266f\u266f"),
    TripleFlat(-3, "\u266d\u266d\u266d"),
    TripleSharp(3, "\u266f\u266f\u266f");

    public static final AccidentalCompanion Companion = new AccidentalCompanion();
    public static final List<Accidental> commonAccidentals = CollectionsKt.listOf(new Accidental[]{Flat, Natural, Sharp});
    public static final List<Accidental> extendedAccidentals = CollectionsKt.listOf(new Accidental[]{DoubleFlat, Flat, Natural, Sharp});
    public final String symbol;
    /**
     * Signed count of signs: negative for flats, positive for sharps, e.g. DoubleFlat is -2.
     */
    public final int offset;

    public static final class AccidentalCompanion {
    }

    Accidental(int offset, String symbol) {
        this.symbol = symbol;
        this.offset = offset;
    }

    // Flat, DoubleFlat and TripleFlat
    public final boolean isFlat() {
        // Tests by ordinal, so reordering or inserting constants breaks both this and isSharp.
        int ordinal = ordinal();
        return ordinal == 1 || ordinal == 3 || ordinal == 5;
    }

    // Sharp, DoubleSharp and TripleSharp
    public final boolean isSharp() {
        int ordinal = ordinal();
        return ordinal == 2 || ordinal == 4 || ordinal == 6;
    }
}
