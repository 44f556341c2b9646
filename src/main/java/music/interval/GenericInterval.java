package music.interval;

import java.util.List;

import kotlin.Pair;

import localization.LocalizedString;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

/**
 * Does NOT correspond to an actual interval between two notes;
 * only refers to a degree within the diatonic scale.
 * For example ‘Number4’ specifies the diatonic degree of a note (C-D-E-F etc.)
 * regardless of how far apart from the tonic it actually is.
 */
public enum GenericInterval {
    /**
     * Declaration order is load-bearing: IntervalTable indexes its list by ordinal, so Number1 is
     * 0 and Number13 is 12. Reordering or inserting constants shifts every lookup.
     */
    Number1(new LocalizedString("1st", new Pair<>("fr", "prime"))),
    Number2(new LocalizedString("2nd", new Pair<>("fr", "seconde"))),
    Number3(new LocalizedString("3rd", new Pair<>("fr", "tierce"))),
    Number4(new LocalizedString("4th", new Pair<>("fr", "quarte"))),
    Number5(new LocalizedString("5th", new Pair<>("fr", "quinte"))),
    Number6(new LocalizedString("6th", new Pair<>("fr", "sixte"))),
    Number7(new LocalizedString("7th", new Pair<>("fr", "7ème"))),
    Number8(new LocalizedString("8th", new Pair<>("fr", "octave"))),
    Number9(new LocalizedString("9th", new Pair<>("fr", "9ème"))),
    Number10(new LocalizedString("10th", new Pair<>("fr", "10ème"))),
    Number11(new LocalizedString("11th", new Pair<>("fr", "11ème"))),
    Number12(new LocalizedString("12th", new Pair<>("fr", "12ème"))),
    Number13(new LocalizedString("13th", new Pair<>("fr", "13ème")));

    public static final Companion Companion = new Companion();
    /**
     * IntervalTable assumes this list runs in ordinal order. Its position i must hold the constant
     * whose ordinal is i.
     */
    public static final List<GenericInterval> allIntervals = ArraysKt.toList(values());
    /**
     * 13, one per constant.
     */
    public static final int intervalCount = allIntervals.size();
    /**
     * Every degree except Number1, so 12 entries.
     */
    public static final List<GenericInterval> extendedIntervals = CollectionsKt.listOf(new GenericInterval[]{Number2, Number3, Number4, Number5,
            Number6, Number7, Number8, Number9, Number10, Number11, Number12, Number13});
    /**
     * Only Number2 through Number7, so 6 entries.
     */
    public static final List<GenericInterval> smallIntervals = CollectionsKt.listOf(new GenericInterval[]{Number2, Number3, Number4, Number5,
            Number6, Number7});

    public final LocalizedString localNames;

    GenericInterval(LocalizedString localNames) {
        this.localNames = localNames;
    }

    public static final class Companion {
    }
}
