/*
 * Wraps a scale in a zero-argument Kotlin function. Each invoke() call builds a new
 * Scale.ChromaticChords for that scale, and nothing is cached here.
 */
package app.palette;

import com.seldavel.music2.scale.Scale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScaleFactory extends Lambda<Scale.ChromaticChords> implements Function0<Scale.ChromaticChords> {

    public final Scale scale;

    public ScaleFactory(Scale scale) {
        super(0);
        this.scale = scale;
    }

    @Override
    public final Scale.ChromaticChords invoke() {
        return new Scale.ChromaticChords(scale);
    }
}
