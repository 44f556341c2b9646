/*
 * A function type taking no arguments whose invoke returns an R.
 */
package app.functions;

import kotlin.Function;

public interface NoArgFunction<R> extends Function<R> {
    R invoke();
}
