/*
 * End-to-end checks of each user-facing feature. Each test starts from a fresh launch through the
 * copier, then acts on MainActivity's views, dialogs and popup menu. Results are read back from
 * the screen as row words, texts and icon resource ids. Bookmarks are also read through a new
 * IdiomRepository, which checks the stored state and not just the view. Dialogs are reached with
 * ShadowDialog.getLatestDialog, so each lookup must directly follow the action that opened the
 * dialog. Remote-config tests set their values before launch, and ads are observed through the Ads
 * log tag.
 */
package apps.kutblog.idiomsandphrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.BottomSheetDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import apps.kutblog.idiomsandphrases.activity.MainActivity;
import apps.kutblog.idiomsandphrases.data.IdiomRepository;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;

/** One test per feature, driving the screens as a user does. */
public class FeaturesTest extends AppTest {

    @Test
    public void firstRunCopiesTheDatabaseAndOpensTheList() throws Exception {
        MainActivity main = launch();
        assertTrue(main.getDatabasePath("wow.db").exists());
        // The store records the copied database version, which is 1 after a first run.
        assertEquals(1, store().getRunningDbVersion());
        // The copier is read after it has finished, so this is the last status it showed.
        assertEquals("Let's Start", text(copier.getWindow().getDecorView(), R.id.progressStatus));
        assertTrue(copier.isFinishing());
    }

    @Test
    public void listShowsEveryIdiomWithExampleLinesAndBookmarkIcon() throws Exception {
        View screen = launch().getWindow().getDecorView();
        // The bundled database holds 15 idioms, and with no search text all of them are listed.
        assertEquals(15, words(screen, R.id.homeRecyclerView).size());
        View row = row(screen, R.id.homeRecyclerView, 2);
        assertEquals("out of the blue", text(row, R.id.wordTV));
        assertEquals("without warning; unexpectedly", text(row, R.id.meaningTV));
        assertEquals("She called me out of the blue last week.\nI had not heard from her in years.", text(row, R.id.exampleTV));
        // Nothing is bookmarked on a first run, so the row offers the add icon.
        assertEquals(R.drawable.ic_bookmark_add, icon(row, R.id.bookmarkBtn));
    }

    @Test
    public void searchFiltersHighlightsOrdersAndClears() throws Exception {
        MainActivity main = launch();
        View screen = main.getWindow().getDecorView();
        View clear = main.findViewById(R.id.clearBtn);
        // The clear button stays hidden while the search field is empty.
        assertEquals(View.GONE, clear.getVisibility());
        ((EditText) main.findViewById(R.id.searchET)).setText("hand");
        // The filter publishes its result asynchronously, and settle() lets it land before the
        // list is read.
        settle();
        // Exactly three of the fifteen idioms contain "hand"; the test also pins the order in
        // which they are listed.
        assertEquals(Arrays.asList("hand in glove", "upper hand", "give a hand"), words(screen, R.id.homeRecyclerView));
        Spanned word = (Spanned) ((TextView) row(screen, R.id.homeRecyclerView, 1).findViewById(R.id.wordTV)).getText();
        ForegroundColorSpan[] spans = word.getSpans(0, word.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In "upper hand" the match starts at index 6, right after "upper ", and ends before index
        // 10. A single span covers the four query letters.
        assertEquals(6, word.getSpanStart(spans[0]));
        assertEquals(10, word.getSpanEnd(spans[0]));
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        settle();
        // Clearing empties the field, restores all 15 rows and hides the button again.
        assertEquals("", text(screen, R.id.searchET));
        assertEquals(15, words(screen, R.id.homeRecyclerView).size());
        assertEquals(View.GONE, clear.getVisibility());

        // case is ignored
        ((EditText) main.findViewById(R.id.searchET)).setText("Hand");
        settle();
        assertEquals(Arrays.asList("hand in glove", "upper hand", "give a hand"), words(screen, R.id.homeRecyclerView));
    }

    @Test
    public void rowButtonBookmarksAndALaterLaunchReadsItBack() throws Exception {
        View screen = launch().getWindow().getDecorView();
        View row = row(screen, R.id.homeRecyclerView, 1);
        // Row 1 is "upper hand", the idiom the study plan test expects to find in its sheet.
        row.findViewById(R.id.bookmarkBtn).performClick();
        assertEquals(R.drawable.ic_bookmark_remove, icon(row, R.id.bookmarkBtn));
        // A new repository rereads the store, so this checks that the click was saved and not only
        // that the icon changed. Index 1 of its id-ordered list is expected to be the same idiom
        // as row 1.
        assertTrue(new IdiomRepository(RuntimeEnvironment.getApplication()).getIdioms(store()).get(1).isBookmarked());

        // A second click on the same row removes the bookmark, so the button toggles.
        row.findViewById(R.id.bookmarkBtn).performClick();
        assertEquals(R.drawable.ic_bookmark_add, icon(row, R.id.bookmarkBtn));
        assertFalse(new IdiomRepository(RuntimeEnvironment.getApplication()).getIdioms(store()).get(1).isBookmarked());
    }

    @Test
    public void studyPlanSheetListsBookmarksOpensDetailsTogglesAndCloses() throws Exception {
        MainActivity main = launch();
        // Bookmarking row 1 first gives the Study Plan sheet exactly one item.
        row(main.getWindow().getDecorView(), R.id.homeRecyclerView, 1).findViewById(R.id.bookmarkBtn).performClick();
        main.findViewById(R.id.studyplanBtn).performClick();
        settle();
        // The sheet is captured right after the click, while it is still the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View sheetView = sheet.getWindow().getDecorView();
        assertEquals(Collections.singletonList("upper hand"), words(sheetView, R.id.stydyplanRecyclerview));

        // Clicking a sheet row opens the details dialog above the sheet. The sheet stays open, so
        // its rows can still be used afterwards.
        row(sheetView, R.id.stydyplanRecyclerview, 0).performClick();
        settle();
        assertEquals("upper hand", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.slidewordTV));
        ShadowDialog.getLatestDialog().dismiss();

        View row = row(sheetView, R.id.stydyplanRecyclerview, 0);
        // Un-bookmarking from the sheet writes through to the store, just as the main list does.
        row.findViewById(R.id.bookmarkBtn).performClick();
        assertEquals(R.drawable.ic_bookmark_add, icon(row, R.id.bookmarkBtn));
        assertFalse(new IdiomRepository(main).getIdioms(store()).get(1).isBookmarked());

        sheetView.findViewById(R.id.closeBtn).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void detailsSheetShowsTheIdiomAndOpensSimilarOnes() throws Exception {
        MainActivity main = launch();
        // Row 2 is "out of the blue", the same row the list test checks.
        row(main.getWindow().getDecorView(), R.id.homeRecyclerView, 2).performClick();
        settle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof BottomSheetDialog);
        View sheet = details.getWindow().getDecorView();
        assertEquals("out of the blue", text(sheet, R.id.slidewordTV));
        assertEquals("without warning; unexpectedly", text(sheet, R.id.slidemeaningTV));
        assertEquals("She called me out of the blue last week.\nI had not heard from her in years.", text(sheet, R.id.slideexampleTV));
        assertEquals(R.drawable.ic_bookmark_add, icon(sheet, R.id.slideBookmarkBtn));
        // The similar list is searched word by word with stop words ignored, and it leaves out the
        // idiom itself. Here only "once in a blue moon" shares "blue".
        assertEquals(Collections.singletonList("once in a blue moon"), words(sheet, R.id.samiliarRecyclerview));

        sheet.findViewById(R.id.slideBookmarkBtn).performClick();
        settle();
        assertEquals(R.drawable.ic_bookmark_remove, icon(sheet, R.id.slideBookmarkBtn));
        assertTrue(new IdiomRepository(main).getIdioms(store()).get(2).isBookmarked());
        // The bookmark made in the sheet also updates the icon of the matching row in the main
        // list beneath it.
        assertEquals(R.drawable.ic_bookmark_remove, icon(row(main.getWindow().getDecorView(), R.id.homeRecyclerView, 2), R.id.bookmarkBtn));

        row(sheet, R.id.samiliarRecyclerview, 0).performClick();
        settle();
        // Choosing a similar idiom closes the current details sheet before the new one opens.
        assertFalse(details.isShowing());
        View similar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("once in a blue moon", text(similar, R.id.slidewordTV));
        // The new sheet's similar list is built for "once in a blue moon": "out of the blue"
        // shares "blue" and "once bitten, twice shy" shares "once".
        assertEquals(Arrays.asList("out of the blue", "once bitten, twice shy"), words(similar, R.id.samiliarRecyclerview));
    }

    @Test
    public void menuOpensContactAndPrivacyPolicyLinks() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.menuBtn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly, as a tap on the item would, so the started intent can
        // be read at once.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.contact));
        assertEquals("fb://profile/000000000000000", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.privacypolicy));
        assertEquals("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID", shadowOf(main).getNextStartedActivity().getDataString());

        // without an app for the app link, the web profile opens
        Host.browserOnly();
        // browserOnly turns on activity checks and registers only a web browser, so the app's
        // first link resolves to nothing and the web profile is started instead.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.contact));
        assertEquals("http://www.facebook.com/example.profile", shadowOf(main).getNextStartedActivity().getDataString());

        // A separate popup checks that onCreateOptionsMenu inflates both items into a menu it is
        // given.
        PopupMenu options = new PopupMenu(main, main.findViewById(R.id.menuBtn));
        main.onCreateOptionsMenu(options.getMenu());
        assertNotNull(options.getMenu().findItem(R.id.contact));
        assertNotNull(options.getMenu().findItem(R.id.privacypolicy));
    }

    @Test
    public void newerVersionCodeShowsUpdatePromptOpeningTheStore() throws Exception {
        // A remote version code of 7 triggers the prompt, while RulesTest shows that 6 does not.
        remoteConfig("app_new_version_code=7");
        MainActivity main = launch();
        assertTrue(texts(main.getWindow().getDecorView()).contains("Update Available"));
        // The prompt is a snackbar, and its action button is found through the design library's
        // id.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals("market://details?id=apps.kutblog.idiomsandphrases", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeInterstitialFlagLoadsAndShowsAnAd() throws Exception {
        // With the flag on, launch logs one interstitial; that Ads log entry is the only trace the
        // test reads.
        remoteConfig("ads_home_interstitial=true");
        launch();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("Interstitial shown: YOUR_AD_UNIT_ID", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
