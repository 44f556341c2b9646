/*
 * Checks how PlaybackSequence.EventBuilder turns song items into timed note events. The first case
 * covers an arpeggiated chord, a block chord and a section played twice. The second checks that
 * with a bass the arpeggio begins on its lowest note.
 */
package music.playback;

import static org.junit.Assert.assertEquals;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.timesignature.TimeSignature;
import java.util.Arrays;
import java.util.HashSet;
import music.theory.InstrumentClass;
import org.junit.Test;

public class PlaybackSequenceTest {
    @Test
    public void arpeggioAndRepeatedSection() {
        // A C major keyboard context in 4/4 at 120 BPM. The second context below differs only in
        // its seventh argument, set to true there.
        PlaybackSequence.PlaybackContext context = new PlaybackSequence.PlaybackContext(Scale.Companion.getCMajor(),
                InstrumentClass.Keyboard, TimeSignature.commonTime, 120, 0, false, false, false, 1, new HashSet<>(), false);
        PlaybackSequence sequence = PlaybackSequence.EventBuilder.fromSongItems(Arrays.asList(
                new SectionMarker("Verse", 2, 0),
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.HalfNote, new Arpeggiation(ArpeggioMode.Up)),
                new ChordEvent(new Chord(Note.G, ChordType.Seventh), Duration.HalfNote)), context);

        // Two passes of (3 arpeggiated notes + 4 block notes), each note on and off.
        assertEquals(28, sequence.events.size());
        // The third event comes 0.5 into the sequence and carries MIDI note 67, a G, one of the
        // arpeggiated C major chord's notes.
        PlaybackSequence.PlaybackEvent third = sequence.events.get(2);
        assertEquals(0.5, third.time, 1e-9);
        assertEquals(67, third.data);
        // Event 14 opens the second pass: 7 notes times 2 events gives 14 events per pass. It
        // falls at 4.0, the length of two half notes counted in quarter beats.
        assertEquals(4.0, sequence.events.get(14).time, 1e-9);

        // With a bass, the arpeggio starts on the bass, the lowest note.
        context = new PlaybackSequence.PlaybackContext(Scale.Companion.getCMajor(),
                InstrumentClass.Keyboard, TimeSignature.commonTime, 120, 0, false, true, false, 1, new HashSet<>(), false);
        sequence = PlaybackSequence.EventBuilder.fromSongItems(Arrays.asList(
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.HalfNote, new Arpeggiation(ArpeggioMode.Up))), context);
        // The search starts from 127, the highest MIDI note, so any note in the sequence lowers
        // it.
        int lowest = 127;
        for (PlaybackSequence.PlaybackEvent event : sequence.events) lowest = Math.min(lowest, event.data);
        assertEquals(lowest, sequence.events.get(0).data);
    }
}
