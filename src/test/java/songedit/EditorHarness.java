package songedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.editor.DocumentViewModel;

/** Drives the editor screen the way a user does: views found by text, menu items by title. */
public final class EditorHarness {
    public final ActivityController<DocumentEditorActivity> controller;
    public final DocumentEditorActivity activity;

    private EditorHarness(ActivityController<DocumentEditorActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The tutorial is marked done before the editor starts, so no tutorial dialog shows. */
    public static void skipTutorial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorialCompleted", true).commit();
        SuggesterApplication.instance.songController = null;
    }

    /** A new document, as the launcher's "New Document" button opens it. */
    public static EditorHarness newDocument() {
        skipTutorial();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentEditorActivity.class);
        EditorHarness harness = new EditorHarness(Robolectric.buildActivity(DocumentEditorActivity.class, intent).setup());
        idle();
        return harness;
    }

    /** The editor started by intent, as it starts for a user: the tutorial is left as it is. */
    public static EditorHarness start(Intent intent) {
        EditorHarness harness = new EditorHarness(Robolectric.buildActivity(DocumentEditorActivity.class, intent).setup());
        idle();
        return harness;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public DocumentViewModel viewModel() {
        return DocumentViewModel.Companion.get(activity);
    }

    public SongEditor song() {
        return viewModel().documentModel.songModel;
    }

    /** The windows on screen, top first: shown dialogs (latest first), then the activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The topmost visible view whose text, content description or id name is key, or null. */
    public View find(String key) {
        for (View root : windows()) {
            View view = find(root, key);
            if (view != null) return view;
        }
        return null;
    }

    public View require(String key) {
        View view = find(key);
        if (view == null) throw new AssertionError("no view \"" + key + "\" on screen:\n" + screenText());
        return view;
    }

    public void click(String key) {
        require(key).performClick();
        idle();
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())
                || key.contentEquals(String.valueOf(view.getContentDescription()))
                || view.getId() > 0 && key.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            return activity.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Every visible text on screen, one a line, top window first. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : windows()) texts(root, text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), into);
        }
    }

    /** Chooses the toolbar menu item with this title (submenus included) in the topmost window that has it. */
    public void menu(String title) {
        for (View root : windows()) {
            List<Toolbar> toolbars = new ArrayList<>();
            collect(root, Toolbar.class, toolbars);
            for (Toolbar toolbar : toolbars) {
                if (menu(toolbar.getMenu(), title)) {
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public MenuItem menuItem(String title) {
        for (View root : windows()) {
            List<Toolbar> toolbars = new ArrayList<>();
            collect(root, Toolbar.class, toolbars);
            for (Toolbar toolbar : toolbars) {
                MenuItem item = findItem(toolbar.getMenu(), title);
                if (item != null) return item;
            }
        }
        return null;
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && title.contentEquals(item.getTitle())) return item;
            if (item.hasSubMenu()) {
                MenuItem found = findItem(item.getSubMenu(), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean menu(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && title.contentEquals(item.getTitle())) {
                if (!item.isEnabled()) throw new AssertionError("menu item " + title + " is disabled");
                return ((MenuBuilder) menu).performItemAction(item, 0);
            }
            if (item.hasSubMenu() && menu(item.getSubMenu(), title)) return true;
        }
        return false;
    }

    public static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, into);
        }
    }

    public <T> T first(Class<T> type) {
        for (View root : windows()) {
            List<T> found = new ArrayList<>();
            collect(root, type, found);
            if (!found.isEmpty()) return found.get(0);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on screen");
    }
}
