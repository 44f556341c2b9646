/*
 * Lists the selectable instruments. Each one carries a label with an English default and a French
 * translation, plus an InstrumentClass used for grouping. Serialization runs through
 * Companion.serializer(), which reads a lazily built enum serializer supplied by InstrumentValues.
 * ALL exposes the constants as a list in declaration order.
 */
package com.seldavel.music2;

import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import localization.LocalizedString;

import music.theory.InstrumentClass;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

@Serializable
public enum Instrument {
    Piano(new LocalizedString("Piano", new Pair<>("fr", "Piano")), InstrumentClass.Keyboard),
    ElectricPiano(new LocalizedString("Electric Piano", new Pair<>("fr", "Piano électrique")), InstrumentClass.Keyboard),
    Guitar(new LocalizedString("Acoustic Guitar", new Pair<>("fr", "Guitare acoustique")), InstrumentClass.Guitar),
    Strings(new LocalizedString("Strings", new Pair<>("fr", "Cordes")), InstrumentClass.Keyboard),
    ElectricPiano2(new LocalizedString("Vintage Electric Piano", new Pair<>("fr", "Piano électrique vintage")), InstrumentClass.Keyboard),
    Organ(new LocalizedString("Organ", new Pair<>("fr", "Orgue")), InstrumentClass.Keyboard),
    ClassicalGuitar(new LocalizedString("Classical Guitar", new Pair<>("fr", "Guitare classique")), InstrumentClass.Guitar),
    ElectricGuitar(new LocalizedString("Electric Guitar", new Pair<>("fr", "Guitare électrique")), InstrumentClass.Guitar);

    public final LocalizedString label;
    public final InstrumentClass category;

    public static final Companion Companion = new Companion();

    /**
     * The serializer is built on the first getValue(), so values() is only read once the enum is
     * fully initialized. Later calls reuse the same serializer.
     */
    public static final Lazy<KSerializer<Object>> serializerDelegate = LazyKt.lazy(InstrumentValues.INSTANCE);

    public static final List<Instrument> ALL = ArraysKt.toList(Instrument.values());

    public final static class Companion {
        private Companion() {}

        public final KSerializer<Instrument> serializer() {
            // The double cast bridges the delegate's Object type parameter to Instrument. It is
            // unchecked and relies on InstrumentValues building the serializer from
            // Instrument.values().
            return (KSerializer<Instrument>) (KSerializer) serializerDelegate.getValue();
        }
    }

    Instrument(LocalizedString label, InstrumentClass category) {
        this.label = label;
        this.category = category;
    }
}
