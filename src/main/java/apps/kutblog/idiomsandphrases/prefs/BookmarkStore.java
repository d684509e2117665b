/*
 * Keeps the app's bookmarks, stored as one JSON string, and a running database version number in a
 * private SharedPreferences file, behind a lazily created single instance. The constructor seeds
 * the bookmarks key with a one-plan JSON array the first time it finds no value there, so readers
 * of getBookmarks() get text they can parse as an array.
 */
package apps.kutblog.idiomsandphrases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkStore {
    /**
     * Set by the first getInstance() call and reused afterwards, so the Context passed to later
     * calls is ignored.
     */
    private static BookmarkStore bookmarkStoreInstance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private final String runningDbVersionKey = "runningdbvcode";
    private final String nightModeKey = "nightmode";
    private final String bookmarksKey = "bookmarks";

    private BookmarkStore(Context context) {
        preferences = context.getSharedPreferences("idiom_v1", Context.MODE_PRIVATE);

        String bookmarkString = preferences.getString(bookmarksKey, null);
        // Seeding happens only when the key is absent; any stored value, even an empty array, is
        // left as it is.
        if (bookmarkString == null) {
            // first run: create the default "Study Plan" with no items
            try {
                JSONArray arr = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("ts", System.currentTimeMillis());
                obj.put("name", "Study Plan");
                obj.put("items", new JSONArray());
                obj.put("ic", 1);
                arr.put(obj);
                saveString(bookmarksKey, arr.toString());
            } catch (JSONException e) {
                // If building the JSON fails nothing is written, and getBookmarks() keeps
                // returning null.
                e.printStackTrace();
            }
        }
    }

    public static BookmarkStore getInstance(Context context) {
        if (bookmarkStoreInstance == null) {
            bookmarkStoreInstance = new BookmarkStore(context);
        }
        return bookmarkStoreInstance;
    }

    private void saveInt(String key, int value) {
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    private void saveString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public String getBookmarks() {
        // Returns the raw JSON text; callers parse and rewrite it themselves through
        // setBookmarks().
        return preferences.getString(bookmarksKey, null);
    }

    public void setRunningDbVersion(int version) {
        saveInt(runningDbVersionKey, version);
    }

    public void setBookmarks(String bookmarks) {
        saveString(bookmarksKey, bookmarks);
    }

    public int getRunningDbVersion() {
        // Returns 0 until setRunningDbVersion() has stored a value.
        return preferences.getInt(runningDbVersionKey, 0);
    }
}
