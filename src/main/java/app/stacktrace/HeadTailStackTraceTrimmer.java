/*
 * Cuts a stack trace longer than 1024 elements down to exactly 1024 by keeping its first 512 and
 * last 512 entries; shorter traces come back as the same array.
 */
package app.stacktrace;

public final class HeadTailStackTraceTrimmer implements StackTraceTrimmer {

    public final int maxLength = 1024;

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] src) {

        if (src.length > maxLength) {

            // Keeps the head and the tail of the trace, dropping the middle.
            int tailLength = maxLength / 2;
            int headLength = maxLength - tailLength;
            StackTraceElement[] res = new StackTraceElement[maxLength];

            System.arraycopy(src, 0, res, 0, headLength);
            // The tail starts at src.length - 512, so a 3000-element trace keeps indices 0 to 511
            // and 2488 to 2999.
            System.arraycopy(src, src.length - tailLength, res, headLength, tailLength);
            return res;

        } else {

            return src;
        }
    }
}
