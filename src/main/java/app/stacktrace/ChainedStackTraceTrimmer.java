/*
 * Shortens stack traces of more than 1024 elements through a chain of trimmers. Each trimmer runs
 * on the untouched original, and the first result of 1024 or fewer elements is kept. If none gets
 * that short, the last result is cut down to its head and tail.
 */
package app.stacktrace;

public final class ChainedStackTraceTrimmer implements StackTraceTrimmer {

    public final StackTraceTrimmer[] trimmers;
    public final HeadTailStackTraceTrimmer fallback;

    public ChainedStackTraceTrimmer(StackTraceTrimmer... trimmers) {

        this.trimmers = trimmers;
        fallback = new HeadTailStackTraceTrimmer();
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] src) {

        if (src.length > 1024) {

            StackTraceElement[] res = src;

            // Each trimmer works on the original trace; the first result short enough wins.
            for (StackTraceTrimmer trimmer : trimmers) {

                // The length is checked before each call, so the last trimmer's result is only
                // checked after the loop.
                if (res.length > 1024) {

                    res = trimmer.trim(src);
                } else {

                    return res;
                }
            }

            // With an empty trimmers array, res is still the original trace, so the fallback alone
            // does the cutting.
            return res.length > 1024 ? fallback.trim(res) : res;

        } else {

            return src;
        }
    }
}
