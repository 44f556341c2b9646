package app.spinner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;



public final class AlwaysTrue extends Lambda<Boolean> implements Function0<Boolean> {
    /**
     * Shared instance whose invoke() always yields true, so it never blocks.
     */
    public static final AlwaysTrue instance = new AlwaysTrue();

    public AlwaysTrue() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return true;
    }
}
