package apps.kutblog.idiomsandphrases;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import apps.kutblog.idiomsandphrases.activity.CopierActivity;
import apps.kutblog.idiomsandphrases.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() throws Exception {
        CopierActivity copier = Robolectric.setupActivity(CopierActivity.class);
        for (int i = 0; i < 50; i++) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
        Intent next = Shadows.shadowOf(copier).getNextStartedActivity();
        System.out.println("next: " + next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView rv = main.findViewById(R.id.homeRecyclerView);
        System.out.println("items: " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
    }
}
