/*
 * Contract for a reversible action: execute applies it, undo reverts it, and getTitle names it.
 */
package app.undo;

public abstract interface Undoable
{
    public abstract void execute();

    public abstract String getTitle();

    public abstract void undo();
}
