/*
 * Opens a four-item song on a fixed 360×640 xhdpi screen and checks the text of each list row and
 * the tempo button. A new empty document shows a scale prompt whose Choose sets C major as one
 * undoable edit. Tapping a chord row sounds it through the secondary metronome while the primary
 * one stays stopped. Measured with native graphics, the roman numeral stays clear of the chord
 * name and each Alter tab label fits on one line.
 */
package app.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.DocumentViewModel;
import app.metronome.SongPlayer;
import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.suggester.lite.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/** The song list, the empty song's scale button, row taps. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongListTest extends EditorTestBase {

    /**
     * Shared by the other song tests in this package: 100 BPM, common time, a C major marker, a
     * "Verse" section whose 2 is shown as "2x", then G7 for a half note and C for a quarter note.
     */
    static Song verseSong() {
        return new Song(100, TimeSignature.commonTime, Arrays.asList(
                new ScaleMarker(Scale.Companion.getCMajor()),
                new SectionMarker("Verse", 2, 0),
                new ChordEvent(new Chord(Note.G, ChordType.Seventh), Duration.HalfNote),
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.QuarterNote)));
    }

    @Test
    public void anOpenedSongListsItsScaleSectionAndChordsWithNotesNumeralsAndDurations() throws Exception {
        open(verseSong());

        List<View> rows = rows();
        // One row for each song item.
        assertEquals(4, rows.size());
        // The scale row shows the name, the members and the "(Selected)" label.
        assertEquals(List.of("C major", "C, D, E, F, G, A, B", "(Selected)"), texts(rows.get(0)));
        assertEquals(List.of("Verse", "2x", "Play", "Edit"), texts(rows.get(1)));
        // A standard duration shows its glyph, so the duration button has no text.
        assertEquals(List.of("V7", "G7", "G, B, D, F", "Alter"), texts(rows.get(2)));
        assertEquals(List.of("I", "C", "C, E, G", "Alter"), texts(rows.get(3)));
        // The empty-song prompt is hidden once the song has items.
        assertEquals(View.GONE, songView(R.id.emptysong_viewgroup).getVisibility());
        assertEquals("100 BPM", text(songView(R.id.tempo_button)));
    }

    @Test
    public void anEmptySongAsksForAScaleAndChooseSetsIt() throws Exception {
        newDocument();
        assertEquals(View.VISIBLE, songView(R.id.emptysong_viewgroup).getVisibility());

        songView(R.id.selectascale_button).performClick();
        idle();
        // C major is the picker's starting selection, so Choose can be pressed without changing
        // anything.
        dialogView("C major");
        dialogView("Choose").performClick();
        idle();

        // The song holds exactly one item, the C major marker, and the edit is labelled "Set
        // Scale" for undo.
        assertEquals(Arrays.asList(new ScaleMarker(Scale.Companion.getCMajor())), song().items);
        assertEquals("Set Scale", lastEdit());
        assertEquals(View.GONE, songView(R.id.emptysong_viewgroup).getVisibility());
        assertEquals(List.of("C major", "C, D, E, F, G, A, B", "(Selected)"), texts(rows().get(0)));
    }

    @Test
    public void tappingAChordRowPreviewsTheChordWithoutPlayingTheSong() throws Exception {
        open(verseSong());
        DocumentViewModel model = viewModel();
        List<String> heard = new ArrayList<>();
        // Only onPlay is recorded, so the list shows how many times the preview sounded.
        model.controller.secondaryMetronome.listeners.add(new SongPlayer.SongPlayerListener() {
            @Override public void onPlaybackStarted() { }
            @Override public void onSeek(int position) { }
            @Override public void onEndOfTrack() { }
            @Override public void onPlay() { heard.add("play"); }
            @Override public void onPlaybackStopped() { }
            @Override public void onRelease() { }
        });

        // Row 2 is the G7 chord.
        row(2).performClick();
        idle();
        assertEquals(Arrays.asList("play"), heard);
        assertTrue("the song itself does not play", !model.controller.primaryMetronome.isRunning());
        // The tap neither edits the song nor starts the primary metronome; it played exactly once.
        assertEquals(4, song().items.size());
    }

    // Measured with real fonts, a row's roman numeral stands apart from the chord name,
    // and each Alter tab shows its label on one line.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void romanNumeralsAndAlterTabsShowTheirTextWhole() throws Exception {
        open(verseSong());
        View row = row(2);
        // The first child of the numerals group is the text view that shows "V7".
        TextView numeral = (TextView) ((ViewGroup) row.findViewById(R.id.roman_numerals)).getChildAt(0);
        int[] numeralAt = new int[2];
        int[] titleAt = new int[2];
        numeral.getLocationInWindow(numeralAt);
        row.findViewById(R.id.title).getLocationInWindow(titleAt);
        // The numeral's left edge plus the measured width of "V7" must stay left of the title's x,
        // so the two texts cannot overlap.
        assertTrue(numeralAt[0] + numeral.getPaint().measureText("V7") < titleAt[0]);

        row.findViewById(R.id.alter_button).performClick();
        idle();
        for (String label : Arrays.asList("Qualities", "Voicings", "Alt. Bass", "Intervals")) {
            // The tab (described by its label) and its text view.
            assertEquals(label, 1, all(dialogView(label), TextView.class).get(0).getLineCount());
        }
    }
}
