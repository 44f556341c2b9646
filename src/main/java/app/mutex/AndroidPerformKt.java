/*
 * Schedules a plain callback to run on the main dispatcher without blocking the caller:
 * performAsyncOnMainThread launches a coroutine in GlobalScope, and PerformAsyncAction is that
 * coroutine's body, which calls the stored action once and finishes. Nothing is returned, so the
 * caller cannot wait for or cancel the work.
 */
package app.mutex;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@SuppressWarnings("RedundantSuppression")
public final class AndroidPerformKt {

    /**
     * Returns as soon as the coroutine is launched; the action runs later on the main dispatcher,
     * even when called from the main thread, since Dispatchers.Main posts the work rather than
     * running it at once.
     */
    public static void performAsyncOnMainThread(final Function0<Unit> action) {
        final MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
        BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, new PerformAsyncAction(action, null));
    }

    @DebugMetadata(c = "com.seldavel.util2.AndroidPerformKt$performAsyncOnMainThread$1", f = "AndroidPerform.kt", l = {}, m = "invokeSuspend")
    public static final class PerformAsyncAction extends SuspendLambda implements Function2<Object, Object, Object> {
        private final Function0<Unit> action;

        // Every copy made in create() shares this one action reference.
        public PerformAsyncAction(final Function0<Unit> action, final Continuation continuation) {
            // Arity 2 matches Function2: the launched coroutine supplies its scope as receiver
            // plus its completion continuation.
            super(2, continuation);
            this.action = action;
        }

        // creates a new instance of this coroutine bound to the given continuation
        @Override
        public final Continuation<Unit> create(final Object value, final Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new PerformAsyncAction(action, continuation);
        }

        // creates a new instance and runs it
        @Override
        public final Object invoke(final Object scope, final Object continuation) {
            return ((PerformAsyncAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        // runs the action
        @Override
        public final Object invokeSuspend(final Object result) {
            // Rethrows if the coroutine was resumed with a failure, so the action does not run in
            // that case.
            ResultKt.throwOnFailure(result);
            action.invoke();
            return Unit.INSTANCE;
        }
    }
}
