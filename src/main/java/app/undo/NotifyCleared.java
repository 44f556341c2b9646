/*
 * Listener callback for UndoHistory broadcasts that only calls onChanged on the listener it
 * receives. It holds no state, so the single shared INSTANCE serves every call.
 */
package app.undo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotifyCleared
extends Lambda
implements Function1
{
    public static final NotifyCleared INSTANCE = new NotifyCleared();

    public NotifyCleared()
    {
        super(1);
    }

    @Override
    public Object invoke(Object argument)
    {
        UndoHistory.Listener listener = (UndoHistory.Listener)argument;
        Intrinsics.checkNotNullParameter(listener, "$this$broadcast");
        listener.onChanged();
        return Unit.INSTANCE;
    }
}
