/*
 * Keeps an undo stack and a redo stack of actions, and notifies registered listeners through
 * CallbackRegistry broadcasts. perform runs an action, records it, empties the redo stack and then
 * broadcasts. toString lists both stacks by title.
 */
package app.undo;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class UndoHistory
{
    public final CallbackRegistry<Listener> listeners = new CallbackRegistry<>(new CallbackRegistryFactory());
    public final ArrayList redoStack = new ArrayList();
    public final ArrayList undoStack = new ArrayList();

    /**
     * execute runs before the push, so an action that throws is never recorded and the redo stack
     * stays intact. Recording a new action clears any redo entries.
     */
    public final void perform(UndoableAction undoableAction)
    {
        undoableAction.execute();
        this.undoStack.add(undoableAction);
        this.redoStack.clear();
        this.listeners.broadcast(new NotifyPerformed(undoableAction));
    }

    @Override
    public final String toString()
    {
        // Example with two undo actions and none to redo: "undoStack(2) : [Add, Remove]", a
        // newline, then "redoStack(0) : []".
        ArrayList undoActions = this.undoStack;
        ArrayList undoTitles = new ArrayList(CollectionsKt.collectionSizeOrDefault(undoActions, 10));
        for (Object action : undoActions) {
            undoTitles.add(((Undoable)action).getTitle());
        }
        ArrayList redoActions = this.redoStack;
        ArrayList redoTitles = new ArrayList(CollectionsKt.collectionSizeOrDefault(redoActions, 10));
        for (Object action : redoActions) {
            redoTitles.add(((Undoable)action).getTitle());
        }
        StringBuilder builder = new StringBuilder("undoStack(").append(this.undoStack.size()).append(") : ");
        StringBuilder redoBuilder = builder.append(undoTitles).append("\n").append("redoStack(").append(this.redoStack.size()).append(") : ");
        return redoBuilder.append(redoTitles).toString();
    }

    public static interface Listener
    {
        public void onActionAdded(Undoable action);

        public void onChanged();
    }

}
