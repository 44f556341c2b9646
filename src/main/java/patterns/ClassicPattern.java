/*
 * Holds a fixed catalog of eight named progressions and turns one of them into concrete chords for
 * a given scale. The static list is built once when the class loads, and COUNT is read from it
 * right after. buildChords walks the degrees in order, asks the scale for each chord, and gives up
 * at the first degree the scale cannot fill. The Companion has no members.
 */
package patterns;

import app.palette.ScaleDegree;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import localization.LocalizedString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A well-known chord progression, written as scale degrees so it can be built in any scale. Each
 * degree becomes the first triad on it that fits the scale (Scale.chordOf).
 */
public final class ClassicPattern {

    public static final Companion Companion = new Companion();

    /**
     * Unmodifiable, so add, set or remove throw UnsupportedOperationException. A degree repeats
     * where its chord lasts more than one slot: the Twelve-Bar Blues has twelve entries, one per
     * bar, with four Tonic entries before the first SubDominant.
     */
    public static final List<ClassicPattern> patterns = Collections.unmodifiableList(Arrays.asList(
        new ClassicPattern(new LocalizedString("I - V - vi - IV"),
            ScaleDegree.Tonic, ScaleDegree.Dominant, ScaleDegree.SubMediant, ScaleDegree.SubDominant),
        new ClassicPattern(new LocalizedString("I - vi - IV - V"),
            ScaleDegree.Tonic, ScaleDegree.SubMediant, ScaleDegree.SubDominant, ScaleDegree.Dominant),
        new ClassicPattern(new LocalizedString("ii - V - I"),
            ScaleDegree.SuperTonic, ScaleDegree.Dominant, ScaleDegree.Tonic),
        new ClassicPattern(new LocalizedString("I - IV - V - I"),
            ScaleDegree.Tonic, ScaleDegree.SubDominant, ScaleDegree.Dominant, ScaleDegree.Tonic),
        new ClassicPattern(new LocalizedString("vi - IV - I - V"),
            ScaleDegree.SubMediant, ScaleDegree.SubDominant, ScaleDegree.Tonic, ScaleDegree.Dominant),
        new ClassicPattern(new LocalizedString("Canon"),
            ScaleDegree.Tonic, ScaleDegree.Dominant, ScaleDegree.SubMediant, ScaleDegree.Mediant,
            ScaleDegree.SubDominant, ScaleDegree.Tonic, ScaleDegree.SubDominant, ScaleDegree.Dominant),
        new ClassicPattern(new LocalizedString("Twelve-Bar Blues", Collections.singletonMap("fr", "Blues en douze mesures")),
            ScaleDegree.Tonic, ScaleDegree.Tonic, ScaleDegree.Tonic, ScaleDegree.Tonic,
            ScaleDegree.SubDominant, ScaleDegree.SubDominant, ScaleDegree.Tonic, ScaleDegree.Tonic,
            ScaleDegree.Dominant, ScaleDegree.SubDominant, ScaleDegree.Tonic, ScaleDegree.Dominant),
        new ClassicPattern(new LocalizedString("Circle of Fifths", Collections.singletonMap("fr", "Cycle des quintes")),
            ScaleDegree.Tonic, ScaleDegree.SubDominant, ScaleDegree.Leading, ScaleDegree.Mediant,
            ScaleDegree.SubMediant, ScaleDegree.SuperTonic, ScaleDegree.Dominant, ScaleDegree.Tonic)));

    /**
     * Counts the list above, which is 8 patterns.
     */
    public static final int COUNT = patterns.size();

    public final LocalizedString title;
    public final List<ScaleDegree> degrees;

    public ClassicPattern(LocalizedString title, ScaleDegree... degrees) {
        this.title = title;
        // Arrays.asList wraps the varargs array without copying, so the list has a fixed size. An
        // empty argument list gives an empty pattern, whose buildChords returns an empty list.
        this.degrees = Arrays.asList(degrees);
    }

    /** The chords of this pattern in the scale, or null when a degree has no triad in it. */
    public final ArrayList<Chord> buildChords(Scale scale) {
        ArrayList<Chord> chords = new ArrayList<>(degrees.size());
        for (ScaleDegree degree : degrees) {
            Chord chord = scale.chordOf(degree, 0, 0);
            // Returning here drops the chords built so far, so a caller gets either every chord or
            // none. For ii - V - I, a null for SuperTonic ends the loop before Dominant is asked
            // for.
            if (chord == null) {
                return null;
            }
            chords.add(chord);
        }
        return chords;
    }

    public static final class Companion {
    }
}
