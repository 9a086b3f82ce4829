/*
 * Checks that the app starts as its manifest says: the application is App, and the package's
 * launch intent resolves to MainActivity. Once its home content shows, a visible HomeFragment and
 * the three tab labels must be on screen.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import app.car.fragment.HomeFragment;
import com.lanreto.mall.view.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsHomeTabAndThreeTabButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The launch intent comes from the package manager, so the test follows the manifest's
        // launcher entry rather than naming the activity itself.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanreto.mall");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), "热销车型"));
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
        for (String tab : new String[]{"首页", "买车", "我的"}) {
            assertTrue(tab, showsText(activity.getWindow().getDecorView(), tab));
        }
    }
}
