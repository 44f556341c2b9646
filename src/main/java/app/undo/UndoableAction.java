/*
 * Base for undoable actions that stores a non-null title for getTitle. Subclasses supply execute
 * and undo.
 */
package app.undo;

import kotlin.jvm.internal.Intrinsics;

public abstract class UndoableAction
implements Undoable
{
    public final String title;

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    public UndoableAction(String title)
    {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }
}
