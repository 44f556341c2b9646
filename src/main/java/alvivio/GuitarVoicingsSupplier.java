/*
 * Zero-argument function that looks up a guitar shape for the chord on standard tuning, building a
 * new ShapeFinder on every invoke and returning its findShape result.
 */
package alvivio;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordEx;
import com.seldavel.music2.chord.guitar.GuitarTuning;
import com.seldavel.music2.note.NoteEx;

import guitar.fingering.ShapeFinder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GuitarVoicingsSupplier extends Lambda implements Function0 {
    public final Chord chord;

    public GuitarVoicingsSupplier(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override
    public final Object invoke() {
        Chord c = this.chord;
        // The root is spelled as a flat, the same spelling the guitar branch of ChordSuggestions
        // uses.
        NoteEx noteEx = c.root.toNoteExFlat();
        ChordEx chord = new ChordEx(c, noteEx);
        ShapeFinder shapeFinder = new ShapeFinder(GuitarTuning.STANDARD_TUNING);
        return shapeFinder.findShape(chord);
    }
}
