/*
 * Follows the tutorial from the launcher. Each step is an alert dialog whose title and closing
 * hint are matched before its OK is pressed. The + button's started intent builds the editor,
 * where choosing C major and adding four suggested chords brings the closing steps. The completed
 * flag is stored only after the last step, and no song controller remains. Every new document
 * shows the editor's first step again. A launcher recreated while its step shows has exactly one
 * such dialog showing.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.suggester.android.MainActivity;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.EditorTestBase;

/** The tutorial's steps while a first document is built, from the launcher on. */
public class TutorialTest extends EditorTestBase {

    @Test
    public void theTutorialWalksThroughAFirstSongAndIsStoredAsCompleted() {
        // setup runs the launcher through its lifecycle, which brings up the welcome step.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        step("Welcome to Suggester!", "To create a new document, press the '+' button.");

        main.findViewById(R.id.new_document).performClick();
        idle();
        // The + button starts the editor for a result, and that intent is used to build the editor
        // activity.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        start(started);
        step("Your document was created.", "Press 'Select a scale'.");

        click("Select a Scale");
        // The hint uses a non-breaking space between C and Major.
        step("Selecting a scale", "Select the C\u00a0Major scale, then press the 'Choose' button.");
        click("Choose");
        assertEquals(new ScaleMarker(Scale.Companion.getCMajor()), song().items.get(0));
        // Choosing the scale brings two steps in a row.
        step("Your song now has a scale.", "These chords are chosen based on the scale you have chosen earlier.");
        step("Adding chords", "Add 4 chords to your song using the method of your choice.");

        // The add button inside the suggestion view adds the current suggestion.
        View add = activity.findViewById(R.id.suggestion).findViewById(R.id.add_button);
        for (int chords = 1; chords <= 4; chords++) {
            // Checked before clicks 2 to 4, so no step may show until four chords exist.
            assertFalse("no step before the fourth chord", chords > 1 && latestShowing() != null);
            add.performClick();
            settle();
        }
        // The scale marker plus four chords.
        assertEquals(5, song().items.size());
        // Completion is not recorded until the remaining steps are confirmed.
        assertFalse(SuggesterApplication.instance.getOptions().isTutorialCompleted());
        step("Great!", "You now have a song with 4 chords.");
        step("A few important tips", "To delete a chord, swipe it with your finger from right to left.");
        step("Tutorial Complete", "And most importantly, have fun!");

        assertNull(latestShowing());
        // The completed flag is stored in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("tutorialCompleted", false));
        assertNull(SuggesterApplication.instance.songController);
    }

    @Test
    public void everyNewDocumentOpensTheEditorWithTheTutorialStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        step("Welcome to Suggester!", "To create a new document, press the '+' button.");
        // Each pass opens a new editor, expects the first editor step, then backs out and destroys
        // the editor so the next pass starts fresh.
        for (int document = 1; document <= 3; document++) {
            main.findViewById(R.id.new_document).performClick();
            idle();
            start(shadowOf(main).getNextStartedActivityForResult().intent);
            step("Your document was created.", "Press 'Select a scale'.");
            activity.onBackPressed();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aStepShowsOnceOnAScreenBuiltAgain() {
        // The launcher is built again (turned, or rebuilt on coming back) while its step shows.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        // Distinct showing dialogs are counted, so a duplicate step after the rebuild would make
        // this 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
        step("Welcome to Suggester!", "To create a new document, press the '+' button.");
    }

    /** The showing tutorial dialog has this title and its message ends with the hint; OK goes on. */
    private static void step(String title, String hint) {
        // Confirming a step with OK runs idle so that the next dialog, if any, is shown before the
        // next check.
        AlertDialog dialog = latestShowing();
        assertTrue("no dialog for " + title, dialog != null);
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Only the end of the trimmed message is matched, so the text before the hint may vary.
        assertTrue(message, message.trim().endsWith(hint));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Idles first so that pending dialogs appear, then scans the shown dialogs newest first and
     * returns the first showing AlertDialog, or null if none.
     */
    private static AlertDialog latestShowing() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }
}
