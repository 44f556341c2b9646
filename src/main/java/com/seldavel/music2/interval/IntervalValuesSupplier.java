package com.seldavel.music2.interval;

import shared.DropPosition;

import app.functions.NoArgFunction;

import runtime.Lambda;

public final class IntervalValuesSupplier extends Lambda implements NoArgFunction {
	public static final IntervalValuesSupplier INSTANCE = new IntervalValuesSupplier();

	public IntervalValuesSupplier() {
		super(0);
	}

	@Override
	public final Object invoke() {
		// Gives Interval's enum descriptor to Interval.serializerLazy, which builds it only on
		// first use.
		return DropPosition.enumDescriptor("com.seldavel.music2.interval.Interval", Interval.values());
	}
}
