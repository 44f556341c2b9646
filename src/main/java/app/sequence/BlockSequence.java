/*
 * Turns the stored block into a Sequence: each call to iterator() makes a new BuilderIterator and
 * seeds its nextStep from the block before returning it.
 */
package app.sequence;

import java.util.Iterator;

import app.functions.p_2;

import w8.h_2;

public final class BlockSequence implements Sequence<Object> {
    public final p_2 block;

    public BlockSequence(final p_2 block) {
		this.block = block;
	}

    @Override
    public final Iterator<Object> iterator() {
        final p_2 block = this.block;
        h_2.e(block, "block");
        final BuilderIterator<Object> iterator = new BuilderIterator<>();
        iterator.nextStep = y5.b_2.g(iterator, iterator, block);
        return iterator;
    }
}
