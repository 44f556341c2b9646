/*
 * Zero-argument function that passes the chord's notes() and its inversion to ChordSongs.invert
 * and returns that call's result, recomputed on every invoke.
 */
package alvivio;

import com.seldavel.music2.chord.Chord;

import java.util.List;

import app.notation.CastNote;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import util.ChordSongs;

public final class ChordNoteSetSupplier extends Lambda implements Function0 {
    public final Chord chord;

    public ChordNoteSetSupplier(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override
    public final Object invoke() {
        List<CastNote> notes = this.chord.notes();
        Chord chord = this.chord;
        return ChordSongs.invert(chord.inversion, notes);
    }
}
