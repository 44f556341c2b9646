/*
 * Acts as the no-argument factory behind Instrument's lazy serializer delegate. Each time invoke
 * runs, it builds a simple enum serializer from Instrument's serial name and its constants.
 */
package com.seldavel.music2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.internal.EnumsKt;

public final class InstrumentValues extends Lambda implements Function0 {
    public static final InstrumentValues INSTANCE = new InstrumentValues();

    public InstrumentValues() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.Instrument", Instrument.values());
    }
}
