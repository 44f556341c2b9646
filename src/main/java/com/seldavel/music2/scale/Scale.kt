package com.seldavel.music2.scale

import app.notation.CastNote
import app.palette.AverageNoteLengthFunction
import app.palette.ScaleChordGroupsFactory
import app.palette.ScaleFactory
import app.palette.ScaleDegree
import com.seldavel.music2.Inversion
import com.seldavel.music2.chord.Chord
import com.seldavel.music2.chord.ChordRole
import com.seldavel.music2.chord.ChordType
import com.seldavel.music2.formula.Formula
import com.seldavel.music2.interval.Interval
import com.seldavel.music2.note.CastNoteEx
import com.seldavel.music2.note.Note
import com.seldavel.music2.note.NoteEx
import localization.LocalizedString
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.palette.ScaleChordGroups

// ScaleFormula is a Java class with a hand-written serializer, which the plugin reaches through this object.
object ScaleFormulaSerializer : KSerializer<ScaleFormula> by ScaleFormula.Companion.serializer()

@Serializable
data class Scale(
    val noteEx: NoteEx,
    val type: ScaleType?,
    @Serializable(with = ScaleFormulaSerializer::class) val customFormula: ScaleFormula? = null
) {

    constructor(noteEx: NoteEx, type: ScaleType) : this(noteEx, type, null)

    init {
        // Type and custom formula can't both be set
        require(type == null || customFormula == null)
    }

    // The custom formula takes precedence over the type's formula
    val formula: Formula
        get() = customFormula?.formula ?: type!!.formula

    // The list of all notes in the scale is pre-computed at the time of construction
    @Transient @JvmField val octaveNotes = formula.stackNotes(noteEx.note) as List<CastNote>

    @Transient @JvmField
    val notes = octaveNotes.map({ it.note })

    @Transient @JvmField val castNotes = formula.stackNotesEx(noteEx) as List<CastNoteEx>

    // True when the scale has at least as many sharps as flats
    @Transient
    val preferSharps = castNotes.count { it.noteEx.accidental.isSharp() } >=
                        castNotes.count { it.noteEx.accidental.isFlat() }

    // Mean number of accidentals over the cast notes, used to choose between enharmonic tonics
    val averageSize: Double by lazy(AverageNoteLengthFunction(this))

    /**
     * The scale with its tonic moved by semitones: Transpose Song names it in its list and sets it.
     */
    fun transpose(semitones: Int): Scale {
        val note = noteEx.note.addSteps(semitones).note

        // Keep a natural tonic, otherwise pick the flat or the sharp spelling.
        val newScale = if (note.isNatural()) {
            copy(noteEx = note.toNoteExFlat())
        } else {
            val scaleFlat = copy(noteEx = note.toNoteExFlat())
            val scaleSharp = copy(noteEx = note.toNoteExSharp())
            // The spelling with fewer accidentals wins. A tie goes the way of the shift, as in
            // NoteEx.fromSemitones: sharp upward, flat otherwise.
            if (scaleFlat.averageSize < scaleSharp.averageSize ||
                scaleFlat.averageSize == scaleSharp.averageSize && semitones <= 0) {
                scaleFlat
            } else {
                scaleSharp
            }
        }
        return newScale
    }

    /**
     * Notes below the tonic go to octave 1 so they sort after it. In a G scale, C gets octave 1
     * and A gets octave 0.
     */
    fun octaveNoteOf(note: Note) = if (note < noteEx.note) CastNote(note, 1) else CastNote(note, 0)

    fun containsChord(chord: Chord) = notes.containsAll(chord.notes.value)

    /**
     * Natural degrees are tried before flat, then sharp, so a note that matches both a natural and
     * an altered degree yields the natural one.
     */
    fun degreeOf(note: Note) = findDegree(note)
        ?: ScaleDegree.flats.find { noteOf(it) == note }
        ?: ScaleDegree.sharps.find { noteOf(it) == note }

    /**
     * Type and custom formula are kept and only the tonic moves, so C gives G.
     */
    fun dominant(): Scale = copy(noteEx = noteEx.transpose(Interval.Perfect5).noteEx)

    /**
     * The tonic is kept and only Ionian and Aeolian are swapped. Every other type gives null.
     */
    fun parallel(): Scale? = when (type) {
        ScaleType.Ionian -> copy(type = ScaleType.Aeolian)
        ScaleType.Aeolian -> copy(type = ScaleType.Ionian)
        else -> null
    }

    fun relative(): Scale? = when (type) {
        // C Ionian gives A Aeolian.
        ScaleType.Ionian -> Scale(noteEx = noteEx.transpose(Interval.Major6).noteEx, type = ScaleType.Aeolian)
        // A Aeolian gives C Ionian.
        ScaleType.Aeolian -> Scale(noteEx = noteEx.transpose(Interval.Minor3).noteEx, type = ScaleType.Ionian)
        else -> null
    }

    /**
     * Same as dominant but a fourth up, so C gives F.
     */
    fun subdominant(): Scale = copy(noteEx = noteEx.transpose(Interval.Perfect4).noteEx)

    // Only natural degrees are searched
    fun findDegree(note: Note): ScaleDegree? = ScaleDegree.naturals.find { noteOf(it) == note }

    fun noteOf(degree: ScaleDegree): Note? = noteExOf(degree)?.note

    fun noteExOf(scaleDegree: ScaleDegree): NoteEx? {
        try {
            // Natural degrees index castNotes by ordinal. Flat and sharp degrees are offset back
            // to the same index, then lowered or raised by an altered unison.
            return when (scaleDegree) {
                in ScaleDegree.naturals.first()..ScaleDegree.naturals.last() -> castNotes[scaleDegree.ordinal].noteEx
                in ScaleDegree.flats.first()..ScaleDegree.flats.last() -> castNotes[scaleDegree.ordinal - ScaleDegree.flats.first().ordinal].noteEx.transpose(Interval.Diminished1).noteEx
                in ScaleDegree.sharps.first()..ScaleDegree.sharps.last() -> castNotes[scaleDegree.ordinal - ScaleDegree.sharps.first().ordinal].noteEx.transpose(Interval.Augmented1).noteEx
                else -> null
            }
        } catch (e: Exception) {
            // Out-of-range indexes land here, for example on a scale with fewer notes than
            // degrees, and give null.
            return null
        }
    }

    /**
     * This spelling is used only when the note is outside the scale.
     */
    fun toNoteEx(note: Note): NoteEx = findNoteEx(note) ?: if (preferSharps) note.toNoteExSharp() else note.toNoteExFlat()

    fun findNoteEx(note: Note): NoteEx? {
        val idx = notes.indexOf(note)
        // The index found in notes is reused in castNotes, so both lists must keep the same order
        // and length.
        return if (idx == -1) null else castNotes[idx].noteEx
    }

    // First triad on the degree whose notes all belong to the scale
    fun chordOf(scaleDegree: ScaleDegree, inversion: Int = 0, octave: Int = 0): Chord? {
        val note = noteOf(scaleDegree) ?: return null
        // The order matters: the first type whose notes all fit wins, so Major beats Minor when
        // both fit.
        val attempts = listOf(ChordType.Major, ChordType.Minor, ChordType.Diminished, ChordType.Augmented)
        for (type in attempts) {
            val chord = Chord(note, type, octave, inversion)
            if (containsChord(chord)) return chord
        }
        // This is reached when no tried triad fits the scale.
        return null
    }

    val degreeInfo by lazy(ScaleChordGroupsFactory(this))

    override fun toString() = "Scale(noteEx=$noteEx, type=$type, customFormula=$customFormula)"

    val chromaticChords by lazy(ScaleFactory(this))

    class ChromaticChords(scale: Scale) {

        /**
         * Each resolved degree gets a seventh chord on the note a fifth above it. Degrees that
         * don't resolve are dropped.
         */
        @JvmField val secondaryDominants = ScaleDegree.naturals.mapNotNull { scale.noteOf(it)?.transposeByInterval(Interval.Perfect5)?.let { Chord(it.note, ChordType.Seventh, 0, 0, null, ChordRole.SecondaryDominant) } }
        @JvmField val secondaryLeadingTones = ScaleDegree.naturals.mapNotNull { scale.noteOf(it)?.transposeByInterval(Interval.Major7)?.let { Chord(it.note, ChordType.Diminished, 0, 0, null, ChordRole.SecondaryLeadingTone) } }

        /**
         * A seventh chord is kept only when all of its notes belong to the scale.
         */
        @JvmField
        val diatonicSevenths = scale.notes
            .mapNotNull { note -> Chord(note, ChordType.Seventh).let { if (scale.containsChord(it)) it else null } }

        // Each diatonic seventh with its root moved by a tritone, in the TritoneSubstitution role.
        @JvmField val tritoneSubstitutions = diatonicSevenths.mapNotNull { it.tritoneSubstitution() }

        // Neapolitan chord: inverted major triad on the flat supertonic
        @JvmField val neapolitanChord = scale.noteExOf(ScaleDegree.FlatSuperTonic)?.note?.let { Chord(it, ChordType.Major, 0, Inversion.FIRST, null, ChordRole.Naepolitan) }

        @JvmField
        val augmentedSixths = scale.noteExOf(ScaleDegree.FlatSubMediant)?.note?.let { root ->
            listOf(
                Chord(root, ChordType.ItalianAugmented6, 0, 0, null, ChordRole.Italian),
                Chord(root, ChordType.FrenchAugmented6, 0, 0, null, ChordRole.French),
                Chord(root, ChordType.GermanAugmented6, 0, 0, null, ChordRole.German),
            )
        } ?: listOf()

        /**
         * Chords come in this order: secondary dominants, secondary leading tones, Neapolitan,
         * then augmented sixths.
         */
        val all: Sequence<Chord> = sequence {
            yieldAll(secondaryDominants)
            yieldAll(secondaryLeadingTones)
            neapolitanChord?.let { yield(it) }
            yieldAll(augmentedSixths)
        }

    }

    /**
     * Only the Neapolitan and augmented-sixth chords are checked, matching on both root and note
     * set.
     */
    fun hasChromaticChord(chord: Chord): Boolean =
        chromaticChords.neapolitanChord?.let { it.root == chord.root && it.notes() == chord.notes() } == true ||
        chromaticChords.augmentedSixths.any  { it.root == chord.root && it.notes() == chord.notes() }

    /**
     * True when the chord has the root and notes of one of the secondary dominants or secondary
     * leading-tone chords.
     */
    fun isSecondary(chord: Chord): Boolean =
        (chromaticChords.secondaryDominants + chromaticChords.secondaryLeadingTones).any { it.root == chord.root && it.notes() == chord.notes() }

    object ScaleLabels {
        val scaleName = LocalizedString("Scale", "fr" to "Gamme")

        @JvmField
        val parallelScaleName    = LocalizedString( "Parallel Scale",   "fr" to "Gamme parallèle")
        @JvmField
        val relativeScaleName    = LocalizedString( "Relative Scale",   "fr" to "Gamme relative")
        @JvmField
        val dominantScaleName    = LocalizedString( "Dominant Scale",   "fr" to "Gamme dominante")
        @JvmField
        val subdominantScaleName = LocalizedString("Subdominant Scale", "fr" to "Gamme sous-dominante")

        @JvmField
        val parallelModesName = LocalizedString( "Parallel Modes",  "fr" to "Modes parallèles")
        @JvmField
        val parallelScalesName = LocalizedString( "Parallel Scales",  "fr" to "Gammes parallèles")
        @JvmField
        val otherRelatedScalesName = LocalizedString("Other Closely Related Scales", "fr" to "Autres gammes apparentées")
    }

    companion object {

        val cMajor = Scale(noteEx = NoteEx.C, type = ScaleType.Ionian)

        val cIonian = Scale(NoteEx.C, ScaleType.Ionian)
        val dIonian = Scale(NoteEx.D, ScaleType.Ionian)
        val eIonian = Scale(NoteEx.E, ScaleType.Ionian)
        val fIonian = Scale(NoteEx.F, ScaleType.Ionian)
        val gIonian = Scale(NoteEx.G, ScaleType.Ionian)
        val aIonian = Scale(NoteEx.A, ScaleType.Ionian)
        val bIonian = Scale(NoteEx.B, ScaleType.Ionian)

        val cAeolian = Scale(NoteEx.C, ScaleType.Aeolian)
        val dAeolian = Scale(NoteEx.D, ScaleType.Aeolian)
        val eAeolian = Scale(NoteEx.E, ScaleType.Aeolian)
        val fAeolian = Scale(NoteEx.F, ScaleType.Aeolian)
        val gAeolian = Scale(NoteEx.G, ScaleType.Aeolian)
        val aAeolian = Scale(NoteEx.A, ScaleType.Aeolian)
        val bAeolian = Scale(NoteEx.B, ScaleType.Aeolian)

        val allScales by lazy {
            val results = mutableListOf<Scale>()

            for (definitiveSpec in ScaleType.allScales) {
                // Every tonic spelling is paired with every type, so enharmonic spellings appear
                // as separate scales. Tonics are the chromatic spellings (one accidental at most):
                // a double-accidental tonic can need a quadruple accidental, which no NoteEx spells.
                results += NoteEx.chromaticNotes.map { Scale(noteEx = it, type = definitiveSpec) }
            }

            results
        }

        val representativeScales by lazy {
            val results = mutableListOf<Scale>()

            for (definitiveSpec in ScaleType.allScales) {
                // There is one scale per pitch class and type, with the spelling chosen by
                // representativeScale.
                results += Note.allNotes.map { note -> representativeScale(note, definitiveSpec) }
            }

            results
        }

        // For a non-natural note, picks the enharmonic tonic with the smaller average size
        fun representativeScale(note: Note, scaleType: ScaleType): Scale =
            if (note.isNatural) {
                Scale(noteEx = note.toNoteExFlat(), type = scaleType)
            } else {
                val flatCandidate = Scale(noteEx = note.toNoteExFlat(), type = scaleType)
                val sharpCandidate = Scale(noteEx = note.toNoteExSharp(), type = scaleType)
                // A tie goes to the flat spelling.
                if (flatCandidate.averageSize <= sharpCandidate.averageSize) flatCandidate else sharpCandidate
            }

    }

}
