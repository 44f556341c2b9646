package app.common

import app.features.isBasic
import app.features.isFullyPolyphonic
import com.seldavel.music2.Instrument
import com.seldavel.music2.chord.Chord
import com.seldavel.music2.chord.ChordType
import com.seldavel.music2.phrase.ArpeggioMode
import com.seldavel.music2.scale.Scale
import com.seldavel.music2.scale.ScaleType
import com.seldavel.music2.song.ChordEvent
import com.seldavel.music2.song.ScaleMarker
import com.seldavel.music2.song.SongItem

/**
 * The locks of this edition: the basic chord types (triads), the diatonic scale types, the basic
 * arpeggio modes and the fully polyphonic instruments are free; everything else is locked.
 */
object SongFilters {
    @JvmStatic
    fun isUnlocked(chordType: ChordType): Boolean =
        chordType in ChordType.basicTypes || chordType == ChordType.Rest || chordType == ChordType.SongSection

    /** A chord with no type (a custom formula) or with an alternate bass is locked. */
    @JvmStatic
    fun isUnlocked(chord: Chord): Boolean = chord.type != null && chord.bass == null && isUnlocked(chord.type)

    /** A custom scale (no type) is locked. */
    @JvmStatic
    fun isUnlocked(scaleType: ScaleType?): Boolean = scaleType in ScaleType.diatonicScales

    @JvmStatic
    fun isUnlocked(scale: Scale): Boolean = isUnlocked(scale.type)

    @JvmStatic
    fun isUnlocked(songItem: SongItem): Boolean = when (songItem) {
        is ChordEvent -> isUnlocked(songItem.chord)
        is ScaleMarker -> isUnlocked(songItem.scale)
        else -> true
    }

    @JvmStatic
    fun areUnlocked(songItems: List<SongItem>): Boolean = songItems.all { isUnlocked(it) }

    @JvmStatic
    fun itemsInRange(songItems: List<SongItem>, range: IntRange): List<SongItem> = songItems.slice(range)

    @JvmStatic
    fun isModeUnlocked(mode: ArpeggioMode): Boolean = mode.isBasic

    @JvmStatic
    fun isInstrumentUnlocked(instrument: Instrument): Boolean = instrument.isFullyPolyphonic
}
