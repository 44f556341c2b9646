package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static suggestion.EditorScreen.click;
import static suggestion.EditorScreen.find;
import static suggestion.EditorScreen.idle;
import static suggestion.EditorScreen.texts;

import android.view.View;

import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.lite.R;

import android.widget.TextView;

import app.ui.chord.ChordCellView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import suggestion.EditorScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChordDialogsTest {

    /** A C major song holding one G chord. */
    static EditorScreen songWithG() {
        EditorScreen screen = EditorScreen.newDocument();
        screen.setScale(Scale.Companion.getCMajor());
        screen.document().songModel.undoOps.addItem(new ChordEvent(new Chord(Note.G, ChordType.Major), Duration.QuarterNote), "Add Item");
        idle();
        return screen;
    }

    @Test
    public void j28_alterationTabs_choosingAVoicingAltersTheChord_aLockedQualityShowsTheLock() {
        EditorScreen screen = songWithG();
        click(screen.activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = screen.top();
        TabLayout tabs = EditorScreen.all(dialog, TabLayout.class).get(0);
        assertEquals(Arrays.asList("Qualities", "Voicings", "Alt. Bass", "Intervals"), tabTitles(tabs));

        // Qualities: a seventh is a locked chord type.
        click(addButton(dialog, "G7"));
        assertEquals("This chord type is locked.", EditorScreen.alertTitle());
        EditorScreen.alertDialog().dismiss();
        idle();

        tabs.getTabAt(2).select();
        EditorScreen.settle();
        click(addButton(dialog, "G/B"));
        EditorScreen.settle();
        Chord altered = onlyChord(screen);
        assertEquals(Note.G, altered.root);
        assertEquals(Note.B, altered.bass);
        assertEquals("Alter", last(screen.undoTitles()));
        assertTrue(screen.dialogs().isEmpty());
    }

    @Test
    public void j29_intervalEditor_flatThirdMakesItMinor() {
        EditorScreen screen = songWithG();
        click(screen.activity.findViewById(R.id.song).findViewById(R.id.alter_button));
        View dialog = screen.top();
        EditorScreen.all(dialog, TabLayout.class).get(0).getTabAt(3).select();
        EditorScreen.settle();

        click(find(dialog, "♭3"));
        click(addButton(dialog, "Gm"));
        EditorScreen.settle();
        Chord altered = onlyChord(screen);
        assertEquals(ChordType.Minor, altered.type);
        assertEquals(Note.G, altered.root);
        assertEquals("Alter", last(screen.undoTitles()));
    }

    /** The add button of the shown chord cell whose symbol is [symbol]. */
    static View addButton(View root, String symbol) {
        for (ChordCellView cell : EditorScreen.all(root, ChordCellView.class)) {
            if (cell.isShown() && symbol.contentEquals(((TextView) cell.findViewById(R.id.title)).getText())) {
                return cell.findViewById(R.id.add_button);
            }
        }
        throw new AssertionError("no chord cell " + symbol + " in " + texts(root));
    }

    static Chord onlyChord(EditorScreen screen) {
        Chord chord = null;
        for (SongItem item : screen.document().songModel.song.items) {
            if (item instanceof ChordEvent) {
                assertEquals(null, chord);
                chord = ((ChordEvent) item).chord;
            }
        }
        return chord;
    }

    static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
