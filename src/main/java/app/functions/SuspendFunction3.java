/*
 * A function type whose invoke takes three arguments, two of fixed types, and returns Object.
 */
package app.functions;

import kotlin.Function;

public interface SuspendFunction3<P1, P2, P3, R> extends Function<R> {
    Object invoke(n8.a_2 coroutineScope, Object p1, p8.d continuation);
}
