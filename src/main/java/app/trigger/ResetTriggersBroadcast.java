/*
 * Stateless Kotlin callback that tells a TriggerSetListener the whole trigger set changed.
 * SetTriggerSetCommand uses the one shared INSTANCE for both execute and undo.
 */
package app.trigger;

import app.trigger.TriggerSetEditor.TriggerSetListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetTriggersBroadcast extends Lambda implements Function1 {

    public static final ResetTriggersBroadcast INSTANCE = new ResetTriggersBroadcast();

    @Override
    public final Object invoke(Object obj) {

        TriggerSetListener broadcast = (TriggerSetListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onTriggersReset();
        return Unit.INSTANCE;
    }

    public ResetTriggersBroadcast() {

        super(1);
    }
}
