/*
 * Checks the rules beneath the features: the list adapter's search filter, the bookmark item
 * helpers working on the store's JSON, and the copier's handling of an existing database file. It
 * also covers MainActivity's redirect when no copy exists and the remote-config gates for the
 * update prompt and the interstitials. Each test starts with a new store, so the bookmark JSON is
 * what a first run holds.
 */
package apps.kutblog.idiomsandphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import apps.kutblog.idiomsandphrases.a.WordAdapter;
import apps.kutblog.idiomsandphrases.activity.CopierActivity;
import apps.kutblog.idiomsandphrases.activity.MainActivity;
import apps.kutblog.idiomsandphrases.model.Idiom;
import apps.kutblog.idiomsandphrases.util.BookmarkItems;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules, branches and error paths that the features rest on. */
public class RulesTest extends AppTest {

    /**
     * Gives the idioms ids 1, 2, 3 and so on in argument order, with empty meanings and examples,
     * none bookmarked.
     */
    private static List<Idiom> idioms(String... words) {
        List<Idiom> idioms = new ArrayList<>();
        for (String word : words) {
            idioms.add(new Idiom(idioms.size() + 1, word, "", "", false));
        }
        return idioms;
    }

    @SuppressWarnings("unchecked")
    private static List<String> filtered(WordAdapter adapter, List<WordAdapter.Listener.SearchState> states, String query) throws Exception {
        // Each call sets a new listener that appends every reported search state to the shared
        // list, so a test can check the sequence across several filters.
        adapter.setListener(new WordAdapter.Listener() {
            public void showDetails(Idiom item) {
            }

            public void onStatusChanged(SearchState state) {
                states.add(state);
            }

            public void toggleBookmark(Idiom item) {
            }
        });
        // The filter publishes asynchronously, and settle() lets the result land before the field
        // is read.
        adapter.getFilter().filter(query);
        settle();
        // the visible list is private: read it through the adapter's own field
        Field visible = WordAdapter.class.getDeclaredField("visibleItems");
        visible.setAccessible(true);
        List<String> words = new ArrayList<>();
        for (Idiom idiom : (List<Idiom>) visible.get(adapter)) {
            words.add(idiom.getWord());
        }
        return words;
    }

    @Test
    public void filterSplitSearchEmptyQueryAndNotFound() throws Exception {
        List<WordAdapter.Listener.SearchState> states = new ArrayList<>();
        WordAdapter adapter = new WordAdapter(RuntimeEnvironment.getApplication(), idioms("out of the blue", "once in a blue moon", "kick the bucket", "in the red"));
        // With split search on, each word of the query is matched on its own.
        adapter.setSplitSearch(true);
        // stop words (of, the) match nothing, and the idiom itself is left out
        assertEquals(Arrays.asList("once in a blue moon"), filtered(adapter, states, "out of the blue"));
        // Mixed case gives the same result in split mode.
        assertEquals(Arrays.asList("once in a blue moon"), filtered(adapter, states, "Out Of The Blue"));
        // A query made only of stop words matches nothing and is reported as NOTFOUND.
        assertEquals(Arrays.asList(), filtered(adapter, states, "The Of"));
        adapter.setSplitSearch(false);
        // With split search off, the whole query is matched as one piece.
        assertEquals(Arrays.asList("kick the bucket"), filtered(adapter, states, "bucket"));
        // An empty query restores all four idioms.
        assertEquals(4, filtered(adapter, states, "").size());
        // One state per filter call: FOUND, FOUND, then NOTFOUND for "The Of", then FOUND for
        // "bucket" and for the empty query.
        assertEquals(Arrays.asList(WordAdapter.Listener.SearchState.FOUND, WordAdapter.Listener.SearchState.FOUND, WordAdapter.Listener.SearchState.NOTFOUND,
                WordAdapter.Listener.SearchState.FOUND, WordAdapter.Listener.SearchState.FOUND), states);
    }

    @Test
    public void bookmarkItemsOnTheFirstRunPlan() throws Exception {
        // A new store already holds one plan, named Study Plan, with no items.
        JSONObject plan = new JSONArray(store().getBookmarks()).getJSONObject(0);
        assertEquals("Study Plan", plan.getString("name"));
        assertEquals(0, plan.getJSONArray("items").length());

        assertTrue(BookmarkItems.addBookmarkItem(store(), 4));
        // Adding the same id twice succeeds both times and stores two entries, so items may hold
        // duplicates.
        assertTrue(BookmarkItems.addBookmarkItem(store(), 4));
        assertTrue(BookmarkItems.addBookmarkItem(store(), 5));
        assertEquals(3, new JSONArray(store().getBookmarks()).getJSONObject(0).getJSONArray("items").length());
        // Removing id 4 drops both of its entries and leaves only id 5.
        assertTrue(BookmarkItems.removeBookmarkItem(store(), 4));
        JSONArray items = new JSONArray(store().getBookmarks()).getJSONObject(0).getJSONArray("items");
        assertEquals(1, items.length());
        assertEquals(5, items.getJSONObject(0).getInt("id"));

        // With JSON that cannot be parsed, both helpers return false and leave the stored string
        // as it was.
        store().setBookmarks("not json");
        assertFalse(BookmarkItems.addBookmarkItem(store(), 1));
        assertFalse(BookmarkItems.removeBookmarkItem(store(), 1));
        assertEquals("not json", store().getBookmarks());
    }

    @Test
    public void copierReplacesAnUnfinishedCopyAndSkipsAFinishedOne() throws Exception {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("wow.db");
        db.getParentFile().mkdirs();
        // Before launch, the database path holds a few bytes of text instead of a full copy.
        try (FileWriter writer = new FileWriter(db)) {
            writer.write("half a copy");
        }
        launch();
        // After launch the file is as long as the bundled asset, so the short file was replaced;
        // available() is taken here as the asset's full size.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().open("databases/wow.db").available(), db.length());

        // A second copier start, with the copy already done, goes straight to MainActivity and
        // finishes.
        CopierActivity again = Robolectric.buildActivity(CopierActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void mainBeforeTheCopySendsTheUserToTheCopier() {
        // No launch has run in this test, so the database file does not exist yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CopierActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void remoteConfigGates() throws Exception {
        // A version code of 6 shows no prompt. With ads_latest_vc=6 set, the home interstitial
        // logs nothing even though its flag is on.
        remoteConfig("app_new_version_code=6", "ads_home_interstitial=true", "ads_latest_vc=6");
        MainActivity main = launch();
        assertFalse(texts(main.getWindow().getDecorView()).contains("Update Available"));
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());

        // A config path that cannot be read must leave the app running with no prompt.
        System.setProperty("remote.config", "/nonexistent/remote.properties");
        // Built directly, after launch has made the copy, so this MainActivity does not redirect
        // to the copier.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertFalse(texts(main.getWindow().getDecorView()).contains("Update Available"));
    }

    @Test
    public void studyPlanAndDetailsInterstitialFlags() throws Exception {
        remoteConfig("ads_bookmark_interstitial=true", "ads_details_interstitial=true");
        MainActivity main = launch();
        // Neither flag shows an ad at launch. The study plan button, and then opening a row's
        // details, each add one log entry.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
        main.findViewById(R.id.studyplanBtn).performClick();
        settle();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        row(main.getWindow().getDecorView(), R.id.homeRecyclerView, 0).performClick();
        settle();
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}
