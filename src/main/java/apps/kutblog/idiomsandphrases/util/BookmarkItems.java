package apps.kutblog.idiomsandphrases.util;

import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call reads the whole bookmarks string, edits plan 0's items and writes the whole string
 * back.
 */
public class BookmarkItems {
    /**
     * No duplicate check: adding the same id twice stores two entries. Returns false, with nothing
     * saved, if the JSON or plan 0 or its "items" is missing.
     */
    public static boolean addBookmarkItem(BookmarkStore store, int itemId) {
        try {
            String bookmarks = store.getBookmarks();
            JSONArray bookmarksArr = new JSONArray(bookmarks);
            JSONObject bookmarkObj = bookmarksArr.getJSONObject(0); // only the first plan (Study Plan) is used
            JSONArray items = bookmarkObj.getJSONArray("items"); // append a new entry onto the end of the array
            JSONObject obj = new JSONObject();
            obj.put("id", itemId);
            obj.put("ts", System.currentTimeMillis());
            items.put(obj);
            store.setBookmarks(bookmarksArr.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drops every entry with this id and returns true even if none matched. An entry lacking an
     * int "id" throws mid-loop, so nothing is saved and false is returned.
     */
    public static boolean removeBookmarkItem(BookmarkStore store, int itemId) {
        try {
            String bookmarks = store.getBookmarks();
            JSONArray bookmarksArr = new JSONArray(bookmarks);
            JSONObject bookmarkObj = bookmarksArr.getJSONObject(0); // only the first plan (Study Plan) is used
            JSONArray items = bookmarkObj.getJSONArray("items"); // JSONArray of Study Plan items: call them items

            JSONArray newBookarmkItems = new JSONArray(); // items that are kept

            for (int i = 0; i < items.length(); i++) { // check all 'item ids'
                if (items.getJSONObject(i).getInt("id") == itemId) { // skip every entry with the 'item id' to be removed
                } else {
                    newBookarmkItems.put(items.getJSONObject(i));
                }
            }

            // bookmarkObj still belongs to bookmarksArr, so serialising bookmarksArr below carries
            // the filtered list.
            bookmarkObj.remove("items"); // replace the items array with the filtered one
            bookmarkObj.put("items", newBookarmkItems);
            store.setBookmarks(bookmarksArr.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
