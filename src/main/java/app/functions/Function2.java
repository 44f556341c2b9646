/*
 * A two-argument function type whose invoke maps p1 and p2 to R.
 */
package app.functions;

import kotlin.Function;

public interface Function2<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}
