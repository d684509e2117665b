/*
 * Builds the full idiom list for the screens. It first collects the bookmarked ids from the
 * store's JSON, then reads every row of the idioms table in id order, flagging each row whose id
 * is in that set. Nothing is cached: each call opens the database read-only and closes it before
 * returning.
 */
package apps.kutblog.idiomsandphrases.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.kutblog.idiomsandphrases.model.Idiom;
import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads every idiom of the database that CopierActivity copied, marking those whose id is among
 * the Study Plan's items.
 */
public class IdiomRepository {
    private final Context context;

    public IdiomRepository(Context context) {
        this.context = context;
    }

    public List<Idiom> getIdioms(BookmarkStore store) {
        // A set gives a constant-time lookup for each row, and an id listed twice in the plan's
        // items becomes a single entry.
        Set<Integer> bookmarkedIds = new HashSet<>();
        try {
            JSONArray items = new JSONArray(store.getBookmarks()).getJSONObject(0).getJSONArray("items"); // only the first plan (Study Plan) is used
            for (int i = 0; i < items.length(); i++) {
                bookmarkedIds.add(items.getJSONObject(i).getInt("id"));
            }
        } catch (JSONException e) {
            // Malformed or empty bookmark JSON is only logged. The list is still built, with no
            // idiom marked, or only those whose ids were read before the failure.
            e.printStackTrace();
        }

        List<Idiom> idioms = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("wow.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by id fixes list positions, so the same index names the same idiom on every
        // call.
        try (Cursor cursor = db.rawQuery("SELECT id, word, meaning, example FROM idioms ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                idioms.add(new Idiom(id, cursor.getString(1), cursor.getString(2), cursor.getString(3), bookmarkedIds.contains(id)));
            }
        } finally {
            db.close();
        }
        return idioms;
    }
}
