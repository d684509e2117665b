/*
 * Empty subclass of AppCompatActivity that MainActivity extends; it adds no behavior of its own.
 */
package apps.kutblog.idiomsandphrases.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
