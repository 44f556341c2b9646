/*
 * Produces the chords built on each note of a scale that the scale fully contains, choosing triad
 * or seventh types. Chords come grouped by scale note in octave order, and within a note by the
 * order of the chord type list.
 */
package app.palette

import com.seldavel.music2.chord.Chord
import com.seldavel.music2.chord.ChordType
import com.seldavel.music2.scale.Scale

suspend fun SequenceScope<Chord>.diatonicChordSequence(seventh: Boolean, scale: Scale) {
    val chordTypes = if (seventh) ChordType.seventhTypes else ChordType.basicTypes
    for (cn in scale.octaveNotes) {
        for (ct in chordTypes) {
            val chord = Chord(cn.note, ct)
            if (scale.containsChord(chord)) {
                yield(chord)
            }
        }
    }
}

/**
 * The same chords as a plain sequence, for Java callers.
 */
fun diatonicChords(seventh: Boolean, scale: Scale): Sequence<Chord> = sequence { diatonicChordSequence(seventh, scale) }
