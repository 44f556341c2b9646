package com.seldavel.suggester.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Starts the app under Robolectric (the host) the way a user does: the launcher activity named in
 * the manifest. Each argument is a user action; the screen is printed after each one.
 * <pre>
 *   click:ID|TEXT  longclick:ID|TEXT  type:ID|TEXT=WORDS  menu:ID|TITLE  back  png:FILE
 * </pre>
 * ID is a view's resource name; TEXT is its visible text or content description.
 */
public class RunApp {

    public static void main(String[] args) {
        // The session runs in Robolectric's own class loader: hand it the actions as a property.
        System.setProperty("runapp.actions", String.join("\n", args));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            System.out.println("launching " + launcher.activityInfo.name);
            start(main.setClassName(app, launcher.activityInfo.name));
            print();
            String actions = System.getProperty("runapp.actions", "");
            for (String action : actions.isEmpty() ? new String[0] : actions.split("\n")) {
                System.out.println("> " + action + " -> " + perform(action));
                idle();
                print();
            }
        }

        private Activity current() {
            return stack.peek().get();
        }

        private void start(Intent intent) throws ClassNotFoundException {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(type, intent).setup());
            idle();
        }

        private void idle() throws ClassNotFoundException {
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = current();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            } else if (activity.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause().stop().destroy();
                shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished.get()).getResultCode(),
                        shadowOf(finished.get()).getResultIntent());
                stack.peek().restart().start().resume();
                idle();
            }
        }

        private Object perform(String action) throws Exception {
            int colon = action.indexOf(':');
            String verb = colon < 0 ? action : action.substring(0, colon);
            String arg = colon < 0 ? "" : action.substring(colon + 1);
            switch (verb) {
                case "click":
                    return find(arg).performClick();
                case "longclick":
                    return find(arg).performLongClick();
                case "type": {
                    int eq = arg.indexOf('=');
                    EditText field = (EditText) find(arg.substring(0, eq));
                    field.setText(arg.substring(eq + 1));
                    return field.getText();
                }
                case "menu":
                    return menu(arg);
                case "back":
                    current().onBackPressed();
                    return current().isFinishing() ? "finishing" : "handled";
                case "png":
                    return png(arg);
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
        }

        /** The windows on screen, bottom first: the activity, then the dialogs that show over it. */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            roots.add(current().getWindow().getDecorView());
            // Robolectric lists a dialog again each time it is shown (a DialogFragment shows on every start).
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !roots.contains(dialog.getWindow().getDecorView())) roots.add(dialog.getWindow().getDecorView());
            }
            return roots;
        }

        private View find(String key) {
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = find(roots.get(i), key);
                if (view != null) return view;
            }
            throw new IllegalArgumentException("no view " + key);
        }

        private View find(View view, String key) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())
                    || key.contentEquals(String.valueOf(view.getContentDescription()))) {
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

        private boolean menu(String key) {
            for (View root : windows()) {
                List<Toolbar> toolbars = new ArrayList<>();
                collect(root, Toolbar.class, toolbars);
                for (Toolbar toolbar : toolbars) {
                    if (menu(toolbar.getMenu(), key)) return true;
                }
            }
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            return popup != null && menu(popup.getMenu(), key);
        }

        private boolean menu(Menu menu, String key) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (matches(item, key)) {
                    // Items built in code share id 0, so the item itself is performed where the menu allows it.
                    return menu instanceof MenuBuilder ? ((MenuBuilder) menu).performItemAction(item, 0)
                            : menu.performIdentifierAction(item.getItemId(), 0);
                }
                if (item.hasSubMenu() && menu(item.getSubMenu(), key)) return true;
            }
            return false;
        }

        private boolean matches(MenuItem item, String key) {
            String name = item.getItemId() > 0 ? resourceName(item.getItemId()) : null;
            return key.equals(name) || item.getTitle() != null && key.contentEquals(item.getTitle());
        }

        private static <T> void collect(View view, Class<T> type, List<T> into) {
            if (type.isInstance(view)) into.add(type.cast(view));
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, into);
            }
        }

        private String png(String file) throws Exception {
            View root = windows().get(windows().size() - 1);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        }

        private void print() {
            System.out.println("screen: " + current().getClass().getName());
            for (View root : windows()) print(root, "  ");
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            String id = idName(view);
            if (id != null) line.append(" #").append(id);
            line.append(" [").append(r.left).append(',').append(r.top).append(' ').append(r.width()).append('x').append(r.height()).append(']');
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view.getContentDescription() != null) {
                line.append(" (").append(view.getContentDescription()).append(')');
            }
            if (view.isClickable()) line.append(" clickable");
            if (!view.isEnabled()) line.append(" disabled");
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }

        private String idName(View view) {
            return view.getId() > 0 ? resourceName(view.getId()) : null;
        }

        private String resourceName(int id) {
            try {
                return current().getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
