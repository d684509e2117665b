/*
 * Runs the real app under Robolectric and prints its screens as text, driven from the command
 * line. main runs the single run test through JUnitCore and exits with 0 or 1. run launches from
 * the manifest's launcher intent and applies each step from the steps property. After every step
 * it settles the app and prints every visible window. settle follows activity starts itself:
 * intents naming a component are built as activities, while the others are only recorded and
 * printed. The activities list, the pending intents and the count of ad log lines already printed
 * carry over between steps.
 */
package apps.kutblog.idiomsandphrases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's host: runs the app in Robolectric from the launcher activity that the manifest names,
 * doing only a phone's part, the user's steps and the screen, printed as text after each step.
 * Steps, in the system property steps, separated by ';':
 * type:ID=TEXT (types into the field ID), click:ID (clicks the view ID in the top-most window),
 * click:ID:N (the view ID in row N of that window's list; ID "row" is the row itself),
 * menu:ID (clicks the item ID of the shown popup menu), launch (launches the app again from the
 * launcher, on the same app data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class Host {
    /**
     * Controllers of the live activities, in start order; the last one is reported as the top
     * activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Intents without a component seen since the last print, each as "action data"; print empties
     * the list.
     */
    private final List<String> intents = new ArrayList<>();
    /**
     * How many Ads log entries have been printed, so that each entry is printed only once.
     */
    private int adLines;

    public static void main(String[] args) {
        // An empty value is removed, so the app sees no remote config rather than an empty path.
        if ("".equals(System.getProperty("remote.config"))) {
            System.clearProperty("remote.config");
        }
        // Running Host as a JUnit class lets the Robolectric runner set up the Android environment
        // for run().
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Links are registered before the first launch, so every intent the app starts resolves
        // against this package manager.
        browserOnly();
        launch();
        print("launch");
        // A missing steps property gives one empty step, which is skipped, as are a trailing ';'
        // and blank steps.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // Only the first ':' separates the verb, so "click:ID:N" passes "ID:N" on to click.
            String[] parts = step.split(":", 2);
            String argument = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "type":
                    // Only the first '=' separates, so the typed text may itself contain '='.
                    // "type:ID" alone clears the field.
                    String[] field = argument.split("=", 2);
                    ((EditText) topWindow().findViewById(id(field[0]))).setText(field.length > 1 ? field[1] : "");
                    break;
                case "click":
                    click(argument.split(":"));
                    break;
                case "menu":
                    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                    // Needs a popup shown by an earlier click step. The listener is called
                    // directly, and the popup is then dismissed so it is no longer printed as a
                    // window.
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id(argument)));
                    popup.dismiss();
                    break;
                case "launch":
                    // Relaunching destroys every activity and removes leftover windows such as
                    // dialogs and popups. App data is kept, so the new launch sees the copied
                    // database and the stored bookmarks.
                    for (ActivityController<? extends Activity> controller : activities) {
                        controller.pause().stop().destroy();
                    }
                    activities.clear();
                    for (View window : windows()) {
                        WindowManagerGlobal.getInstance().removeView(window, true);
                    }
                    launch();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // Every step ends with settle and a printout headed by the step's text.
            settle();
            print(step);
        }
    }

    /** The phone has a browser for web links and no other app: other links find no activity. */
    static void browserOnly() {
        // With checks on, starting an intent that no registered activity can handle throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        // The filter matches ACTION_VIEW with the default category and an http or https scheme, so
        // only web links resolve.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    private void launch() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The start activity comes from the manifest's launcher entry, not from this code.
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        settle();
    }

    private void start(Intent intent) throws Exception {
        // The started intent names its component, so the class is loaded by name and built like
        // any other started activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible, and
        // only then is it tracked.
        activities.add(Robolectric.buildActivity(activityClass, intent).setup());
        System.out.println("started: " + activityClass.getSimpleName());
    }

    /** Runs the main looper until the app is idle and its copy thread done, following the activities it starts. */
    private void settle() throws Exception {
        // Loops until a whole pass finds no copier thread alive and no new activity started.
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            // The copy runs on a thread named "Database Copier". While that thread exists, the
            // loop keeps idling and sleeping so its posted results are run.
            busy = Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("Database Copier"));
            // Iterates over a copy, because starting or removing activities changes the list
            // during the pass.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                Intent next;
                while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                    // Intents naming a component are built as activities here; those without one
                    // are only recorded for print.
                    if (next.getComponent() != null) {
                        start(next);
                        // A newly started activity may start work or further activities, so
                        // another pass is forced.
                        busy = true;
                    } else {
                        intents.add(next.getAction() + " " + next.getData());
                    }
                }
                // Finished activities, such as the copier once it has opened the list, are
                // destroyed and dropped, so the reported top activity is a live one.
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    activities.remove(controller);
                }
            }
            if (busy) {
                // The 20 ms pause lets the copier thread progress between passes.
                Thread.sleep(20);
            }
        }
    }

    private void click(String[] target) {
        View view = topWindow();
        // With a row number, the step targets that row of the first RecyclerView found depth-first
        // in the top window.
        if (target.length > 1) {
            RecyclerView list = find(view, RecyclerView.class);
            int row = Integer.parseInt(target[1]);
            // Scrolling, then an exact measure and layout at the list's current size, lays the
            // target row out, so its view holder exists even if the row was off screen.
            list.scrollToPosition(row);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            view = list.findViewHolderForAdapterPosition(row).itemView;
        }
        // The id "row" clicks the row view itself; any other name is looked up inside the row, or
        // inside the whole window when no row number is given.
        if (!target[0].equals("row")) {
            view = view.findViewById(id(target[0]));
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + target[0] + " in the top-most window");
        }
        view.performClick();
    }

    /**
     * Depth-first pre-order: the view itself is checked first, then each child in index order.
     * Returns null if nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only attached, visible window views count, for both printing and choosing the top
            // window.
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static View topWindow() {
        List<View> windows = windows();
        // Takes the window manager's order as stacking order, with the last view as the top-most
        // one.
        return windows.get(windows.size() - 1);
    }

    private static int id(String name) {
        // getIdentifier returns 0 for an unknown name, which becomes an error naming the id.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    private void print(String step) {
        System.out.println("=== " + step);
        Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getSimpleName()));
        for (View window : windows()) {
            int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
            // A base application window is the activity and an application window is a dialog; any
            // other type prints as a popup.
            System.out.println("window: " + (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity" : type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : "popup"));
            printView(window, "  ");
        }
        for (String intent : intents) {
            System.out.println("intent: " + intent);
        }
        intents.clear();
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
        // adLines persists across calls, so each printout shows only the entries logged since the
        // previous one.
        for (; adLines < ads.size(); adLines++) {
            System.out.println("ad log: " + ads.get(adLines).msg);
        }
    }

    private static void printView(View view, String indent) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Snackbar.SnackbarLayout) {
            System.out.println(indent + "snackbar:");
        }
        // Views without a positive id print with an empty name.
        String idName = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof ImageButton) {
            // A button prints its drawable's resource entry name, or "no image" when it has no
            // drawable or the drawable was not made from a resource.
            int drawable = ((ImageButton) view).getDrawable() == null ? 0 : shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + "[" + idName + ": " + (drawable == 0 ? "no image" : view.getResources().getResourceEntryName(drawable)) + "]");
        } else if (view instanceof EditText) {
            System.out.println(indent + "[" + idName + ": \"" + ((EditText) view).getText() + "\"]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty text views print nothing, and multi-line text keeps the indent on every line.
            System.out.println(indent + marked(((TextView) view).getText()).replace("\n", "\n" + indent));
        }
        // Children keep the same indent, so the output is flat within each window.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The text with each coloured (highlighted) part in [brackets]. */
    private static String marked(CharSequence text) {
        StringBuilder out = new StringBuilder(text);
        if (text instanceof Spanned) {
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            // Walks from the last span back and inserts the end bracket before the start one, so
            // earlier offsets stay valid. For example, "upper hand" with a span from 6 to 10
            // becomes "upper hand]" and then "upper [hand]".
            for (int i = spans.length - 1; i >= 0; i--) {
                // Empty spans are skipped, so they never print as "[]".
                if (((Spanned) text).getSpanStart(spans[i]) == ((Spanned) text).getSpanEnd(spans[i])) {
                    continue;
                }
                out.insert(((Spanned) text).getSpanEnd(spans[i]), ']').insert(((Spanned) text).getSpanStart(spans[i]), '[');
            }
        }
        return out.toString();
    }
}
