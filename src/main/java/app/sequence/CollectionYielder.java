package app.sequence;

import java.util.Collection;
import java.util.Iterator;

import n8.r_2;

import p8.d;

import q8.a_2;

/**
 * Yields values to a sequence being built.
 */
public abstract class CollectionYielder<T> {
    /**
     * Yields a single value.
     */
	public abstract void yieldValue(final Object nextValue, final d continuation);

    /**
     * Yields the values of the given iterator.
     */
	public abstract Object yieldAllFrom(final Iterator<? extends T> iterator, final d<? super r_2> continuation);

    /**
     * Yields the given elements.
     * If the passed container is empty, returns at once.
     */
	public final Object yieldAll(final Collection elements, final d continuation) {
        if ((elements instanceof Collection) && elements.isEmpty()) {
			return r_2.a;
		} else {
			// A suspended marker must be passed up unchanged so that the caller also suspends. Any
			// other result is folded to unit.
			final Object yieldAllFrom = yieldAllFrom(elements.iterator(), continuation);
			return yieldAllFrom == a_2.COROUTINE_SUSPENDED
				? yieldAllFrom
				: r_2.a;
		} 
    }
}
