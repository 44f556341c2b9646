package com.seldavel.music2;

import q2.b_2;

import app.functions.a_2;

import w8.i_2;

@SuppressWarnings("Anonymous2MethodRef")
public final class DurationValues extends i_2 implements a_2 {
    public static final DurationValues INSTANCE;

    public DurationValues() {
        super(0);
    }

    // builds the serializer of the Duration enum
    @Override
    public final Object i() {
        // Uses the enum's qualified name as the serial name, plus every constant in declaration
        // order.
        return b_2.y("com.seldavel.music2.Duration", Duration.values());
    }

    static {
        INSTANCE = new DurationValues();
    }
}
