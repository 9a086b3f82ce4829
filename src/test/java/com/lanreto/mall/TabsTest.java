/*
 * Drives MainActivity's bottom bar of three tabs through switching, the login gate on the mine
 * tab, the two-press back exit, a rebuild after recreate and a new Intent from
 * AuthSuccessActivity. The tab helper is the shared check: exactly one fragment of the wanted type
 * added and visible, and text and icon selection both marking only the chosen button. Clicks go
 * through click, which idles the main looper so fragment transactions have run before the check.
 */
package com.lanreto.mall;

import android.content.Intent;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.car.fragment.CarFragment;
import app.car.fragment.HomeFragment;
import app.car.fragment.MineFragment;
import com.blankj.utilcode.util.AppUtils;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.AuthSuccessActivity;
import com.lanreto.mall.view.activity.LoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric applies shadows only to instrumented classes, so the utilcode package is listed for
 * NoProcessExit to take the place of AppUtils.exitApp.
 */
@Config(shadows = TabsTest.NoProcessExit.class, instrumentedPackages = "com.blankj.utilcode.util")
public class TabsTest extends AppTestBase {

    /** AppUtils.exitApp ends with System.exit, which would end the test JVM. */
    @Implements(value = AppUtils.class, isInAndroidSdk = false)
    public static class NoProcessExit {
        /**
         * Static, so it outlives each test; the back-press test resets it to 0 before counting.
         */
        static int exits;

        @Implementation
        public static void exitApp() {
            exits++;
        }
    }

    private static boolean tab(FragmentActivity activity, Class<? extends Fragment> type, int button) {
        // Counting added fragments, not just visible ones, catches a second copy kept hidden
        // behind the shown one.
        long added = activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
        boolean visible = activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isVisible());
        int[] texts = {R.id.tvMainOne, R.id.tvMainTwo, R.id.tvMainThird};
        int[] icons = {R.id.ivMainOne, R.id.ivMainTwo, R.id.ivMainThird};
        // button indexes both id arrays, 0 home, 1 car, 2 mine; the first text or icon that
        // disagrees returns false.
        for (int i = 0; i < 3; i++) {
            boolean selected = activity.findViewById(texts[i]).isSelected();
            if (selected != (i == button) || activity.findViewById(icons[i]).isSelected() != selected) return false;
        }
        return added == 1 && visible;
    }

    private static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndMineTabNeedsLogin() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(main, HomeFragment.class, 0));
        click(main, R.id.rlMainSecond);
        assertTrue(tab(main, CarFragment.class, 1));
        click(main, R.id.rlMainOne);
        assertTrue(tab(main, HomeFragment.class, 0));
        assertFalse(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarFragment).findFirst().get().isVisible());

        click(main, R.id.rlMainThird);
        // Logged out, the mine tab only starts LoginActivity and the selection stays on home.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(tab(main, HomeFragment.class, 0));

        login("13800000001");
        click(main, R.id.rlMainThird);
        assertTrue(tab(main, MineFragment.class, 2));
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        NoProcessExit.exits = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        shadowOf(getMainLooper()).idle();
        assertEquals("再按一次退出淘个好车", lastToast());
        assertFalse(main.isFinishing());
        // The first press only toasts. Idling 2100 ms moves past the two-second window, so the
        // next press counts as a first press again; the press after it, inside the window,
        // finishes the activity and calls exitApp once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertEquals(1, NoProcessExit.exits);
    }

    /** A launcher rebuilt from its saved state (rotation, process death) shows one home tab, not two. */
    @Test
    public void recreatedLauncherShowsOneTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rlMainSecond);
        // The car tab was selected before recreate, yet the rebuilt activity opens on home with a
        // single unhidden fragment in flContainer.
        main.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(main.get(), HomeFragment.class, 0));
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.flContainer && !f.isHidden()).count());
    }

    @Test
    public void startWithIndexFromAnotherScreenSelectsMineTab() {
        // Login comes first because the mine tab is gated on a session.
        login("13800000001");
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        AuthSuccessActivity auth = Robolectric.buildActivity(AuthSuccessActivity.class).setup().get();
        auth.findViewById(R.id.btn_personal).performClick();
        Intent intent = nextStarted(auth);
        // The same Intent must select the mine tab both when delivered to a running MainActivity
        // through newIntent and when it starts a fresh one.
        main.newIntent(intent);
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(main.get(), MineFragment.class, 2));
        assertTrue(tab(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), MineFragment.class, 2));
    }
}
