package notation2;

/**
 * Library code that MusicUtilsKt held inline: kotlin.coroutines' createCoroutine and intercepted() (a continuation wrapped by its context's interceptor), copied
 * from the library. Its classes are the library's internals, so this file is left out of the build
 * (see README); its classes are stdlib internals.
 */
final class MusicUtilsKtCopies {

    static void copied() {
        {
    public static final p8.d interceptedContinuation(final p8.d continuation) {
        r8.c_2 continuationImpl;
        if (continuation instanceof r8.c_2) {
            continuationImpl = (r8.c_2)continuation;
        }
        else {
            continuationImpl = null;
        }
        if (continuationImpl != null) {
            p8.d intercepted;
            if ((intercepted = continuationImpl.l) == null) {
                final p8.f_2 context = continuationImpl.k;
                final p8.e_2 continuationInterceptor = context.c(p8.e_2.a_2.j);
                if (continuationInterceptor == null || (intercepted = continuationInterceptor.q(continuationImpl)) == null) {
                    intercepted = continuationImpl;
                }
                // Caches the result, including the continuation itself when there is no
                // interceptor or it returns null, so the lookup runs only once per continuation.
                continuationImpl.l = intercepted;
            }
            return intercepted;
        }
        return continuation;
        }
    }

    static void copiedCreateCoroutine() {
        {
    public static final p8.d createCoroutine(final Object o, final p8.d continuation, final v8.p_2 function2) {
        p8.d continuation2;
        if (function2 instanceof r8.a_2) {
            continuation2 = ((r8.a_2)function2).a(o, continuation);
        }
        else {
            final p8.f_2 context = continuation.b();
            continuation2 = ((context == p8.g_2.j) ? new q8.b_2(o, continuation, function2) : new q8.c_2(continuation, context, function2, o));
        }
        return continuation2;
        }
    }
}
