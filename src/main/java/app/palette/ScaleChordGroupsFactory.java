/*
 * Wraps a scale in a zero-argument Kotlin function. Each invoke() call builds a new
 * ScaleChordGroups from that scale, and nothing is cached here.
 */
package app.palette;

import com.seldavel.music2.scale.Scale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScaleChordGroupsFactory extends Lambda<ScaleChordGroups> implements Function0<ScaleChordGroups> {
    public final Scale scale;

    public ScaleChordGroupsFactory(Scale scale) {
        super(0);
        this.scale = scale;
    }

    @Override
    public final ScaleChordGroups invoke() {
        return new ScaleChordGroups(scale);
    }
}
