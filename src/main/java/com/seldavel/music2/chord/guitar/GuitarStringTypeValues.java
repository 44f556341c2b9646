package com.seldavel.music2.chord.guitar;

import q2.b_2;

import app.functions.a_2;

import w8.i_2;

/**
 * Supplies the serializer of {@link GuitarStringType} from its serial name and values.
 */
public final class GuitarStringTypeValues extends i_2 implements a_2
{
    public static final GuitarStringTypeValues INSTANCE = new GuitarStringTypeValues();

    public GuitarStringTypeValues() {
        super(0);
    }

    /**
     * Builds a new result on every call; the name string has to keep matching GuitarStringType's
     * full class name.
     */
    @Override
    public final Object i()
        {return b_2.y("com.seldavel.music2.chord.guitar.GuitarStringType",
                GuitarStringType.values()); }
}
