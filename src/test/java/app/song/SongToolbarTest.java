/*
 * Checks the song toolbar on the shared verse song. Play starts the primary metronome, switches
 * the icon and disables editing, which stays locked across an activity restart and a recreation
 * until the same button stops playback. The loop, metronome and mute buttons each flip an editor
 * state flag, and their checked state follows it. The tempo and time signature dialogs set the
 * song as undoable edits. A burst of note-ons through the MIDI guard shows the feedback warning,
 * and Retry clears it.
 */
package app.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Spinner;

import app.editor.DocumentViewModel;
import app.editor2.SongEditor;
import app.midi3.MidiEvent;
import app.midi3.SimpleTimeoutGuard;
import app.metronome.Timestamp;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.suggester.android.shared.CheckableImageButton;
import com.seldavel.suggester.lite.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testing.EditorTestBase;

/** Play / stop and the toggles, tempo, time signature, MIDI feedback warning. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongToolbarTest extends EditorTestBase {

    @Test
    public void playStartsTheSongAndLocksEditingUntilStopIsPressed() throws Exception {
        open(SongListTest.verseSong());
        DocumentViewModel model = viewModel();
        ImageButton play = (ImageButton) songView(R.id.button_play);

        play.performClick();
        idle();
        assertTrue(model.controller.primaryMetronome.isRunning());
        // The play button now shows the pause drawable.
        assertEquals(R.drawable.ic_baseline_pause_32, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(songView(R.id.timesignature_button).isEnabled());
        assertFalse(row(2).findViewById(R.id.alter_button).isEnabled());
        // Still locked when the editor comes back to the screen and after a rotation.
        controller.stop().start();
        idle();
        assertFalse(menuItem("Add").isEnabled());
        controller.recreate();
        // recreate builds a new activity, so it and its views must be fetched again.
        activity = controller.get();
        idle();
        play = (ImageButton) songView(R.id.button_play);
        assertFalse(menuItem("Add").isEnabled());

        play.performClick();
        idle();
        // The same button stops the song, restores the play icon and re-enables editing.
        assertFalse(model.controller.primaryMetronome.isRunning());
        assertEquals(R.drawable.ic_baseline_play_arrow_32, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(songView(R.id.timesignature_button).isEnabled());
        assertTrue(row(2).findViewById(R.id.alter_button).isEnabled());
    }

    @Test
    public void loopMetronomeAndMuteButtonsToggleTheEditorState() throws Exception {
        open(SongListTest.verseSong());
        SongEditor editor = document();
        CheckableImageButton loop = (CheckableImageButton) songView(R.id.loop_button);
        CheckableImageButton metronome = (CheckableImageButton) songView(R.id.metronome_button);
        CheckableImageButton mute = (CheckableImageButton) songView(R.id.mute_button);
        // The starting flags are recorded rather than assumed, and each click must invert them.
        boolean loopWas = editor.state.loop;
        boolean metronomeMuteWas = editor.state.metronomeMute;
        boolean muteWas = editor.state.instrumentMute;

        loop.performClick();
        metronome.performClick();
        mute.performClick();
        idle();

        assertEquals(!loopWas, editor.state.loop);
        assertEquals(!metronomeMuteWas, editor.state.metronomeMute);
        assertEquals(!muteWas, editor.state.instrumentMute);
        assertEquals(editor.state.loop, loop.isChecked());
        // The metronome button is checked when the metronome is heard, the inverse of
        // metronomeMute; loop and mute follow their flags directly.
        assertEquals(!editor.state.metronomeMute, metronome.isChecked());
        assertEquals(editor.state.instrumentMute, mute.isChecked());

        loop.performClick();
        idle();
        // A second click returns the loop flag and its button to where they started.
        assertEquals(loopWas, editor.state.loop);
        assertEquals(loopWas, loop.isChecked());
    }

    @Test
    public void theTempoButtonSetsTheSongTempo() throws Exception {
        open(SongListTest.verseSong());

        songView(R.id.tempo_button).performClick();
        idle();
        dialogView("Tempo (BPM)");
        // The picker is found as the parent of the view showing the current tempo, 100.
        NumberPicker picker = (NumberPicker) ((android.view.ViewGroup) dialogView("100").getParent());
        picker.setValue(132);
        dialogView("OK").performClick();
        idle();

        assertEquals(132, song().tempo);
        assertEquals("Set Tempo", lastEdit());
        assertEquals("132 BPM", text(songView(R.id.tempo_button)));
    }

    @Test
    public void theTimeSignatureButtonSetsTheSongTimeSignature() throws Exception {
        open(SongListTest.verseSong());

        songView(R.id.timesignature_button).performClick();
        idle();
        Spinner numerator = dialog().findViewById(R.id.numerator_spinner);
        // The numerator becomes 3 while the denominator stays 4.
        numerator.setSelection(TimeSignature.validNumerators.indexOf(3));
        idle();
        dialogView("Ok").performClick();
        idle();

        // The song's time signature becomes 3/4, as one undoable edit.
        assertEquals(new TimeSignature(3, 4), song().timeSignature);
        assertEquals("Set Time Signature", lastEdit());
        assertEquals("3/4", text(songView(R.id.timesignature_button)));
    }

    @Test
    public void midiFeedbackShowsTheWarningAndRetryClearsIt() throws Exception {
        open(SongListTest.verseSong());
        // The controller's event router is the guard that counts incoming MIDI events.
        SimpleTimeoutGuard guard = viewModel().controller.scoreSettings.eventRouter;
        assertEquals(View.GONE, songView(R.id.warning_button).getVisibility());

        // A feedback loop: more than 100 note-ons before the guard's next check (each one inside the
        // guard's 250 ms window, however slow the machine).
        for (int i = 0; i < 101; i++) {
            guard.setLastTime(System.nanoTime());
            // 0x90 is a note-on for middle C (60).
            guard.receive(new MidiEvent(0x90, 60, 100, Timestamp.TimestampFactory.now(), null));
        }
        // Moving the last time a full second back puts this event outside the window, which sets
        // off the check on the 101 counted note-ons.
        guard.setLastTime(System.nanoTime() - 1_000_000_000L);
        guard.receive(new MidiEvent(0x90, 60, 100, Timestamp.TimestampFactory.now(), null));
        idle();

        // The guard is blocked and the feedback alert shows.
        assertTrue(guard.isBlocked());
        dialogView("MIDI Feedback was detected");
        assertEquals(View.VISIBLE, songView(R.id.warning_button).getVisibility());
        dialogView("Retry").performClick();
        idle();
        assertFalse(guard.isBlocked());
        // Retry unblocks the guard and hides the warning button again.
        assertEquals(View.GONE, songView(R.id.warning_button).getVisibility());
    }
}
