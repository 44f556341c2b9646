/*
 * Kotlin callback that receives the outcome of a replace confirmation. On a Positive result it
 * performs a ReplaceTriggerCommand through the editor's undo history, so replacing the trigger at
 * the captured index can be undone. Any other result leaves the trigger set untouched, and it
 * returns Unit either way.
 */
package app.trigger;

import com.seldavel.music2.trigger.Trigger;

import app.mutex.Polarity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfirmReplaceHandler extends Lambda implements Function1 {

    public final TriggerSetEditor editor;
    public final Trigger trigger;
    public final int index;

    @Override
    public final Object invoke(Object obj) {

        Polarity polarity = (Polarity) obj;
        Intrinsics.checkNotNullParameter(polarity, "result");

        if (polarity == Polarity.Positive) {

            editor.history.perform(new ReplaceTriggerCommand(index, trigger, editor, "Replace Trigger"));
        }

        return Unit.INSTANCE;
    }

    public ConfirmReplaceHandler(TriggerSetEditor editor, Trigger trigger, int index) {

        super(1);
        this.editor = editor;
        this.trigger = trigger;
        this.index = index;
    }
}
