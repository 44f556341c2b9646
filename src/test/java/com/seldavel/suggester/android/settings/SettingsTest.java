/*
 * Robolectric tests of the two settings screens the editor's menu opens. In document settings,
 * choosing a list-preference entry changes the open document's arpeggio mode or instrument.
 * Choosing an entry labelled as locked instead raises an alert and leaves the value as it was. In
 * application settings, changing notation or spelling re-renders the open song once the settings
 * activity finishes and the editor resumes. The MIDI switches and the devices row only raise the
 * locked alert. The helpers find preference rows by scrolling the RecyclerView position by
 * position, because rows off screen have no view holder.
 */
package com.seldavel.suggester.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.scale.ScaleType;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.suggester.android.settings.app.ApplicationSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.EditorTestBase;

/** Document settings, application settings, both opened from the editor's Settings menu. */
public class SettingsTest extends EditorTestBase {

    @Test
    public void documentSettingsSetTheArpeggioModeAndInstrumentAndRefuseLockedOnes() {
        newDocument();
        menu("Document Settings");
        RecyclerView list = first(RecyclerView.class);

        choose(list, "Arpeggio Mode", "Up");
        assertEquals(ArpeggioMode.Up, document().document.arpeggiation.mode);
        choose(list, "Instrument", Instrument.ElectricPiano.label.localize(null));
        assertEquals(Instrument.ElectricPiano, document().document.instrument);

        // Takes the first mode in allModes other than Off and Up, which the test expects to be
        // locked, and picks it by its suffixed label.
        choose(list, "Arpeggio Mode", lockedLabel(ArpeggioMode.allModes.stream()
                .filter(m -> m != ArpeggioMode.Off && m != ArpeggioMode.Up).findFirst().get().title.localize(null)));
        assertAlert("This arpeggio mode is locked.");
        // The refused choice must leave the earlier unlocked choice in place.
        assertEquals(ArpeggioMode.Up, document().document.arpeggiation.mode);

        choose(list, "Instrument", lockedLabel(Instrument.Guitar.label.localize(null)));
        assertAlert("This instrument is locked.");
        assertEquals(Instrument.ElectricPiano, document().document.instrument);
        // The instrument's summary line is followed by the Playback category and then the arpeggio
        // mode's title and value, in that order.
        assertTrue(screenText(), screenText().contains("Electric Piano\nPlayback\nArpeggio Mode\nUp"));
    }

    @Test
    public void applicationSettingsChangeTheNotationOfTheOpenSong() {
        newDocument();
        // Opens the scale picker and confirms its preselected scale, so that chords show with
        // degree numerals.
        click("Select a Scale");
        click("Choose");
        addChords(new Chord(Note.G, ChordType.Major));
        assertTrue(screenText(), screenText().contains("G"));

        ApplicationSettingsActivity settings = openApplicationSettings();
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);
        // The "Fixed-do" entry is stored under notationSystem as the value "FixedDo".
        choose(list, "Notation", "Fixed-do");
        assertEquals("FixedDo", PreferenceManager.getDefaultSharedPreferences(settings).getString("notationSystem", null));
        // Finishing and idling brings the editor back to the foreground, where it redraws with the
        // new notation.
        settings.finish();
        idle();

        String song = screenText();
        // G now shows as degree V with the solfège name sol and the triad sol, si, re.
        assertTrue(song, song.contains("V\nsol\nsol, si, re\n"));
        assertTrue(song, song.contains("Chords in Do major\n"));
        // No line may still read the letter name G on its own.
        assertFalse(song, song.contains("G\n"));
    }

    @Test
    public void simplifyAccidentalsRespellsTheOpenSong() {
        newDocument();
        // In C-sharp Ionian the third degree is E-sharp, so an F minor chord is spelled E♯m as
        // iii.
        setScale(new Scale(NoteEx.Cs, ScaleType.Ionian));
        addChords(new Chord(Note.F, ChordType.Minor));
        assertTrue(screenText(), screenText().contains("iii\nE\u266fm\n"));

        ApplicationSettingsActivity settings = openApplicationSettings();
        tap(row(settings.findViewById(androidx.preference.R.id.recycler_view), "Spelling", "Simplify Accidentals"));
        settings.finish();
        idle();
        // With accidentals simplified, the same chord is respelled Fm.
        assertTrue(screenText(), screenText().contains("iii\nFm\n"));
    }

    @Test
    public void applicationSettingsLockMidiAndShowTheVersion() {
        newDocument();
        ApplicationSettingsActivity settings = openApplicationSettings();
        RecyclerView list = settings.findViewById(androidx.preference.R.id.recycler_view);

        // The Enabled switch is searched under each category, since both categories have a row
        // with that title.
        for (String category : new String[] {"MIDI Input", "MIDI Output"}) {
            tap(row(list, category, "Enabled"));
            assertAlert("MIDI features are locked.");
            // The preference must stay false; false is also the default when the key was never
            // written.
            assertFalse(category, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(
                    category.equals("MIDI Input") ? "midiInputEnabled" : "midiOutputEnabled", false));
        }
        // With no category, the first "MIDI Devices" row anywhere in the list matches.
        tap(row(list, null, "MIDI Devices"));
        assertAlert("MIDI features are locked.");

        assertNotNull(row(list, null, "Suggester Lite 1.0"));
    }

    // ---- helpers ----

    private ApplicationSettingsActivity openApplicationSettings() {
        menu("Application Settings");
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplicationSettingsActivity.class.getName(), started.getComponent().getClassName());
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class, started).setup().get();
        idle();
        return settings;
    }

    private static String lockedLabel(String label) {
        // Locked entries show their label followed by a space and this fixed suffix.
        return label + " \uD83D\uDD12";
    }

    /** Taps the list preference titled title, then its entry labelled entry. */
    private static void choose(RecyclerView list, String title, String entry) {
        tap(row(list, null, title));
        chooseListItem(entry);
    }

    /**
     * The row titled title (below the category titled category, when given), scrolled into view.
     */
    private static View row(RecyclerView list, String category, String title) {
        // A null category counts as already found, so the search matches from the first row.
        boolean inCategory = category == null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out first; otherwise
            // findViewHolderForAdapterPosition returns null for rows off screen.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder.itemView.findViewById(android.R.id.title);
            // Rows without a title view, such as dividers, are skipped.
            if (text == null) continue;
            String shown = text.getText().toString();
            // Once the category row has been seen the flag stays set, so the first matching title
            // at or after it is returned, even in a later category.
            if (shown.equals(category)) inCategory = true;
            if (inCategory && shown.equals(title)) return holder.itemView;
        }
        throw new AssertionError("no preference " + title);
    }

    private static void tap(View view) {
        // Fails the test when click returns false.
        assertTrue(click(view));
    }

    private static void assertAlert(String message) {
        // Compares the alert's title, then dismisses the alert with its positive button so that
        // later taps reach the list again.
        assertEquals(message, alertTitle());
        click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
