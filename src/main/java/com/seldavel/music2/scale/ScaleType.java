/*
 * Catalogues 31 scale types, each with a localized title and a Formula built once from a fixed
 * list of Interval constants. It groups them into lists fixed when the class initializes.
 * allScales follows declaration order, and commonScales names every constant once in an order of
 * its own. diatonicScales and otherScales split the same constants into 7 and 24 with no overlap.
 * Serialization goes through a lazily created enum serializer reached by Companion.serializer().
 */
package com.seldavel.music2.scale;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;

import localization.LocalizedString;

import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlin.collections.ArraysKt;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.EnumsKt;

@Serializable
public enum ScaleType {
    /**
     * Each title pairs English text with a text tagged fr. Formula lengths vary: 20 entries have
     * six intervals, seven have five, MajorPentatonic, MinorPentatonic and NeutralPentatonic have
     * four, and Diminished has seven, so code reading a formula must not assume a fixed size.
     */
    Ionian(new LocalizedString("major", new Pair<>("fr", "majeur")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Major6, Interval.Major7}))),
    Aeolian(new LocalizedString("natural minor", new Pair<>("fr", "mineur naturel")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Minor7}))),
    Dorian(new LocalizedString("dorian", new Pair<>("fr", "dorien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Major6, Interval.Minor7}))),
    Phrygian(new LocalizedString("phrygian", new Pair<>("fr", "phrygien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Minor7}))),
    Lydian(new LocalizedString("lydian", new Pair<>("fr", "lydien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Augmented4, Interval.Perfect5, Interval.Major6, Interval.Major7}))),
    Mixolydian(new LocalizedString("mixolydian", new Pair<>("fr", "myxolydien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Major6, Interval.Minor7}))),
    Locrian(new LocalizedString("locrian", new Pair<>("fr", "locrien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Minor3, Interval.Perfect4, Interval.Diminished5, Interval.Minor6, Interval.Minor7}))),
    WholeTone(new LocalizedString("whole tone", new Pair<>("fr", "unitonique")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Augmented4, Interval.Augmented5, Interval.Minor7}))),
    HarmonicMinor(new LocalizedString("harmonic minor", new Pair<>("fr", "mineur harmonique")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Major7}))),
    /**
     * Differs from HarmonicMinor only in having Major6 where that has Minor6.
     */
    JazzMinor(new LocalizedString("jazz minor", new Pair<>("fr", "mineur jazz")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Major6, Interval.Major7}))),
    /**
     * Formulas may hold two intervals sharing a number, as Diminished5 and Perfect5 do here;
     * Augmented, Diminished and the other blues entries do the same, so numbers are not unique
     * within a formula.
     */
    MinorBluesFlat5(new LocalizedString("minor blues (♭5)", new Pair<>("fr", "mineur blues (♭5)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor3, Interval.Perfect4, Interval.Diminished5, Interval.Perfect5, Interval.Minor7}))),
    Prometheus(new LocalizedString("Prometheus", new Pair<>("fr", "de Prométhée")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Diminished5, Interval.Major6, Interval.Minor7}))),
    Augmented(new LocalizedString("augmented", new Pair<>("fr", "augmenté")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor3, Interval.Major3, Interval.Perfect5, Interval.Augmented5, Interval.Major7}))),
    Diminished(new LocalizedString("diminished", new Pair<>("fr", "diminué")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Diminished5, Interval.Minor6, Interval.Major6, Interval.Major7}))),
    HarmonicMajor(new LocalizedString("harmonic major", new Pair<>("fr", "majeur harmonique")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Major7}))),
    HungarianMinor(new LocalizedString("hungarian minor", new Pair<>("fr", "mineur hongrois")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Augmented4, Interval.Perfect5, Interval.Minor6, Interval.Major7}))),
    /**
     * Differs from Phrygian only in its third interval, Major3 instead of Minor3.
     */
    PhrygianDominant(new LocalizedString("phrygian dominant", new Pair<>("fr", "dominant phrygien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Minor7}))),
    NeapolitanMinor(new LocalizedString("neapolitan minor", new Pair<>("fr", "mineur napolitain")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Major7}))),
    NeapolitanMajor(new LocalizedString("neapolitan major", new Pair<>("fr", "majeur napolitain")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Major6, Interval.Major7}))),
    Persian(new LocalizedString("persian", new Pair<>("fr", "persien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Major3, Interval.Perfect4, Interval.Diminished5, Interval.Minor6, Interval.Major7}))),
    DoubleHarmonicMajor(new LocalizedString("double harmonic major", new Pair<>("fr", "majeur harmonique double")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Major7}))),
    /**
     * The only entry that uses Diminished4.
     */
    AlteredDominant(new LocalizedString("altered dominant", new Pair<>("fr", "dominant altéré")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor2, Interval.Minor3, Interval.Diminished4, Interval.Diminished5, Interval.Minor6, Interval.Minor7}))),
    MajorBluesFlat3(new LocalizedString("major blues (♭3)", new Pair<>("fr", "majeur blues (♭3)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Major3, Interval.Perfect5, Interval.Major6}))),
    MajorPentatonic(new LocalizedString("major pentatonic", new Pair<>("fr", "pentatonique majeur")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Perfect5, Interval.Major6}))),
    MinorPentatonic(new LocalizedString("minor pentatonic", new Pair<>("fr", "pentatonique mineur")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor3, Interval.Perfect4, Interval.Perfect5, Interval.Minor7}))),
    MajorBluesSharp2(new LocalizedString("major blues (♯2)", new Pair<>("fr", "majeur blues (♯2)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Augmented2, Interval.Major3, Interval.Perfect5, Interval.Major6}))),
    MinorBluesSharp4(new LocalizedString("minor blues (♯4)", new Pair<>("fr", "mineur blues (♯4)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Minor3, Interval.Perfect4, Interval.Augmented4, Interval.Perfect5, Interval.Minor7}))),
    /**
     * Differs from Aeolian only in Major3 where Aeolian has Minor3.
     */
    AeolianDominant(new LocalizedString("aeolian dominant", new Pair<>("fr", "dominant éolien")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Major3, Interval.Perfect4, Interval.Perfect5, Interval.Minor6, Interval.Minor7}))),
    /**
     * Differs from Locrian only in its first interval, Major2 instead of Minor2.
     */
    LocrianSharp2(new LocalizedString("locrian (♯2)", new Pair<>("fr", "locrien (♯2)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Perfect4, Interval.Diminished5, Interval.Minor6, Interval.Minor7}))),
    /**
     * Differs from Dorian only in Augmented4 where Dorian has Perfect4.
     */
    DorianSharp4(new LocalizedString("dorian (♯4)", new Pair<>("fr", "dorien (♯4)")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Minor3, Interval.Augmented4, Interval.Perfect5, Interval.Major6, Interval.Minor7}))),
    NeutralPentatonic(new LocalizedString("neutral pentatonic", new Pair<>("fr", "pentatonique neutre")), new Formula(ArraysKt.toList(new Interval[]{Interval.Major2, Interval.Perfect4, Interval.Perfect5, Interval.Minor7})));


    /**
     * Built once per constant at enum initialization and shared by every user of that constant.
     */
    public final Formula formula;

    /**
     * Localized display name, unlike the plain string title that ScaleFormula carries.
     */
    public final LocalizedString title;

    /**
     * Runs once per constant during enum initialization, before the static block below fills the
     * lists, so those lists can refer to every constant.
     */
    ScaleType(LocalizedString title, Formula formula) {
        this.title = title;
        this.formula = formula;
    }

    public static final Companion Companion = new Companion();

    /**
     * Every constant in declaration order.
     */
    public static final List<ScaleType> allScales;

    public static final List<ScaleType> diatonicScales;

    public static final List<ScaleType> otherScales;

    /**
     * Holds the same constants as allScales, in a different order.
     */
    public static final List<ScaleType> commonScales;

    public static final Lazy<KSerializer<Object>> serializerLazy$delegate;

    static {
        ScaleType[] scaleTypes = ScaleType.values();
        // ArraysKt.toList copies values() into a list, so allScales follows declaration order,
        // while the lists below are spelled out by hand.
        allScales = ArraysKt.toList(scaleTypes);
        allScales.size();
        // Names all 31 constants once each; a new constant appears here, in diatonicScales or in
        // otherScales only when added by hand.
        commonScales = CollectionsKt.listOf(new ScaleType[] {
                Ionian, Aeolian, Dorian, DorianSharp4, Phrygian, Lydian, Mixolydian, Locrian, LocrianSharp2, HarmonicMinor, HarmonicMajor, HungarianMinor, JazzMinor, MajorBluesSharp2,
                MajorBluesFlat3, MinorBluesSharp4, MinorBluesFlat5, Prometheus, Augmented, Diminished, AeolianDominant, PhrygianDominant, WholeTone, NeapolitanMajor, NeapolitanMinor, Persian,
                DoubleHarmonicMajor, AlteredDominant, MajorPentatonic, MinorPentatonic, NeutralPentatonic });
        // The same seven constants, in the same order, as the first seven declared.
        diatonicScales = CollectionsKt.listOf(new ScaleType[] {
                Ionian, Aeolian, Dorian, Phrygian, Lydian, Mixolydian, Locrian });
        // The remaining 24 constants; together with diatonicScales it covers every constant
        // exactly once.
        otherScales = CollectionsKt.listOf(new ScaleType[] {
                DorianSharp4, LocrianSharp2, HarmonicMinor, HarmonicMajor, HungarianMinor, JazzMinor, MajorBluesSharp2, MajorBluesFlat3, MinorBluesSharp4, MinorBluesFlat5,
                Prometheus, Augmented, Diminished, AeolianDominant, PhrygianDominant, WholeTone, NeapolitanMajor, NeapolitanMinor, Persian, DoubleHarmonicMajor, AlteredDominant,
                MajorPentatonic, MinorPentatonic, NeutralPentatonic });
        // The serializer identifies constants by name or by position in values(), depending on the
        // format, so renaming or reordering constants can break stored scales; it is built on
        // first use only.
        serializerLazy$delegate = LazyKt.<KSerializer<Object>>lazy(
                () -> (KSerializer) EnumsKt.createSimpleEnumSerializer("com.seldavel.music2.scale.ScaleType", ScaleType.values()));
    }

    public static final class Companion {
        /**
         * The double cast bridges the KSerializer<Object> held by the lazy value to the enum type;
         * the first call builds the serializer and later calls reuse it.
         */
        public final KSerializer<ScaleType> serializer() {
            return (KSerializer<ScaleType>) (KSerializer) ScaleType.serializerLazy$delegate.getValue();
        }
    }
}
