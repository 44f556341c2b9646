/*
 * Listener callback that UndoHistory.perform broadcasts after recording an action. It reports the
 * action through onActionAdded and then calls onChanged, so each listener learns of the addition
 * before the general change.
 */
package app.undo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotifyPerformed
extends Lambda
implements Function1
{
    public final Undoable action;

    @Override
    public Object invoke(Object argument)
    {
        UndoHistory.Listener listener = (UndoHistory.Listener)argument;
        Intrinsics.checkNotNullParameter(listener, "$this$broadcast");
        listener.onActionAdded(action);
        listener.onChanged();
        return Unit.INSTANCE;
    }

    public NotifyPerformed(UndoableAction undoableAction)
    {
        super(1);
        this.action = undoableAction;
    }
}
