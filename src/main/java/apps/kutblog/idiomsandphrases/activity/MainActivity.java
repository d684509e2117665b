/*
 * Home screen of the idiom browser. onCreate sends the user to CopierActivity when the bookmark
 * store reports a database version below 1; otherwise it loads the idioms through IdiomRepository
 * into a WordAdapter list that is filtered as the user types. Tapping an item or the study plan
 * button opens bottom sheets with their own WordAdapters built from the same idioms list, and
 * bookmark toggles are written through BookmarkItems and followed by refresh calls on the adapters
 * involved. Firebase Remote Config is fetched on create and again each time a sheet opens, and its
 * values decide whether AdLoader loads an interstitial and whether an update snackbar appears.
 */
package apps.kutblog.idiomsandphrases.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import apps.kutblog.idiomsandphrases.App;
import apps.kutblog.idiomsandphrases.R;
import apps.kutblog.idiomsandphrases.a.WordAdapter;
import apps.kutblog.idiomsandphrases.data.IdiomRepository;
import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;
import apps.kutblog.idiomsandphrases.model.Idiom;
import apps.kutblog.idiomsandphrases.util.AdLoader;
import apps.kutblog.idiomsandphrases.util.BookmarkItems;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

public class MainActivity extends BaseActivity implements WordAdapter.Listener {
    RecyclerView homeRecycler;
    EditText searchField;
    ImageButton clearButton;
    ImageButton studyPlanButton;
    ImageButton menuButton;
    WordAdapter idiomAdapter;
    /**
     * Null until the study plan sheet is first opened, and replaced on every later opening, so it
     * always points at the most recent sheet's adapter; the detail-sheet handlers check it for
     * null before touching it.
     */
    WordAdapter studyPlanAdapter;
    /**
     * Loaded once in onCreate and passed to every WordAdapter this activity creates.
     */
    List<Idiom> idioms;
    /**
     * Used both for the database-version check in onCreate and for persisting bookmark changes
     * through BookmarkItems.
     */
    private BookmarkStore database;
    private FirebaseAnalytics analytics;
    /**
     * Assigned in onCreate only after the version check passes; the sheet handlers that read it
     * are registered after that point, so it is set whenever they run.
     */
    private FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application object to be App; it throws ClassCastException
        // otherwise.
        database = ((App) getApplicationContext()).getDatabase();
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);
        homeRecycler = findViewById(R.id.homeRecyclerView);
        searchField = findViewById(R.id.searchET);
        clearButton = findViewById(R.id.clearBtn);
        studyPlanButton = findViewById(R.id.studyplanBtn);
        menuButton = findViewById(R.id.menuBtn);
        // Database not set up yet: let CopierActivity prepare it first
        if (database.getRunningDbVersion() < 1) {
            startActivity(new Intent(this, CopierActivity.class));
            // Finishing and returning keeps the rest of onCreate, which reads idioms from the
            // database, from running.
            finish();
            return;
        }
//        Firebase Remote Config section
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The argument is the cache expiration in seconds, so values fetched within the last hour
        // are reused; the callback runs asynchronously, usually after the list below is already
        // set up.
        remoteConfig.fetch(3600).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Fetched values become visible to the get calls only after activation; without it
                // the checks below would read the previously active values.
                remoteConfig.activateFetched();
                // An interstitial is loaded only when ads_latest_vc is anything other than 6 and
                // the home flag is true; for example 5 with true loads, 6 with true does not.
                if (remoteConfig.getLong("ads_latest_vc") != 6L && remoteConfig.getBoolean("ads_home_interstitial")) {
                    AdLoader.loadAd(getApplicationContext());
                }
                // For example a remote value of 7 shows the snackbar, while 6 or lower shows
                // nothing.
                if (remoteConfig.getLong("app_new_version_code") > 6L) {
                    // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or
                    // it is dismissed.
                    Snackbar.make(findViewById(android.R.id.content), "Update Available", Snackbar.LENGTH_INDEFINITE)
                            .setAction("UPDATE NOW", v -> {
                                String appPackageName = getPackageName();
                                try {
                                    // The store app's market scheme is tried first; when no app
                                    // can handle it, startActivity throws
                                    // ActivityNotFoundException and the web page below is opened
                                    // instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }).setActionTextColor(Color.GREEN).show();
                }
            }
        });
        // Hidden at start because the search field is empty; the text watcher shows and hides it
        // from then on.
        clearButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(view -> {
            // The popup is anchored to the menu button and inflates the same main_menu resource
            // that onCreateOptionsMenu uses.
            android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(MainActivity.this, menuButton);
            popupMenu.getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.contact:
                        try {
                            // The app-scheme URI is tried first; any exception, such as no app
                            // handling it, falls back to the web profile.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000")));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.profile")));
                        }
                        // Returning true marks the click as consumed; unknown items return false
                        // so other handling can proceed.
                        return true;
                    case R.id.privacypolicy:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID")));
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        idioms = new IdiomRepository(MainActivity.this).getIdioms(database);
        idiomAdapter = new WordAdapter(MainActivity.this, idioms);
        // The activity itself handles taps in the main list, so they reach showDetails and
        // toggleBookmark below.
        idiomAdapter.setListener(MainActivity.this);
        homeRecycler.setLayoutManager(new LinearLayoutManager(this));
        homeRecycler.setItemAnimator(new DefaultItemAnimator());
        homeRecycler.setAdapter(idiomAdapter);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change passes the full current text to the adapter's filter, including the
                // empty string after clearing.
                idiomAdapter.getFilter().filter(charSequence);
                // For example "ab" shows the clear button and "" hides it again.
                clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        clearButton.setOnClickListener(view -> {
            // Setting empty text fires onTextChanged, which resets the filter and hides this
            // button, so no extra steps are needed here.
            searchField.setText("");
            searchField.clearFocus();
        });

        studyPlanButton.setOnClickListener(view -> {
            // A new dialog and adapter are built on every tap, so nothing from an earlier opening
            // is reused.
            final BottomSheetDialog studyPlanSheetDialog = new BottomSheetDialog(MainActivity.this);
            View sheetView = getLayoutInflater().inflate(R.layout.study_plan_bottom_sheet_layout, null);
            sheetView.findViewById(R.id.closeBtn).setOnClickListener(v -> studyPlanSheetDialog.dismiss());
            RecyclerView stydyPlanRecycler = sheetView.findViewById(R.id.stydyplanRecyclerview);
            stydyPlanRecycler.setItemAnimator(new DefaultItemAnimator());
            stydyPlanRecycler.setLayoutManager(new LinearLayoutManager(this));
            studyPlanAdapter = new WordAdapter(MainActivity.this, idioms);
            // Restricts this sheet's list to bookmarked idioms.
            studyPlanAdapter.setBookmarksOnly(true);
            // The wrapper forwards to the activity and then refreshes this sheet's adapter,
            // because the activity's toggleBookmark refreshes only the main list.
            studyPlanAdapter.setListener(new WordAdapter.Listener() {
                @Override
                public void onStatusChanged(SearchState state) {
                    MainActivity.this.onStatusChanged(state);
                }

                @Override
                public void showDetails(Idiom idiom) {
                    MainActivity.this.showDetails(idiom);
                    studyPlanAdapter.refresh();
                }

                @Override
                public void toggleBookmark(Idiom idiom) {
                    MainActivity.this.toggleBookmark(idiom);
                    studyPlanAdapter.refresh();
                }
            });
            stydyPlanRecycler.setAdapter(studyPlanAdapter);
            studyPlanSheetDialog.setContentView(sheetView);
            studyPlanSheetDialog.show();
            // Fetched again on each opening; here the ad is gated by the bookmark flag instead of
            // the home flag.
            remoteConfig.fetch(3600).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    if (remoteConfig.getLong("ads_latest_vc") != 6L && remoteConfig.getBoolean("ads_bookmark_interstitial")) {
                        AdLoader.loadAd(getApplicationContext());
                    }
                }
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStatusChanged(SearchState state) {
        switch (state) {
            case FOUND:
                break;
            case NOTFOUND:
                break;
        }
    }

    @Override
    public void showDetails(Idiom idiom) {
        // A fresh sheet is built on each call, including calls made from the similar-items list
        // inside another detail sheet.
        final BottomSheetDialog showDetilSheetDialog = new BottomSheetDialog(MainActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.details_idiom_bottom_sheet_layout, null);
        sheetView.findViewById(R.id.closeBtn).setOnClickListener(view -> showDetilSheetDialog.dismiss());
        ((TextView) sheetView.findViewById(R.id.slidewordTV)).setText(idiom.getWord());
        ((TextView) sheetView.findViewById(R.id.slidemeaningTV)).setText(idiom.getMeaning());
        ((TextView) sheetView.findViewById(R.id.slideexampleTV)).setText(idiom.getExample().replaceAll("<br>", "\n"));
        ImageButton bookmarkButton = sheetView.findViewById(R.id.slideBookmarkBtn);
        // The icon shows the idiom's current state: the remove icon when it is bookmarked, the add
        // icon when it is not.
        bookmarkButton.setImageResource(idiom.isBookmarked() ? R.drawable.ic_bookmark_remove : R.drawable.ic_bookmark_add);
        RecyclerView sfRecyclerview = sheetView.findViewById(R.id.samiliarRecyclerview);
        sfRecyclerview.setItemAnimator(new DefaultItemAnimator());
        sfRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Holds the similar idioms shown under the details; it is filtered further down, after
        // split search is switched on.
        WordAdapter sfAdapter = new WordAdapter(MainActivity.this, idioms);
        sfAdapter.setListener(new WordAdapter.Listener() {
            @Override
            public void onStatusChanged(SearchState state) {
                MainActivity.this.onStatusChanged(state);
            }

            @Override
            public void showDetails(Idiom item) {
                // The current sheet is dismissed before the next one opens, so detail sheets do
                // not stack.
                showDetilSheetDialog.dismiss();
                MainActivity.this.showDetails(item);
            }

            @Override
            public void toggleBookmark(Idiom item) {
                // Toggles the tapped similar item, writes the change through BookmarkItems, then
                // refreshes both lists.
                if (item.isBookmarked()) {
                    item.setBookmarked(false);
                    BookmarkItems.removeBookmarkItem(database, item.getId());
                } else {
                    item.setBookmarked(true);
                    BookmarkItems.addBookmarkItem(database, item.getId());
                }
                bookmarkButton.setImageResource(idiom.isBookmarked() ? R.drawable.ic_bookmark_remove : R.drawable.ic_bookmark_add);
                idiomAdapter.refresh();
                sfAdapter.refresh();
                if (studyPlanAdapter != null) {
                    // Bookmark membership has changed, so the study plan list is filtered again
                    // before refreshing rather than only redrawn.
                    studyPlanAdapter.filterBookmarks();
                    studyPlanAdapter.refresh();
                }
            }
        });
        // Toggles the idiom shown in this sheet, sets the icon directly, persists the change, and
        // refreshes the main, similar and, if it exists, study plan lists.
        bookmarkButton.setOnClickListener(v -> {
            if (idiom.isBookmarked()) {
                idiom.setBookmarked(false);
                BookmarkItems.removeBookmarkItem(database, idiom.getId());
                bookmarkButton.setImageResource(R.drawable.ic_bookmark_add);
            } else {
                idiom.setBookmarked(true);
                BookmarkItems.addBookmarkItem(database, idiom.getId());
                bookmarkButton.setImageResource(R.drawable.ic_bookmark_remove);
            }
            idiomAdapter.refresh();
            sfAdapter.refresh();
            if (studyPlanAdapter != null) {
                studyPlanAdapter.refresh();
            }
        });
        // Split search must be on before filter runs, because the filter call below uses this
        // idiom's word as the query.
        sfAdapter.setSplitSearch(true);
        sfAdapter.getFilter().filter(idiom.getWord());
        sfRecyclerview.setAdapter(sfAdapter);
        showDetilSheetDialog.setContentView(sheetView);
        showDetilSheetDialog.show();
        // Each detail sheet triggers its own fetch; the ad is gated by the details flag.
        remoteConfig.fetch(3600).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfig.activateFetched();
                if (remoteConfig.getLong("ads_latest_vc") != 6L && remoteConfig.getBoolean("ads_details_interstitial")) {
                    AdLoader.loadAd(getApplicationContext());
                }
            }
        });
    }

    /**
     * Handles bookmark taps from the main list: flips the flag, adds or removes the id through
     * BookmarkItems, and refreshes only the main adapter; the study plan wrapper refreshes its own
     * adapter after calling this.
     */
    @Override
    public void toggleBookmark(Idiom idiom) {
        if (idiom.isBookmarked()) {
            idiom.setBookmarked(false);
            BookmarkItems.removeBookmarkItem(database, idiom.getId());
        } else {
            idiom.setBookmarked(true);
            BookmarkItems.addBookmarkItem(database, idiom.getId());
        }
        idiomAdapter.refresh();
    }
}
