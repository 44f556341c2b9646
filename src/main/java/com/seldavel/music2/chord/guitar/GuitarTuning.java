/*
 * Models an instrument tuning as an ordered list of open-string notes with a plain title and a
 * pair of localized titles, builds a fixed catalogue of such tunings once in the static
 * initializer, and reads and writes tunings with kotlinx.serialization. Catalogue entries are
 * either spelled out note by note or derived from an earlier entry: transpose shifts every string
 * by one amount, and retune shifts the first string by one amount and the rest by another. The
 * static initializer concatenates the groups into ALL_TUNINGS. The serializer writes only the
 * title and the strings. When decoding, the localized title pair is recovered by looking the title
 * up in ALL_TUNINGS. Instance construction initializes the class first, so that lookup always sees
 * a filled catalogue.
 */
package com.seldavel.music2.chord.guitar;

import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.NoteEx;

import localization.LocalizedString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import app.notation.NotationSystem;

import com.seldavel.music2.Inversion;
import kotlinx.serialization.Serializable;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import util.ChordSongs;

/**
 * A named tuning: the notes of the open strings, with a title for each
 * notation system.
 */
@Serializable
public final class GuitarTuning {
    /**
     * Single companion instance whose serializer() hands out the shared $serializer; the
     * int-taking constructor only delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(0);

    /**
     * Plain title used as the identity key. With the two public convenience constructors it is the
     * base text of a LocalizedString. It is the only title data that gets serialized, and on
     * decoding it is the key matched against ALL_TUNINGS.
     */
    public final String title;
    /**
     * Open-string notes in the order the tuning was written, so index 0 holds the first array
     * entry (E at octave 0 for STANDARD_TUNING). Counts in the catalogue range from 3 to 7
     * entries. The constructors store the given list reference as is.
     */
    public final List<CastNoteEx> strings;
    /**
     * Two LocalizedString titles, one per notation system; Drop D, for example, pairs "Drop D"
     * with "Drop re". It is not written by the serializer, so it is rebuilt on decoding. It also
     * takes part in equals and hashCode.
     */
    public final NotationSystem.Fork<LocalizedString> localizedTitleFork;

    /**
     * Base of the step-down, capo and drop groups, so it is assigned before any of them in the
     * static initializer; reordering those blocks would call transpose or retune on a null field.
     */
    public static final GuitarTuning STANDARD_TUNING;
    /**
     * Each group list is built with listOf in the static initializer. Entry counts are: standard
     * 3, step-down 4, capo 7, drop 7, open major 7, open minor 7, interval 4, alternate 2, ukulele
     * 5, cigar box 3, baroque 1, bass 2 and seven-string 1.
     */
    public static final List<GuitarTuning> STANDARD_TUNINGS;
    public static final List<GuitarTuning> STEP_DOWN_TUNINGS;
    public static final List<GuitarTuning> CAPO_TUNINGS;
    public static final List<GuitarTuning> DROP_TUNINGS;
    public static final List<GuitarTuning> OPEN_MAJOR_TUNINGS;
    public static final List<GuitarTuning> OPEN_MINOR_TUNINGS;
    public static final List<GuitarTuning> INTERVAL_TUNINGS;
    public static final List<GuitarTuning> ALTERNATE_TUNINGS;
    public static final List<GuitarTuning> UKULELE_TUNINGS;
    public static final List<GuitarTuning> CIGAR_BOX_TUNINGS;
    public static final List<GuitarTuning> BAROQUE_TUNINGS;
    public static final List<GuitarTuning> BASS_TUNINGS;
    public static final List<GuitarTuning> SEVEN_STRING_TUNINGS;
    /**
     * Concatenation of every group in this order: standard, step-down, capo, drop, open major,
     * open minor, interval, alternate, ukulele, cigar box, bass, baroque, seven-string. That makes
     * 53 entries. The decoding constructor scans it front to back and takes the first title match,
     * so this order decides which entry wins when titles repeat.
     */
    public static final List<GuitarTuning> ALL_TUNINGS;

    static {
        // Computed once and reused for every note written below octave 0: the lowest B of Open B,
        // Open Bm and the 7-string guitar, and the E and A of both bass tunings.
        int lowOctave = OctaveShift.negate(1);

        // A LocalizedString built from a base text plus (language, text) pairs, here a single "fr"
        // entry. Passing it to the LocalizedString constructor puts the same value in both
        // notation slots, so the title does not change between notation systems.
        LocalizedString standardTitle = new LocalizedString("Standard Tuning", new Pair[]{new Pair<>("fr", "Accordage standard")});
        // Array length fixes the string count of the tuning; every slot is filled below before
        // listOf wraps the array.
        CastNoteEx[] standardStrings = new CastNoteEx[6];
        // Each requireNonNegative call receives the octave written on the next line. Where the note uses
        // lowOctave or lowerOctave, it receives the positive magnitude instead (1 or 2) and the
        // negated value goes into the note.
        Inversion.requireNonNegative(0);
        standardStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        standardStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        standardStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        standardStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        standardStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        standardStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Built here, ahead of every transpose or retune call that derives from it further down.
        STANDARD_TUNING = new GuitarTuning(standardTitle, CollectionsKt.listOf(standardStrings));

        LocalizedString nashvilleTitle = new LocalizedString("Nashville Tuning", new Pair[]{new Pair<>("fr", "Accordage de Nashville")});
        CastNoteEx[] nashvilleStrings = new CastNoteEx[6];
        // Nashville keeps the same note names as standard but sets the first four strings one
        // octave higher: E1 A1 D2 G2 instead of E0 A0 D1 G1. The B1 and E2 top strings are
        // unchanged.
        Inversion.requireNonNegative(1);
        nashvilleStrings[0] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        nashvilleStrings[1] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        nashvilleStrings[2] = new CastNoteEx(NoteEx.D, 2);
        Inversion.requireNonNegative(2);
        nashvilleStrings[3] = new CastNoteEx(NoteEx.G, 2);
        Inversion.requireNonNegative(1);
        nashvilleStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        nashvilleStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning nashville = new GuitarTuning(nashvilleTitle, CollectionsKt.listOf(nashvilleStrings));

        // High-strung differs from Nashville only in the fourth entry, which stays at G1 as in
        // standard. Only the first three strings are raised here.
        LocalizedString highStrungTitle = new LocalizedString("High-Strung Tuning", new Pair[]{new Pair<>("fr", "Accordage High-Strung")});
        CastNoteEx[] highStrungStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(1);
        highStrungStrings[0] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        highStrungStrings[1] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        highStrungStrings[2] = new CastNoteEx(NoteEx.D, 2);
        Inversion.requireNonNegative(1);
        highStrungStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        highStrungStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        highStrungStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // The high-strung tuning is built inline as the last of the three standard entries and is
        // not kept in its own local.
        STANDARD_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{STANDARD_TUNING, nashville, new GuitarTuning(highStrungTitle, CollectionsKt.listOf(highStrungStrings))});

        // transpose shifts every string of STANDARD_TUNING by the same amount. Here the step-down
        // entries use -1, -2, -3 and -4 in that list order, and each gets a single-language-pair
        // title for both notation systems.
        GuitarTuning halfStepDown = STANDARD_TUNING.transpose(-1, new LocalizedString("Half Step Down", new Pair[]{new Pair<>("fr", "Un demi-ton plus bas")}));
        GuitarTuning wholeStepDown = STANDARD_TUNING.transpose(-2, new LocalizedString("Whole Step Down", new Pair[]{new Pair<>("fr", "Un ton plus bas")}));
        GuitarTuning threeHalfStepsDown = STANDARD_TUNING.transpose(-3, new LocalizedString("Three Half Steps Down", new Pair[]{new Pair<>("fr", "Trois demi-tons plus bas")}));
        STEP_DOWN_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{halfStepDown, wholeStepDown, threeHalfStepsDown, STANDARD_TUNING.transpose(-4, new LocalizedString("Two Whole Steps Down", new Pair[]{new Pair<>("fr", "Deux tons plus bas")}))});

        // Seven capo entries, shifting all strings of STANDARD_TUNING by 1 through 7. Their titles
        // have no translations, so every language and notation system shows the same text.
        CAPO_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{STANDARD_TUNING.transpose(1, new LocalizedString("Capo 1")), STANDARD_TUNING.transpose(2, new LocalizedString("Capo 2")), STANDARD_TUNING.transpose(3, new LocalizedString("Capo 3")), STANDARD_TUNING.transpose(4, new LocalizedString("Capo 4")), STANDARD_TUNING.transpose(5, new LocalizedString("Capo 5")), STANDARD_TUNING.transpose(6, new LocalizedString("Capo 6")), STANDARD_TUNING.transpose(7, new LocalizedString("Capo 7"))});

        // retune shifts the first string by firstShift and the others by othersShift. With (-2, 0)
        // only the first string moves. Every drop entry keeps firstShift minus othersShift at -2:
        // (-3,-1), (-4,-2), (-5,-3), (-6,-4), (-7,-5). So each one widens the gap below the second
        // string by the same 2 while lowering the rest.
        GuitarTuning dropD = STANDARD_TUNING.retune(-2, 0, new NotationSystem.Fork<>(new LocalizedString("Drop D"), new LocalizedString("Drop re")));
        NotationSystem.Fork<LocalizedString> doubleDropDTitle = new NotationSystem.Fork<>(new LocalizedString("Double Drop D"), new LocalizedString("Double Drop re"));
        // Double Drop D is spelled out because it changes both outer strings (D0 and D2) while
        // leaving the middle four as in standard. retune cannot express that, since it moves the
        // last string together with the others.
        CastNoteEx[] doubleDropDStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        doubleDropDStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        doubleDropDStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        doubleDropDStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        doubleDropDStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        doubleDropDStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        doubleDropDStrings[5] = new CastNoteEx(NoteEx.D, 2);
        GuitarTuning doubleDropD = new GuitarTuning(doubleDropDTitle, CollectionsKt.listOf(doubleDropDStrings));
        // Same pattern as Drop D with the whole tuning also lowered: the first string by 3 and the
        // other five by 1.
        GuitarTuning dropCSharp = STANDARD_TUNING.retune(-3, -1, new NotationSystem.Fork<>(new LocalizedString("Drop C♯"), new LocalizedString("Drop do♯")));
        GuitarTuning dropC = STANDARD_TUNING.retune(-4, -2, new NotationSystem.Fork<>(new LocalizedString("Drop C"), new LocalizedString("Drop do")));
        GuitarTuning dropB = STANDARD_TUNING.retune(-5, -3, new NotationSystem.Fork<>(new LocalizedString("Drop B"), new LocalizedString("Drop si")));
        GuitarTuning dropASharp = STANDARD_TUNING.retune(-6, -4, new NotationSystem.Fork<>(new LocalizedString("Drop A♯"), new LocalizedString("Drop la♯")));
        // The Drop A entry is created inline as the last list element rather than kept in a local.
        DROP_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{dropD, doubleDropD, dropCSharp, dropC, dropB, dropASharp, STANDARD_TUNING.retune(-7, -5, new NotationSystem.Fork<>(new LocalizedString("Drop A"), new LocalizedString("Drop la")))});

        // Open tunings pair a letter-name title with a syllable-name title ("Open A" and "Open
        // la"), each carrying its own "fr" variant. The title field therefore comes from whichever
        // one englishNotationValue holds.
        NotationSystem.Fork<LocalizedString> openATitle = new NotationSystem.Fork<>(new LocalizedString("Open A", new Pair[]{new Pair<>("fr", "A ouvert")}), new LocalizedString("Open la", new Pair[]{new Pair<>("fr", "la ouvert")}));
        CastNoteEx[] openAStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openAStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        openAStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        openAStrings[2] = new CastNoteEx(NoteEx.Cs, 1);
        Inversion.requireNonNegative(1);
        openAStrings[3] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        openAStrings[4] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        openAStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Open A differs from standard in three entries: Cs1, E1 and A1 replace D1, G1 and B1.
        GuitarTuning openA = new GuitarTuning(openATitle, CollectionsKt.listOf(openAStrings));

        NotationSystem.Fork<LocalizedString> openBTitle = new NotationSystem.Fork<>(new LocalizedString("Open B", new Pair[]{new Pair<>("fr", "B ouvert")}), new LocalizedString("Open si", new Pair[]{new Pair<>("fr", "si ouvert")}));
        CastNoteEx[] openBStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(1);
        // The first string sits below octave 0, so it uses lowOctave. Per the note above, the
        // check just before receives the magnitude 1 rather than the negated value.
        openBStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        Inversion.requireNonNegative(0);
        openBStrings[1] = new CastNoteEx(NoteEx.Fs, 0);
        Inversion.requireNonNegative(0);
        openBStrings[2] = new CastNoteEx(NoteEx.B, 0);
        Inversion.requireNonNegative(1);
        openBStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        Inversion.requireNonNegative(1);
        openBStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        openBStrings[5] = new CastNoteEx(NoteEx.Ds, 2);
        // Open B and Open Bm share the first five entries; they differ only in the top string, Ds2
        // here versus D2 in the minor version.
        GuitarTuning openB = new GuitarTuning(openBTitle, CollectionsKt.listOf(openBStrings));

        NotationSystem.Fork<LocalizedString> openCTitle = new NotationSystem.Fork<>(new LocalizedString("Open C", new Pair[]{new Pair<>("fr", "C ouvert")}), new LocalizedString("Open do", new Pair[]{new Pair<>("fr", "do ouvert")}));
        CastNoteEx[] openCStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openCStrings[0] = new CastNoteEx(NoteEx.C, 0);
        Inversion.requireNonNegative(0);
        openCStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        openCStrings[2] = new CastNoteEx(NoteEx.C, 1);
        Inversion.requireNonNegative(1);
        openCStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(2);
        openCStrings[4] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        openCStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Open C has two strings at octave 2 (C2 and E2), unlike standard, which has only its top
        // E at octave 2.
        GuitarTuning openC = new GuitarTuning(openCTitle, CollectionsKt.listOf(openCStrings));

        NotationSystem.Fork<LocalizedString> openDTitle = new NotationSystem.Fork<>(new LocalizedString("Open D", new Pair[]{new Pair<>("fr", "D ouvert")}), new LocalizedString("Open re", new Pair[]{new Pair<>("fr", "re ouvert")}));
        CastNoteEx[] openDStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openDStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        openDStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        openDStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        openDStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        Inversion.requireNonNegative(1);
        openDStrings[4] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        openDStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Open D keeps standard's A0 and the D strings but replaces G1 and B1 with Fs1 and A1.
        GuitarTuning openD = new GuitarTuning(openDTitle, CollectionsKt.listOf(openDStrings));

        NotationSystem.Fork<LocalizedString> openETitle = new NotationSystem.Fork<>(new LocalizedString("Open E", new Pair[]{new Pair<>("fr", "E ouvert")}), new LocalizedString("Open mi", new Pair[]{new Pair<>("fr", "mi ouvert")}));
        CastNoteEx[] openEStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openEStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        openEStrings[1] = new CastNoteEx(NoteEx.B, 0);
        Inversion.requireNonNegative(1);
        openEStrings[2] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        openEStrings[3] = new CastNoteEx(NoteEx.Gs, 1);
        Inversion.requireNonNegative(1);
        openEStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        openEStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Open E raises A0 to B0, D1 to E1 and G1 to Gs1, and leaves the outer E strings as in
        // standard.
        GuitarTuning openE = new GuitarTuning(openETitle, CollectionsKt.listOf(openEStrings));

        NotationSystem.Fork<LocalizedString> openFTitle = new NotationSystem.Fork<>(new LocalizedString("Open F", new Pair[]{new Pair<>("fr", "F ouvert")}), new LocalizedString("Open fa", new Pair[]{new Pair<>("fr", "fa ouvert")}));
        CastNoteEx[] openFStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openFStrings[0] = new CastNoteEx(NoteEx.C, 0);
        Inversion.requireNonNegative(0);
        openFStrings[1] = new CastNoteEx(NoteEx.F, 0);
        Inversion.requireNonNegative(1);
        openFStrings[2] = new CastNoteEx(NoteEx.C, 1);
        Inversion.requireNonNegative(1);
        openFStrings[3] = new CastNoteEx(NoteEx.F, 1);
        Inversion.requireNonNegative(1);
        openFStrings[4] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        openFStrings[5] = new CastNoteEx(NoteEx.C, 2);
        // The first string of this Open F is C0, not F; index 0 holds whatever the array was
        // given, with no root-note rule applied.
        GuitarTuning openF = new GuitarTuning(openFTitle, CollectionsKt.listOf(openFStrings));

        NotationSystem.Fork<LocalizedString> openGTitle = new NotationSystem.Fork<>(new LocalizedString("Open G", new Pair[]{new Pair<>("fr", "G ouvert")}), new LocalizedString("Open sol", new Pair[]{new Pair<>("fr", "sol ouvert")}));
        CastNoteEx[] openGStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openGStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        openGStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        openGStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        openGStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        openGStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        openGStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Open G is constructed inline as the seventh and last entry of the major list.
        OPEN_MAJOR_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{openA, openB, openC, openD, openE, openF, new GuitarTuning(openGTitle, CollectionsKt.listOf(openGStrings))});

        NotationSystem.Fork<LocalizedString> openAmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Am", new Pair[]{new Pair<>("fr", "Am ouvert")}), new LocalizedString("Open lam", new Pair[]{new Pair<>("fr", "lam ouvert")}));
        CastNoteEx[] openAmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openAmStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        openAmStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        openAmStrings[2] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        openAmStrings[3] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        openAmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        openAmStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Open Am has the same octave layout as Open C (two strings at octave 2) but with E0 A0 E1
        // A1 C2 E2.
        GuitarTuning openAm = new GuitarTuning(openAmTitle, CollectionsKt.listOf(openAmStrings));

        NotationSystem.Fork<LocalizedString> openBmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Bm", new Pair[]{new Pair<>("fr", "Bm ouvert")}), new LocalizedString("Open sim", new Pair[]{new Pair<>("fr", "sim ouvert")}));
        CastNoteEx[] openBmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(1);
        openBmStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        Inversion.requireNonNegative(0);
        openBmStrings[1] = new CastNoteEx(NoteEx.Fs, 0);
        Inversion.requireNonNegative(0);
        openBmStrings[2] = new CastNoteEx(NoteEx.B, 0);
        Inversion.requireNonNegative(1);
        openBmStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        Inversion.requireNonNegative(1);
        openBmStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        openBmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Only the top entry differs from Open B: D2 instead of Ds2.
        GuitarTuning openBm = new GuitarTuning(openBmTitle, CollectionsKt.listOf(openBmStrings));

        NotationSystem.Fork<LocalizedString> openCmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Cm", new Pair[]{new Pair<>("fr", "Cm ouvert")}), new LocalizedString("Open dom", new Pair[]{new Pair<>("fr", "dom ouvert")}));
        CastNoteEx[] openCmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openCmStrings[0] = new CastNoteEx(NoteEx.C, 0);
        Inversion.requireNonNegative(0);
        openCmStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        openCmStrings[2] = new CastNoteEx(NoteEx.C, 1);
        Inversion.requireNonNegative(1);
        openCmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(2);
        openCmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        openCmStrings[5] = new CastNoteEx(NoteEx.Eb, 2);
        // Only the top entry differs from Open C: Eb2 instead of E2. The same pitch class may
        // appear elsewhere under its sharp name, because NoteEx keeps both spellings.
        GuitarTuning openCm = new GuitarTuning(openCmTitle, CollectionsKt.listOf(openCmStrings));

        NotationSystem.Fork<LocalizedString> openDmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Dm", new Pair[]{new Pair<>("fr", "Dm ouvert")}), new LocalizedString("Open rem", new Pair[]{new Pair<>("fr", "rem ouvert")}));
        CastNoteEx[] openDmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openDmStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        openDmStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        openDmStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        openDmStrings[3] = new CastNoteEx(NoteEx.F, 1);
        Inversion.requireNonNegative(1);
        openDmStrings[4] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        openDmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Open Dm differs from Open D only in the fourth entry: F1 instead of Fs1.
        GuitarTuning openDm = new GuitarTuning(openDmTitle, CollectionsKt.listOf(openDmStrings));

        NotationSystem.Fork<LocalizedString> openEmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Em", new Pair[]{new Pair<>("fr", "Em ouvert")}), new LocalizedString("Open mim", new Pair[]{new Pair<>("fr", "mim ouvert")}));
        CastNoteEx[] openEmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openEmStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        openEmStrings[1] = new CastNoteEx(NoteEx.B, 0);
        Inversion.requireNonNegative(1);
        openEmStrings[2] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        openEmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        openEmStrings[4] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        openEmStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // Open Em differs from Open E only in the fourth entry: G1 instead of Gs1.
        GuitarTuning openEm = new GuitarTuning(openEmTitle, CollectionsKt.listOf(openEmStrings));

        NotationSystem.Fork<LocalizedString> openFmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Fm", new Pair[]{new Pair<>("fr", "Fm ouvert")}), new LocalizedString("Open fam", new Pair[]{new Pair<>("fr", "fam ouvert")}));
        CastNoteEx[] openFmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openFmStrings[0] = new CastNoteEx(NoteEx.F, 0);
        Inversion.requireNonNegative(0);
        openFmStrings[1] = new CastNoteEx(NoteEx.Ab, 0);
        Inversion.requireNonNegative(1);
        openFmStrings[2] = new CastNoteEx(NoteEx.C, 1);
        Inversion.requireNonNegative(1);
        openFmStrings[3] = new CastNoteEx(NoteEx.F, 1);
        Inversion.requireNonNegative(2);
        openFmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        openFmStrings[5] = new CastNoteEx(NoteEx.F, 2);
        // Open Fm starts on F0, unlike Open F, which starts on C0.
        GuitarTuning openFm = new GuitarTuning(openFmTitle, CollectionsKt.listOf(openFmStrings));

        NotationSystem.Fork<LocalizedString> openGmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Gm", new Pair[]{new Pair<>("fr", "Gm ouvert")}), new LocalizedString("Open solm", new Pair[]{new Pair<>("fr", "solm ouvert")}));
        CastNoteEx[] openGmStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        openGmStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        openGmStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        openGmStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        openGmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        openGmStrings[4] = new CastNoteEx(NoteEx.Bb, 1);
        Inversion.requireNonNegative(2);
        openGmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Open Gm differs from Open G only in the fifth entry: Bb1 instead of B1. It is built
        // inline as the last minor entry.
        OPEN_MINOR_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{openAm, openBm, openCm, openDm, openEm, openFm, new GuitarTuning(openGmTitle, CollectionsKt.listOf(openGmStrings))});

        LocalizedString majorThirdsTitle = new LocalizedString("Major Thirds", new Pair[]{new Pair<>("fr", "Tierces majeures")});
        CastNoteEx[] majorThirdsStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        majorThirdsStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        majorThirdsStrings[1] = new CastNoteEx(NoteEx.Gs, 0);
        Inversion.requireNonNegative(1);
        majorThirdsStrings[2] = new CastNoteEx(NoteEx.C, 1);
        Inversion.requireNonNegative(1);
        majorThirdsStrings[3] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        majorThirdsStrings[4] = new CastNoteEx(NoteEx.Gs, 1);
        Inversion.requireNonNegative(2);
        majorThirdsStrings[5] = new CastNoteEx(NoteEx.C, 2);
        // Major Thirds repeats the cycle E, Gs, C across three octaves: E0 Gs0 C1 E1 Gs1 C2.
        GuitarTuning majorThirds = new GuitarTuning(majorThirdsTitle, CollectionsKt.listOf(majorThirdsStrings));

        LocalizedString allFourthsTitle = new LocalizedString("All Fourths", new Pair[]{new Pair<>("fr", "Quartes")});
        CastNoteEx[] allFourthsStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        allFourthsStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        allFourthsStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        allFourthsStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        allFourthsStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(2);
        allFourthsStrings[4] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        allFourthsStrings[5] = new CastNoteEx(NoteEx.F, 2);
        GuitarTuning allFourths = new GuitarTuning(allFourthsTitle, CollectionsKt.listOf(allFourthsStrings));
        // Derived from allFourths by shifting every string by -1, so allFourths must exist before
        // this line. The result keeps all six entries.
        GuitarTuning loweredAllFourths = allFourths.transpose(-1, new LocalizedString("Lowered All Fourths", new Pair[]{new Pair<>("fr", "Quartes abaissé")}));

        LocalizedString allFifthsTitle = new LocalizedString("All Fifths", new Pair[]{new Pair<>("fr", "Quintes")});
        CastNoteEx[] allFifthsStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        allFifthsStrings[0] = new CastNoteEx(NoteEx.C, 0);
        Inversion.requireNonNegative(0);
        allFifthsStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        allFifthsStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        allFifthsStrings[3] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        allFifthsStrings[4] = new CastNoteEx(NoteEx.E, 2);
        Inversion.requireNonNegative(2);
        allFifthsStrings[5] = new CastNoteEx(NoteEx.B, 2);
        // All Fifths is built inline as the fourth and last interval entry.
        INTERVAL_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{majorThirds, allFourths, loweredAllFourths, new GuitarTuning(allFifthsTitle, CollectionsKt.listOf(allFifthsStrings))});

        LocalizedString dadgadTitle = new LocalizedString("DADGAD");
        CastNoteEx[] dadgadStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        dadgadStrings[0] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        dadgadStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        dadgadStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        dadgadStrings[3] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        dadgadStrings[4] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        dadgadStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // DADGAD and New Standard titles carry no translations, so every language shows the same
        // text.
        GuitarTuning dadgad = new GuitarTuning(dadgadTitle, CollectionsKt.listOf(dadgadStrings));

        LocalizedString newStandardTitle = new LocalizedString("New Standard Tuning");
        CastNoteEx[] newStandardStrings = new CastNoteEx[6];
        Inversion.requireNonNegative(0);
        newStandardStrings[0] = new CastNoteEx(NoteEx.C, 0);
        Inversion.requireNonNegative(0);
        newStandardStrings[1] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(1);
        newStandardStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        newStandardStrings[3] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        newStandardStrings[4] = new CastNoteEx(NoteEx.E, 2);
        Inversion.requireNonNegative(2);
        newStandardStrings[5] = new CastNoteEx(NoteEx.G, 2);
        ALTERNATE_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{dadgad, new GuitarTuning(newStandardTitle, CollectionsKt.listOf(newStandardStrings))});

        LocalizedString standardUkuleleTitle = new LocalizedString("Standard Ukulele", new Pair[]{new Pair<>("fr", "Ukulélé standard")});
        // Ukulele entries are stored in playing order, not pitch order: standard ukulele starts
        // with G2 before C2, and Ukulele A♯ starts with F2 before As1. Code that treats strings[0]
        // as the lowest note does not hold for these.
        CastNoteEx[] standardUkuleleStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(2);
        standardUkuleleStrings[0] = new CastNoteEx(NoteEx.G, 2);
        Inversion.requireNonNegative(2);
        standardUkuleleStrings[1] = new CastNoteEx(NoteEx.C, 2);
        Inversion.requireNonNegative(2);
        standardUkuleleStrings[2] = new CastNoteEx(NoteEx.E, 2);
        Inversion.requireNonNegative(2);
        standardUkuleleStrings[3] = new CastNoteEx(NoteEx.A, 2);
        GuitarTuning standardUkulele = new GuitarTuning(standardUkuleleTitle, CollectionsKt.listOf(standardUkuleleStrings));

        NotationSystem.Fork<LocalizedString> ukuleleDTitle = new NotationSystem.Fork<>(new LocalizedString("Ukulele D", new Pair[]{new Pair<>("fr", "Ukulélé D")}), new LocalizedString("Ukulele re", new Pair[]{new Pair<>("fr", "Ukulélé re")}));
        CastNoteEx[] ukuleleDStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(2);
        ukuleleDStrings[0] = new CastNoteEx(NoteEx.A, 2);
        Inversion.requireNonNegative(2);
        ukuleleDStrings[1] = new CastNoteEx(NoteEx.D, 2);
        Inversion.requireNonNegative(2);
        ukuleleDStrings[2] = new CastNoteEx(NoteEx.Fs, 2);
        Inversion.requireNonNegative(2);
        ukuleleDStrings[3] = new CastNoteEx(NoteEx.B, 2);
        // Ukulele D keeps all four strings at octave 2: A2 D2 Fs2 B2.
        GuitarTuning ukuleleD = new GuitarTuning(ukuleleDTitle, CollectionsKt.listOf(ukuleleDStrings));

        NotationSystem.Fork<LocalizedString> ukuleleASharpTitle = new NotationSystem.Fork<>(new LocalizedString("Ukulele A♯", new Pair[]{new Pair<>("fr", "Ukulélé A♯")}), new LocalizedString("Ukulele la♯", new Pair[]{new Pair<>("fr", "Ukulélé la♯")}));
        CastNoteEx[] ukuleleASharpStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(2);
        ukuleleASharpStrings[0] = new CastNoteEx(NoteEx.F, 2);
        Inversion.requireNonNegative(1);
        ukuleleASharpStrings[1] = new CastNoteEx(NoteEx.As, 1);
        Inversion.requireNonNegative(2);
        ukuleleASharpStrings[2] = new CastNoteEx(NoteEx.D, 2);
        Inversion.requireNonNegative(2);
        ukuleleASharpStrings[3] = new CastNoteEx(NoteEx.G, 2);
        // Only the second entry drops to octave 1 (As1). The others stay at octave 2, which is why
        // the octave checks vary within this block.
        GuitarTuning ukuleleASharp = new GuitarTuning(ukuleleASharpTitle, CollectionsKt.listOf(ukuleleASharpStrings));

        LocalizedString baritoneUkuleleTitle = new LocalizedString("Baritone Ukulele", new Pair[]{new Pair<>("fr", "Ukulélé bariton")});
        CastNoteEx[] baritoneUkuleleStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(1);
        baritoneUkuleleStrings[0] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        baritoneUkuleleStrings[1] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        baritoneUkuleleStrings[2] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        baritoneUkuleleStrings[3] = new CastNoteEx(NoteEx.E, 2);
        // Baritone ukulele repeats the top four strings of standard guitar: D1 G1 B1 E2.
        GuitarTuning baritoneUkulele = new GuitarTuning(baritoneUkuleleTitle, CollectionsKt.listOf(baritoneUkuleleStrings));

        LocalizedString ukuleleBassTitle = new LocalizedString("Ukulele Bass", new Pair[]{new Pair<>("fr", "Ukulélé basse")});
        CastNoteEx[] ukuleleBassStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(0);
        ukuleleBassStrings[0] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        ukuleleBassStrings[1] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        ukuleleBassStrings[2] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        ukuleleBassStrings[3] = new CastNoteEx(NoteEx.G, 1);
        // Ukulele Bass uses the first four strings of standard guitar (E0 A0 D1 G1) and is built
        // inline as the last ukulele entry.
        UKULELE_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{standardUkulele, ukuleleD, ukuleleASharp, baritoneUkulele, new GuitarTuning(ukuleleBassTitle, CollectionsKt.listOf(ukuleleBassStrings))});

        LocalizedString cigarBoxGTitle = new LocalizedString("Cigar Box Guitar G");
        // Cigar box tunings have three strings; each spans one octave plus a fifth, such as G1 D2
        // G2.
        CastNoteEx[] cigarBoxGStrings = new CastNoteEx[3];
        Inversion.requireNonNegative(1);
        cigarBoxGStrings[0] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(2);
        cigarBoxGStrings[1] = new CastNoteEx(NoteEx.D, 2);
        Inversion.requireNonNegative(2);
        cigarBoxGStrings[2] = new CastNoteEx(NoteEx.G, 2);
        GuitarTuning cigarBoxG = new GuitarTuning(cigarBoxGTitle, CollectionsKt.listOf(cigarBoxGStrings));

        LocalizedString cigarBoxETitle = new LocalizedString("Cigar Box Guitar E");
        CastNoteEx[] cigarBoxEStrings = new CastNoteEx[3];
        Inversion.requireNonNegative(1);
        cigarBoxEStrings[0] = new CastNoteEx(NoteEx.E, 1);
        Inversion.requireNonNegative(1);
        cigarBoxEStrings[1] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        cigarBoxEStrings[2] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning cigarBoxE = new GuitarTuning(cigarBoxETitle, CollectionsKt.listOf(cigarBoxEStrings));

        LocalizedString cigarBoxDTitle = new LocalizedString("Cigar Box Guitar D");
        CastNoteEx[] cigarBoxDStrings = new CastNoteEx[3];
        Inversion.requireNonNegative(1);
        cigarBoxDStrings[0] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        cigarBoxDStrings[1] = new CastNoteEx(NoteEx.A, 1);
        Inversion.requireNonNegative(2);
        cigarBoxDStrings[2] = new CastNoteEx(NoteEx.D, 2);
        CIGAR_BOX_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{cigarBoxG, cigarBoxE, new GuitarTuning(cigarBoxDTitle, CollectionsKt.listOf(cigarBoxDStrings))});

        LocalizedString baroqueTitle = new LocalizedString("Baroque");
        // Baroque has five entries, also not in ascending order: D1 comes before G0 and B0.
        CastNoteEx[] baroqueStrings = new CastNoteEx[5];
        Inversion.requireNonNegative(0);
        baroqueStrings[0] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        baroqueStrings[1] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(0);
        baroqueStrings[2] = new CastNoteEx(NoteEx.G, 0);
        Inversion.requireNonNegative(0);
        baroqueStrings[3] = new CastNoteEx(NoteEx.B, 0);
        Inversion.requireNonNegative(1);
        baroqueStrings[4] = new CastNoteEx(NoteEx.E, 1);
        // listOf with a single tuning gives a one-element group, so the baroque group holds
        // exactly one entry.
        BAROQUE_TUNINGS = CollectionsKt.listOf(new GuitarTuning(baroqueTitle, CollectionsKt.listOf(baroqueStrings)));

        LocalizedString bassTitle = new LocalizedString("Bass", new Pair[]{new Pair<>("fr", "Basse")});
        CastNoteEx[] bassStrings = new CastNoteEx[4];
        Inversion.requireNonNegative(1);
        // The bass is standard guitar's first four notes moved down: E and A at lowOctave, D and G
        // at octave 0.
        bassStrings[0] = new CastNoteEx(NoteEx.E, lowOctave);
        Inversion.requireNonNegative(1);
        bassStrings[1] = new CastNoteEx(NoteEx.A, lowOctave);
        Inversion.requireNonNegative(0);
        bassStrings[2] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        bassStrings[3] = new CastNoteEx(NoteEx.G, 0);
        GuitarTuning bass = new GuitarTuning(bassTitle, CollectionsKt.listOf(bassStrings));

        LocalizedString fiveStringBassTitle = new LocalizedString("5 Strings Bass", new Pair[]{new Pair<>("fr", "Basse à 5 cordes")});
        CastNoteEx[] fiveStringBassStrings = new CastNoteEx[5];
        Inversion.requireNonNegative(2);
        // Second negative octave, computed only here and used only for the five-string bass's
        // lowest B. The check just above takes the magnitude 2 that this call negates.
        int lowerOctave = OctaveShift.negate(2);
        fiveStringBassStrings[0] = new CastNoteEx(NoteEx.B, lowerOctave);
        Inversion.requireNonNegative(1);
        fiveStringBassStrings[1] = new CastNoteEx(NoteEx.E, lowOctave);
        Inversion.requireNonNegative(1);
        fiveStringBassStrings[2] = new CastNoteEx(NoteEx.A, lowOctave);
        Inversion.requireNonNegative(0);
        fiveStringBassStrings[3] = new CastNoteEx(NoteEx.D, 0);
        Inversion.requireNonNegative(0);
        fiveStringBassStrings[4] = new CastNoteEx(NoteEx.G, 0);
        // BASS_TUNINGS is assigned here, before BAROQUE_TUNINGS in the ALL_TUNINGS chain, even
        // though the baroque block comes earlier in this initializer.
        BASS_TUNINGS = CollectionsKt.listOf(new GuitarTuning[]{bass, new GuitarTuning(fiveStringBassTitle, CollectionsKt.listOf(fiveStringBassStrings))});

        LocalizedString sevenStringTitle = new LocalizedString("7 Strings Guitar", new Pair[]{new Pair<>("fr", "Guitare à 7 cordes")});
        CastNoteEx[] sevenStringStrings = new CastNoteEx[7];
        Inversion.requireNonNegative(1);
        // The 7-string entry adds one B at lowOctave below the six notes of standard tuning, which
        // follow unchanged at indices 1 to 6.
        sevenStringStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        Inversion.requireNonNegative(0);
        sevenStringStrings[1] = new CastNoteEx(NoteEx.E, 0);
        Inversion.requireNonNegative(0);
        sevenStringStrings[2] = new CastNoteEx(NoteEx.A, 0);
        Inversion.requireNonNegative(1);
        sevenStringStrings[3] = new CastNoteEx(NoteEx.D, 1);
        Inversion.requireNonNegative(1);
        sevenStringStrings[4] = new CastNoteEx(NoteEx.G, 1);
        Inversion.requireNonNegative(1);
        sevenStringStrings[5] = new CastNoteEx(NoteEx.B, 1);
        Inversion.requireNonNegative(2);
        sevenStringStrings[6] = new CastNoteEx(NoteEx.E, 2);
        SEVEN_STRING_TUNINGS = CollectionsKt.listOf(new GuitarTuning(sevenStringTitle, CollectionsKt.listOf(sevenStringStrings)));

        // appendTo(tail, head) yields head followed by tail, so the groups end up in declaration order
        ALL_TUNINGS = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(STANDARD_TUNINGS, STEP_DOWN_TUNINGS), CAPO_TUNINGS), DROP_TUNINGS), OPEN_MAJOR_TUNINGS), OPEN_MINOR_TUNINGS), INTERVAL_TUNINGS), ALTERNATE_TUNINGS), UKULELE_TUNINGS), CIGAR_BOX_TUNINGS), BASS_TUNINGS), BAROQUE_TUNINGS), SEVEN_STRING_TUNINGS);
    }

    /**
     * The title is the base text of the given LocalizedString, and the same LocalizedString fills
     * both notation slots. For example, "Bass" with fr "Basse" gets the title "Bass", and both
     * forks show the same localized text.
     */
    public GuitarTuning(LocalizedString name, List<CastNoteEx> strings) {
        this(name.base, strings, new NotationSystem.Fork<>(name, name));
    }

    /**
     * The title is the base text of the fork's englishNotationValue, so the other notation's text
     * never becomes the title. The fork itself is stored unchanged.
     */
    public GuitarTuning(NotationSystem.Fork<LocalizedString> fork, List<CastNoteEx> strings) {
        this(fork.englishNotationValue.base, strings, fork);
    }

    /**
     * Used by the serializer. The title fork is taken from the predefined
     * tuning with the same title, or built from the title alone.
     */
    public GuitarTuning(int i, String title, List strings) {
        // Each bit of i marks a decoded field: 1 for title, 2 for strings. Both must be set. With
        // i = 1, 3 & 1 = 1 ≠ 3, so the missing-field exception is raised before any field is
        // assigned.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = title;
        this.strings = strings;
        Companion companion = Companion;
        companion.getClass();
        // The title is checked for null only after being assigned, but a null there would already
        // have failed the mask test unless a caller passes a mask of 3 with a null title.
        Intrinsics.checkNotNullParameter(title, "title");
        // A linear scan of ALL_TUNINGS that stops at the first entry with an equal title. Only
        // titles are compared. A decoded "Drop D" whose strings differ from the catalogue still
        // receives the catalogue's Drop D fork, while its strings come from the input.
        List list = ALL_TUNINGS;
        GuitarTuning tuning = null;
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            if (Intrinsics.areEqual(((GuitarTuning) next).title, title)) {
                tuning = (GuitarTuning) next;
                break;
            }
        }
        GuitarTuning tuning2 = tuning;
        NotationSystem.Fork fork = tuning2 != null ? tuning2.localizedTitleFork : null;
        // No catalogue match, so both notation slots get one LocalizedString built from the bare
        // title with no translations. A custom tuning saved with a richer fork comes back with
        // this plain one, and it then no longer equals the saved instance, because equals includes
        // the fork.
        if (fork == null) {
            NotationSystem.Fork.Companion companion2 = NotationSystem.Fork.Companion;
            LocalizedString localizedString = new LocalizedString(title);
            companion2.getClass();
            fork = new NotationSystem.Fork(localizedString, localizedString);
        }
        this.localizedTitleFork = fork;
    }

    /**
     * Primary constructor used by every other path except decoding. Only the title is
     * null-checked; the strings list and fork are stored as given.
     */
    public GuitarTuning(String str, List<CastNoteEx> list, NotationSystem.Fork<LocalizedString> fork) {
        Intrinsics.checkNotNullParameter(str, "title");
        this.title = str;
        this.strings = list;
        this.localizedTitleFork = fork;
    }

    /**
     * Shifts the first string by {@code firstShift} and every other string by
     * {@code othersShift}; the first string stays first.
     */
    public final GuitarTuning retune(int firstShift, int othersShift, NotationSystem.Fork<LocalizedString> fork) {
        // Uses the first string, so an empty strings list makes this call throw instead of
        // returning a tuning.
        CastNoteEx first = CollectionsKt.first(this.strings).transpose(firstShift);
        Iterable others = CollectionsKt.drop(this.strings, 1);
        // Capacity is the size of the remaining strings (the size minus one), taken from the
        // collection size, so the result has exactly as many entries as the source tuning.
        ArrayList<CastNoteEx> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
        for (CastNoteEx note : (Iterable<CastNoteEx>) others) {
            list.add(note.transpose(othersShift));
        }
        // plus puts the list argument after the singleton head. The result keeps the original
        // string order with the first string still first.
        return new GuitarTuning(fork, CollectionsKt.plus(CollectionsKt.listOf(first), list));
    }

    /**
     * Returns a new tuning with every string shifted by the same amount through
     * CastNoteEx.transpose and this tuning's order kept. The receiver is left as it was. An empty
     * strings list gives an empty tuning. The given title fills both notation slots.
     */
    public final GuitarTuning transpose(int i, LocalizedString localizedString) {
        NotationSystem.Fork.Companion.getClass();
        NotationSystem.Fork fork = new NotationSystem.Fork(localizedString, localizedString);
        List list = this.strings;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((CastNoteEx) it.next()).transpose(i));
        }
        return new GuitarTuning(fork, arrayList);
    }

    @Override
    public final String toString() {
        // Renders all three fields, for example "GuitarTuning(title=Bass, strings=[...],
        // localizedTitleFork=...)", using each field's own toString.
        StringBuilder sb = new StringBuilder("GuitarTuning(title=");
        sb.append(this.title);
        sb.append(", strings=");
        sb.append(this.strings);
        sb.append(", localizedTitleFork=");
        sb.append(this.localizedTitleFork);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // Value equality on title, strings and fork, compared in that order and stopping at the
        // first difference. The title alone does not identify a tuning here, even though decoding
        // looks tunings up by title.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuitarTuning)) {
            return false;
        }
        GuitarTuning tuning = (GuitarTuning) obj;
        if (!Intrinsics.areEqual(this.title, tuning.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.strings, tuning.strings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localizedTitleFork, tuning.localizedTitleFork)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares: (title hash × 31 + strings hash) ×
        // 31 + fork hash. Objects that are equal therefore hash the same.
        int hashCode = this.title.hashCode() * 31;
        int combined = (this.strings.hashCode() + hashCode) * 31;
        return this.localizedTitleFork.hashCode() + combined;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(int i) {
            this();
        }

        /**
         * Returns the shared $serializer instance rather than a new one per call.
         */
        public final KSerializer<GuitarTuning> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<GuitarTuning> {
        /**
         * Stateless singleton; descriptor is shared static state built once in the static block
         * below.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Describes two elements, title at index 0 and strings at index 1, both added as not
            // optional. That matches the mask of 3 that the decoding constructor requires.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.guitar.GuitarTuning", INSTANCE, 2);
            classDescriptor.addElement("title", false);
            classDescriptor.addElement("strings", false);
            descriptor = classDescriptor;
        }

        @Override
        public GuitarTuning deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            // Every element read happens between beginStructure and endStructure on the same
            // descriptor; endStructure runs only after the loop sees the end marker.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            input.decodeSequentially();
            String title = null;
            Object strings = null;
            int seenFields = 0;
            boolean reading = true;
            while (reading) {
                // The decoder reports the index of the next element, or -1 when the structure is
                // finished, which ends the loop. Elements may arrive in any order; each one sets
                // its bit in seenFields.
                int i = input.decodeElementIndex(descriptor);
                switch (i) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        title = input.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        // The list is read through ArrayListSerializer with CastNoteEx's
                        // serializer. Any value decoded earlier in this loop is passed as the
                        // previous value.
                        strings = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(CastNoteEx.$serializer.INSTANCE), strings);
                        seenFields |= 2;
                        break;
                    default:
                        // Any index other than -1, 0 or 1 aborts decoding with
                        // UnknownFieldException carrying that index.
                        throw new UnknownFieldException(i);
                }
            }
            input.endStructure(descriptor);
            // seenFields goes to the decoding constructor, which enforces that both fields were
            // present and then looks up the localized title fork.
            return new GuitarTuning(seenFields, title, (List) strings);
        }

        @Override
        public void serialize(Encoder encoder, GuitarTuning instance) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(instance, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // Writes the title at index 0 and the strings at index 1. The fork is not written,
            // which is why decoding rebuilds it from the title.
            output.encodeStringElement(descriptor, 0, instance.title);
            output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer(CastNoteEx.$serializer.INSTANCE), instance.strings);
            output.endStructure(descriptor);
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers listed in element-index order, title then strings, matching the
            // descriptor and the element writes in serialize.
            return new KSerializer[]{StringSerializer.INSTANCE, new ArrayListSerializer(CastNoteEx.$serializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // GuitarTuning has no type parameters, so this returns the shared empty array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
