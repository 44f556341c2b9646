package com.seldavel.music2.chord.guitar;

import checks.NullChecks;

import collections.CollectionOps;
import collections.CollectionsHelper;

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

import octaves.OctaveChecks;

import serial.SerializableClass;
import serial.UnknownFieldIndexException;

import serialconst.SerializerArrays;

import serialerrors.MissingFieldErrors;

import serialgen.ElementListSerializer;
import serialgen.GeneratedClassDescriptor;
import serialgen.GeneratedClassSerializer;
import serialgen.StringFieldSerializer;

import serialio.StructureDecoder;
import serialio.StructureEncoder;

import tuples.Tuple2;

import util.ChordSongs;

/**
 * A named tuning: the notes of the open strings, with a title for each
 * notation system.
 */
@SerializableClass
public final class GuitarTuning {
    public static final Companion Companion = new Companion(0);

    public final String title;
    public final List<CastNoteEx> strings;
    public final NotationSystem.Fork<LocalizedString> localizedTitleFork;

    public static final GuitarTuning STANDARD_TUNING;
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
    public static final ArrayList<GuitarTuning> ALL_TUNINGS;

    static {
        // Used for strings pitched below octave 0, such as the low B of Open B and the low E and A
        // of the bass.
        int lowOctave = OctaveShift.negate(1);

        LocalizedString standardTitle = new LocalizedString("Standard Tuning", new Tuple2[]{new Tuple2<>("fr", "Accordage standard")});
        CastNoteEx[] standardStrings = new CastNoteEx[6];
        // Each validate call receives the octave written on the next line. Where the note uses
        // lowOctave or lowerOctave, it receives the positive magnitude instead (1 or 2) and the
        // negated value goes into the note.
        OctaveChecks.validate(0);
        // Octave numbers go up between B and C, not between A and B. So standard tuning is E0 A0
        // D1 G1 B1 E2, and in Major Thirds G♯0 is followed by C1.
        standardStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        standardStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        standardStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        standardStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        standardStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        standardStrings[5] = new CastNoteEx(NoteEx.E, 2);
        // The step-down, capo and drop tunings below are all derived from STANDARD_TUNING. It has
        // to be assigned before them in this block.
        STANDARD_TUNING = new GuitarTuning(standardTitle, ChordSongs.listOf(standardStrings));

        LocalizedString nashvilleTitle = new LocalizedString("Nashville Tuning", new Tuple2[]{new Tuple2<>("fr", "Accordage de Nashville")});
        CastNoteEx[] nashvilleStrings = new CastNoteEx[6];
        OctaveChecks.validate(1);
        // The four lowest strings sit an octave above standard (E1 A1 D2 G2). B1 and E2 keep their
        // standard pitch, so string order no longer follows pitch.
        nashvilleStrings[0] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        nashvilleStrings[1] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        nashvilleStrings[2] = new CastNoteEx(NoteEx.D, 2);
        OctaveChecks.validate(2);
        nashvilleStrings[3] = new CastNoteEx(NoteEx.G, 2);
        OctaveChecks.validate(1);
        nashvilleStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        nashvilleStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning nashville = new GuitarTuning(nashvilleTitle, ChordSongs.listOf(nashvilleStrings));

        LocalizedString highStrungTitle = new LocalizedString("High-Strung Tuning", new Tuple2[]{new Tuple2<>("fr", "Accordage High-Strung")});
        CastNoteEx[] highStrungStrings = new CastNoteEx[6];
        OctaveChecks.validate(1);
        // Only E, A and D are raised an octave. G1, B1 and E2 match standard.
        highStrungStrings[0] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        highStrungStrings[1] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        highStrungStrings[2] = new CastNoteEx(NoteEx.D, 2);
        OctaveChecks.validate(1);
        highStrungStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        highStrungStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        highStrungStrings[5] = new CastNoteEx(NoteEx.E, 2);
        STANDARD_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{STANDARD_TUNING, nashville, new GuitarTuning(highStrungTitle, ChordSongs.listOf(highStrungStrings))});

        // The shift is in semitones, as the titles show: -1 is a half step, -2 a whole step, -4
        // two whole steps.
        GuitarTuning halfStepDown = STANDARD_TUNING.transpose(-1, new LocalizedString("Half Step Down", new Tuple2[]{new Tuple2<>("fr", "Un demi-ton plus bas")}));
        GuitarTuning wholeStepDown = STANDARD_TUNING.transpose(-2, new LocalizedString("Whole Step Down", new Tuple2[]{new Tuple2<>("fr", "Un ton plus bas")}));
        GuitarTuning threeHalfStepsDown = STANDARD_TUNING.transpose(-3, new LocalizedString("Three Half Steps Down", new Tuple2[]{new Tuple2<>("fr", "Trois demi-tons plus bas")}));
        STEP_DOWN_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{halfStepDown, wholeStepDown, threeHalfStepsDown, STANDARD_TUNING.transpose(-4, new LocalizedString("Two Whole Steps Down", new Tuple2[]{new Tuple2<>("fr", "Deux tons plus bas")}))});

        // Positive shifts raise every string. Capo 3 turns E A D G B E into G C F A♯ D G. Like
        // every transpose result, each title uses one LocalizedString for both notation systems.
        CAPO_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{STANDARD_TUNING.transpose(1, new LocalizedString("Capo 1")), STANDARD_TUNING.transpose(2, new LocalizedString("Capo 2")), STANDARD_TUNING.transpose(3, new LocalizedString("Capo 3")), STANDARD_TUNING.transpose(4, new LocalizedString("Capo 4")), STANDARD_TUNING.transpose(5, new LocalizedString("Capo 5")), STANDARD_TUNING.transpose(6, new LocalizedString("Capo 6")), STANDARD_TUNING.transpose(7, new LocalizedString("Capo 7"))});

        // Only the first string moves. It drops 2 semitones from E to D, and the other five
        // strings keep their standard notes.
        GuitarTuning dropD = STANDARD_TUNING.retune(-2, 0, new NotationSystem.Fork<>(new LocalizedString("Drop D"), new LocalizedString("Drop re")));
        NotationSystem.Fork<LocalizedString> doubleDropDTitle = new NotationSystem.Fork<>(new LocalizedString("Double Drop D"), new LocalizedString("Double Drop re"));
        CastNoteEx[] doubleDropDStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        doubleDropDStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        doubleDropDStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        doubleDropDStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        doubleDropDStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        doubleDropDStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        doubleDropDStrings[5] = new CastNoteEx(NoteEx.D, 2);
        // Built note by note because retune can shift only the first string apart from the others.
        // Here both E strings drop to D and the middle four stay put.
        GuitarTuning doubleDropD = new GuitarTuning(doubleDropDTitle, ChordSongs.listOf(doubleDropDStrings));
        // The first string drops one semitone more than the others, so the lowest interval opens
        // by a whole step. With -3 and -1, E A D G B E becomes C♯ G♯ C♯ F♯ A♯ D♯.
        GuitarTuning dropCSharp = STANDARD_TUNING.retune(-3, -1, new NotationSystem.Fork<>(new LocalizedString("Drop C♯"), new LocalizedString("Drop do♯")));
        // With -4 and -2, standard becomes C G C F A D.
        GuitarTuning dropC = STANDARD_TUNING.retune(-4, -2, new NotationSystem.Fork<>(new LocalizedString("Drop C"), new LocalizedString("Drop do")));
        GuitarTuning dropB = STANDARD_TUNING.retune(-5, -3, new NotationSystem.Fork<>(new LocalizedString("Drop B"), new LocalizedString("Drop si")));
        GuitarTuning dropASharp = STANDARD_TUNING.retune(-6, -4, new NotationSystem.Fork<>(new LocalizedString("Drop A♯"), new LocalizedString("Drop la♯")));
        DROP_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{dropD, doubleDropD, dropCSharp, dropC, dropB, dropASharp, STANDARD_TUNING.retune(-7, -5, new NotationSystem.Fork<>(new LocalizedString("Drop A"), new LocalizedString("Drop la")))});

        NotationSystem.Fork<LocalizedString> openATitle = new NotationSystem.Fork<>(new LocalizedString("Open A", new Tuple2[]{new Tuple2<>("fr", "A ouvert")}), new LocalizedString("Open la", new Tuple2[]{new Tuple2<>("fr", "la ouvert")}));
        CastNoteEx[] openAStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openAStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        openAStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        openAStrings[2] = new CastNoteEx(NoteEx.Cs, 1);
        OctaveChecks.validate(1);
        openAStrings[3] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        openAStrings[4] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        openAStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning openA = new GuitarTuning(openATitle, ChordSongs.listOf(openAStrings));

        NotationSystem.Fork<LocalizedString> openBTitle = new NotationSystem.Fork<>(new LocalizedString("Open B", new Tuple2[]{new Tuple2<>("fr", "B ouvert")}), new LocalizedString("Open si", new Tuple2[]{new Tuple2<>("fr", "si ouvert")}));
        CastNoteEx[] openBStrings = new CastNoteEx[6];
        OctaveChecks.validate(1);
        // The low B is below standard E0, so it takes lowOctave.
        openBStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        OctaveChecks.validate(0);
        openBStrings[1] = new CastNoteEx(NoteEx.Fs, 0);
        OctaveChecks.validate(0);
        openBStrings[2] = new CastNoteEx(NoteEx.B, 0);
        OctaveChecks.validate(1);
        openBStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        OctaveChecks.validate(1);
        openBStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        openBStrings[5] = new CastNoteEx(NoteEx.Ds, 2);
        GuitarTuning openB = new GuitarTuning(openBTitle, ChordSongs.listOf(openBStrings));

        NotationSystem.Fork<LocalizedString> openCTitle = new NotationSystem.Fork<>(new LocalizedString("Open C", new Tuple2[]{new Tuple2<>("fr", "C ouvert")}), new LocalizedString("Open do", new Tuple2[]{new Tuple2<>("fr", "do ouvert")}));
        CastNoteEx[] openCStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openCStrings[0] = new CastNoteEx(NoteEx.C, 0);
        OctaveChecks.validate(0);
        openCStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        openCStrings[2] = new CastNoteEx(NoteEx.C, 1);
        OctaveChecks.validate(1);
        openCStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(2);
        openCStrings[4] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        openCStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning openC = new GuitarTuning(openCTitle, ChordSongs.listOf(openCStrings));

        NotationSystem.Fork<LocalizedString> openDTitle = new NotationSystem.Fork<>(new LocalizedString("Open D", new Tuple2[]{new Tuple2<>("fr", "D ouvert")}), new LocalizedString("Open re", new Tuple2[]{new Tuple2<>("fr", "re ouvert")}));
        CastNoteEx[] openDStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openDStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        openDStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        openDStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        openDStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        OctaveChecks.validate(1);
        openDStrings[4] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        openDStrings[5] = new CastNoteEx(NoteEx.D, 2);
        GuitarTuning openD = new GuitarTuning(openDTitle, ChordSongs.listOf(openDStrings));

        NotationSystem.Fork<LocalizedString> openETitle = new NotationSystem.Fork<>(new LocalizedString("Open E", new Tuple2[]{new Tuple2<>("fr", "E ouvert")}), new LocalizedString("Open mi", new Tuple2[]{new Tuple2<>("fr", "mi ouvert")}));
        CastNoteEx[] openEStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openEStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        openEStrings[1] = new CastNoteEx(NoteEx.B, 0);
        OctaveChecks.validate(1);
        openEStrings[2] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        openEStrings[3] = new CastNoteEx(NoteEx.Gs, 1);
        OctaveChecks.validate(1);
        openEStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        openEStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning openE = new GuitarTuning(openETitle, ChordSongs.listOf(openEStrings));

        NotationSystem.Fork<LocalizedString> openFTitle = new NotationSystem.Fork<>(new LocalizedString("Open F", new Tuple2[]{new Tuple2<>("fr", "F ouvert")}), new LocalizedString("Open fa", new Tuple2[]{new Tuple2<>("fr", "fa ouvert")}));
        CastNoteEx[] openFStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openFStrings[0] = new CastNoteEx(NoteEx.C, 0);
        OctaveChecks.validate(0);
        openFStrings[1] = new CastNoteEx(NoteEx.F, 0);
        OctaveChecks.validate(1);
        openFStrings[2] = new CastNoteEx(NoteEx.C, 1);
        OctaveChecks.validate(1);
        openFStrings[3] = new CastNoteEx(NoteEx.F, 1);
        OctaveChecks.validate(1);
        openFStrings[4] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        openFStrings[5] = new CastNoteEx(NoteEx.C, 2);
        GuitarTuning openF = new GuitarTuning(openFTitle, ChordSongs.listOf(openFStrings));

        NotationSystem.Fork<LocalizedString> openGTitle = new NotationSystem.Fork<>(new LocalizedString("Open G", new Tuple2[]{new Tuple2<>("fr", "G ouvert")}), new LocalizedString("Open sol", new Tuple2[]{new Tuple2<>("fr", "sol ouvert")}));
        CastNoteEx[] openGStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openGStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        openGStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        openGStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        openGStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        openGStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        openGStrings[5] = new CastNoteEx(NoteEx.D, 2);
        OPEN_MAJOR_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{openA, openB, openC, openD, openE, openF, new GuitarTuning(openGTitle, ChordSongs.listOf(openGStrings))});

        NotationSystem.Fork<LocalizedString> openAmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Am", new Tuple2[]{new Tuple2<>("fr", "Am ouvert")}), new LocalizedString("Open lam", new Tuple2[]{new Tuple2<>("fr", "lam ouvert")}));
        CastNoteEx[] openAmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openAmStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        openAmStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        openAmStrings[2] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        openAmStrings[3] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        openAmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        openAmStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning openAm = new GuitarTuning(openAmTitle, ChordSongs.listOf(openAmStrings));

        NotationSystem.Fork<LocalizedString> openBmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Bm", new Tuple2[]{new Tuple2<>("fr", "Bm ouvert")}), new LocalizedString("Open sim", new Tuple2[]{new Tuple2<>("fr", "sim ouvert")}));
        CastNoteEx[] openBmStrings = new CastNoteEx[6];
        OctaveChecks.validate(1);
        openBmStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        OctaveChecks.validate(0);
        openBmStrings[1] = new CastNoteEx(NoteEx.Fs, 0);
        OctaveChecks.validate(0);
        openBmStrings[2] = new CastNoteEx(NoteEx.B, 0);
        OctaveChecks.validate(1);
        openBmStrings[3] = new CastNoteEx(NoteEx.Fs, 1);
        OctaveChecks.validate(1);
        openBmStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        openBmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        GuitarTuning openBm = new GuitarTuning(openBmTitle, ChordSongs.listOf(openBmStrings));

        NotationSystem.Fork<LocalizedString> openCmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Cm", new Tuple2[]{new Tuple2<>("fr", "Cm ouvert")}), new LocalizedString("Open dom", new Tuple2[]{new Tuple2<>("fr", "dom ouvert")}));
        CastNoteEx[] openCmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openCmStrings[0] = new CastNoteEx(NoteEx.C, 0);
        OctaveChecks.validate(0);
        openCmStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        openCmStrings[2] = new CastNoteEx(NoteEx.C, 1);
        OctaveChecks.validate(1);
        openCmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(2);
        openCmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        openCmStrings[5] = new CastNoteEx(NoteEx.Eb, 2);
        GuitarTuning openCm = new GuitarTuning(openCmTitle, ChordSongs.listOf(openCmStrings));

        NotationSystem.Fork<LocalizedString> openDmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Dm", new Tuple2[]{new Tuple2<>("fr", "Dm ouvert")}), new LocalizedString("Open rem", new Tuple2[]{new Tuple2<>("fr", "rem ouvert")}));
        CastNoteEx[] openDmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openDmStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        openDmStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        openDmStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        openDmStrings[3] = new CastNoteEx(NoteEx.F, 1);
        OctaveChecks.validate(1);
        openDmStrings[4] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        openDmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        GuitarTuning openDm = new GuitarTuning(openDmTitle, ChordSongs.listOf(openDmStrings));

        NotationSystem.Fork<LocalizedString> openEmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Em", new Tuple2[]{new Tuple2<>("fr", "Em ouvert")}), new LocalizedString("Open mim", new Tuple2[]{new Tuple2<>("fr", "mim ouvert")}));
        CastNoteEx[] openEmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openEmStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        openEmStrings[1] = new CastNoteEx(NoteEx.B, 0);
        OctaveChecks.validate(1);
        openEmStrings[2] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        openEmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        openEmStrings[4] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        openEmStrings[5] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning openEm = new GuitarTuning(openEmTitle, ChordSongs.listOf(openEmStrings));

        NotationSystem.Fork<LocalizedString> openFmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Fm", new Tuple2[]{new Tuple2<>("fr", "Fm ouvert")}), new LocalizedString("Open fam", new Tuple2[]{new Tuple2<>("fr", "fam ouvert")}));
        CastNoteEx[] openFmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openFmStrings[0] = new CastNoteEx(NoteEx.F, 0);
        OctaveChecks.validate(0);
        openFmStrings[1] = new CastNoteEx(NoteEx.Ab, 0);
        OctaveChecks.validate(1);
        openFmStrings[2] = new CastNoteEx(NoteEx.C, 1);
        OctaveChecks.validate(1);
        openFmStrings[3] = new CastNoteEx(NoteEx.F, 1);
        OctaveChecks.validate(2);
        openFmStrings[4] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        openFmStrings[5] = new CastNoteEx(NoteEx.F, 2);
        GuitarTuning openFm = new GuitarTuning(openFmTitle, ChordSongs.listOf(openFmStrings));

        NotationSystem.Fork<LocalizedString> openGmTitle = new NotationSystem.Fork<>(new LocalizedString("Open Gm", new Tuple2[]{new Tuple2<>("fr", "Gm ouvert")}), new LocalizedString("Open solm", new Tuple2[]{new Tuple2<>("fr", "solm ouvert")}));
        CastNoteEx[] openGmStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        openGmStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        openGmStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        openGmStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        openGmStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        openGmStrings[4] = new CastNoteEx(NoteEx.Bb, 1);
        OctaveChecks.validate(2);
        openGmStrings[5] = new CastNoteEx(NoteEx.D, 2);
        OPEN_MINOR_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{openAm, openBm, openCm, openDm, openEm, openFm, new GuitarTuning(openGmTitle, ChordSongs.listOf(openGmStrings))});

        LocalizedString majorThirdsTitle = new LocalizedString("Major Thirds", new Tuple2[]{new Tuple2<>("fr", "Tierces majeures")});
        CastNoteEx[] majorThirdsStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        majorThirdsStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        majorThirdsStrings[1] = new CastNoteEx(NoteEx.Gs, 0);
        OctaveChecks.validate(1);
        majorThirdsStrings[2] = new CastNoteEx(NoteEx.C, 1);
        OctaveChecks.validate(1);
        majorThirdsStrings[3] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        majorThirdsStrings[4] = new CastNoteEx(NoteEx.Gs, 1);
        OctaveChecks.validate(2);
        majorThirdsStrings[5] = new CastNoteEx(NoteEx.C, 2);
        GuitarTuning majorThirds = new GuitarTuning(majorThirdsTitle, ChordSongs.listOf(majorThirdsStrings));

        LocalizedString allFourthsTitle = new LocalizedString("All Fourths", new Tuple2[]{new Tuple2<>("fr", "Quartes")});
        CastNoteEx[] allFourthsStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        allFourthsStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        allFourthsStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        allFourthsStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        allFourthsStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(2);
        allFourthsStrings[4] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        allFourthsStrings[5] = new CastNoteEx(NoteEx.F, 2);
        GuitarTuning allFourths = new GuitarTuning(allFourthsTitle, ChordSongs.listOf(allFourthsStrings));
        // Every string one semitone lower: E A D G C F becomes D♯ G♯ C♯ F♯ B E.
        GuitarTuning loweredAllFourths = allFourths.transpose(-1, new LocalizedString("Lowered All Fourths", new Tuple2[]{new Tuple2<>("fr", "Quartes abaissé")}));

        LocalizedString allFifthsTitle = new LocalizedString("All Fifths", new Tuple2[]{new Tuple2<>("fr", "Quintes")});
        CastNoteEx[] allFifthsStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        allFifthsStrings[0] = new CastNoteEx(NoteEx.C, 0);
        OctaveChecks.validate(0);
        allFifthsStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        allFifthsStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        allFifthsStrings[3] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        allFifthsStrings[4] = new CastNoteEx(NoteEx.E, 2);
        OctaveChecks.validate(2);
        allFifthsStrings[5] = new CastNoteEx(NoteEx.B, 2);
        INTERVAL_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{majorThirds, allFourths, loweredAllFourths, new GuitarTuning(allFifthsTitle, ChordSongs.listOf(allFifthsStrings))});

        LocalizedString dadgadTitle = new LocalizedString("DADGAD");
        CastNoteEx[] dadgadStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        dadgadStrings[0] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        dadgadStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        dadgadStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        dadgadStrings[3] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        dadgadStrings[4] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        dadgadStrings[5] = new CastNoteEx(NoteEx.D, 2);
        GuitarTuning dadgad = new GuitarTuning(dadgadTitle, ChordSongs.listOf(dadgadStrings));

        LocalizedString newStandardTitle = new LocalizedString("New Standard Tuning");
        CastNoteEx[] newStandardStrings = new CastNoteEx[6];
        OctaveChecks.validate(0);
        newStandardStrings[0] = new CastNoteEx(NoteEx.C, 0);
        OctaveChecks.validate(0);
        newStandardStrings[1] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(1);
        newStandardStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        newStandardStrings[3] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        newStandardStrings[4] = new CastNoteEx(NoteEx.E, 2);
        OctaveChecks.validate(2);
        newStandardStrings[5] = new CastNoteEx(NoteEx.G, 2);
        ALTERNATE_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{dadgad, new GuitarTuning(newStandardTitle, ChordSongs.listOf(newStandardStrings))});

        LocalizedString standardUkuleleTitle = new LocalizedString("Standard Ukulele", new Tuple2[]{new Tuple2<>("fr", "Ukulélé standard")});
        CastNoteEx[] standardUkuleleStrings = new CastNoteEx[4];
        OctaveChecks.validate(2);
        // Strings are stored in string order, not pitch order. Here the first string, G2, is
        // higher than the second, C2, so code that needs the lowest pitch can't just take the
        // first element.
        standardUkuleleStrings[0] = new CastNoteEx(NoteEx.G, 2);
        OctaveChecks.validate(2);
        standardUkuleleStrings[1] = new CastNoteEx(NoteEx.C, 2);
        OctaveChecks.validate(2);
        standardUkuleleStrings[2] = new CastNoteEx(NoteEx.E, 2);
        OctaveChecks.validate(2);
        standardUkuleleStrings[3] = new CastNoteEx(NoteEx.A, 2);
        GuitarTuning standardUkulele = new GuitarTuning(standardUkuleleTitle, ChordSongs.listOf(standardUkuleleStrings));

        NotationSystem.Fork<LocalizedString> ukuleleDTitle = new NotationSystem.Fork<>(new LocalizedString("Ukulele D", new Tuple2[]{new Tuple2<>("fr", "Ukulélé D")}), new LocalizedString("Ukulele re", new Tuple2[]{new Tuple2<>("fr", "Ukulélé re")}));
        CastNoteEx[] ukuleleDStrings = new CastNoteEx[4];
        OctaveChecks.validate(2);
        ukuleleDStrings[0] = new CastNoteEx(NoteEx.A, 2);
        OctaveChecks.validate(2);
        ukuleleDStrings[1] = new CastNoteEx(NoteEx.D, 2);
        OctaveChecks.validate(2);
        ukuleleDStrings[2] = new CastNoteEx(NoteEx.Fs, 2);
        OctaveChecks.validate(2);
        ukuleleDStrings[3] = new CastNoteEx(NoteEx.B, 2);
        GuitarTuning ukuleleD = new GuitarTuning(ukuleleDTitle, ChordSongs.listOf(ukuleleDStrings));

        NotationSystem.Fork<LocalizedString> ukuleleASharpTitle = new NotationSystem.Fork<>(new LocalizedString("Ukulele A♯", new Tuple2[]{new Tuple2<>("fr", "Ukulélé A♯")}), new LocalizedString("Ukulele la♯", new Tuple2[]{new Tuple2<>("fr", "Ukulélé la♯")}));
        CastNoteEx[] ukuleleASharpStrings = new CastNoteEx[4];
        OctaveChecks.validate(2);
        ukuleleASharpStrings[0] = new CastNoteEx(NoteEx.F, 2);
        OctaveChecks.validate(1);
        ukuleleASharpStrings[1] = new CastNoteEx(NoteEx.As, 1);
        OctaveChecks.validate(2);
        ukuleleASharpStrings[2] = new CastNoteEx(NoteEx.D, 2);
        OctaveChecks.validate(2);
        ukuleleASharpStrings[3] = new CastNoteEx(NoteEx.G, 2);
        GuitarTuning ukuleleASharp = new GuitarTuning(ukuleleASharpTitle, ChordSongs.listOf(ukuleleASharpStrings));

        LocalizedString baritoneUkuleleTitle = new LocalizedString("Baritone Ukulele", new Tuple2[]{new Tuple2<>("fr", "Ukulélé bariton")});
        CastNoteEx[] baritoneUkuleleStrings = new CastNoteEx[4];
        OctaveChecks.validate(1);
        baritoneUkuleleStrings[0] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        baritoneUkuleleStrings[1] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        baritoneUkuleleStrings[2] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        baritoneUkuleleStrings[3] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning baritoneUkulele = new GuitarTuning(baritoneUkuleleTitle, ChordSongs.listOf(baritoneUkuleleStrings));

        LocalizedString ukuleleBassTitle = new LocalizedString("Ukulele Bass", new Tuple2[]{new Tuple2<>("fr", "Ukulélé basse")});
        CastNoteEx[] ukuleleBassStrings = new CastNoteEx[4];
        OctaveChecks.validate(0);
        ukuleleBassStrings[0] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        ukuleleBassStrings[1] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        ukuleleBassStrings[2] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        ukuleleBassStrings[3] = new CastNoteEx(NoteEx.G, 1);
        UKULELE_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{standardUkulele, ukuleleD, ukuleleASharp, baritoneUkulele, new GuitarTuning(ukuleleBassTitle, ChordSongs.listOf(ukuleleBassStrings))});

        LocalizedString cigarBoxGTitle = new LocalizedString("Cigar Box Guitar G");
        CastNoteEx[] cigarBoxGStrings = new CastNoteEx[3];
        OctaveChecks.validate(1);
        cigarBoxGStrings[0] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(2);
        cigarBoxGStrings[1] = new CastNoteEx(NoteEx.D, 2);
        OctaveChecks.validate(2);
        cigarBoxGStrings[2] = new CastNoteEx(NoteEx.G, 2);
        GuitarTuning cigarBoxG = new GuitarTuning(cigarBoxGTitle, ChordSongs.listOf(cigarBoxGStrings));

        LocalizedString cigarBoxETitle = new LocalizedString("Cigar Box Guitar E");
        CastNoteEx[] cigarBoxEStrings = new CastNoteEx[3];
        OctaveChecks.validate(1);
        cigarBoxEStrings[0] = new CastNoteEx(NoteEx.E, 1);
        OctaveChecks.validate(1);
        cigarBoxEStrings[1] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        cigarBoxEStrings[2] = new CastNoteEx(NoteEx.E, 2);
        GuitarTuning cigarBoxE = new GuitarTuning(cigarBoxETitle, ChordSongs.listOf(cigarBoxEStrings));

        LocalizedString cigarBoxDTitle = new LocalizedString("Cigar Box Guitar D");
        CastNoteEx[] cigarBoxDStrings = new CastNoteEx[3];
        OctaveChecks.validate(1);
        cigarBoxDStrings[0] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        cigarBoxDStrings[1] = new CastNoteEx(NoteEx.A, 1);
        OctaveChecks.validate(2);
        cigarBoxDStrings[2] = new CastNoteEx(NoteEx.D, 2);
        CIGAR_BOX_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{cigarBoxG, cigarBoxE, new GuitarTuning(cigarBoxDTitle, ChordSongs.listOf(cigarBoxDStrings))});

        LocalizedString baroqueTitle = new LocalizedString("Baroque");
        CastNoteEx[] baroqueStrings = new CastNoteEx[5];
        OctaveChecks.validate(0);
        // Also not in ascending pitch: D1 comes before G0, B0 and E1.
        baroqueStrings[0] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        baroqueStrings[1] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(0);
        baroqueStrings[2] = new CastNoteEx(NoteEx.G, 0);
        OctaveChecks.validate(0);
        baroqueStrings[3] = new CastNoteEx(NoteEx.B, 0);
        OctaveChecks.validate(1);
        baroqueStrings[4] = new CastNoteEx(NoteEx.E, 1);
        BAROQUE_TUNINGS = ChordSongs.singletonList(new GuitarTuning(baroqueTitle, ChordSongs.listOf(baroqueStrings)));

        LocalizedString bassTitle = new LocalizedString("Bass", new Tuple2[]{new Tuple2<>("fr", "Basse")});
        CastNoteEx[] bassStrings = new CastNoteEx[4];
        OctaveChecks.validate(1);
        // Both low strings use lowOctave. D and G stay in octave 0.
        bassStrings[0] = new CastNoteEx(NoteEx.E, lowOctave);
        OctaveChecks.validate(1);
        bassStrings[1] = new CastNoteEx(NoteEx.A, lowOctave);
        OctaveChecks.validate(0);
        bassStrings[2] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        bassStrings[3] = new CastNoteEx(NoteEx.G, 0);
        GuitarTuning bass = new GuitarTuning(bassTitle, ChordSongs.listOf(bassStrings));

        LocalizedString fiveStringBassTitle = new LocalizedString("5 Strings Bass", new Tuple2[]{new Tuple2<>("fr", "Basse à 5 cordes")});
        CastNoteEx[] fiveStringBassStrings = new CastNoteEx[5];
        OctaveChecks.validate(2);
        // The five-string bass low B is one octave below lowOctave.
        int lowerOctave = OctaveShift.negate(2);
        fiveStringBassStrings[0] = new CastNoteEx(NoteEx.B, lowerOctave);
        OctaveChecks.validate(1);
        fiveStringBassStrings[1] = new CastNoteEx(NoteEx.E, lowOctave);
        OctaveChecks.validate(1);
        fiveStringBassStrings[2] = new CastNoteEx(NoteEx.A, lowOctave);
        OctaveChecks.validate(0);
        fiveStringBassStrings[3] = new CastNoteEx(NoteEx.D, 0);
        OctaveChecks.validate(0);
        fiveStringBassStrings[4] = new CastNoteEx(NoteEx.G, 0);
        BASS_TUNINGS = ChordSongs.listOf(new GuitarTuning[]{bass, new GuitarTuning(fiveStringBassTitle, ChordSongs.listOf(fiveStringBassStrings))});

        LocalizedString sevenStringTitle = new LocalizedString("7 Strings Guitar", new Tuple2[]{new Tuple2<>("fr", "Guitare à 7 cordes")});
        CastNoteEx[] sevenStringStrings = new CastNoteEx[7];
        OctaveChecks.validate(1);
        sevenStringStrings[0] = new CastNoteEx(NoteEx.B, lowOctave);
        OctaveChecks.validate(0);
        sevenStringStrings[1] = new CastNoteEx(NoteEx.E, 0);
        OctaveChecks.validate(0);
        sevenStringStrings[2] = new CastNoteEx(NoteEx.A, 0);
        OctaveChecks.validate(1);
        sevenStringStrings[3] = new CastNoteEx(NoteEx.D, 1);
        OctaveChecks.validate(1);
        sevenStringStrings[4] = new CastNoteEx(NoteEx.G, 1);
        OctaveChecks.validate(1);
        sevenStringStrings[5] = new CastNoteEx(NoteEx.B, 1);
        OctaveChecks.validate(2);
        sevenStringStrings[6] = new CastNoteEx(NoteEx.E, 2);
        SEVEN_STRING_TUNINGS = ChordSongs.singletonList(new GuitarTuning(sevenStringTitle, ChordSongs.listOf(sevenStringStrings)));

        // appendTo(tail, head) yields head followed by tail, so the groups end up in declaration order
        ALL_TUNINGS = CollectionOps.appendTo(SEVEN_STRING_TUNINGS, CollectionOps.appendTo(BAROQUE_TUNINGS, CollectionOps.appendTo(BASS_TUNINGS, CollectionOps.appendTo(CIGAR_BOX_TUNINGS, CollectionOps.appendTo(UKULELE_TUNINGS, CollectionOps.appendTo(ALTERNATE_TUNINGS, CollectionOps.appendTo(INTERVAL_TUNINGS, CollectionOps.appendTo(OPEN_MINOR_TUNINGS, CollectionOps.appendTo(OPEN_MAJOR_TUNINGS, CollectionOps.appendTo(DROP_TUNINGS, CollectionOps.appendTo(CAPO_TUNINGS, CollectionOps.appendTo(STEP_DOWN_TUNINGS, STANDARD_TUNINGS))))))))))));
    }

    public GuitarTuning(LocalizedString name, List<CastNoteEx> strings) {
        // The same LocalizedString serves both notation systems, and its base text becomes the
        // serialized title.
        this(name.base, strings, new NotationSystem.Fork<>(name, name));
    }

    public GuitarTuning(NotationSystem.Fork<LocalizedString> fork, List<CastNoteEx> strings) {
        // The serialized title, and the key used to find this tuning again on decoding, is the
        // English-notation base text. For Drop D that is "Drop D", never "Drop re".
        this(fork.englishNotationValue.base, strings, fork);
    }

    /**
     * Used by the serializer. The title fork is taken from the predefined
     * tuning with the same title, or built from the title alone.
     */
    public GuitarTuning(int i, String title, List strings) {
        // Bit 1 marks title and bit 2 marks strings, as set in deserialize. Both fields are
        // required, so i & 3 must equal 3. A payload carrying only a title gives i = 1 and is
        // rejected here, naming the missing field from the descriptor.
        if (3 != (i & 3)) {
            MissingFieldErrors.throwMissingFields(i, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = title;
        this.strings = strings;
        Companion companion = Companion;
        companion.getClass();
        NullChecks.checkNotNullParameter(title, "title");
        // Only title and strings are serialized. The localized titles are recovered here from the
        // first predefined tuning whose title matches exactly. ALL_TUNINGS is assigned last in the
        // static block, so decoding a tuning while that block is still running would find it null.
        List list = ALL_TUNINGS;
        GuitarTuning tuning = null;
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            // Matching is an exact comparison on the English-notation base title. Titles in
            // ALL_TUNINGS must therefore stay unique: if one repeats, the later tuning is never
            // found and its fork can't be restored.
            if (NullChecks.areEqual(((GuitarTuning) next).title, title)) {
                tuning = (GuitarTuning) next;
                break;
            }
        }
        GuitarTuning tuning2 = tuning;
        NotationSystem.Fork fork = tuning2 != null ? tuning2.localizedTitleFork : null;
        // No predefined tuning has this title, as with a user-made or transposed tuning under a
        // new name. The fork then holds the bare title for both notation systems, so any
        // translations the encoded instance carried are lost. Because equals also compares the
        // fork, the decoded tuning can be unequal to the one that was encoded.
        if (fork == null) {
            NotationSystem.Fork.Companion companion2 = NotationSystem.Fork.Companion;
            LocalizedString localizedString = new LocalizedString(title);
            companion2.getClass();
            fork = new NotationSystem.Fork(localizedString, localizedString);
        }
        this.localizedTitleFork = fork;
    }

    /**
     * Only title is null-checked. strings and fork are stored as given, and the strings list isn't
     * copied.
     */
    public GuitarTuning(String str, List<CastNoteEx> list, NotationSystem.Fork<LocalizedString> fork) {
        NullChecks.checkNotNullParameter(str, "title");
        this.title = str;
        this.strings = list;
        this.localizedTitleFork = fork;
    }

    /**
     * Shifts the first string by {@code firstShift} and every other string by
     * {@code othersShift}; the first string stays first.
     */
    public final GuitarTuning retune(int firstShift, int othersShift, NotationSystem.Fork<LocalizedString> fork) {
        // The first string is shifted apart from the others, which assumes the tuning has at least
        // one string.
        CastNoteEx first = CollectionOps.first(this.strings).transpose(firstShift);
        Iterable others = CollectionOps.drop(this.strings, 1);
        ArrayList<CastNoteEx> list = new ArrayList<>(CollectionsHelper.collectionSizeOrDefault(others, 10));
        for (CastNoteEx note : (Iterable<CastNoteEx>) others) {
            list.add(note.transpose(othersShift));
        }
        // appendTo puts the list argument after the singleton head. The result keeps the original
        // string order with the first string still first.
        return new GuitarTuning(fork, CollectionOps.appendTo(list, ChordSongs.singletonList(first)));
    }

    /**
     * Shifts every string by i semitones and keeps string order. The new title is used for both
     * notation systems and becomes the serialized title.
     */
    public final GuitarTuning transpose(int i, LocalizedString localizedString) {
        NotationSystem.Fork.Companion.getClass();
        NotationSystem.Fork fork = new NotationSystem.Fork(localizedString, localizedString);
        List list = this.strings;
        ArrayList arrayList = new ArrayList(CollectionsHelper.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((CastNoteEx) it.next()).transpose(i));
        }
        return new GuitarTuning(fork, arrayList);
    }

    @Override
    public final String toString() {
        StringBuilder sb = android.support.v4.media.a_2.d("GuitarTuning(title=");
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
        // All three fields take part, including localizedTitleFork. Two tunings with the same
        // title and strings but different translations are unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuitarTuning)) {
            return false;
        }
        GuitarTuning tuning = (GuitarTuning) obj;
        if (!NullChecks.areEqual(this.title, tuning.title)) {
            return false;
        }
        if (!NullChecks.areEqual(this.strings, tuning.strings)) {
            return false;
        }
        if (!NullChecks.areEqual(this.localizedTitleFork, tuning.localizedTitleFork)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals. The result is ((title * 31) + strings) * 31 +
        // fork, with int overflow wrapping silently.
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
         * The serializer writes only title and strings. The localized title fork is rebuilt on
         * decoding, as described at the serializer constructor.
         */
        public final KSerializer<GuitarTuning> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedClassSerializer<GuitarTuning> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares two elements. Index 0 is title and index 1 is strings, and deserialize,
            // serialize and childSerializers all rely on that numbering.
            GeneratedClassDescriptor classDescriptor = new GeneratedClassDescriptor("com.seldavel.music2.chord.guitar.GuitarTuning", INSTANCE, 2);
            classDescriptor.addElement("title", false);
            classDescriptor.addElement("strings", false);
            descriptor = classDescriptor;
        }

        @Override
        public GuitarTuning deserialize(Decoder decoder) {
            NullChecks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            StructureDecoder input = decoder.a_7(descriptor);
            input.decodeSequentially();
            String title = null;
            Object strings = null;
            int seenFields = 0;
            boolean reading = true;
            while (reading) {
                // -1 means the structure has no more elements and ends the loop.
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
                        // The previous value of strings is passed along, so a repeated strings
                        // element is decoded against what was read before.
                        strings = input.decodeSerializableElement(descriptor, 1, new ElementListSerializer(CastNoteEx.$serializer.INSTANCE, 0), strings);
                        seenFields |= 2;
                        break;
                    default:
                        // Any index other than 0, 1 or -1 aborts decoding.
                        throw new UnknownFieldIndexException(i);
                }
            }
            input.endStructure(descriptor);
            // seenFields is passed on unchanged. A payload that lacks title or strings fails in
            // the constructor, not here.
            return new GuitarTuning(seenFields, title, (List) strings);
        }

        @Override
        public void serialize(Encoder encoder, GuitarTuning instance) {
            NullChecks.checkNotNullParameter(encoder, "encoder");
            NullChecks.checkNotNullParameter(instance, "value");
            SerialDescriptor descriptor = getDescriptor();
            StructureEncoder output = encoder.a(descriptor);
            NullChecks.checkNotNullParameter(output, "output");
            NullChecks.checkNotNullParameter(descriptor, "serialDesc");
            output.encodeStringElement(descriptor, 0, instance.title);
            output.encodeSerializableElement(descriptor, 1, new ElementListSerializer(CastNoteEx.$serializer.INSTANCE, 0), instance.strings);
            output.endStructure(descriptor);
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order must match the descriptor: the string serializer for title at index 0, the
            // CastNoteEx list serializer for strings at index 1.
            return new KSerializer[]{StringFieldSerializer.INSTANCE, new ElementListSerializer(CastNoteEx.$serializer.INSTANCE, 0)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return SerializerArrays.EMPTY;
        }
    }
}
