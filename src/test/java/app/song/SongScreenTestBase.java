package app.song;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DocumentViewModel;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;
import com.seldavel.suggester.document.SuggesterDocument;
import com.seldavel.suggester.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the editor the way the launcher does and drives the song screen like a user. */
abstract class SongScreenTestBase {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    ActivityController<DocumentEditorActivity> controller;
    DocumentEditorActivity activity;

    /** Opens a new document (song == null) or a .sugg file holding the song, tutorial done. */
    DocumentEditorActivity open(Song song) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorialCompleted", true).commit();
        SuggesterApplication.Companion.getInstance().songController = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentEditorActivity.class);
        if (song != null) {
            SuggesterDocument document = new SuggesterDocument(song, new TriggerSet(0), Instrument.Piano,
                    new Arpeggiation(ArpeggioMode.Off), false);
            File file = folder.newFile("Song.sugg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(document.toString().getBytes(StandardCharsets.UTF_8));
            }
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file));
        }
        controller = Robolectric.buildActivity(DocumentEditorActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void close() {
        if (controller != null) {
            DocumentViewModel model = DocumentViewModel.Companion.get(activity);
            if (model.controller.primaryMetronome.isRunning()) model.controller.primaryMetronome.stop();
            idle();
            controller.pause().stop().destroy();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    SongFragment songFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongFragment) return (SongFragment) fragment;
        }
        throw new AssertionError("no song fragment");
    }

    songedit.SongEditor songModel() {
        return DocumentViewModel.Companion.get(activity).documentModel.songModel;
    }

    Song song() {
        return songModel().song;
    }

    View songView(int id) {
        return songFragment().requireView().findViewById(id);
    }

    /** Chooses TITLE in the song toolbar's submenu MENU ("Add", "Scale"); false when disabled. */
    boolean menu(String menu, String title) {
        Toolbar toolbar = songFragment().requireView().findViewById(R.id.toolbar_top);
        MenuItem sub = find(toolbar.getMenu(), menu);
        assertTrue(sub.hasSubMenu());
        MenuItem item = find(sub.getSubMenu(), title);
        boolean done = ((MenuBuilder) sub.getSubMenu()).performItemAction(item, 0);
        idle();
        return done;
    }

    static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + title);
    }

    RecyclerView list() {
        ViewGroup frame = (ViewGroup) songView(R.id.song_recyclerview);
        return (RecyclerView) frame.getChildAt(0);
    }

    /** The row views on screen, laid out again first. */
    List<View> rows() {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    View row(int position) {
        rows();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The title of the last undoable edit. */
    String lastEdit() {
        java.util.ArrayList<?> stack = songModel().history.undoStack;
        return stack.isEmpty() ? null : ((app.undo.Undoable) stack.get(stack.size() - 1)).getTitle();
    }

    /** Chooses TITLE in the context menu dialog now showing; false when the item is disabled. */
    static boolean contextMenu(String title) {
        android.widget.ListView list = ((android.app.AlertDialog) dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                if (!item.isEnabled()) return false;
                list.performItemClick(null, i, i);
                idle();
                return true;
            }
        }
        throw new AssertionError("no menu item " + title + " in " + texts(dialog().getWindow().getDecorView()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        return dialog;
    }

    /** The view showing TEXT in the latest dialog. */
    static View dialogView(String text) {
        View found = findText(dialog().getWindow().getDecorView(), text);
        if (found == null) fail("no \"" + text + "\" in the dialog");
        return found;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown under ROOT, for asserts and failure messages. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null) {
            out.append('(').append(view.getContentDescription()).append(')');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
