package com.seldavel.music2.chord;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * The named chord types, each with the intervals above its root. Serialized by constant name.
 * RenderedChord and RomanNumeralRenderer switch on ordinals: the triads sit at 0, 1, 9 and 10,
 * and the seventh chords that take inversion figures at 3, 6, 8, 17, 18, 19, 20 and 32.
 */
@Serializable
public enum ChordType {
    Major(Interval.Major3, Interval.Perfect5),
    Minor(Interval.Minor3, Interval.Perfect5),
    Sus4(Interval.Perfect4, Interval.Perfect5),
    Seventh(Interval.Major3, Interval.Perfect5, Interval.Minor7),
    Sus2(Interval.Major2, Interval.Perfect5),
    SeventhSus4(Interval.Perfect4, Interval.Perfect5, Interval.Minor7),
    Minor7(Interval.Minor3, Interval.Perfect5, Interval.Minor7),
    SeventhSus2(Interval.Major2, Interval.Perfect5, Interval.Minor7),
    Major7(Interval.Major3, Interval.Perfect5, Interval.Major7),
    Diminished(Interval.Minor3, Interval.Diminished5),
    Augmented(Interval.Major3, Interval.Augmented5),
    Fifth(Interval.Perfect5),
    Fourth(Interval.Perfect4),
    Monad(),
    SeventhFlat9(new Interval[] {Interval.Major3, Interval.Perfect5, Interval.Minor7, Interval.Minor9},
            Interval.Perfect5),
    SeventhSharp9(new Interval[] {Interval.Major3, Interval.Perfect5, Interval.Minor7, Interval.Augmented9},
            Interval.Perfect5),
    Major7sus4(Interval.Perfect4, Interval.Perfect5, Interval.Major7),
    HalfDiminished7(Interval.Minor3, Interval.Diminished5, Interval.Minor7),
    Diminished7(Interval.Minor3, Interval.Diminished5, Interval.Diminished7),
    MinorMajor7(Interval.Minor3, Interval.Perfect5, Interval.Major7),
    Augmented7(Interval.Major3, Interval.Augmented5, Interval.Minor7),
    Major7sus2(Interval.Major2, Interval.Perfect5, Interval.Major7),
    SeventhFlat5Flat9(Interval.Major3, Interval.Diminished5, Interval.Minor7, Interval.Minor9),
    SeventhFlat5Sharp9(Interval.Major3, Interval.Diminished5, Interval.Minor7, Interval.Augmented9),
    Augmented7Flat9(Interval.Major3, Interval.Augmented5, Interval.Minor7, Interval.Minor9),
    Augmented7Sharp9(Interval.Major3, Interval.Augmented5, Interval.Minor7, Interval.Augmented9),
    Major7Flat5(Interval.Major3, Interval.Diminished5, Interval.Major7),
    MinorMajor7Flat5(Interval.Minor3, Interval.Diminished5, Interval.Major7),
    ItalianAugmented6(Interval.Major3, Interval.Augmented6),
    FrenchAugmented6(Interval.Major3, Interval.Augmented4, Interval.Augmented6),
    GermanAugmented6(Interval.Major3, Interval.Perfect5, Interval.Augmented6),
    SeventhFlat5(Interval.Major3, Interval.Diminished5, Interval.Minor7),
    AugmentedMajor7(Interval.Major3, Interval.Augmented5, Interval.Major7),
    // The two special chords have no tones; they are left out of every list below.
    Rest(),
    SongSection();

    public static final Companion Companion = new Companion();
    public static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(ChordTypeValues.INSTANCE);
    /**
     * Every type a chord can be built from, in declaration order, without Rest and SongSection.
     */
    public static final ArrayList<ChordType> allTypes = new ArrayList<>(ArraysKt.toList(values()));
    /**
     * The triads that a scale is first searched for.
     */
    public static final List<ChordType> basicTypes = CollectionsKt.listOf(Major, Minor, Diminished, Augmented);
    /**
     * Every type a scale can hold on its own notes, sevenths included: all but the augmented sixths.
     */
    public static final List<ChordType> seventhTypes;

    static {
        allTypes.removeAll(CollectionsKt.listOf(Rest, SongSection));
        ArrayList<ChordType> types = new ArrayList<>(allTypes);
        types.removeAll(CollectionsKt.listOf(ItalianAugmented6, FrenchAugmented6, GermanAugmented6));
        seventhTypes = types;
    }

    public final ChordFormula chordFormula;

    ChordType(Interval... intervals) {
        this.chordFormula = new ChordFormula(ArraysKt.toList(intervals), null);
    }

    ChordType(Interval[] intervals, Interval omittable) {
        this.chordFormula = new ChordFormula(intervals, omittable);
    }

    public static final class Companion {
        /**
         * Returns the first type whose formula holds the same intervals, or null.
         */
        public final ChordType fromFormula(Formula formula) {
            for (ChordType type : allTypes) {
                if (type.chordFormula.formula.equals(formula)) {
                    return type;
                }
            }
            return null;
        }

        public final KSerializer<ChordType> serializer() {
            return (KSerializer<ChordType>) (KSerializer) ChordType.cachedSerializer.getValue();
        }
    }
}
