package com.seldavel.suggester.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.suggester.android.settings.app.ApplicationSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import songedit.EditorHarness;

/** J43 document settings, J44 application settings, both opened from the editor's Settings menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // J43
    @Test
    public void documentSettingsSetTheArpeggioModeAndInstrumentAndRefuseLockedOnes() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.menu("Document Settings");
        RecyclerView list = editor.first(RecyclerView.class);

        choose(list, "Arpeggio Mode", "Up");
        assertEquals(ArpeggioMode.Up, editor.viewModel().documentModel.document.arpeggiation.mode);
        choose(list, "Instrument", Instrument.ElectricPiano.label.localize(null));
        assertEquals(Instrument.ElectricPiano, editor.viewModel().documentModel.document.instrument);

        choose(list, "Arpeggio Mode", lockedLabel(ArpeggioMode.allModes.stream()
                .filter(m -> m != ArpeggioMode.Off && m != ArpeggioMode.Up).findFirst().get().title.localize(null)));
        assertAlert("This arpeggio mode is locked.");
        assertEquals(ArpeggioMode.Up, editor.viewModel().documentModel.document.arpeggiation.mode);

        choose(list, "Instrument", lockedLabel(Instrument.Guitar.label.localize(null)));
        assertAlert("This instrument is locked.");
        assertEquals(Instrument.ElectricPiano, editor.viewModel().documentModel.document.instrument);
        assertTrue(editor.screenText(), editor.screenText().contains("Electric Piano\nPlayback\nArpeggio Mode\nUp"));
    }

    // J44
    @Test
    public void applicationSettingsChangeTheNotationOfTheOpenSong() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.click("Select a Scale");
        editor.click("Choose");
        editor.song().undoOps.addItem(new ChordEvent(new Chord(Note.G, ChordType.Major), Duration.QuarterNote), "Add Chord");
        EditorHarness.idle();
        assertTrue(editor.screenText(), editor.screenText().contains("G"));

        ApplicationSettingsActivity settings = openApplicationSettings(editor);
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        choose(list, "Notation", "Fixed-do");
        assertEquals("FixedDo", PreferenceManager.getDefaultSharedPreferences(settings).getString("notationSystem", null));
        settings.finish();
        EditorHarness.idle();

        String song = editor.screenText();
        assertTrue(song, song.contains("V\nsol\nsol, si, re\n"));
        assertTrue(song, song.contains("Chords in Do major\n"));
        assertFalse(song, song.contains("G\n"));
    }

    // J44
    @Test
    public void simplifyAccidentalsRespellsTheOpenSong() {
        EditorHarness editor = EditorHarness.newDocument();
        editor.song().applySetScale(new Scale(NoteEx.Cs, ScaleType.Ionian));
        editor.song().undoOps.addItem(new ChordEvent(new Chord(Note.F, ChordType.Minor), Duration.QuarterNote), "Add Chord");
        EditorHarness.idle();
        assertTrue(editor.screenText(), editor.screenText().contains("iii\nE\u266fm\n"));

        ApplicationSettingsActivity settings = openApplicationSettings(editor);
        click(row(settings.findViewById(androidx.preference.R.id.recycler_view), "Spelling", "Simplify Accidentals"));
        settings.finish();
        EditorHarness.idle();
        assertTrue(editor.screenText(), editor.screenText().contains("iii\nFm\n"));
    }

    // J44
    @Test
    public void applicationSettingsLockMidiAndShowTheVersion() {
        ApplicationSettingsActivity settings = openApplicationSettings(EditorHarness.newDocument());
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);

        for (String category : new String[] {"MIDI Input", "MIDI Output"}) {
            click(row(list, category, "Enabled"));
            assertAlert("MIDI features are locked.");
            assertFalse(category, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(
                    category.equals("MIDI Input") ? "midiInputEnabled" : "midiOutputEnabled", false));
        }
        click(row(list, null, "MIDI Devices"));
        assertAlert("MIDI features are locked.");

        assertNotNull(row(list, null, "Suggester Lite 1.0"));
    }

    // ---- helpers ----

    private static ApplicationSettingsActivity openApplicationSettings(EditorHarness editor) {
        editor.menu("Application Settings");
        Intent started = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(ApplicationSettingsActivity.class.getName(), started.getComponent().getClassName());
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class, started).setup().get();
        EditorHarness.idle();
        return settings;
    }

    private static String lockedLabel(String label) {
        return label + " \uD83D\uDD12";
    }

    /** Taps the list preference titled title, then its entry labelled entry. */
    private static void choose(RecyclerView list, String title, String entry) {
        click(row(list, null, title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView entries = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.contentEquals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getChildAt(i), i, i);
                EditorHarness.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + title);
    }

    /**
     * The row titled title (below the category titled category, when given), scrolled into view.
     */
    private static View row(RecyclerView list, String category, String title) {
        boolean inCategory = category == null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            EditorHarness.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder.itemView.findViewById(android.R.id.title);
            if (text == null) continue;
            String shown = text.getText().toString();
            if (shown.equals(category)) inCategory = true;
            if (inCategory && shown.equals(title)) return holder.itemView;
        }
        throw new AssertionError("no preference " + title);
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        EditorHarness.idle();
    }

    private static void assertAlert(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(message, title.getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorHarness.idle();
    }
}
