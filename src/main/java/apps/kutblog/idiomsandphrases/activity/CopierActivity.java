package apps.kutblog.idiomsandphrases.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.kutblog.idiomsandphrases.App;
import apps.kutblog.idiomsandphrases.R;
import apps.kutblog.idiomsandphrases.prefs.BookmarkStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First-run screen: copies the bundled database from assets once, then hands over to MainActivity.
 */
public class CopierActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView statusText;

    //reference of db
    private BookmarkStore database;

    //posts the status text to the UI thread
    private void showStatus(final String message) {
        runOnUiThread(() -> statusText.setText(message));
    }

    //to update progress bar
    private void showProgress(final int progress) {
        // Called from the copy thread; views may only be touched on the UI thread.
        runOnUiThread(() -> progressBar.setProgress(progress));
    }

    //start main activity
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished so Back from MainActivity does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get db reference
        database = ((App) getApplicationContext()).getDatabase();

        setContentView(R.layout.activity_copier);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.progressStatus);

        //copy the database if not copied before, otherwise open main activity
        if (database.getRunningDbVersion() < 1) {
            DatabaseCopyThread databaseCopyThread = new DatabaseCopyThread();
            //background
            Thread backgroundThread = new Thread(databaseCopyThread);
            // Daemon, so it never keeps the process alive on its own.
            backgroundThread.setDaemon(true);
            backgroundThread.setPriority(Thread.MAX_PRIORITY);
            backgroundThread.setName("Database Copier");
            backgroundThread.start();
        } else {
            openMainActivity();
        }
    }

    //database content copier
    //start background
    private class DatabaseCopyThread extends Thread {
        @Override
        public void run() {
            // Ends with a separator so DB_PATH + DB_NAME forms the file path.
            final String DB_PATH = getApplicationContext().getDatabasePath("wow.db").getParentFile().getAbsolutePath() + File.separator;
            final String DB_NAME = "wow.db";
            //must match the name of the database file being copied

            File dbDir = new File(DB_PATH);
            // for directory
            if (!dbDir.exists()) {
                if (!dbDir.mkdirs()) {
                    showStatus("Dir Creation Failed");
                } else {
                    showStatus("Dir Creation Successful");
                }
            }

            File newDBFile = new File(DB_PATH + DB_NAME);

            if (newDBFile.exists()) { //if exists
                // A file with version below 1 is left over from an unfinished copy and is
                // replaced.
                if (database.getRunningDbVersion() >= 1) { //copied before
                    showStatus("Database Ready");
                    openMainActivity(); //good to go
                    return;
                } else if (!newDBFile.delete()) //old file could not be deleted
                {
                    showStatus("Database Updating Failed");
                    return;
                }
            }

            copyDatabase(newDBFile);  //Pass the file reference to indicate where the DB is to be copied
        }

        private void copyDatabase(File dbFile) {
            showStatus("Creating Database");

            boolean success = true;

            try {
                InputStream in = getApplicationContext().getAssets().open("databases/wow.db");

                // Open the empty db as the output stream
                OutputStream out = new FileOutputStream(dbFile);

                float sizeKB = 0f;
                int percent;

                // Transfer bytes from the in to the out stream
                byte[] buffer = new byte[1024];
                int length;

                while ((length = in.read(buffer)) != -1) {
                    sizeKB += length;
                    // Bytes read over bytes read plus those still available. For example, 1024
                    // read with 3072 available gives 25. Relies on available() reporting the
                    // remaining size.
                    percent = (int) ((sizeKB * 100) / (sizeKB + in.available()));

                    // Skipping odd values halves the posts to the UI thread.
                    if (percent % 2 == 0) { //only even percentages
                        showStatus(String.valueOf(percent));
                        showProgress(percent);
                    }

                    out.write(buffer, 0, length);
                }

                // Close the streams
                out.flush();
                out.close();
                in.close();

            } catch (OutOfMemoryError error) {
                showStatus("Not have enough storage!"); //memory
                success = false;
            } catch (IOException e) {
                success = false;
                showStatus("Something went wrong!");
            }

            // On an error the version stays below 1 and the activity stays open showing the
            // error text.
            if (success) {
                database.setRunningDbVersion(1);
                showStatus("Let's Start");
                openMainActivity();
            }
        }
    }
}
