/*
 * Adds no members of its own; SequenceUtils extends it.
 */
package app.sequence;

public class SequenceScope extends y5.b_2 {
}
