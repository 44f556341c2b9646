/*
 * Describes a formula as a sorted list of intervals above an implicit root, and turns it into
 * notes from a given root. Each constructor stores the list, requires it to be sorted and then
 * runs buildSlots. buildSlots groups the intervals by their generic interval, allows at most two
 * per kind and refuses Perfect1. withInterval rebuilds a formula through the same list
 * constructor, so each edited formula passes the same checks. stackNotes and stackNotesEx
 * transpose the root by each interval. Only the interval list is serialized, and slots are rebuilt
 * whenever a formula is read.
 */
package com.seldavel.music2.formula;

import app.notation.CastNote;

import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import music.interval.GenericInterval;

import notation2.MusicUtilsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class Formula {
	public static final Companion Companion = new Companion();

	// Builds the chromatic formula; the result is not kept.
	static {
		new Formula(Interval.Minor2, Interval.Major2, Interval.Minor3, Interval.Major3, Interval.Perfect4, Interval.Diminished5, Interval.Perfect5, Interval.Minor6, Interval.Major6, Interval.Minor7, Interval.Major7);
	}

	/**
	 * Must pass MusicUtilsKt.isSorted, and buildSlots refuses Perfect1 in it.
	 */
	public final List<Interval> intervals;
	/**
	 * Holds GenericInterval.intervalCount entries indexed by GenericInterval ordinal; derived from
	 * intervals in the constructor and never serialized.
	 */
	public final List<Slot> slots;

	/**
	 * first is the earliest interval of one generic kind in list order, and second is a further
	 * one of that kind; either may be null.
	 */
	public interface Slot {
		Interval getFirst();

		Interval getSecond();
	}

	/**
	 * Reading path: bit 1 marks intervals, and without it reading fails before the sorted and slot
	 * checks run.
	 */
	public Formula(int seen, List intervals) {
		if (1 != (seen & 1)) {
			PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.intervals = intervals;
		// The field is assigned before this check and before buildSlots because buildSlots reads
		// this.intervals.
		if (!MusicUtilsKt.isSorted(intervals)) {
			throw new IllegalArgumentException("Failed requirement.".toString());
		}
		this.slots = buildSlots();
	}

	/**
	 * The given list is stored as is and cast to List<Interval>, then checked in the same order as
	 * the reading constructor.
	 */
	public Formula(List<? extends Interval> intervals) {
		this.intervals = (List<Interval>) intervals;
		if (!MusicUtilsKt.isSorted(intervals)) {
			throw new IllegalArgumentException("Failed requirement.".toString());
		}
		this.slots = buildSlots();
	}

	/**
	 * The varargs go through ArraysKt.toList into the list constructor, so the same ordering and slot
	 * checks apply.
	 */
	public Formula(Interval... intervals) {
		this(ArraysKt.toList(intervals));
	}

	/**
	 * Returns null when the formula has no interval of that kind; the ordinal indexes slots
	 * directly.
	 */
	public final Interval firstIntervalOf(GenericInterval genericInterval) {
		return this.slots.get(genericInterval.ordinal()).getFirst();
	}

	/**
	 * Replaces every interval of one generic kind with replace, or removes them when replace is
	 * null. For example, if Major3 is the only interval of its kind, passing Minor3 for that kind
	 * drops Major3, adds Minor3 and re-sorts the result.
	 */
	public final Formula withInterval(GenericInterval genericInterval, Interval replace) {
		// replace must be null or belong to the requested kind; anything else fails with "Failed
		// requirement.".
		if (replace == null || replace.number == genericInterval) {
			// A kind whose slot holds two intervals cannot be edited here, so this check fails
			// before anything is changed.
			if (this.slots.get(genericInterval.ordinal()).getSecond() != null) {
				throw new IllegalArgumentException("bonus intervals cannot be edited".toString());
			}
			// Going through a set also merges duplicate intervals. The new Formula re-runs the
			// sorted and slot checks on the re-sorted list.
			Set mutableSet = CollectionsKt.toMutableSet(this.intervals);
			Iterator iterator = mutableSet.iterator();
			while (iterator.hasNext()) {
				Interval interval = (Interval) iterator.next();
				if (interval.number == genericInterval) {
					iterator.remove();
				}
			}
			if (replace != null) {
				mutableSet.add(replace);
			}
			return new Formula(CollectionsKt.sorted(mutableSet));
		}
		throw new IllegalArgumentException("Failed requirement.".toString());
	}

	public final ArrayList stackNotes(Note root) {
		// One extra capacity for the root, which goes first.
		ArrayList arrayList = new ArrayList<>(this.intervals.size() + 1);
		// Every later note is the root transposed by one interval, not by the previous note, so
		// the result follows the order of intervals.
		arrayList.add(new CastNote(root));
		for (Interval interval : this.intervals) {
			arrayList.add(root.transposeByInterval(interval));
		}
		return arrayList;
	}

	public final ArrayList stackNotesEx(NoteEx rootEx) {
		ArrayList arrayList = new ArrayList<>(this.intervals.size() + 1);
		Object companion = CastNoteEx.Companion;
		// Same layout as stackNotes: the root wrapped as CastNoteEx with 0, then rootEx transposed
		// by each interval.
		arrayList.add(new CastNoteEx(rootEx, 0));
		for (Interval interval : this.intervals) {
			arrayList.add(rootEx.transpose(interval));
		}
		return arrayList;
	}

	// One slot per generic interval; a second interval of the same kind goes into the slot's second place.
	public final List<Slot> buildSlots() {
		// One empty MutableSlot per generic interval; slots with no matching interval keep both
		// places null.
		int count = GenericInterval.intervalCount;
		MutableSlot[] slotArr = new MutableSlot[count];
		for (int i = 0; i < count; i++) {
			slotArr[i] = new MutableSlot(0);
		}
		List asList = ArraysKt.toList(slotArr);
		for (Interval interval : this.intervals) {
			// The root is implicit, so listing Perfect1 fails here and, through the constructors,
			// fails construction.
			if (interval == Interval.Perfect1) {
				throw new IllegalArgumentException("don't specify Perfect1, it is implicit".toString());
			}
			// The slot is picked by interval.number.ordinal(); because intervals are sorted, first
			// receives the earlier interval of a kind.
			MutableSlot slot = (MutableSlot) asList.get(interval.number.ordinal());
			if (slot.first == null) {
				slot.first = interval;
				continue;
			}
			// A third interval of the same generic kind throws IllegalStateException, so a kind
			// can hold at most two intervals.
			if (slot.second != null) {
				throw new IllegalStateException("all slots are taken".toString());
			}
			slot.second = interval;
		}
		return asList;
	}

	@Override
	public String toString() {
		return "Formula(intervals=" + this.intervals + ")";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Formula)) {
			return false;
		}
		if (!Intrinsics.areEqual((Object) this.intervals, (Object) ((Formula) obj).intervals)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return this.intervals.hashCode();
	}

	/**
	 * Filled in place by buildSlots through its public fields, then exposed read-only through the
	 * Slot getters.
	 */
	public static final class MutableSlot implements Slot {
		public Interval first = null;
		public Interval second = null;

		public MutableSlot(int mask) {
		}

		public MutableSlot() {
			this(0);
		}

		@Override
		public Interval getFirst() {
			return this.first;
		}

		@Override
		public Interval getSecond() {
			return this.second;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof MutableSlot)) {
				return false;
			}
			MutableSlot mutableSlot = (MutableSlot) obj;
			// Intervals are compared by reference, not with equals.
			if (this.first != mutableSlot.first) {
				return false;
			}
			if (this.second != mutableSlot.second) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			Interval interval = this.first;
			int i = 0;
			// Null places hash as 0, so an empty slot hashes to 0 and a slot with only first
			// hashes to first's hash times 31.
			int hashCode = (interval == null ? 0 : interval.hashCode()) * 31;
			Interval interval2 = this.second;
			if (interval2 != null) {
				i = interval2.hashCode();
			}
			return hashCode + i;
		}

		@Override
		public String toString() {
			return "MutableSlot(first=" + this.first + ", second=" + this.second + ")";
		}
	}

	public static final class Companion {
		public final KSerializer<Formula> serializer() {
			return $serializer.INSTANCE;
		}
	}

	/**
	 * Stateless object used through INSTANCE that maps a formula to a single required element, the
	 * interval list.
	 */
	public static final class $serializer implements GeneratedSerializer<Formula> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		static {
			PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.formula.Formula", INSTANCE, 1);
			pluginGeneratedSerialDescriptor.addElement("intervals", false);
			descriptor = pluginGeneratedSerialDescriptor;
		}

		private $serializer() {
		}

		@Override
		public KSerializer<?>[] childSerializers() {
			return new KSerializer[]{new ArrayListSerializer(Interval.Companion.serializer())};
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		public Formula deserialize(Decoder decoder) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder input = decoder.beginStructure(descriptor);
			input.decodeSequentially();
			Object intervals = null;
			int seen = 0;
			boolean decoding = true;
			while (decoding) {
				int index = input.decodeElementIndex(descriptor);
				if (index == -1) {
					decoding = false;
				} else if (index == 0) {
					// The list read so far is passed as the previous value; each interval goes
					// through Interval's own serializer.
					intervals = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(Interval.Companion.serializer()), intervals);
					seen |= 1;
				} else {
					throw new UnknownFieldException(index);
				}
			}
			input.endStructure(descriptor);
			// Reading uses the checking constructor, so unsorted input, Perfect1 or a third
			// interval of one kind fails just as direct construction does.
			return new Formula(seen, (List) intervals);
		}

		@Override
		public void serialize(Encoder encoder, Formula formula) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder output = encoder.beginStructure(descriptor);
			Companion companion = Formula.Companion;
			// Only intervals are written; slots are left out because the reading constructor
			// rebuilds them.
			output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer(Interval.Companion.serializer()), formula.intervals);
			output.endStructure(descriptor);
		}
	}
}
