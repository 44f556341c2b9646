/*
 * Describes a chord shape as an ordered list of intervals above a root, with an optional list of
 * omittable intervals. Construction rejects a list whose first interval is Perfect1, builds a
 * Formula from the full list, and derives playedIntervals by dropping the omittable intervals.
 * toNotes turns the played intervals into notes from a given root, inversions lists one Inversion
 * per chord tone, and name() reads a lazily computed name. The nested serializer writes only the
 * intervals list, and decoding rebuilds the object through a constructor that takes no omittable
 * list.
 */
package com.seldavel.music2.chord;

import app.notation.CastNote;

import com.seldavel.music2.Inversion;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.note.Note;

import alvivio.ChordFormulaName;
import alvivio.ChordFormulaSupplier;
import alvivio.ChordNameProvider;
import alvivio.ChordSignatureProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import alvivio.ChordSignature;

@Serializable
public final class ChordFormula {
    public static final Companion Companion = new Companion();
    /**
     * Full interval list, omittable ones included; equals, hashCode, the Formula and the sizes in
     * toNotes and inversions all use it.
     */
    public final List<Interval> intervals;
    /**
     * May be null, meaning nothing can be left out; equals treats null and an empty list as
     * different.
     */
    public final List<Interval> omittable;
    public final Formula formula;
    // The intervals without the omittable ones.
    public final List<Interval> playedIntervals;
    /**
     * Three lazily evaluated values, each built by a provider that is given this instance; only
     * lazyTemplate is read here, through name().
     */
    public final Lazy lazyBody;
    public final Lazy lazyValues;
    public final Lazy lazyTemplate;

    // Used by the generated serializer; seen is the bit mask of decoded fields.
    public ChordFormula(int seen, List intervals) {
        // The intervals element is the only one and uses bit 1, so a seen of 0 raises the
        // missing-field error.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.intervals = intervals;
        // This path has no omittable list, so playedIntervals below is the full list.
        this.omittable = null;
        // An empty list passes, because its first element is taken as null, which is not Perfect1.
        // A list that starts with Perfect1 is refused.
        boolean startsAboveUnison = (intervals.isEmpty() ? null : intervals.get(0)) != Interval.Perfect1;
        if (!startsAboveUnison) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        this.formula = new Formula(intervals);
        this.playedIntervals = intervals;
        // The providers receive this before construction finishes, but lazy defers them until the
        // first getValue, and by then every field is set.
        this.lazyBody = LazyKt.lazy(new ChordFormulaSupplier(this));
        this.lazyValues = LazyKt.lazy(new ChordSignatureProvider(this));
        this.lazyTemplate = LazyKt.lazy(new ChordNameProvider(this));
    }

    public ChordFormula(List<? extends Interval> intervals, List<? extends Interval> omittable) {
        Intrinsics.checkNotNullParameter(intervals, "intervals");
        this.intervals = (List<Interval>) intervals;
        this.omittable = (List<Interval>) omittable;
        // Same first-interval rule as the serialization constructor.
        boolean startsAboveUnison = (intervals.isEmpty() ? null : intervals.get(0)) != Interval.Perfect1;
        if (!startsAboveUnison) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            // Built from the full list, before the omittable intervals are removed.
            this.formula = new Formula(this.intervals);
            if (omittable != null) {
                // toMutableList copies, so removing from the copy leaves this.intervals unchanged.
                // removeAll drops every occurrence of each omittable interval: four intervals with
                // one omittable that appears once leave three played intervals.
                List<Interval> remaining = CollectionsKt.toMutableList(intervals);
                remaining.removeAll(omittable);
                intervals = remaining;
            }

            // With no omittable list this is the caller's own list.
            this.playedIntervals = (List<Interval>) intervals;

            this.lazyBody = LazyKt.lazy(new ChordFormulaSupplier(this));
            this.lazyValues = LazyKt.lazy(new ChordSignatureProvider(this));
            this.lazyTemplate = LazyKt.lazy(new ChordNameProvider(this));
        }
    }

    public ChordFormula(Interval[] intervals, Interval omittable) {
        // Wraps the array as a list and the single omittable interval as a one-element list; a
        // null omittable is refused before the call is delegated.
        this(ArraysKt.toList(intervals), CollectionsKt.listOf(requireOmittable(omittable)));
    }

    private static Interval requireOmittable(Interval omittable) {
        Intrinsics.checkNotNullParameter(omittable, "omittable");
        return omittable;
    }

    public final ChordFormulaName name() {
        // Computed on the first call and cached by the Lazy, so later calls return the same
        // object.
        return (ChordFormulaName) this.lazyTemplate.getValue();
    }

    /**
     * Returns the root, wrapped in a CastNote, followed by root.transposeByInterval for each
     * played interval in order. With three intervals, one of them omittable, the result holds
     * three entries: the root and two transposed notes.
     */
    public final ArrayList toNotes(Note root) {
        Intrinsics.checkNotNullParameter(root, "root");
        // Capacity counts all intervals plus the root, so it exceeds the final size when intervals
        // are omitted.
        ArrayList notes = new ArrayList<>(this.intervals.size() + 1);
        notes.add(new CastNote(root));
        Iterable<Interval> played = this.playedIntervals;
        ArrayList transposed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(played, 10));
        for (Interval interval : played) {
            transposed.add(root.transposeByInterval(interval));
        }
        notes.addAll(transposed);
        return notes;
    }

    public final ArrayList inversions() {
        // One inversion per chord tone, root included: three intervals give four, Inversion(0) to
        // Inversion(3). The count uses the full list, omittable intervals included.
        int count = this.intervals.size() + 1;
        ArrayList list = new ArrayList<>(count);
        int index = 0;

        while (index < count) {
            // index starts at 0 and only grows, so it is never negative here.
            Inversion.requireNonNegative(index);
            list.add(new Inversion(index));
            index++;
        }

        return list;
    }

    @Override
    public final String toString() {
        return "ChordFormula(intervals=" + this.intervals + ", omittable=" + this.omittable + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChordFormula)) {
            return false;
        } else {
            ChordFormula that = (ChordFormula)other;
            // intervals are compared first and omittable only when they match; list equality makes
            // the order matter.
            if (!Intrinsics.areEqual(this.intervals, that.intervals)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.omittable, that.omittable);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.intervals.hashCode();
        // A null omittable contributes 0.
        result = result * 31 + (this.omittable == null ? 0 : this.omittable.hashCode());
        return result;
    }

    public static final class Companion {
        public final KSerializer<ChordFormula> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ChordFormula> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // A single required element, intervals, at index 0.
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.ChordFormula", INSTANCE, 1);
            generatedDescriptor.addElement("intervals", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public ChordFormula deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Its result is ignored; the loop below reads the element either way.
            composite.decodeSequentially();
            boolean reading = true;
            List<Interval> intervals = null;
            int seen = 0;
            while (reading) {
                int index = composite.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // Decoded as an ArrayList of Interval; a repeated element replaces the earlier
                    // list.
                    intervals = composite.decodeSerializableElement(descriptor, 0,
                            new ArrayListSerializer(Interval.Companion.serializer()), intervals);
                    seen |= 1;
                } else {
                    // Any index other than 0 is rejected.
                    throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(descriptor);
            // The masked constructor checks that intervals is present and applies the
            // first-interval rule.
            return new ChordFormula(seen, intervals);
        }

        @Override
        public void serialize(Encoder encoder, ChordFormula value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Only intervals is encoded; omittable and the derived fields are not part of the
            // serial form.
            composite.encodeSerializableElement(descriptor, 0,
                    new ArrayListSerializer<>(Interval.Companion.serializer()), value.intervals);
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{new ArrayListSerializer<>(Interval.Companion.serializer())};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
