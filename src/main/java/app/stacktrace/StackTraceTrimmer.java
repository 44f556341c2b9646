/*
 * Contract for shortening a stack trace array; implementations here may return the input array
 * itself.
 */
package app.stacktrace;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] src);
}
