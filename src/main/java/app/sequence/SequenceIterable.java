/*
 * Lets a MatchRangeSequence be used where an Iterable is expected, such as a for-each loop; each
 * iterator() call returns the source's own iterator.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import text.search.MatchRangeSequence;

/**
 * A {@link Sequence} as an {@link Iterable}.
 */
public final class SequenceIterable implements Iterable<Object> {

	public final Sequence source;

	public SequenceIterable(final MatchRangeSequence sequence) {
		this.source = sequence;
	}

	@Override public Iterator<Object> iterator() {
		return source.iterator();
	}

}
