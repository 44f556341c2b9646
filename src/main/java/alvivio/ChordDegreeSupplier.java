package alvivio;

import com.seldavel.music2.chord.Chord;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChordDegreeSupplier extends Lambda implements Function0 {
    public final Chord chord;

    public ChordDegreeSupplier(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override
    public final Object invoke() {
        // Stacks the formula's intervals on the chord root: the root, then one note per interval.
        return this.chord.formula().formula.stackNotes(this.chord.root);
    }
}
