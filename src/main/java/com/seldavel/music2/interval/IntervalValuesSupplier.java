/*
 * Zero-argument Kotlin function that builds the enum serializer for Interval from its qualified
 * serial name and all its constants; Interval's lazy holder runs it on first use.
 */
package com.seldavel.music2.interval;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.internal.EnumsKt;
import app.functions.NoArgFunction;

public final class IntervalValuesSupplier extends Lambda implements Function0 {
	public static final IntervalValuesSupplier INSTANCE = new IntervalValuesSupplier();

	public IntervalValuesSupplier() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.interval.Interval", Interval.values());
	}
}
