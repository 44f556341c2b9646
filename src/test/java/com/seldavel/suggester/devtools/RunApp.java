/*
 * Runs the app's launcher activity under Robolectric and replays a list of user actions against
 * it, printing the view tree after launch and after each action. main passes the actions to the
 * Session test through a system property and turns the JUnit result into the process exit code.
 * Session keeps a stack of activity controllers. launch and follow push a started activity, pop a
 * finished one and deliver its result to the one below, so every action is followed until the
 * screen settles. perform maps each action to a view, menu, back or screenshot operation, and
 * print walks every window root.
 */
package com.seldavel.suggester.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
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
import org.robolectric.shadows.ShadowPopupMenu;

import testing.EditorTestBase;

/**
 * Starts the app under Robolectric (the host) the way a user does: the launcher activity named in
 * the manifest. Each argument is a user action; the screen is printed after each one.
 * <pre>
 *   click:ID|TEXT  longclick:ID|TEXT  type:ID|TEXT=WORDS  menu:ID|TITLE  back  png:FILE
 * </pre>
 * ID is a view's resource name; TEXT is its visible text or content description.
 */
public class RunApp {

    /**
     * Args are joined with newlines, so one action must not itself contain a newline; a run with
     * no args only launches and prints the first screen.
     */
    public static void main(String[] args) {
        // The session runs in Robolectric's own class loader: hand it the actions as a property.
        System.setProperty("runapp.actions", String.join("\n", args));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Exits with 0 only when the Session test passed; any failure's stack trace has already
        // gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes draw() produce real pixels for png. The qualifiers fix a 360x640
     * dp screen at xhdpi (2x density), so printed bounds are 720x1280 px and the same on every
     * run.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session extends EditorTestBase {
        /**
         * The top controller is the activity on screen. launch pushes, and follow pops only when
         * the top finishes and another lies below it.
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher intent is limited to the app's own package, so only its own manifest
            // entry is resolved.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            System.out.println("launching " + launcher.activityInfo.name);
            // The component is set explicitly because launch loads the activity class by the
            // component's class name.
            launch(main.setClassName(app, launcher.activityInfo.name));
            print();
            String actions = System.getProperty("runapp.actions", "");
            // An empty property must yield no actions: "".split would give one empty action, which
            // perform rejects as unknown.
            for (String action : actions.isEmpty() ? new String[0] : actions.split("\n")) {
                System.out.println("> " + action + " -> " + perform(action));
                follow();
                print();
            }
        }

        @Override
        protected Activity current() {
            // Valid only after run's first launch; on an empty stack peek returns null and get()
            // fails.
            return stack.peek().get();
        }

        private void launch(Intent intent) throws ClassNotFoundException {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The covered activity is paused and stopped before the new one is set up, in the same
            // order a device uses.
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(type, intent).setup());
            // The new activity may start or finish another one during setup, so it is followed at
            // once.
            follow();
        }

        /** Lets the looper run, then follows an activity started or finished meanwhile. */
        private void follow() throws ClassNotFoundException {
            idle();
            Activity activity = current();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as an implicit chooser or share intent, is not
            // launched and the current activity stays on top.
            if (next != null && next.getComponent() != null) {
                launch(next);
            } else if (activity.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> finished = stack.pop();
                finished.pause().stop().destroy();
                // The result code and data of the finished activity reach the one below, as
                // onActivityResult would deliver them.
                shadowOf(current()).receiveResult(finished.getIntent(), shadowOf(finished.get()).getResultCode(),
                        shadowOf(finished.get()).getResultIntent());
                // The uncovered activity goes through restart, start and resume. It is then
                // followed again because it may react to the result by starting or finishing an
                // activity, and the recursion goes on until nothing more changes.
                stack.peek().restart().start().resume();
                follow();
            }
        }

        /**
         * The verb is the text before the first colon and the argument everything after it, so an
         * argument may contain colons. The returned value is only printed next to the action.
         */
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
                    // The words are everything after the first '=', so they may contain '='.
                    // Without an '=', eq is -1 and substring throws.
                    int eq = arg.indexOf('=');
                    EditText field = (EditText) find(arg.substring(0, eq));
                    field.setText(arg.substring(eq + 1));
                    return field.getText();
                }
                case "menu": {
                    MenuItem item = menuItem(arg);
                    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                    // The latest popup menu is searched only when menuItem finds nothing for arg.
                    // Inside a popup the item is performed by id through the popup's own menu.
                    if (item == null && popup != null && (item = item(popup.getMenu(), arg)) != null) {
                        return popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                    }
                    // Items built in code share id 0, so the item itself is performed.
                    return item != null && item.isEnabled() && ((MenuItemImpl) item).invoke();
                }
                case "back":
                    current().onBackPressed();
                    // After onBackPressed the activity either handled the press itself or is
                    // finishing. In the second case the next follow pops it and resumes the
                    // activity below.
                    return current().isFinishing() ? "finishing" : "handled";
                case "png":
                    return png(arg);
                default:
                    throw new IllegalArgumentException("unknown action " + action);
            }
        }

        private String png(String file) throws Exception {
            // Only the first window root is drawn, so dialogs in other windows are not in the
            // image. PNG is lossless, so the quality value 100 has no effect.
            View root = windows().get(0);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        }

        private void print() {
            System.out.println("screen: " + current().getClass().getName());
            // Bottom first: the activity, then the dialogs that show over it.
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) print(roots.get(i), "  ");
        }

        private void print(View view, String indent) {
            // Invisible and gone views are skipped together with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            Rect r = new Rect();
            // The global visible rect is the on-screen part in pixels, clipped by the parents, so
            // a view scrolled out of sight prints an empty size.
            view.getGlobalVisibleRect(r);
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            String id = name(view.getId());
            if (id != null) line.append(" #").append(id);
            line.append(" [").append(r.left).append(',').append(r.top).append(' ').append(r.width()).append('x').append(r.height()).append(']');
            // Non-empty text is shown instead of the content description. An empty TextView falls
            // through and shows its description if it has one.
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
                // Children are printed in drawing order, each level indented by two more spaces.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
