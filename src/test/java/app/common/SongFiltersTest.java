package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.ScaleType;

import org.junit.Test;

public class SongFiltersTest {

    @Test
    public void lockedModesAndInstrumentsAreRefusedBasicOnesAccepted() {
        assertTrue(SongFilters.isModeUnlocked(ArpeggioMode.Up));
        assertTrue(SongFilters.isModeUnlocked(ArpeggioMode.Off));
        assertFalse(SongFilters.isModeUnlocked(ArpeggioMode.SkipDown));

        assertTrue(SongFilters.isInstrumentUnlocked(Instrument.Piano));
        assertFalse(SongFilters.isInstrumentUnlocked(Instrument.ElectricGuitar));

        assertTrue(SongFilters.isUnlocked(ChordType.Minor));
        assertFalse(SongFilters.isUnlocked(ChordType.Major7));
        assertTrue(SongFilters.isUnlocked(ScaleType.Dorian));
        assertFalse(SongFilters.isUnlocked(ScaleType.HarmonicMinor));
    }
}
