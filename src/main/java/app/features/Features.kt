package app.features

import com.seldavel.music2.Instrument
import com.seldavel.music2.phrase.ArpeggioMode
import music.theory.InstrumentClass

/**
 * What this edition offers. The basic arpeggio modes are the two that version 1 documents could
 * store (arpeggiateChords on or off: Up or Off).
 */
val ArpeggioMode.isBasic: Boolean
    get() = this == ArpeggioMode.Off || this == ArpeggioMode.Up

/** Keyboard instruments sound every note of a chord; guitars play a shape of at most six strings. */
val Instrument.isFullyPolyphonic: Boolean
    get() = category == InstrumentClass.Keyboard
