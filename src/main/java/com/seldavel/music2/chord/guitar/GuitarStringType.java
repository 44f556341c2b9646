package com.seldavel.music2.chord.guitar;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * The strings a guitar chord sheet is written for. Steel is the default that is left out of the
 * stored form.
 */
@Serializable
public enum GuitarStringType {
    Steel,
    Nylon;

    public static final Companion Companion = new Companion();
    public static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(GuitarStringTypeValues.INSTANCE);

    public static final class Companion {
        public final KSerializer<GuitarStringType> serializer() {
            return (KSerializer<GuitarStringType>) (KSerializer) GuitarStringType.cachedSerializer.getValue();
        }
    }
}
