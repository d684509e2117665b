/*
 * Shared base for the Robolectric screen tests. launch() plays the app's first start: it runs
 * CopierActivity until that activity asks for MainActivity, then builds MainActivity from that
 * same intent. The static helpers read views by id, so tests compare words, texts and icon
 * resource ids rather than widgets. Remote config reaches the app through a system property that
 * names a temporary properties file. tearDown clears that property and the bookmark store's static
 * instance so nothing carries from one test to the next.
 */
package apps.kutblog.idiomsandphrases;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.kutblog.idiomsandphrases.activity.CopierActivity;
import apps.kutblog.idiomsandphrases.activity.MainActivity;
import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does, and reads its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public abstract class AppTest {
    CopierActivity copier;

    @After
    public void tearDown() throws Exception {
        // The store is a process-wide singleton; each test is a fresh process.
        Field instance = BookmarkStore.class.getDeclaredField("bookmarkStoreInstance");
        instance.setAccessible(true);
        // The reflected field name has to match the static field in BookmarkStore, or tearDown
        // fails with NoSuchFieldException.
        instance.set(null, null);
        System.clearProperty("remote.config");
    }

    /** Remote config served from now on, one "key=value" a line. */
    static void remoteConfig(String... lines) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        // deleteOnExit removes the file only when the JVM ends, so each call adds a new file that
        // stays readable until then.
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(String.join("\n", lines));
        }
        // The property holds the file's path, not the values; tests call this before launch().
        System.setProperty("remote.config", file.getPath());
    }

    /** Starts CopierActivity, waits for its copy and starts the MainActivity that it opens. */
    MainActivity launch() throws Exception {
        copier = Robolectric.buildActivity(CopierActivity.class).setup().get();
        Intent next = null;
        // Allows up to 500 settle rounds of about 100 ms of sleeps each, roughly 50 s in all, for
        // the copier to start its next activity. The loop stops at the first started intent.
        for (int i = 0; i < 500 && next == null; i++) {
            settle();
            next = shadowOf(copier).getNextStartedActivity();
        }
        assertNotNull("CopierActivity opened nothing", next);
        // Building MainActivity from the captured intent keeps whatever the copier put into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Lets background work (copy, filter) end and runs the main looper. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // The sleeps give background threads time to post their results, and idle() then runs
            // them on the main looper. Ten rounds cover work that posts in several steps.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    static View row(View parent, int listId, int position) {
        RecyclerView list = parent.findViewById(listId);
        // Only laid-out rows have a view holder, so position must fall inside the tall h2400dp
        // window set by the class config.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int icon(View parent, int buttonId) {
        // Gives the resource id Robolectric recorded when the drawable was made, so tests can
        // compare it with R.drawable constants.
        return shadowOf(((ImageButton) parent.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    static String text(View parent, int textId) {
        return ((TextView) parent.findViewById(textId)).getText().toString();
    }

    /** The words of a list's rows, in order. */
    static List<String> words(View parent, int listId) {
        RecyclerView list = parent.findViewById(listId);
        List<String> words = new ArrayList<>();
        // Reads one row per adapter item, so every item must be laid out, as row() requires.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            words.add(text(row(parent, listId, i), R.id.wordTV));
        }
        return words;
    }

    /** Every shown text under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is true only if the view and all its ancestors are visible. Hidden branches are
        // still walked, but they add nothing.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Always uses the application context, so the tests reach the same store instance the app uses
     * until tearDown clears it.
     */
    static BookmarkStore store() {
        return BookmarkStore.getInstance(RuntimeEnvironment.getApplication());
    }
}
