/*
 * Lists seven special chord roles and provides a kotlinx.serialization serializer for them, built
 * once, on first request, by ChordRoleValues.
 */
package com.seldavel.music2.chord;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public enum ChordRole {
    SecondaryDominant,
    SecondaryLeadingTone,
    Naepolitan,
    Italian,
    French,
    German,
    TritoneSubstitution;

    public static final Companion Companion = new Companion();
    /**
     * Built on the first getValue and reused afterwards; Companion.serializer() casts its Object
     * type to ChordRole.
     */
    public static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(ChordRoleValues.INSTANCE);

    ChordRole() {}

    public static final class Companion {
        public final KSerializer<ChordRole> serializer() {
            return (KSerializer<ChordRole>) (KSerializer) ChordRole.cachedSerializer.getValue();
        }
    }
}
