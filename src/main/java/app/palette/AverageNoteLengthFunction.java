package app.palette;


import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.scale.Scale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AverageNoteLengthFunction extends Lambda<Double> implements Function0<Double> {
    public final Scale scale;

    public AverageNoteLengthFunction(Scale scale) {
        super(0);
        this.scale = scale;
    }

    /**
     * Returns the mean of a per-note value over the cast notes. With no cast notes it returns NaN,
     * since 0.0 / 0 is NaN in double arithmetic.
     * The value is the note's number of accidentals (D♭ and C♯ count 1, B♭♭ counts 2), so a
     * spelling with a smaller mean is the simpler one.
     */
    @Override
    public final Double invoke() {
        double d = 0.0;
        for (CastNoteEx castNote : scale.castNotes) {
            d += Math.abs(castNote.noteEx.accidental.offset);
        }
        return Double.valueOf(d / scale.castNotes.size());
    }
}
