/*
 * Zero-argument function that lists the bare note of each CastNote returned by the chord's
 * notes(), keeping their order and dropping each note's octave shift.
 */
package alvivio;

import com.seldavel.music2.chord.Chord;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

import app.notation.CastNote;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChordNoteNames extends Lambda implements Function0 {
    public final Chord chord;

    public ChordNoteNames(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Iterable<CastNote> iterable = this.chord.notes();
        // Capacity is the source's size when it is a collection, otherwise 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (CastNote castNote : iterable) {
            arrayList.add(castNote.note);
        }
        return arrayList;
    }
}
