package util;

import app.notation.CastNote;
import com.seldavel.music2.Duration;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.List;

import rendering.RenderedChord;
import rendering.RenderedText;

/**
 * App helpers shared by the music and notation packages.
 */
public final class ChordSongs {
    private ChordSongs() {
    }

    /**
     * Moves the first {@code inversion} notes one octave up, behind the others. Inversion 1 of
     * C E G gives E G C'.
     */
    public static List<CastNote> invert(int inversion, List<CastNote> notes) {
        ArrayList<CastNote> result = new ArrayList<>(notes.subList(inversion, notes.size()));
        for (CastNote note : notes.subList(0, inversion)) {
            result.add(note.withOctaveShift(1));
        }
        return result;
    }

    /**
     * One styled run of rich text. Each set bit of {@code mask} (1 weight, 2 colour, 4 position,
     * 8 size) replaces the matching argument with 0, the plain style.
     */
    public static RenderedChord text(String text, int weight, int color, int position, int size, int mask) {
        return new RenderedText(text, new RenderedText.Style(
            (mask & 1) != 0 ? 0 : weight,
            (mask & 2) != 0 ? 0 : color,
            (mask & 4) != 0 ? 0 : position,
            (mask & 8) != 0 ? 0 : size));
    }

    /**
     * The structure text of a formula: its intervals' symbols joined by spaces.
     */
    public static String formatFormula(Formula formula) {
        StringBuilder text = new StringBuilder();
        for (Interval interval : formula.intervals) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(interval.symbol);
        }
        return text.toString();
    }

    /**
     * The drawable of the note glyph of a standard duration.
     */
    public static int noteIconRes(Duration duration) {
        switch (duration) {
            case WholeNote: return R.drawable.ic_note_whole;
            case HalfNote: return R.drawable.ic_note_half;
            case QuarterNote: return R.drawable.ic_note_quarter;
            case EighthNote: return R.drawable.ic_note_eighth;
            case DottedHalfNote: return R.drawable.ic_note_dotted_half;
            case DottedQuarterNote: return R.drawable.ic_note_dotted_quarter;
            case DottedEighthNote: return R.drawable.ic_note_dotted_eighth;
            case SixteenthNote: return R.drawable.ic_note_sixteenth;
            case DoubleWholeNote: return R.drawable.ic_note_double_whole;
            case DottedWholeNote: return R.drawable.ic_note_dotted_whole;
            case DottedSixteenthNote: return R.drawable.ic_note_dotted_sixteenth;
            default: throw new IllegalArgumentException(duration.name());
        }
    }

    /**
     * The drawable of the rest glyph of a standard duration.
     */
    public static int restIconRes(Duration duration) {
        switch (duration) {
            case WholeNote: return R.drawable.ic_rest_whole;
            case HalfNote: return R.drawable.ic_rest_half;
            case QuarterNote: return R.drawable.ic_rest_quarter;
            case EighthNote: return R.drawable.ic_rest_eighth;
            case DottedHalfNote: return R.drawable.ic_rest_dotted_half;
            case DottedQuarterNote: return R.drawable.ic_rest_dotted_quarter;
            case DottedEighthNote: return R.drawable.ic_rest_dotted_eighth;
            case SixteenthNote: return R.drawable.ic_rest_sixteenth;
            case DoubleWholeNote: return R.drawable.ic_rest_double_whole;
            case DottedWholeNote: return R.drawable.ic_rest_dotted_whole;
            case DottedSixteenthNote: return R.drawable.ic_rest_dotted_sixteenth;
            default: throw new IllegalArgumentException(duration.name());
        }
    }

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
