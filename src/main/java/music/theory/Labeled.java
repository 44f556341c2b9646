/*
 * Marks types that a Factory can build from text under a label.
 */
package music.theory;

public interface Labeled {

    public interface Factory<T extends Labeled> {
        String label();

        T create(String text);
    }
}
