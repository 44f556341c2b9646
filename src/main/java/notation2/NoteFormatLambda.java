/*
 * Adapts NoteNameFormatter to a one-argument function: invoke casts its argument to NoteEx, so any
 * other type throws ClassCastException, and returns the formatter's getNoteExName result.
 */
package notation2;

import com.seldavel.music2.note.NoteEx;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoteFormatLambda extends Lambda implements Function1
{
    public final NoteNameFormatter formatter;

    public NoteFormatLambda(final NoteNameFormatter noteNameFormatter) {
        super(1);
        this.formatter = noteNameFormatter;
    }

    @Override
    public final Object invoke(final Object o) {
        final NoteEx noteEx = (NoteEx)o;
        return this.formatter.getNoteExName(noteEx);
    }
}
