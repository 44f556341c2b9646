package testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DocumentViewModel;
import app.editor2.SongEditor;
import app.song.SongFragment;
import app.ui.chord.ChordCellView;
import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;
import com.seldavel.suggester.document.SuggesterDocument;
import com.seldavel.suggester.lite.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base of the editor tests: starts the editor as the launcher or the system starts it and
 * drives it the way a user does (views found by text, description or id name, toolbar items by
 * title, dialogs read). RunApp, the start command, drives its screens with the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    public ActivityController<DocumentEditorActivity> controller;
    public DocumentEditorActivity activity;

    /** The tutorial is marked done before the editor starts, so no tutorial dialog shows. */
    public static void skipTutorial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorialCompleted", true).commit();
        SuggesterApplication.instance.songController = null;
    }

    /** The editor started by intent, as it starts for a user: the tutorial is left as it is. */
    public DocumentEditorActivity start(Intent intent) {
        controller = Robolectric.buildActivity(DocumentEditorActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** A new document, as the launcher's "New Document" button opens it, the tutorial done. */
    public DocumentEditorActivity newDocument() {
        skipTutorial();
        return start(new Intent(RuntimeEnvironment.getApplication(), DocumentEditorActivity.class));
    }

    /** The document at uri, opened by a VIEW intent as the system hands it over. */
    public DocumentEditorActivity open(Uri uri) {
        return start(new Intent(Intent.ACTION_VIEW, uri, RuntimeEnvironment.getApplication(), DocumentEditorActivity.class));
    }

    /** A .sugg file holding the song (piano, no arpeggio) opened, the tutorial done. */
    public DocumentEditorActivity open(Song song) throws Exception {
        skipTutorial();
        File file = folder.newFile("Song.sugg");
        Files.write(file.toPath(), new SuggesterDocument(song, new TriggerSet(0), Instrument.Piano,
                new Arpeggiation(ArpeggioMode.Off), false).toString().getBytes(StandardCharsets.UTF_8));
        return open(Uri.fromFile(file));
    }

    @After
    public void close() {
        if (controller == null || activity.isDestroyed()) return;
        // A document that failed to load has no view model.
        if (activity.document != null && activity.document.controller.primaryMetronome.isRunning()) {
            activity.document.controller.primaryMetronome.stop();
        }
        idle();
        controller.pause().stop().destroy();
    }

    /** The activity on screen (RunApp's is the top of its stack). */
    protected Activity current() {
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and posted work finish. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    public DocumentViewModel viewModel() {
        return DocumentViewModel.Companion.get(activity);
    }

    public SongEditor document() {
        return viewModel().documentModel;
    }

    public songedit.SongEditor songModel() {
        return document().songModel;
    }

    public Song song() {
        return songModel().song;
    }

    /** Sets the song's scale as the scale picker's "Set Scale" does. */
    public void setScale(Scale scale) {
        songModel().applySetScale(scale);
        idle();
    }

    /** Adds each chord as a quarter note, one undoable edit each. */
    public void addChords(Chord... chords) {
        for (Chord chord : chords) songModel().undoOps.addItem(new ChordEvent(chord, Duration.QuarterNote), "Add Item");
        idle();
    }

    /** The title of the last undoable edit. */
    public String lastEdit() {
        List<?> stack = songModel().history.undoStack;
        return stack.isEmpty() ? null : ((app.undo.Undoable) stack.get(stack.size() - 1)).getTitle();
    }

    /** The windows on screen, top first: shown dialogs (latest first, each once), then the activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Robolectric lists a dialog again each time it is shown (a DialogFragment shows on every start).
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && !roots.contains(dialog.getWindow().getDecorView())) roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The top window: the latest showing dialog, else the activity. */
    public View top() {
        return windows().get(0);
    }

    /** The activity's window. */
    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** The topmost visible view whose text, content description or id name is key. */
    public View find(String key) {
        for (View root : windows()) {
            View view = search(root, key);
            if (view != null) return view;
        }
        throw new AssertionError("no view \"" + key + "\" on screen:\n" + screenText());
    }

    /** The visible view under root whose text, content description or id name is key. */
    public static View find(View root, String key) {
        View view = search(root, key);
        if (view == null) throw new AssertionError("no view \"" + key + "\" in " + texts(root));
        return view;
    }

    private static View search(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())
                || key.contentEquals(String.valueOf(view.getContentDescription())) || key.equals(name(view.getId()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The resource name of an id, or null. */
    public static String name(int id) {
        try {
            return id > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void click(String key) {
        click(find(key));
    }

    /** Taps the view and lets the tap's work run; true when a listener took the tap. */
    public static boolean click(View view) {
        boolean done = view.performClick();
        idle();
        return done;
    }

    /** The shown texts under root in order; a view without text shows as "(its description)", if any. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root, View.class)) {
            if (!view.isShown()) continue;
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            if (text.length() > 0) texts.add(text.toString());
            else if (view.getContentDescription() != null) texts.add("(" + view.getContentDescription() + ")");
        }
        return texts;
    }

    /** Every shown text on screen, one a line, top window first. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : windows()) for (String line : texts(root)) text.append(line).append('\n');
        return text.toString();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static <T> List<T> all(View root, Class<T> type) {
        List<T> into = new ArrayList<>();
        collect(root, type, into);
        return into;
    }

    private static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, into);
        }
    }

    /** The first view of the type in the topmost window that has one. */
    public <T> T first(Class<T> type) {
        for (View root : windows()) {
            List<T> found = all(root, type);
            if (!found.isEmpty()) return found.get(0);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on screen");
    }

    /**
     * The toolbar item at this title path (an item, then an item of its submenu: "Add", "Add Rest")
     * in the topmost window that has it, submenus searched, or null.
     */
    public MenuItem menuItem(String... path) {
        for (View root : windows()) {
            for (Toolbar toolbar : all(root, Toolbar.class)) {
                MenuItem item = item(toolbar.getMenu(), path[0]);
                for (int i = 1; item != null && i < path.length; i++) item = item.hasSubMenu() ? item(item.getSubMenu(), path[i]) : null;
                if (item != null) return item;
            }
        }
        return null;
    }

    /** The item of the menu (submenus searched) whose title or id name is key, or null. */
    public static MenuItem item(Menu menu, String key) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && key.contentEquals(item.getTitle()) || key.equals(name(item.getItemId()))) return item;
            MenuItem found = item.hasSubMenu() ? item(item.getSubMenu(), key) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Chooses the toolbar item at this title path as a tap does; it must be enabled. True when it was handled. */
    public boolean menu(String... path) {
        MenuItem item = menuItem(path);
        assertNotNull("no menu item " + String.join(" > ", path), item);
        assertTrue("menu item " + item.getTitle() + " is disabled", item.isEnabled());
        // The items are built in code without ids: this very item is performed.
        boolean done = ((MenuItemImpl) item).invoke();
        idle();
        return done;
    }

    /** The latest dialog, which must be showing (once the looper has idled). */
    public static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        return dialog;
    }

    public static AlertDialog alert() {
        return (AlertDialog) dialog();
    }

    /** The title of the latest alert ("... is locked."). */
    public static String alertTitle() {
        return text(dialog().findViewById(androidx.appcompat.R.id.alertTitle));
    }

    /** The view in the latest dialog whose text, content description or id name is key. */
    public static View dialogView(String key) {
        return find(dialog().getWindow().getDecorView(), key);
    }

    /** The showing DialogFragments, deepest child managers included. */
    public List<DialogFragment> dialogs() {
        List<DialogFragment> found = new ArrayList<>();
        dialogs(activity.getSupportFragmentManager(), found);
        return found;
    }

    private static void dialogs(FragmentManager manager, List<DialogFragment> into) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                into.add((DialogFragment) fragment);
            }
            if (fragment.isAdded()) dialogs(fragment.getChildFragmentManager(), into);
        }
    }

    /**
     * Chooses the item of the list in the latest dialog (a context menu, a list alert) by its title;
     * false when the item is disabled.
     */
    public static boolean chooseListItem(String title) {
        return chooseListItem(dialog().getWindow().getDecorView(), title);
    }

    private static boolean chooseListItem(View root, String title) {
        for (ListView list : all(root, ListView.class)) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (title.contentEquals(item instanceof MenuItem ? ((MenuItem) item).getTitle() : String.valueOf(item))) {
                    if (item instanceof MenuItem && !((MenuItem) item).isEnabled()) return false;
                    list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                    idle();
                    return true;
                }
            }
        }
        throw new AssertionError("no list item " + title + " in " + texts(root));
    }

    /** Chooses an item of the latest popup menu (androidx PopupMenu: a popup window's list) by its title. */
    public static void choosePopupItem(String title) {
        chooseListItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title);
    }

    /** Picks an entry of a spinner's list by its label (lock padding aside); returns its position. */
    public static int choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)).trim())) {
                spinner.setSelection(i);
                idle();
                return i;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** The shown chord cell under root whose symbol is symbol. */
    public static ChordCellView cell(View root, String symbol) {
        for (ChordCellView cell : all(root, ChordCellView.class)) {
            if (cell.isShown() && symbol.contentEquals(((TextView) cell.findViewById(R.id.title)).getText())) return cell;
        }
        throw new AssertionError("no chord cell " + symbol + " in " + texts(root));
    }

    /** The nearest ancestor of view (a list row) that holds a view with id childId. */
    public static View rowOf(View view, int childId) {
        View row = view;
        while (row.findViewById(childId) == null) row = (View) row.getParent();
        return row;
    }

    /**
     * Waits (the sequencer plays on its own thread) until the piano's lit keys cover count pitch
     * classes, and returns them.
     */
    public static Set<Integer> litPitchClasses(ui.piano.PianoView piano, int count) throws InterruptedException {
        Set<Integer> classes = new TreeSet<>();
        long deadline = System.currentTimeMillis() + 5_000;
        while (classes.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
            for (int key = 0; key < piano.notes.length; key++) if (piano.notes[key] != 0) classes.add(key % 12);
        }
        return classes;
    }

    public SongFragment songFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) return (SongFragment) fragment;
        }
        throw new AssertionError("no song fragment");
    }

    public View songView(int id) {
        return songFragment().requireView().findViewById(id);
    }

    public RecyclerView list() {
        return (RecyclerView) ((ViewGroup) songView(R.id.song_recyclerview)).getChildAt(0);
    }

    /** The song's row views, laid out again first. */
    public List<View> rows() {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public View row(int position) {
        rows();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The dialog fragment of the type over the song screen, or null. */
    public <T> T shown(Class<T> type) {
        T shown = null;
        for (Fragment fragment : songFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) shown = type.cast(fragment);
        }
        return shown;
    }

    /** Asserts that a dialog fragment of the type shows over the song screen, then closes it. */
    public void closeShown(Class<?> type) {
        DialogFragment shown = (DialogFragment) shown(type);
        assertNotNull(type.getSimpleName() + " opens", shown);
        assertNotNull(type.getSimpleName(), shown.getDialog());
        assertTrue(type.getSimpleName(), shown.getDialog().isShowing());
        shown.dismiss();
        idle();
    }
}
