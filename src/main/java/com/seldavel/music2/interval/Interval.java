/*
 * Lists the intervals from unison to thirteenth, each constant carrying its generic number, a
 * signed semitone distance from the root and a display symbol. Companion.of turns a generic number
 * plus an accidental into a constant through a flat lookup table, and returns null when no slot
 * fits. The enum serializer is not built at class load: serializerLazy asks IntervalValuesSupplier
 * for it on the first call to Companion.serializer() and reuses it after that.
 */
package com.seldavel.music2.interval;

import java.util.List;

import kotlinx.serialization.KSerializer;

import music.interval.GenericInterval;

import music.theory.Accidental;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlinx.serialization.Serializable;
import util.ChordSongs;

/**
 *
 * Intervals of 1 to 13.
 * Diminished, Perfect, Major, Minor, Augmented.
 *
 */
@Serializable
public enum Interval {
	/**
	 * Diminished1 is the only constant with a negative semitone count, and several constants share
	 * a count, e.g. Augmented1 and Minor2 both give 1, so semitones alone do not identify a
	 * constant.
	 */
	Diminished1(GenericInterval.Number1, -1, "♭1"),
	Perfect1(GenericInterval.Number1, 0, "1"),
	Augmented1(GenericInterval.Number1, 1, "♯1"),

	Diminished2(GenericInterval.Number2, 0, "♭♭2"),
	Minor2(GenericInterval.Number2, 1, "♭2"),
	Major2(GenericInterval.Number2, 2, "2"),
	Augmented2(GenericInterval.Number2, 3, "♯2"),

	Diminished3(GenericInterval.Number3, 2, "♭♭3"),
	Minor3(GenericInterval.Number3, 3, "♭3"),
	Major3(GenericInterval.Number3, 4, "3"),
	Augmented3(GenericInterval.Number3, 5, "♯3"),

	Diminished4(GenericInterval.Number4, 4, "♭4"),
	Perfect4(GenericInterval.Number4, 5, "4"),
	Augmented4(GenericInterval.Number4, 6, "♯4"),

	Diminished5(GenericInterval.Number5, 6, "♭5"),
	Perfect5(GenericInterval.Number5, 7, "5"),
	Augmented5(GenericInterval.Number5, 8, "♯5"),

	Diminished6(GenericInterval.Number6, 7, "♭♭6"),
	Minor6(GenericInterval.Number6, 8, "♭6"),
	Major6(GenericInterval.Number6, 9, "6"),
	Augmented6(GenericInterval.Number6, 10, "♯6"),

	Diminished7(GenericInterval.Number7, 9, "♭♭7"),
	Minor7(GenericInterval.Number7, 10, "♭7"),
	Major7(GenericInterval.Number7, 11, "7"),
	Augmented7(GenericInterval.Number7, 12, "♯7"),

	Diminished8(GenericInterval.Number8, 11, "♭8"),
	Perfect8(GenericInterval.Number8, 12, "8"),
	Augmented8(GenericInterval.Number8, 13, "♯8"),

	Diminished9(GenericInterval.Number9, 12, "♭♭9"),
	Minor9(GenericInterval.Number9, 13, "♭9"),
	Major9(GenericInterval.Number9, 14, "9"),
	Augmented9(GenericInterval.Number9, 15, "♯9"),

	Diminished10(GenericInterval.Number10, 14, "♭♭10"),
	Minor10(GenericInterval.Number10, 15, "♭10"),
	Major10(GenericInterval.Number10, 16, "10"),
	Augmented10(GenericInterval.Number10, 17, "♯10"),

	Diminished11(GenericInterval.Number11, 16, "♭11"),
	Perfect11(GenericInterval.Number11, 17, "11"),
	Augmented11(GenericInterval.Number11, 18, "♯11"),

	Diminished12(GenericInterval.Number12, 18, "♭12"),
	Perfect12(GenericInterval.Number12, 19, "12"),
	Augmented12(GenericInterval.Number12, 20, "♯12"),

	Diminished13(GenericInterval.Number13, 19, "♭♭13"),
	Minor13(GenericInterval.Number13, 20, "♭13"),
	Major13(GenericInterval.Number13, 21, "13"),
	Augmented13(GenericInterval.Number13, 22, "♯13"),
	;

	private Interval(GenericInterval number, int semitones, String symbol) {
		this.number = number;
		this.semitones = semitones;
		this.symbol = symbol;
	}

	public final GenericInterval number;
	public final int semitones;
	public final String symbol;

	/**
	 * Semitones per octave; Perfect8 spans exactly this many.
	 */
	public static final int OCTAVE_SIZE = 12;

	/**
	 * Fixed-size list view in declaration order, so each constant's index here equals its ordinal.
	 */
	public static final List<Interval> allIntervals = ArraysKt.asList(Interval.values());

	public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(IntervalValuesSupplier.INSTANCE);

	public static final class Companion {
		public static Interval of(GenericInterval number, Accidental accidental) {
			// The index is the number's ordinal times four, plus two, plus the offset, so offsets
			// -2 to 1 land in the four slots of that number's group. Example: a number with
			// ordinal 0 and offset -1 gives slot 1, Diminished1, and offset 0 gives slot 2,
			// Perfect1. Only the seventh group holds a constant at offset -2 (Diminished7); every
			// other -2 slot is null.
			int accidental_offset = accidental.offset;
			// Four slots per interval number, for accidental offsets -2, -1, 0 and 1.
			Interval[] intervals = new Interval[] {
					null, Diminished1, Perfect1, Augmented1,
					null, Minor2, Major2, Augmented2,
					null, Minor3, Major3, Augmented3,
					null, Diminished4, Perfect4, Augmented4,
					null, Diminished5, Perfect5, Augmented5,
					null, Minor6, Major6, Augmented6,
					Diminished7, Minor7, Major7, Augmented7,
					null, Diminished8, Perfect8, Augmented8,
					null, Minor9, Major9, Augmented9,
					null, Minor10, Major10, Augmented10,
					null, Diminished11, Perfect11, Augmented11,
					null, Diminished12, Perfect12, Augmented12,
					null, Minor13, Major13, Augmented13,
			};
			// Offsets outside -2 to 1 return null before indexing, which keeps the lookup from
			// reaching into a neighbouring group or past the array.
			return accidental_offset >= -2 && accidental_offset <= 1
					? intervals[number.ordinal() * 4 + 2 + accidental_offset]
					: null;
		}

		public final KSerializer<Interval> serializer() {
			// The lazy holds the serializer typed as Object, so it is cast through the raw type to
			// the Interval type.
			return (KSerializer<Interval>) (KSerializer) serializerLazy.getValue();
		}
	}
	public static final Companion Companion = new Companion();
}
