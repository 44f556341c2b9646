package app.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A list of listeners. broadcast calls the given function on each listener, in the order they
 * were added; a listener may add or remove listeners while a broadcast runs.
 */
public final class CallbackRegistry<T> {

    public final List<T> callbacks;

    public CallbackRegistry(CallbackRegistryFactory factory) {
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.callbacks = factory.newList();
    }

    public final void add(T callback) {
        callbacks.add(callback);
    }

    public final void remove(T callback) {
        callbacks.remove(callback);
    }

    public final void clear() {
        callbacks.clear();
    }

    public final void broadcast(Function1<? super T, ?> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        for (T callback : callbacks) {
            action.invoke(callback);
        }
    }
}
