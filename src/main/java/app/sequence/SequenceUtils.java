/*
 * Copies every element of a Sequence into a new ArrayList in iteration order, then returns
 * whatever a1.i_2.B makes of that list.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequenceUtils extends SequenceScope {

    /**
     * Returns a [List] containing all elements. 
     */
	public static List toList(Sequence sequence) {
        final ArrayList list = new ArrayList();
        for (final Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            final Object next = iterator.next();
            list.add(next);
        }
        return a1.i_2.B(list);
    }

}
