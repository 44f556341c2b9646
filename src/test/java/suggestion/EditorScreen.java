package suggestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import app.editor.DocumentViewModel;
import app.editor2.SongEditor;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives a new document in DocumentEditorActivity the way a user does, with the tutorial completed. */
public final class EditorScreen {
    public final ActivityController<DocumentEditorActivity> controller;
    public final DocumentEditorActivity activity;

    private EditorScreen(ActivityController<DocumentEditorActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** A new document (what the launcher's "New Document" sends), the tutorial out of the way. */
    public static EditorScreen newDocument() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tutorialCompleted", true).commit();
        SuggesterApplication.Companion.getInstance().songController = null;
        EditorScreen screen = new EditorScreen(Robolectric.buildActivity(DocumentEditorActivity.class,
                new Intent(app, DocumentEditorActivity.class)).setup());
        idle();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and posted work finish. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    public SongEditor document() {
        return DocumentViewModel.Companion.get(activity).documentModel;
    }

    /** Sets the song's scale as the scale picker's "Set Scale" does. */
    public void setScale(Scale scale) {
        document().songModel.applySetScale(scale);
        idle();
    }

    public List<String> undoTitles() {
        List<String> titles = new ArrayList<>();
        for (Object action : document().undoStack.undoStack) titles.add(((app.undo.Undoable) action).getTitle());
        return titles;
    }

    /** The top window: the latest showing dialog, else the activity. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    public static <T extends View> T find(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, View.class, all);
        for (View view : all) {
            if (view.isShown() && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                    || text.contentEquals(String.valueOf(view.getContentDescription())))) {
                @SuppressWarnings("unchecked") T found = (T) view;
                return found;
            }
        }
        throw new AssertionError("no view \"" + text + "\" on screen: " + texts(root));
    }

    public static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) if (view.isShown() && view.getText().length() > 0) texts.add(view.getText().toString());
        return texts;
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

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Chooses a toolbar item (or one of its submenu items) by title anywhere in the window. */
    public boolean menu(String title) {
        for (Toolbar toolbar : all(root(), Toolbar.class)) {
            if (menu(toolbar.getMenu(), title)) {
                idle();
                return true;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static boolean menu(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && title.contentEquals(item.getTitle())) {
                // The items are built in code without ids: perform this very item.
                return ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(item, 0);
            }
            if (item.hasSubMenu() && menu(item.getSubMenu(), title)) return true;
        }
        return false;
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

    /** Chooses an item of the list in the latest dialog (a context menu, a list alert) by its title. */
    public static void chooseListItem(String title) {
        chooseListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
    }

    private static void chooseListItem(View root, String title) {
        for (android.widget.ListView list : all(root, android.widget.ListView.class)) {
            android.widget.ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                CharSequence text = item instanceof MenuItem ? ((MenuItem) item).getTitle() : String.valueOf(item);
                if (title.contentEquals(text)) {
                    list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no list item " + title + " in " + texts(root));
    }

    /** Picks an entry of a spinner's list by its label (lock marks and padding aside). */
    public static void choose(android.widget.Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)).trim())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Chooses an item of the latest popup menu (androidx PopupMenu: a popup window's list) by its title. */
    public static void choosePopupItem(String title) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooseListItem(popup.getContentView(), title);
    }

    /**
     * Waits (the sequencer plays on its own thread) until the piano's lit keys cover [count] pitch
     * classes, and returns them.
     */
    public static java.util.Set<Integer> litPitchClasses(ui.piano.PianoView piano, int count) throws InterruptedException {
        java.util.TreeSet<Integer> classes = new java.util.TreeSet<>();
        long deadline = System.currentTimeMillis() + 5_000;
        while (classes.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
            for (int key = 0; key < piano.notes.length; key++) if (piano.notes[key] != 0) classes.add(key % 12);
        }
        return classes;
    }

    /** The nearest ancestor of [view] (a list row) that holds a view with id [childId]. */
    public static View rowOf(View view, int childId) {
        View row = view;
        while (row.findViewById(childId) == null) row = (View) row.getParent();
        return row;
    }

    public static Dialog alertDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The title of the latest alert ("... is locked."). */
    public static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }
}
