package com.seldavel.util2;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

/**
 * The colour tag of a song section. Serialized by constant name; a section without a tag stores
 * null.
 */
@Serializable
public enum ColorCode {
    Red,
    Orange,
    Yellow,
    Green,
    Blue,
    Purple;

    public static final Companion Companion = new Companion();
    public static final Lazy<KSerializer<Object>> cachedSerializer =
            LazyKt.<KSerializer<Object>>lazy(() -> (KSerializer) EnumsKt.createSimpleEnumSerializer("com.seldavel.util2.ColorCode", values()));

    public static final class Companion {
        public final KSerializer<ColorCode> serializer() {
            return (KSerializer<ColorCode>) (KSerializer) ColorCode.cachedSerializer.getValue();
        }
    }
}
