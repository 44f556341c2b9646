package app.sequence;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Yields values to a sequence being built.
 */
public abstract class CollectionYielder<T> {
    /**
     * Yields a single value.
     */
	public abstract void yieldValue(final Object nextValue, final Continuation continuation);

    /**
     * Yields the values of the given iterator.
     */
	public abstract Object yieldAllFrom(final Iterator<? extends T> iterator, final Continuation<? super Unit> continuation);

    /**
     * Yields the given elements.
     * If the passed container is empty, returns at once.
     */
	public final Object yieldAll(final Collection elements, final Continuation continuation) {
        if ((elements instanceof Collection) && elements.isEmpty()) {
			return Unit.INSTANCE;
		} else {
			// A suspended marker must be passed up unchanged so that the caller also suspends. Any
			// other result is folded to unit.
			final Object yieldAllFrom = yieldAllFrom(elements.iterator(), continuation);
			return yieldAllFrom == CoroutineSingletons.COROUTINE_SUSPENDED
				? yieldAllFrom
				: Unit.INSTANCE;
		} 
    }
}
