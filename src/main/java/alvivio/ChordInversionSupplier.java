/*
 * Zero-argument function that returns the notes the chord formula's toNotes builds from the
 * chord's root, recomputed on every invoke.
 */
package alvivio;

import com.seldavel.music2.chord.Chord;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChordInversionSupplier extends Lambda implements Function0 {
    public final Chord chord;

    public ChordInversionSupplier(Chord chord) {
        super(0);
        this.chord = chord;
    }

    @Override
    public final Object invoke() {
        return this.chord.formula().toNotes(this.chord.root);
    }
}
