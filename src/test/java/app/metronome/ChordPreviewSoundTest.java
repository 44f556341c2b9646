/*
 * Sends three note-on events through LockedMetronomeRouter into a Metronome that has the piano
 * loaded. It reads the synth's voice status to check that those keys sound. It then sends
 * all-notes-off and waits up to five seconds for every voice to go quiet.
 */
package app.metronome;

import static org.junit.Assert.assertEquals;

import app.midi3.MidiEvent;
import app.prefs.Settings;
import com.seldavel.music2.Instrument;
import com.seldavel.suggester.android.SuggesterApplication;

import java.util.Set;
import java.util.TreeSet;

import javax.sound.midi.VoiceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChordPreviewSoundTest {

    @Test
    public void aChordPreviewSoundsItsNotesOnThePianoAndStopSilencesThem() throws Exception {
        SuggesterApplication app = (SuggesterApplication) RuntimeEnvironment.getApplication();
        Settings settings = Settings.InstanceHolder.getInstance();
        Metronome metronome = new Metronome(app.soundFonts.getValue(), settings);
        metronome.instrument = Instrument.Piano;
        // The instrument field is set before loadInstrument() runs.
        metronome.loadInstrument();
        LockedMetronomeRouter router = new LockedMetronomeRouter(settings, null, metronome);

        // The chord's notes arrive on channel 1, as the sequencer sends them.
        for (int key : new int[]{60, 64, 67}) {
            // Status 0x90 is a note-on at velocity 100. Keys 60, 64 and 67 are C4, E4 and G4, a C
            // major triad.
            router.receive(new MidiEvent(0x90, key, 100, Timestamp.TimestampFactory.now(), Timestamp.TimestampFactory.now()));
        }
        // Gives the synth time to start its voices before they are read.
        Thread.sleep(50);
        assertEquals(new TreeSet<>(Set.of(60, 64, 67)), soundingNotes(metronome));

        router.receive(MidiEvent.Factory.allNotesOff(Timestamp.TimestampFactory.now()));
        // The voices fade out through their release.
        long deadline = System.currentTimeMillis() + 5_000;
        // Polls every 20 ms and stops at the deadline, so a voice that never ends makes the next
        // assertion fail.
        while (!soundingNotes(metronome).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(new TreeSet<Integer>(), soundingNotes(metronome));
        metronome.release();
    }

    /**
     * Collects the note numbers of the active voices. Two voices on the same key count once.
     */
    private static TreeSet<Integer> soundingNotes(Metronome metronome) {
        TreeSet<Integer> notes = new TreeSet<>();
        for (VoiceStatus voice : metronome.synth.getVoiceStatus()) {
            if (voice.active) {
                notes.add(voice.note);
            }
        }
        return notes;
    }
}
