/*
 * Applies transform lazily: nothing runs until next() is called, and each call maps exactly one
 * source element, so iterating twice calls transform again for every element.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

/**
 * Represents a sequence which returns the results of applying the given transform function to the elements in the
 * underlying sequence.
 */
public final class MappingSequence<T, R> implements Sequence<R> {
    public final Function1<T, R> transform;
    public final Sequence<T> source;

    public MappingSequence(final Sequence<? extends T> sequence, final Function1<? super T, ? extends R> transform) {
        // Only the sequence is checked; a null transform surfaces as a NullPointerException at the
        // first next().
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            // Each iterator() call asks source for its own iterator.
            private final Iterator<T> iterator = source.iterator();

            @Override
            public R next() {
                return transform.invoke(iterator.next());
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public void remove() {
                // Read-only view: removal is never passed on to the source.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
