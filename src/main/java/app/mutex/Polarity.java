/*
 * Two-valued answer passed to the ConfirmDialog callback.
 */
package app.mutex;

public enum Polarity {
    Positive,
    Negative,
}
