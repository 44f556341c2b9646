package notation2;

import com.seldavel.music2.note.NoteEx;

public final class NoteFormatLambda extends w8.i_2 implements v8.l_2
{
    public final NoteNameFormatter formatter;

    public NoteFormatLambda(final NoteNameFormatter noteNameFormatter) {
        super(1);
        this.formatter = noteNameFormatter;
    }

    /**
     * Exposes the formatter as a one-argument function; arguments other than NoteEx make the cast
     * throw.
     */
    @Override
    public final Object g(final Object o) {
        final NoteEx noteEx = (NoteEx)o;
        return this.formatter.getNoteExName(noteEx);
    }
}
