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
        // Applies the formula's intervals to the chord root and yields one value per interval.
        return this.chord.formula().intervals.applyTo(this.chord.root);
    }
}
