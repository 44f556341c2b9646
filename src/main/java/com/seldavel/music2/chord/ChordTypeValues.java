/*
 * A zero-argument function whose invoke builds a simple enum serializer for ChordType, using its
 * fully qualified serial name and every constant from values().
 */
package com.seldavel.music2.chord;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class ChordTypeValues extends Lambda implements Function0 {
    public static final ChordTypeValues INSTANCE = new ChordTypeValues();

    public ChordTypeValues() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Each invoke creates a new serializer, so callers that need one shared instance have to
        // cache the result.
        return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.chord.ChordType", ChordType.values());
    }
}
