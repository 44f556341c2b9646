/*
 * A five-parameter function type extending Kotlin's Function; it declares no method itself.
 */
package app.functions;

import kotlin.Function;

public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
