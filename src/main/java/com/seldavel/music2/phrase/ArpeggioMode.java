/*
 * Enumerates five arpeggio modes, each with a title that pairs English text with a text tagged fr.
 * It exposes them as allModes in declaration order, with Off as defaultMode. Its serializer is
 * created lazily on the first Companion.serializer() call and then reused.
 */
package com.seldavel.music2.phrase;

import localization.LocalizedString;

import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlin.collections.ArraysKt;
import kotlin.LazyKt;
import kotlinx.serialization.internal.EnumsKt;

@Serializable
public enum ArpeggioMode {
    /**
     * Order matters beyond display: Arpeggiation.modeCode maps ordinals 0 to 4 onto codes 1 to 5.
     */
    Off(new LocalizedString("Off", new Pair<>("fr", "Éteint"))),
    Up(new LocalizedString("Up", new Pair<>("fr", "Montant"))),
    Down(new LocalizedString("Down", new Pair<>("fr", "Descendant"))),
    SkipUp(new LocalizedString("Skip Up", new Pair<>("fr", "Montant par saut"))),
    SkipDown(new LocalizedString("Skip Down", new Pair<>("fr", "Descendant par saut")));


    public final LocalizedString title;

    private ArpeggioMode(LocalizedString title) {
        this.title = title;
    }

    public static final Companion Companion = new Companion();

    public static final List<ArpeggioMode> allModes;

    public static final ArpeggioMode defaultMode;

    public static final Lazy<KSerializer<Object>> serializerLazy$delegate;

    static {
        ArpeggioMode[] arpeggioModes = values();
        allModes = ArraysKt.toList(arpeggioModes);
        defaultMode = Off;
        // The enum serializer matches constants by name or by position in values(), depending on
        // the format, so renaming or reordering constants can break data written earlier.
        serializerLazy$delegate = LazyKt.<KSerializer<Object>>lazy(
                () -> (KSerializer) EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.phrase.ArpeggioMode", ArpeggioMode.values()));
    }

    public static final class Companion {
        public final KSerializer<ArpeggioMode> serializer() {
            return (KSerializer<ArpeggioMode>) (KSerializer) ArpeggioMode.serializerLazy$delegate.getValue();
        }
    }
}
