/*
 * Kotlin callback that tells one TriggerSetListener a trigger was inserted, passing the index and
 * trigger captured at construction. TriggerSetEditor's mutator builds one after each insert and
 * hands it to its listener registry's broadcast.
 */
package app.trigger;

import com.seldavel.music2.trigger.Trigger;

import app.trigger.TriggerSetEditor.TriggerSetListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsertTriggerBroadcast extends Lambda implements Function1 {

    public final int index;
    public final Trigger trigger;

    @Override
    public final Object invoke(Object obj) {

        TriggerSetListener broadcast = (TriggerSetListener) obj;
        Intrinsics.checkNotNullParameter(broadcast, "$this$broadcast");
        broadcast.onTriggerAdded(index, trigger);
        return Unit.INSTANCE;
    }

    public InsertTriggerBroadcast(int index, Trigger trigger) {

        super(1);
        this.index = index;
        this.trigger = trigger;
    }
}
