/*
 * Supplies the lazy initializer for ChordRole's serializer: invoke builds a simple enum serializer
 * under ChordRole's fully qualified serial name from all of its constants in declaration order.
 */
package com.seldavel.music2.chord;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.EnumsKt;

public final class ChordRoleValues extends Lambda implements Function0 {
    public static final ChordRoleValues INSTANCE = new ChordRoleValues();

    public ChordRoleValues() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Each call builds a new serializer; ChordRole keeps just one because it wraps this in a
        // Lazy.
        return EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.chord.ChordRole", ChordRole.values());
    }
}
