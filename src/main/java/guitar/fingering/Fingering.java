/*
 * Turns a GuitarChordShape into the list of fretting-hand entries that ShapeFinder counts and
 * inspects: either a BarreEntry across the lowest pressed fret followed by FretDot marks, or
 * FretDot marks alone. The constructor scans a window of frets starting at fretRange.minFret and
 * ending three above it. It walks fret by fret and then string by string, so entries come out
 * sorted by fret and, within a fret, by string index. Equality and hashing depend only on the
 * resulting entries list, and both entry types are value objects compared field by field.
 */
package guitar.fingering;

import com.seldavel.music2.chord.guitar.GuitarChordShape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

public final class Fingering {
    public static final FingeringCompanion Companion = new FingeringCompanion();
    /**
     * Filled by the constructor. Its size is the finger count that ShapeFinder caps at four and
     * scores, and whether its first element is a BarreEntry changes failedBarreScore and
     * eleganceScore.
     */
    public final List<FingeringEntry> entries;

    /**
     * Marker type that lets BarreEntry and FretDot share one entries list; it declares no members.
     */
    public interface FingeringEntry {
    }

    /**
     * Prefixes each entry with its index, e.g. GuitarChordShapeFingering(0 @ (BARRE 3, 0 to 5), 1
     * @ (1, 5)); the -1 limit passed to joinToString means the list is never truncated.
     */
    public final String toString() {
        StringBuilder d = new StringBuilder("GuitarChordShapeFingering(");
        List<FingeringEntry> list = this.entries;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        int i = 0;
        for (Object obj : list) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            arrayList.add(i + " @ " + ((FingeringEntry) obj));
            i = i2;
        }
        d.append(CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null));
        d.append(')');
        return d.toString();
    }

    public Fingering() {
        throw null;
    }

    /**
     * Two fingerings are equal when their entries lists are equal element by element, which relies
     * on the field-by-field equals of BarreEntry and FretDot.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Fingering)) {
            return false;
        }
        Fingering fingering = (Fingering) obj;
        if (!Intrinsics.areEqual(this.entries, fingering.entries)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.entries.hashCode();
    }

    /**
     * Builds entries from the shape's positions (one fret per string index, possibly null) and its
     * fretRange; null positions and fret 0 never produce a FretDot.
     */
    public Fingering(GuitarChordShape guitarChordShape) {
        Intrinsics.checkNotNullParameter(guitarChordShape, "shape");
        Companion.getClass();
        ArrayList arrayList2 = new ArrayList();
        // Last fret of the scanned window, three above fretRange.minFret; a position above it gets
        // no FretDot, so with minFret 2 only frets up to 5 are marked.
        int minFret = guitarChordShape.fretRange.minFret + 3;
        List notesFor = guitarChordShape.positions;
        int i = 0;
        // i counts strings whose position equals fretRange.minPressed; a null position never matches.
        if ((notesFor instanceof Collection) && notesFor.isEmpty()) {
            i = 0;
        } else {
            Iterator it = notesFor.iterator();
            i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int minFret2 = guitarChordShape.fretRange.minPressed;
                boolean z = false;
                if (next != null && ((Integer) next).intValue() == minFret2) {
                    z = true;
                }
                if (z) {
                    i++;
                    if (i < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
        }
        GuitarChordShape.FretRange fretRange = guitarChordShape.fretRange;
        int min = fretRange.minPressed;
        // More than one string on the lowest pressed fret: play it as a barre
        if (min != 0 && i > 1) {
            // The loop that follows starts at fretRange.minFret + 1, so strings on
            // fretRange.minFret get no dot of their own. Example with minFret and minPressed both
            // 3 and positions [3, 5, 5, 4, 3, 3]: three strings sit on 3, so BarreEntry(3,
            // firstString, lastString) comes first, then FretDot(3, 4), FretDot(1, 5) and
            // FretDot(2, 5).
            arrayList2.add(new BarreEntry(min, fretRange.firstString, fretRange.lastString));
            int i2 = guitarChordShape.fretRange.minFret + 1;
            if (i2 <= minFret) {
                while (true) {
                    Iterator notesFor2 = guitarChordShape.positions.iterator();
                    int i3 = 0;
                    while (notesFor2.hasNext()) {
                        Object next2 = notesFor2.next();
                        int i4 = i3 + 1;
                        if (i3 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Integer num = (Integer) next2;
                        // Open strings (fret 0) and null positions are skipped; each other string
                        // on fret i2 gets one dot.
                        if (num != null && i2 == num.intValue() && num.intValue() != 0) {
                            arrayList2.add(new FretDot(i3, i2));
                        }
                        i3 = i4;
                    }
                    if (i2 == minFret) {
                        break;
                    }
                    i2++;
                }
            }
        } else {
            // No barre: every fretted string inside the window gets a dot. With fretRange.minFret
            // 0 and positions [null, 3, 2, 0, 1, 0], frets 0 to 3 yield (4, 1), (2, 2), (1, 3),
            // three entries.
            int fretRangeOfPressed = fretRange.minFret;
            if (fretRangeOfPressed <= minFret) {
                while (true) {
                    Iterator notesFor3 = guitarChordShape.positions.iterator();
                    int i5 = 0;
                    while (notesFor3.hasNext()) {
                        Object next3 = notesFor3.next();
                        int i6 = i5 + 1;
                        if (i5 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Integer num2 = (Integer) next3;
                        if (num2 != null && fretRangeOfPressed == num2.intValue() && num2.intValue() != 0) {
                            arrayList2.add(new FretDot(i5, fretRangeOfPressed));
                        }
                        i5 = i6;
                    }
                    if (fretRangeOfPressed == minFret) {
                        break;
                    }
                    fretRangeOfPressed++;
                }
            }
        }
        this.entries = arrayList2;
    }

    /**
     * One finger laid across strings firstString through lastString at fret; the constructor fills
     * fret from fretRange.minPressed and the string bounds straight from fretRange.
     */
    public static final class BarreEntry implements FingeringEntry {
        public final int fret;
        public final int firstString;
        public final int lastString;

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BarreEntry)) {
                return false;
            }
            BarreEntry barreEntry = (BarreEntry) obj;
            if (this.fret != barreEntry.fret) {
                return false;
            }
            if (this.firstString != barreEntry.firstString) {
                return false;
            }
            if (this.lastString != barreEntry.lastString) {
                return false;
            }
            return true;
        }

        /**
         * Standard 31-multiplier combination of all three fields, consistent with equals.
         */
        public final int hashCode() {
            return (((this.fret * 31) + this.firstString) * 31) + this.lastString;
        }

        /**
         * Renders as (BARRE 3, 0 to 5) for fret 3 across strings 0 to 5.
         */
        public final String toString() {
            StringBuilder d = new StringBuilder("(BARRE ");
            d.append(this.fret);
            d.append(", ");
            d.append(this.firstString);
            d.append(" to ");
            d.append(this.lastString);
            d.append(')');
            return d.toString();
        }

        public BarreEntry(int i, int i2, int i3) {
            this.fret = i;
            this.firstString = i2;
            this.lastString = i3;
        }
    }

    public static final class FingeringCompanion {
    }

    /**
     * A single finger at fret on the string whose index into the shape's positions is stringIndex.
     */
    public static final class FretDot implements FingeringEntry {
        public final int fret;
        public final int stringIndex;

        /**
         * Prints the string index first, then the fret: string 1 at fret 5 shows as (1, 5).
         */
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            sb.append(this.stringIndex);
            sb.append(", ");
            sb.append(this.fret);
            sb.append(')');
            return sb.toString();
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FretDot)) {
                return false;
            }
            FretDot fretDot = (FretDot) obj;
            if (this.stringIndex != fretDot.stringIndex) {
                return false;
            }
            if (this.fret != fretDot.fret) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return (this.stringIndex * 31) + this.fret;
        }

        /**
         * Arguments are (stringIndex, fret), matching the toString order but not the order the
         * fields are declared.
         */
        public FretDot(int i, int i2) {
            this.stringIndex = i;
            this.fret = i2;
        }
    }
}
