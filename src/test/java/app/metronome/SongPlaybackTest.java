/*
 * Robolectric tests of the Sequencer player, wired to a Metronome and a LockedMetronomeRouter.
 * They record what the router's downstream output receives and which listener callbacks fire. They
 * cover the order of callbacks and notes for a short song, the click track in the built sequence,
 * and a looping preview that ends with all-notes-off. The waiting loops idle the main looper so
 * that work posted to it runs during the test.
 */
package app.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.midi3.MidiEvent;
import app.prefs.Settings;
import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import music.playback.PlaybackSequence;
import music.theory.InstrumentClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongPlaybackTest {
    private Metronome metronome;
    private LockedMetronomeRouter router;
    private Sequencer player;

    @Before
    public void startPlayer() {
        // Touches the Robolectric application before Settings.InstanceHolder.getInstance() is
        // read.
        RuntimeEnvironment.getApplication();
        Settings settings = Settings.InstanceHolder.getInstance();
        metronome = new Metronome(null, settings);
        router = new LockedMetronomeRouter(settings, null, metronome);
        player = new Sequencer(metronome, router);
    }

    /** What the router sends on, as "on 60" / "off 60" / "other 123". */
    private List<String> hearNotes() {
        // A synchronized list, so adds from whichever thread delivers output don't race the test's
        // reads.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        router.getDownstream().addOutput(event -> heard.add(
                (event.isNoteOn() ? "on " : event.isNoteOff() ? "off " : "other ") + event.message.data1));
        return heard;
    }

    @Test
    public void playingAThreeChordSongCallsTheListenersAndSendsTheNotesInOrder() throws Exception {
        List<String> heard = hearNotes();
        List<String> calls = new ArrayList<>();
        // Each callback appends a label. onRelease is logged as "tempo", matching the expected
        // order below.
        player.listeners.add(new SongPlayer.SongPlayerListener() {
            @Override public void onPlaybackStarted() { calls.add("start"); }
            @Override public void onSeek(int position) { calls.add("seek " + position); }
            @Override public void onEndOfTrack() { calls.add("end"); }
            @Override public void onPlay() { calls.add("play"); }
            @Override public void onPlaybackStopped() { calls.add("stop"); }
            @Override public void onRelease() { calls.add("tempo"); }
        });
        // At 480 bpm a quarter note lasts 0.125 s, so three quarters take about 0.375 s, far
        // inside the 10 s deadline.
        player.setBpm(480.0);

        List<SongItem> song = Arrays.asList(
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.QuarterNote),
                new ChordEvent(new Chord(Note.F, ChordType.Major), Duration.QuarterNote),
                new ChordEvent(new Chord(Note.G, ChordType.Major), Duration.QuarterNote));
        player.playSongItems(song, new SongPlayer.PlayParams(InstrumentClass.Keyboard, Scale.Companion.getCMajor(),
                false, false, false, 1, new HashSet<>(Arrays.asList(PlaybackSequence.Flow.ChordEvent)), 100, 0), false, 0.0);
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits for the "stop" callback, idling the main looper on each pass.
        while (!calls.contains("stop") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        player.release();

        // One seek per chord index, 0 to 2, between start and end.
        assertEquals(Arrays.asList("tempo", "play", "start", "seek 0", "seek 1", "seek 2", "end", "stop"), calls);
        // Three triads give 9 note-ons and 9 note-offs, 18 events in total.
        assertEquals(18, heard.size());
        // The first event is C4 (60), the lowest note of the opening C chord.
        assertEquals("on 60", heard.get(0));
        assertTrue(heard.contains("off 67"));
    }

    @Test
    public void theMetronomeAddsAClickPerBeatAndStopSilencesAllNotes() throws Exception {
        // Keeps the raw events, so the last one can be checked for all-notes-off.
        List<MidiEvent> heard = Collections.synchronizedList(new ArrayList<>());
        router.getDownstream().addOutput(heard::add);
        List<SongItem> song = Arrays.asList(
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.HalfNote),
                new ChordEvent(new Chord(Note.G, ChordType.Major), Duration.HalfNote));

        // The same two-chord song is played twice, first with clicks and then without, stopping in
        // between.
        for (boolean clicks : new boolean[]{true, false}) {
            player.playSongItems(song, new SongPlayer.PlayParams(InstrumentClass.Keyboard, Scale.Companion.getCMajor(),
                    false, false, clicks, 1, new HashSet<>(), 100, 0), false, 0.0);
            javax.sound.midi.Track[] tracks = player.midi.getSequence().getTracks();
            if (clicks) {
                // Header, chords, and the click track: one note-on and one note-off on channel 2
                // on each beat from 0 up to the last event at beat 4, plus the end of track.
                assertEquals(3, tracks.length);
                // Five beats (0 to 4) times two events, plus the end-of-track event, makes 11.
                assertEquals(11, tracks[2].size());
                javax.sound.midi.ShortMessage click = (javax.sound.midi.ShortMessage) tracks[2].get(0).getMessage();
                // The first click event is on Defaults.channel2 and uses Defaults.defaultKey.
                assertEquals(Defaults.channel2.ordinal(), click.getChannel());
                assertEquals(Defaults.defaultKey, click.getData1());
            } else {
                // Without clicks only the header and chord tracks are built.
                assertEquals(2, tracks.length);
            }
            player.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        player.release();

        MidiEvent last = heard.get(heard.size() - 1);
        // The final event after stop must be all-notes-off.
        assertTrue(last.isAllNotesOff());
    }

    @Test
    public void aLoopingPreviewRepeatsItsChordUntilStopped() throws Exception {
        List<String> heard = hearNotes();
        // At 600 bpm each quarter-note pass lasts 0.1 s.
        player.setBpm(600.0);
        // The looping flag of the editor state: the player repeats and its sequencer loops.
        player.repeating = true;
        player.midi.setLoopCount(javax.sound.midi.Sequencer.LOOP_CONTINUOUSLY);

        player.playSongItems(Collections.singletonList(
                        new ChordEvent(new Chord(Note.A, ChordType.Minor), Duration.QuarterNote)),
                new SongPlayer.PlayParams(InstrumentClass.Keyboard, Scale.Companion.getCMajor(),
                        false, false, false, 1, new HashSet<>(), 100, 0), false, 0.0);
        long deadline = System.currentTimeMillis() + 10_000;
        // The list is copied before counting, because Collections.frequency iterates, and
        // iterating a synchronized list without a lock can clash with concurrent adds.
        while (Collections.frequency(new ArrayList<>(heard), "on 69") < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        player.release();

        // The A minor chord (A C E) sounds on every pass, and stop ends with all-notes-off.
        List<String> notes = new ArrayList<>(heard);
        assertTrue(Collections.frequency(notes, "on 69") >= 3);
        // 69, 72 and 76 are A4, C5 and E5.
        assertTrue(notes.contains("on 72") && notes.contains("on 76"));
        // Controller 123, all-notes-off, is the last thing sent.
        assertEquals("other 123", notes.get(notes.size() - 1));
    }
}
