/*
 * Zero-argument function that maps the chord's voiced notes to their bare notes, dropping octave
 * shifts; unlike ChordNoteNames it reads voicedNotes rather than notes().
 */
package alvivio;

import com.seldavel.music2.chord.Chord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.notation.CastNote;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class LazyChordNoteNames extends Lambda implements Function0 {
    public final Chord chord;

    public LazyChordNoteNames(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The value held by voicedNotes is cast to a List, and each element is cast to CastNote in
        // the loop.
        Iterable iterable = (List) this.chord.voicedNotes.getValue();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((CastNote) it.next()).note);
        }
        return arrayList;
    }
}
