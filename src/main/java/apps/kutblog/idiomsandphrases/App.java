/*
 * Builds one BookmarkStore when the application starts and hands it out to every caller through
 * getDatabase.
 */
package apps.kutblog.idiomsandphrases;

import android.app.Application;

import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;

//holds the app-wide database instance
public class App extends Application {

   private BookmarkStore database;

    public BookmarkStore getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getDatabase returns null if called before onCreate runs.
        database = BookmarkStore.getInstance(this);
    }

}
