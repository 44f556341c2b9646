/*
 * Enumerates spelled notes, each a letter plus an accidental from triple flat to triple sharp, and
 * precomputes the pitch class each one sounds. transpose keeps spellings correct by moving the
 * letter by the interval's number and then looking up the entry with that letter and the new pitch
 * class. fromSemitones instead picks a sharp or flat spelling by direction, and enharmonic
 * rewrites a spelling as a simpler equivalent. The companion tables are built from declaration
 * order.
 */
package com.seldavel.music2.note

import com.seldavel.music2.interval.Interval
import music.interval.GenericInterval
import kotlinx.serialization.Serializable
import music.theory.Accidental
import music.theory.NoteName

@Serializable
enum class NoteEx(
  /**
   * The letter name of the note.
   */
  @JvmField
  val letter: NoteName,

  /**
   * The accidental of the note.
   */
  @JvmField
  val accidental: Accidental,

  @JvmField
  val semitones: Int,
) {
  Cbb(NoteName.C, Accidental.DoubleFlat, 3),
  Cb(NoteName.C, Accidental.Flat, 2),
  C(NoteName.C, Accidental.Natural, 1),
  Cs(NoteName.C, Accidental.Sharp, 1),
  Css(NoteName.C, Accidental.DoubleSharp, 3),
  Dbb(NoteName.D, Accidental.DoubleFlat, 3),
  Db(NoteName.D, Accidental.Flat, 1),
  D(NoteName.D, Accidental.Natural, 1),
  Ds(NoteName.D, Accidental.Sharp, 1),
  Dss(NoteName.D, Accidental.DoubleSharp, 3),
  Ebb(NoteName.E, Accidental.DoubleFlat, 3),
  Eb(NoteName.E, Accidental.Flat, 1),
  E(NoteName.E, Accidental.Natural, 1), Es(NoteName.E, Accidental.Sharp, 2),
  Ess(NoteName.E, Accidental.DoubleSharp, 3),
  Fbb(NoteName.F, Accidental.DoubleFlat, 3),
  Fb(NoteName.F, Accidental.Flat, 2),
  F(NoteName.F, Accidental.Natural, 1),
  Fs(NoteName.F, Accidental.Sharp, 1),
  Fss(NoteName.F, Accidental.DoubleSharp, 3),
  Gbb(NoteName.G, Accidental.DoubleFlat, 3),
  Gb(NoteName.G, Accidental.Flat, 1),
  G(NoteName.G, Accidental.Natural, 1),
  Gs(NoteName.G, Accidental.Sharp, 1),
  Gss(NoteName.G, Accidental.DoubleSharp, 3),
  Abb(NoteName.A, Accidental.DoubleFlat, 3),
  Ab(NoteName.A, Accidental.Flat, 1),
  A(NoteName.A, Accidental.Natural, 1), As(NoteName.A, Accidental.Sharp, 1),
  Ass(NoteName.A, Accidental.DoubleSharp, 3),
  Bbb(NoteName.B, Accidental.DoubleFlat, 3),
  Bb(NoteName.B, Accidental.Flat, 1), B(NoteName.B, Accidental.Natural, 1),
  Bs(NoteName.B, Accidental.Sharp, 2),
  Bss(NoteName.B, Accidental.DoubleSharp, 3),
  /**
   * Triple accidentals come after all single and double ones, so ordinals do not group by letter.
   */
  Cbbb(NoteName.C, Accidental.TripleFlat, 4),
  Dbbb(NoteName.D, Accidental.TripleFlat, 4),
  Ebbb(NoteName.E, Accidental.TripleFlat, 4),
  Fbbb(NoteName.F, Accidental.TripleFlat, 4),
  Gbbb(NoteName.G, Accidental.TripleFlat, 4),
  Abbb(NoteName.A, Accidental.TripleFlat, 4),
  Bbbb(NoteName.B, Accidental.TripleFlat, 4),
  Csss(NoteName.C, Accidental.TripleSharp, 4),
  Dsss(NoteName.D, Accidental.TripleSharp, 4),
  Esss(NoteName.E, Accidental.TripleSharp, 4),
  Fsss(NoteName.F, Accidental.TripleSharp, 4),
  Gsss(NoteName.G, Accidental.TripleSharp, 4),
  Asss(NoteName.A, Accidental.TripleSharp, 4),
  Bsss(NoteName.B, Accidental.TripleSharp, 4);

  /**
   * Shifts the letter's natural note by the accidental's offset and keeps only the resulting note,
   * dropping the octave shift that addSteps also returns.
   */
  @JvmField val note: Note = letter.note.addSteps(accidental.offset).note

  fun transpose(interval: Interval): CastNoteEx {
    val castNote = note.addSteps(interval.semitones)
    // The letter index is taken modulo NoteName.count, so a sum past the last letter wraps, e.g. 8
    // with a count of 7 gives 1.
    val letter =
      NoteName.all[((letter.ordinal + interval.number.ordinal) % NoteName.count + NoteName.count) % NoteName.count]
    // Throws if no entry has that letter and pitch class, which can happen when reaching it would
    // need more than a triple accidental.
    val note = byLetterAndNote[letter to castNote.note]!!
    // castNote's own octave shift is ignored; one octave is added for a compound interval and one
    // more when the new letter sorts before the starting letter.
    val octaveShift = (if (interval.number >= GenericInterval.Number8) 1 else 0) +
      (if (note.letter < this.letter) 1 else 0)

    return CastNoteEx(note, octaveShift)
  }

  fun fromSemitones(semitones: Int): CastNoteEx {
    val castNote = note.addSteps(semitones)
    // A positive shift gives sharp names for the five black-key pitch classes; zero or a negative
    // shift gives flat names, e.g. landing on CsDb returns Db.
    val sharp = semitones > 0

    return CastNoteEx(
      when (castNote.note) {
        Note.CsDb -> if (sharp) Cs else Db
        Note.DsEb -> if (sharp) Ds else Eb
        Note.FsGb -> if (sharp) Fs else Gb
        Note.GsAb -> if (sharp) Gs else Ab
        Note.AsBb -> if (sharp) As else Bb
        else -> castNote.note.toNoteExFlat()
      },
      castNote.octaveShift
    )
  }

  /**
   * Only Cb, Fb, E#, B# and double accidentals are respelled; triple accidentals and every other
   * note are returned unchanged.
   */
  fun enharmonic(): NoteEx = when (this) {
    Cbb -> Bb
    Cb -> B
    Css -> D
    Dbb -> C
    Dss -> E
    Ebb -> D
    Es -> F
    Ess -> Fs
    Fbb -> Eb
    Fb -> E
    Fss -> G
    Gbb -> F
    Gss -> A
    Abb -> G
    Ass -> B
    Bbb -> A
    Bs -> C
    Bss -> Cs
    else -> this
  }

  companion object {
    val allNotes = enumValues<NoteEx>().toList()
    /**
     * Seventeen entries: each natural, with both a sharp and a flat spelling for each black key.
     */
    val chromaticNotes = listOf(C, Cs, Db, D, Ds, Eb, E, F, Fs, Gb, G, Gs, Ab, A, As, Bb, B)
    /**
     * associateBy keeps the last entry for a repeated key; transpose depends on this table.
     */
    val byLetterAndNote = allNotes.associateBy { it.letter to it.note }
  }
}
