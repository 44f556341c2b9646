/*
 * Function object whose every invoke builds a new enum serializer for GuitarStringType; INSTANCE
 * is one shared copy.
 */
package com.seldavel.music2.chord.guitar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

/**
 * Supplies the serializer of {@link GuitarStringType} from its serial name and values.
 */
public final class GuitarStringTypeValues extends Lambda implements Function0
{
    public static final GuitarStringTypeValues INSTANCE = new GuitarStringTypeValues();

    public GuitarStringTypeValues() {
        // Arity 0 matches the Function0 contract of invoke.
        super(0);
    }

    @Override
    public final Object invoke()
        {return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.chord.guitar.GuitarStringType",
                GuitarStringType.values()); }
}
