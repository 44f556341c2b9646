/*
 * A four-parameter function type extending Kotlin's Function; it declares no method itself.
 */
package app.functions;

import kotlin.Function;

public interface Function4<P1, P2, P3, P4, R> extends Function<R> {
}
