/*
 * Supplies, as a Function0, the factory that Duration's lazy serializer delegate calls to build a
 * simple enum serializer.
 */
package com.seldavel.music2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.internal.EnumsKt;

@SuppressWarnings("Anonymous2MethodRef")
public final class DurationValues extends Lambda implements Function0 {
    public static final DurationValues INSTANCE;

    public DurationValues() {
        super(0);
    }

    // builds the serializer of the Duration enum
    @Override
    public final Object invoke() {
        // Passing values() ties the serial elements to declaration order and constant names.
        return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.Duration", Duration.values());
    }

    static {
        INSTANCE = new DurationValues();
    }
}
