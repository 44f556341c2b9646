/*
 * A Function0 that builds a new Fingering from the stored shape each time invoke is called, with
 * no caching of its own.
 */
package guitar.fingering;

import com.seldavel.music2.chord.guitar.GuitarChordShape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyFingering extends Lambda<Fingering> implements Function0<Fingering> {
    public final GuitarChordShape $shape;

    public LazyFingering(GuitarChordShape guitarChordShape) {
        super(0);
        this.$shape = guitarChordShape;
    }

    @Override
    public Fingering invoke() {
        return new Fingering(this.$shape);
    }
}
