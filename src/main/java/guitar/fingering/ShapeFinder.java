/*
 * Searches for a playable fingering of a chord on a given tuning and scores the results. findShape
 * builds a ShapeSearch, which fills the shape one string at a time by depth-first recursion
 * between expand and tryAddCandidate. That recursion prunes any partial shape whose fret span
 * exceeds 3 and keeps complete shapes with at most four fingering entries that sound every
 * required chord note. With keepBest set, the candidate set holds at most one shape, replaced only
 * by a strictly higher score. Each CastShape computes its notes and its Scores.global lazily, and
 * Scores multiplies ten factors into that global value.
 */
package guitar.fingering;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordEx;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.chord.guitar.GuitarChordShape;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.notation.CastNote;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import util.ChordSongs;

public final class ShapeFinder {
    public static final ShapeFinderCompanion Companion = new ShapeFinderCompanion();
    /**
     * Read by every ShapeSearch: its string count sets the search depth and switches the rules in
     * expand and Scores between four-or-fewer and more than four strings.
     */
    public final GuitarTuning tuning;

    public ShapeFinder(GuitarTuning guitarTuning) {
        Intrinsics.checkNotNullParameter(guitarTuning, "tuning");
        this.tuning = guitarTuning;
    }

    /**
     * Runs one full search with keepBest true and returns the shape of its first candidate, or
     * null when no complete shape passed every filter.
     */
    public final GuitarChordShape findShape(ChordEx chordEx) {
        Object castShape;
        GuitarChordShape guitarChordShape;
        Iterable candidates = new ShapeSearch(chordEx, true).candidates;
        Intrinsics.checkNotNullParameter(candidates, "<this>");
        // Both branches just take the first element; with keepBest true the set never holds more
        // than one, so the first is also the best found.
        if (candidates instanceof List) {
            List list = (List) candidates;
            if (!list.isEmpty()) {
                castShape = list.get(0);
            } else {
                castShape = null;
            }
        } else {
            Iterator it = candidates.iterator();
            if (it.hasNext()) {
                castShape = it.next();
            } else {
                castShape = null;
            }
        }
        CastShape castShape2 = (CastShape) castShape;
        if (castShape2 != null) {
            guitarChordShape = castShape2.shape;
        } else {
            guitarChordShape = null;
        }
        return guitarChordShape;
    }

    /**
     * Pairs a shape with a tuning and caches data derived from them. Equality and hashing use only
     * shape and tuning, so the candidates LinkedHashSet keeps one copy of each equal pair.
     */
    public static final class CastShape {
        public final GuitarChordShape shape;
        public final GuitarTuning tuning;
        public final Lazy fingering$delegate;
        public final Lazy score$delegate;

        public CastShape(GuitarChordShape guitarChordShape, GuitarTuning guitarTuning) {
            Intrinsics.checkNotNullParameter(guitarTuning, "tuning");
            this.shape = guitarChordShape;
            this.tuning = guitarTuning;
            // Every CastShape must carry a chord because tryAddCandidate and Scores read
            // associatedChordEx; a shape without one is rejected here with
            // IllegalArgumentException.
            if (guitarChordShape.associatedChordEx == null) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            final class NotesLazy extends Lambda<Object> implements Function0<Object> {
                public NotesLazy() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    CastShape castShape = CastShape.this;
                    return castShape.shape.notesFor(castShape.tuning);
                }
            }
            // fingering$delegate holds the list from shape.notesFor(tuning), computed on the first
            // getValue and reused afterwards; tryAddCandidate checks it against the chord's
            // required notes.
            this.fingering$delegate = LazyKt.lazy(new NotesLazy());
            final class ScoreLazy extends Lambda<Object> implements Function0<Object> {
                public ScoreLazy() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    CastShape castShape = CastShape.this;
                    return new Scores(castShape.shape, castShape.tuning).global;
                }
            }
            // Scores is built only on the first getScore and its global value reused, so shapes
            // that never reach a comparison are never scored.
            this.score$delegate = LazyKt.lazy(new ScoreLazy());
        }

        /**
         * Propagates the NoSuchElementException that Scores throws when the shape has no non-null
         * position.
         */
        public final double getScore() {
            return ((Number) this.score$delegate.getValue()).doubleValue();
        }

        public final String toString() {
            StringBuilder d = new StringBuilder("CastShape(shape=");
            d.append(this.shape);
            d.append(", tuning=");
            d.append(this.tuning);
            d.append(')');
            return d.toString();
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CastShape)) {
                return false;
            }
            CastShape castShape = (CastShape) obj;
            if (!Intrinsics.areEqual(this.shape, castShape.shape)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.tuning, castShape.tuning)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Consistent with equals: combines only the tuning and shape hashes.
            return this.tuning.hashCode() + (this.shape.hashCode() * 31);
        }
    }

    /**
     * Inner class that reads the enclosing ShapeFinder's tuning. All work happens in the
     * constructor, which precomputes per-string intervals and then runs the whole recursive
     * search, so candidates is complete when construction returns.
     */
    public final class ShapeSearch {
        /**
         * Insertion-ordered. With keepBest true it holds at most one shape, the best seen so far;
         * with keepBest false it holds every complete shape that passed the filters, once each.
         */
        public final LinkedHashSet<CastShape> candidates;
        /**
         * Per string, the frets that sound a chord note: each interval from the open string to a
         * chord note, preceded by that interval plus 12 when the sum stays at or below 15.
         */
        public final ArrayList<List<Integer>> chordIntervals;
        public final boolean keepBest;
        /**
         * Per string, the fret equal to the semitone interval from the open string up to the bass
         * note; expand uses it while no string has a fret yet.
         */
        public final ArrayList<Integer> stringIntervals;

        public ShapeSearch(ChordEx chordEx, boolean z) {
            this.keepBest = z;
            // One value per string in tuning order, so index i here lines up with index i of
            // positions.
            Iterable strings = ShapeFinder.this.tuning.strings;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(strings, 10));
            Iterator it = strings.iterator();
            while (it.hasNext()) {
                Note note = ((CastNoteEx) it.next()).noteEx.note;
                Chord chord = chordEx.chord;
                // With no explicit bass, the chord note at index inversion acts as the bass.
                Note f = chord.bass;
                if (f == null) {
                    f = ((CastNote) chord.notes().get(chord.inversion)).note;
                }
                // Semitones from the open string up to the bass note
                int interval = f.ordinal() - note.ordinal();
                // Wraps into 0 to Note.count - 1: an open string of ordinal 7 and a bass of
                // ordinal 2 give -5, stored as Note.count - 5.
                if (interval < 0) {
                    interval += Note.count;
                }
                arrayList.add(Integer.valueOf(interval));
            }
            this.stringIntervals = arrayList;
            Iterable strings2 = ShapeFinder.this.tuning.strings;
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(strings2, 10));
            Iterator it2 = strings2.iterator();
            while (it2.hasNext()) {
                Note note2 = ((CastNoteEx) it2.next()).noteEx.note;
                Iterable iterable = (Iterable) chordEx.chord.notes.getValue();
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it3 = iterable.iterator();
                while (it3.hasNext()) {
                    Note chordNote = (Note) it3.next();
                    int interval2 = chordNote.ordinal() - note2.ordinal();
                    if (interval2 < 0) {
                        interval2 += Note.count;
                    }
                    arrayList3.add(Integer.valueOf(interval2));
                }
                ArrayList arrayList4 = new ArrayList();
                Iterator it4 = arrayList3.iterator();
                while (it4.hasNext()) {
                    // Octave-up copies are kept only up to fret 15, e.g. intervals [0, 4, 7] give
                    // just 12 here.
                    Integer valueOf = Integer.valueOf(((Number) it4.next()).intValue() + 12);
                    if (!(valueOf.intValue() <= 15)) {
                        valueOf = null;
                    }
                    if (valueOf != null) {
                        arrayList4.add(valueOf);
                    }
                }
                // Octave-up frets come first, so [0, 4, 7] becomes [12, 0, 4, 7] and expand tries
                // the higher fret before the low ones for each string.
                arrayList2.add(CollectionsKt.plus(arrayList4, arrayList3));
            }
            this.chordIntervals = arrayList2;
            this.candidates = new LinkedHashSet<>();
            // The search starts from a shape with positions CollectionsKt.emptyList(); each expand step fills the
            // string whose index equals the current positions size.
            expand(new CastShape(new GuitarChordShape(CollectionsKt.emptyList(), chordEx, null), ShapeFinder.this.tuning));
        }

        /**
         * Appends num (a fret, or null) as the next string's position, then prunes, recurses or
         * records the result. A fret span above 3 drops the branch. A shape still short of the
         * tuning's string count goes back to expand. A complete one is filtered and possibly
         * stored.
         */
        public final void tryAddCandidate(Integer num, CastShape castShape) {
            GuitarChordShape shape = castShape.shape;
            GuitarChordShape shape1 = GuitarChordShape.copy(shape, CollectionsKt.plus(shape.positions, num), null, 6);
            GuitarTuning tuning = castShape.tuning;
            Intrinsics.checkNotNullParameter(tuning, "tuning");
            CastShape castShape2 = new CastShape(shape1, tuning);
            GuitarChordShape shape2 = castShape2.shape;
            // Checked before completeness, so a partial shape that already spans more than 3 frets
            // is never expanded further.
            if (shape2.fretRange.span <= 3) {
                GuitarTuning tuning2 = ShapeFinder.this.tuning;
                Intrinsics.checkNotNullParameter(tuning2, "tuning");
                if (shape2.positions.size() == tuning2.strings.size()) {
                    // The number of Fingering entries counts fingers: five separate dots fail,
                    // while a barre plus three dots counts as four and passes.
                    if (((Fingering) castShape2.shape.lazyShapeData.getValue()).entries.size() <= 4) {
                        List fingering = (List) castShape2.fingering$delegate.getValue();
                        ChordEx associatedChordEx = castShape2.shape.associatedChordEx;
                        Intrinsics.checkNotNull(associatedChordEx);
                        // Every required chord note must be among the notes the shape sounds;
                        // containsAll ignores how often each appears.
                        if (fingering.containsAll((List) associatedChordEx.chord.requiredNotes.getValue())) {
                            // Without keepBest every passing shape is added; with it, the first
                            // passing shape seeds the set.
                            if (!this.keepBest || this.candidates.isEmpty()) {
                                this.candidates.add(castShape2);
                            } else if (castShape2.getScore() > ((CastShape) CollectionsKt.first(this.candidates)).getScore()) {
                                this.candidates.clear();
                                this.candidates.add(castShape2);
                            }
                        }
                    }
                } else {
                    expand(castShape2);
                }
            }
        }

        /**
         * Chooses which values to try for the string at index size (the number already placed) and
         * hands each to tryAddCandidate, which may call back here; recursion depth is at most the
         * string count.
         */
        public final void expand(CastShape castShape) {
            boolean z;
            int size = castShape.shape.positions.size();
            // Four strings or fewer: any string may take any chord-note fret or be null, with no
            // bass rule and no muting rule.
            if (ShapeFinder.this.tuning.strings.size() <= 4) {
                z = true;
            } else {
                z = false;
            }
            // z2 ends up true only when some string placed so far holds a fret.
            List<Integer> positions = castShape.shape.positions;
            boolean z2 = positions instanceof Collection;
            if (z2 && positions.isEmpty()) {
                z2 = false;
            } else {
                Iterator<Integer> it = positions.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next() != null) {
                            z2 = true;
                            break;
                        }
                    } else {
                        z2 = false;
                        break;
                    }
                }
            }
            if (z) {
                // size stays below the string count here, because tryAddCandidate only recurses on
                // shapes short of it; a tuning with no strings makes get(0) throw.
                for (Integer num : this.chordIntervals.get(size)) {
                    tryAddCandidate(Integer.valueOf(num.intValue()), castShape);
                }
                tryAddCandidate(null, castShape);
            } else if (z2) {
                // When the last of the positions is null, the next string can only be null too.
                if (CollectionsKt.lastOrNull(castShape.shape.positions) == null) {
                    tryAddCandidate(null, castShape);
                    return;
                }
                // Last string fretted: try every chord-note fret, then null, which mutes this
                // string and, by the rule above, every later one.
                for (Integer num2 : this.chordIntervals.get(size)) {
                    tryAddCandidate(Integer.valueOf(num2.intValue()), castShape);
                }
                tryAddCandidate(null, castShape);
            } else {
                // More than four strings and no fret yet: the next string must play the bass note,
                // and only strings 0 and 1 may instead be left null.
                tryAddCandidate(this.stringIntervals.get(size), castShape);
                // So on six strings at most the first two may be null before the bass string; at
                // size 2 with no fret yet, only the bass fret is tried.
                if (size == 0 || size == 1) {
                    tryAddCandidate(null, castShape);
                }
            }
        }
    }

    /**
     * Computes ten factors, each greater than 0 and at most 1.0, for one shape and multiplies them
     * into global. The shape needs at least one non-null position, or NoSuchElementException is
     * thrown.
     */
    public static final class Scores {
        public final double badDroppedStringScore;
        public final double acceptableDroppedStringScore;
        public final double heightScore;
        public final double fingerScore;
        public final double pressedFretSpanScore;
        public final double failedBarreScore;
        public final double monadScore;
        public final double eleganceScore;
        public final double voiceLeadingScore;
        public final double unisonScore;
        public final double global;

        public Scores(GuitarChordShape guitarChordShape, GuitarTuning guitarTuning) {
            double d;
            double d2;
            Intrinsics.checkNotNullParameter(guitarTuning, "tuning");
            Intrinsics.checkNotNullParameter(guitarChordShape, "shape");
            int i = 0;
            // Same rule as CastShape: monadScore and voiceLeadingScore read the chord.
            if (guitarChordShape.associatedChordEx == null) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            int stringCount = guitarTuning.strings.size();
            // Height score for fret 8, and monad score when the monad check fails
            double d5 = 0.75d;
            double d9 = 0.1d;
            // Four strings or fewer: every null position counts, 0 nulls giving 1.0, 1 giving 0.5,
            // 2 giving 0.25 and more giving 0.1.
            if (stringCount <= 4) {
                List<Integer> positions = guitarChordShape.positions;
                int i2;
                if ((positions instanceof Collection) && positions.isEmpty()) {
                    i2 = 0;
                } else {
                    Iterator<Integer> it = positions.iterator();
                    i2 = 0;
                    while (it.hasNext()) {
                        if (it.next() == null) {
                            i2++;
                            if (i2 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (i2 == 0) {
                    d2 = 1.0d;
                } else if (i2 == 1) {
                    d2 = 0.5d;
                } else if (i2 == 2) {
                    d2 = 0.25d;
                } else {
                    d2 = 0.1d;
                }
            } else {
                // More than four strings: only nulls in CollectionsKt.drop(positions, 2) count, and they cost
                // less: 1.0, 0.75, 0.5, then 0.1.
                List o0 = CollectionsKt.drop(guitarChordShape.positions, 2);
                int i2;
                if (o0.isEmpty()) {
                    i2 = 0;
                } else {
                    Iterator it2 = o0.iterator();
                    i2 = 0;
                    while (it2.hasNext()) {
                        if (it2.next() == null) {
                            i2++;
                            if (i2 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (i2 == 0) {
                    d2 = 1.0d;
                } else if (i2 == 1) {
                    d2 = 0.75d;
                } else if (i2 == 2) {
                    d2 = 0.5d;
                } else {
                    d2 = 0.1d;
                }
            }
            this.badDroppedStringScore = d2;
            // Nulls in CollectionsKt.take(positions, 2): up to one costs nothing, two give 0.95, more give 0.5.
            // Four strings or fewer always get 1.0.
            if (guitarTuning.strings.size() > 4) {
                List A0 = CollectionsKt.take(guitarChordShape.positions, 2);
                int i3;
                if (A0.isEmpty()) {
                    i3 = 0;
                } else {
                    Iterator it3 = A0.iterator();
                    i3 = 0;
                    while (it3.hasNext()) {
                        if (it3.next() == null) {
                            i3++;
                            if (i3 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                if (i3 != 0 && i3 != 1) {
                    d = i3 != 2 ? 0.5d : 0.95d;
                } else {
                    d = 1.0d;
                }
            } else {
                d = 1.0d;
            }
            this.acceptableDroppedStringScore = d;
            // Drops 0.05 per fret above 3 of the highest fret: 3 or lower gives 1.0, 5 gives 0.9,
            // 14 gives 0.45, and anything outside 0 to 14 gives 0.4; case 8 keeps the preset 0.75.
            switch (guitarChordShape.fretRange.maxFret) {
                case 0:
                case 1:
                case 2:
                case 3:
                    d5 = 1.0d;
                    break;
                case 4:
                    d5 = 0.95d;
                    break;
                case 5:
                    d5 = 0.9d;
                    break;
                case 6:
                    d5 = 0.85d;
                    break;
                case 7:
                    d5 = 0.8d;
                    break;
                case 8:
                    break;
                case 9:
                    d5 = 0.7d;
                    break;
                case 10:
                    d5 = 0.65d;
                    break;
                case 11:
                    d5 = 0.6d;
                    break;
                case 12:
                    d5 = 0.55d;
                    break;
                case 13:
                    d5 = 0.5d;
                    break;
                case 14:
                    d5 = 0.45d;
                    break;
                default:
                    d5 = 0.4d;
                    break;
            }
            this.heightScore = d5;
            int size = ((Fingering) guitarChordShape.lazyShapeData.getValue()).entries.size();
            // By entry count: 0 or 1 give 1.0, 2 gives 0.99, 3 gives 0.975, 4 gives 0.95, more
            // give 0.1 (tryAddCandidate already rejects more than four).
            this.fingerScore = size != 0 && size != 1 ? size != 2 ? size != 3 ? size != 4 ? 0.1d : 0.95d : 0.975d : 0.99d : 1.0d;
            int span = guitarChordShape.fretRange.span;
            // By fret span: 0 or 1 give 1.0, 2 gives 0.9, 3 gives 0.5, anything larger 0.1.
            this.pressedFretSpanScore = span != 0 && span != 1 ? span != 2 ? span != 3 ? 0.1d : 0.5d : 0.9d : 1.0d;
            // The outer loop finds the first non-null position (num) and the inner loop, scanning
            // backwards, the last (l1). All remaining factors are computed inside them and the
            // method returns from there, so with no non-null position control reaches the
            // NoSuchElementException below.
            for (Integer num : guitarChordShape.positions) {
                if (num != null) {
                    List<Integer> positions2 = guitarChordShape.positions;
                    ListIterator<Integer> listIterator = positions2.listIterator(positions2.size());
                    while (listIterator.hasPrevious()) {
                        Integer l1 = listIterator.previous();
                        if (l1 != null) {
                            double d7;
                            // First and last played strings on the same non-zero fret cost 0.9
                            // unless the first of the entries is a BarreEntry; frets 3 and 3 without
                            // one give 0.9.
                            if ((num == null || num.intValue() != 0) && Intrinsics.areEqual(num, l1)) {
                                Fingering fingering = (Fingering) guitarChordShape.lazyShapeData.getValue();
                                if (!fingering.entries.isEmpty() && (CollectionsKt.first(fingering.entries) instanceof Fingering.BarreEntry)) {
                                    d7 = 1.0d;
                                } else {
                                    d7 = 0.9d;
                                }
                            } else {
                                d7 = 1.0d;
                            }
                            this.failedBarreScore = d7;
                            ChordEx associatedChordEx = guitarChordShape.associatedChordEx;
                            Intrinsics.checkNotNull(associatedChordEx);
                            // Monad chords get 1.0 only with exactly one played string and no bass
                            // set, or exactly two with a bass set; anything else keeps 0.1. Other
                            // chord types get 1.0.
                            if (associatedChordEx.chord.type == ChordType.Monad) {
                                List<Integer> positions3 = guitarChordShape.positions;
                                int i4;
                                if ((positions3 instanceof Collection) && positions3.isEmpty()) {
                                    i4 = 0;
                                } else {
                                    Iterator<Integer> it4 = positions3.iterator();
                                    i4 = 0;
                                    while (it4.hasNext()) {
                                        if (it4.next() != null) {
                                            i4++;
                                            if (i4 < 0) {
                                                CollectionsKt.throwCountOverflow();
                                                throw null;
                                            }
                                        }
                                    }
                                }
                                Note f = guitarChordShape.associatedChordEx.chord.bass;
                                if (f == null && i4 == 1 || f != null && i4 == 2) {
                                    d9 = 1.0d;
                                }
                            } else {
                                d9 = 1.0d;
                            }
                            this.monadScore = d9;
                            Fingering fingering2 = (Fingering) guitarChordShape.lazyShapeData.getValue();
                            // 0.95 when there are 4 or more entries, a span of 2 or more, and the first
                            // of the entries is not a BarreEntry; otherwise 1.0.
                            this.eleganceScore = !(!fingering2.entries.isEmpty() && (CollectionsKt.first(fingering2.entries) instanceof Fingering.BarreEntry))
                                    && ((Fingering) guitarChordShape.lazyShapeData.getValue()).entries.size() >= 4
                                    && guitarChordShape.fretRange.span >= 2 ? 0.95d : 1.0d;
                            double d8;
                            // More than four strings: 0.9 when the chord note picked by last() is
                            // missing from the top half of notesFor. Four or fewer strings always
                            // get 1.0.
                            if (guitarTuning.strings.size() > 4) {
                                ArrayList notesFor = guitarChordShape.notesFor(guitarTuning);
                                // Half the note count, rounded up: 6 notes give 3, so the last
                                // three are checked, and 5 notes also give 3.
                                int count = (notesFor.size() + 1) / 2;
                                if (count < 0) {
                                    String s = "Requested element count " + count + " is less than zero.";
                                    throw new IllegalArgumentException(s.toString());
                                }
                                // Upper half of the sounded notes
                                List upperNotes;
                                // An empty notesFor leaves no upper notes, so the contains check
                                // below fails and the factor is 0.9.
                                if (count == 0) {
                                    upperNotes = CollectionsKt.emptyList();
                                } else {
                                    int size2 = notesFor.size();
                                    if (count >= size2) {
                                        upperNotes = CollectionsKt.toList(notesFor);
                                    } else if (count == 1) {
                                        upperNotes = CollectionsKt.listOf(CollectionsKt.last(notesFor));
                                    } else {
                                        ArrayList list1 = new ArrayList(count);
                                        for (int i5 = size2 - count; i5 < size2; i5++) {
                                            list1.add(notesFor.get(i5));
                                        }
                                        upperNotes = list1;
                                    }
                                }
                                ChordEx chordEx = guitarChordShape.associatedChordEx;
                                Intrinsics.checkNotNull(chordEx);
                                // The last element of chord.notes must be one of those upper
                                // notes.
                                if (!upperNotes.contains((Note) CollectionsKt.last((List) chordEx.chord.notes.getValue()))) {
                                    d8 = 0.9d;
                                } else {
                                    d8 = 1.0d;
                                }
                            } else {
                                d8 = 1.0d;
                            }
                            this.voiceLeadingScore = d8;
                            // Transposes each played string's open note by its fret. Null
                            // positions add nothing, so the strings on either side of a muted
                            // string become neighbours here.
                            Iterable<Integer> positions4 = guitarChordShape.positions;
                            ArrayList arrayList = new ArrayList();
                            int i6 = 0;
                            for (Object obj : positions4) {
                                int i7 = i6 + 1;
                                if (i6 < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                Integer num2 = (Integer) obj;
                                CastNote castNote;
                                if (num2 != null) {
                                    CastNoteEx transpose = guitarTuning.strings.get(i6).transpose(num2.intValue());
                                    castNote = new CastNote(transpose.noteEx.note, transpose.octaveShift);
                                } else {
                                    castNote = null;
                                }
                                if (castNote != null) {
                                    arrayList.add(castNote);
                                }
                                i6 = i7;
                            }
                            // Penalise each pair of neighbouring strings sounding the same note
                            Iterator[] iterators = {arrayList.iterator()};
                            double d10 = 1.0d;
                            // Runs once over the single iterator, comparing each note with the one
                            // before it; three equal notes in a row make two pairs and give 0.8 *
                            // 0.8 = 0.64.
                            for (; i < 1; i++) {
                                Iterator it6 = iterators[i];
                                if (it6.hasNext()) {
                                    Object next = it6.next();
                                    while (it6.hasNext()) {
                                        Object next2 = it6.next();
                                        CastNote castNote2 = (CastNote) next;
                                        CastNote castNote3 = (CastNote) next2;
                                        Intrinsics.checkNotNullParameter(castNote2, "a");
                                        Intrinsics.checkNotNullParameter(castNote3, "b");
                                        if (Intrinsics.areEqual(castNote2, castNote3)) {
                                            d10 *= 0.8d;
                                        }
                                        Unit unit = Unit.INSTANCE;
                                        next = next2;
                                    }
                                }
                            }
                            this.unisonScore = d10;
                            // The product lets one weak factor dominate: a span of 3 (0.5) with
                            // everything else at 1.0 gives 0.5, below a shape with three 0.9
                            // penalties (0.729).
                            this.global = this.badDroppedStringScore * this.acceptableDroppedStringScore * this.heightScore * this.fingerScore * this.pressedFretSpanScore * this.failedBarreScore * this.eleganceScore * this.voiceLeadingScore * this.monadScore * this.unisonScore;
                            return;
                        }
                    }
                    throw new NoSuchElementException("List contains no element matching the predicate.");
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        /**
         * Lists each factor and then global, one per line.
         */
        public final String toString() {
            StringBuilder d = new StringBuilder("Scores {\n    badDroppedStringScore:");
            d.append(this.badDroppedStringScore);
            d.append("\n    acceptableDroppedStringScore:");
            d.append(this.acceptableDroppedStringScore);
            d.append("\n    heightScore:");
            d.append(this.heightScore);
            d.append("\n    fingerScore:");
            d.append(this.fingerScore);
            d.append("\n    pressedFretSpanScore:");
            d.append(this.pressedFretSpanScore);
            d.append("\n    failedBarreScore:");
            d.append(this.failedBarreScore);
            d.append("\n    eleganceScore:");
            d.append(this.eleganceScore);
            d.append("\n    voiceLeadingScore:");
            d.append(this.voiceLeadingScore);
            d.append("\n    monadScore:");
            d.append(this.monadScore);
            d.append("\n    unisonScore:");
            d.append(this.unisonScore);
            d.append("\n    global:");
            d.append(this.global);
            d.append("\n}");
            return d.toString();
        }
    }

    public static final class ShapeFinderCompanion {
    }
}
