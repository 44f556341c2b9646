/*
 * Wraps an int fixed at construction and returns it from b(); a() does nothing.
 */
package track;

import k9.h_2;

public final class Index implements h_2 {
    public final int value;

    public Index(int value) {
        this.value = value;
    }

    @Override
    public int b() {
        return this.value;
    }

    @Override
    public void a() {
    }
}
