package app.spinner;

import app.functions.a_2;

import w8.i_2;

public final class AlwaysTrue extends i_2 implements a_2 {
    /**
     * Shared instance whose i() always yields true, so it never blocks.
     */
    public static final AlwaysTrue instance = new AlwaysTrue();

    public AlwaysTrue() {
        super(0);
    }

    @Override
    public Object i() {
        return true;
    }
}
