/*
 * Lists the note lengths the app knows, each tied to a FineDuration value and a pair of localized
 * labels, and offers them as lists and through a kotlinx serializer. FineDuration.findDuration
 * scans ALL to map a value back to its constant, so every constant's FineDuration must stay
 * distinct. Static fields initialise in order: the constants first, which also runs FineDuration's
 * static setup, then ALL, COMMON_DURATIONS and the lazy serializer.
 */
package com.seldavel.music2;

import java.util.List;

import kotlinx.serialization.KSerializer;

import localization.LocalizedString;

import music.theory.ValuePair;

import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlinx.serialization.Serializable;
import kotlin.Lazy;

@Serializable
public enum Duration {
    /**
     * Each entry gives a note label and a rest label, each with English text and a French text
     * keyed by "fr", then its length as integer plus numerator/denominator: HalfNote is 0 + 1/2,
     * DottedHalfNote 0 + 3/4 (a half plus a quarter), DottedWholeNote 1 + 1/2.
     */
    WholeNote           (new ValuePair<>(new LocalizedString("Whole Note",            new Pair<String, String>("fr", "Ronde")),
                                         new LocalizedString("Whole Rest",            new Pair<String, String>("fr", "Pause"))),                     new FineDuration(1, 0,  0)),
    HalfNote            (new ValuePair<>(new LocalizedString("Half Note",             new Pair<String, String>("fr", "Blanche")),
                                         new LocalizedString("Half Rest",             new Pair<String, String>("fr", "Demi-pause"))),                new FineDuration(0, 1,  2)),
    QuarterNote         (new ValuePair<>(new LocalizedString("Quarter Note",          new Pair<String, String>("fr", "Noire")),
                                         new LocalizedString("Quarter Rest",          new Pair<String, String>("fr", "Soupir"))),                    new FineDuration(0, 1,  4)),
    EighthNote          (new ValuePair<>(new LocalizedString("Eighth Note",           new Pair<String, String>("fr", "Croche")),
                                         new LocalizedString("Eighth Rest",           new Pair<String, String>("fr", "Demi-soupir"))),               new FineDuration(0, 1,  8)),
    DottedHalfNote      (new ValuePair<>(new LocalizedString("Dotted Half Note",      new Pair<String, String>("fr", "Blanche pointée")),
                                         new LocalizedString("Dotted Half Rest",      new Pair<String, String>("fr", "Demi-pause pointée"))),        new FineDuration(0, 3,  4)),
    DottedQuarterNote   (new ValuePair<>(new LocalizedString("Dotted Quarter Note",   new Pair<String, String>("fr", "Noire pointée")),
                                         new LocalizedString("Dotted Quarter Rest",   new Pair<String, String>("fr", "Soupir pointé"))),             new FineDuration(0, 3,  8)),
    DottedEighthNote    (new ValuePair<>(new LocalizedString("Dotted Eighth Note",    new Pair<String, String>("fr", "Croche pointée")),
                                         new LocalizedString("Dotted Eighth Rest",    new Pair<String, String>("fr", "Demi-soupir pointé"))),        new FineDuration(0, 3, 16)),
    SixteenthNote       (new ValuePair<>(new LocalizedString("Sixteenth Note",        new Pair<String, String>("fr", "Double-croche")),
                                         new LocalizedString("Sixteenth Rest",        new Pair<String, String>("fr", "Quart de soupir"))),           new FineDuration(0, 1, 16)),
    DoubleWholeNote     (new ValuePair<>(new LocalizedString("Double Whole Note",     new Pair<String, String>("fr", "Deux rondes")),
                                         new LocalizedString("Double Whole Rest",     new Pair<String, String>("fr", "Deux pauses"))),               new FineDuration(2, 0,  0)),
    DottedWholeNote     (new ValuePair<>(new LocalizedString("Dotted Whole Note",     new Pair<String, String>("fr", "Ronde pointée")),
                                         new LocalizedString("Dotted Whole Rest",     new Pair<String, String>("fr", "Pause pointée"))),             new FineDuration(1, 1,  2)),
    DottedSixteenthNote (new ValuePair<>(new LocalizedString("Dotted Sixteenth Note", new Pair<String, String>("fr", "Demie-croche pointée")),
                                         new LocalizedString("Dotted Sixteenth Rest", new Pair<String, String>("fr", "Quart de soupir pointé"))),    new FineDuration(0, 3, 32));

    /**
     * Used by findDuration for matching; FineDuration compares fields exactly, so an equal length
     * written differently, such as 2/4 for 1/2, matches nothing.
     */
    public final FineDuration fineDuration;
    public final ValuePair<LocalizedString> names;

    Duration(final ValuePair<LocalizedString> names, final FineDuration fineDuration) {
        this.names = names;
        this.fineDuration = fineDuration;
    }

    /**
     * Holds serializer(), reached by callers as Duration.Companion.
     */
    public static final Companion Companion = new Companion();

    /**
     * Holds every constant in declaration order, which is the order findDuration searches.
     */
    public static final List<Duration> ALL = ArraysKt.toList(values());

    static {
        ALL.size();
    }

    /**
     * The same eleven constants as ALL, sorted longest to shortest: 2, 1 1/2, 1, 3/4, 1/2, 3/8,
     * 1/4, 3/16, 1/8, 3/32, 1/16.
     */
    public static final List<Duration> COMMON_DURATIONS = CollectionsKt.listOf(new Duration[]{
        DoubleWholeNote,
        DottedWholeNote,
        WholeNote,
        DottedHalfNote,
        HalfNote,
        DottedQuarterNote,
        QuarterNote,
        DottedEighthNote,
        EighthNote,
        DottedSixteenthNote,
        SixteenthNote});

    public static final class Companion {
        /**
         * Returns the same serializer on every call; the first call builds it through
         * serializerDelegate.
         */
        public final KSerializer<Duration> serializer() {
            return (KSerializer<Duration>) (KSerializer) serializerDelegate.getValue();
        }
    }

    /**
     * Created on first access by DurationValues; LazyKt.lazy without a mode is synchronized, so
     * concurrent first calls still build one serializer.
     */
    public static final Lazy<KSerializer<Object>> serializerDelegate = LazyKt.lazy(DurationValues.INSTANCE);

}
