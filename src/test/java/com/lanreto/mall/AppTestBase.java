/*
 * Base for Robolectric tests that drive the real app against the local API server. It starts a
 * server for each test class, logs out before each test, and offers static helpers to log in, find
 * and tap text in the view tree, follow started activities, hand results back and read toasts.
 * Network answers arrive on background threads and are posted to the paused main looper, so tests
 * call waitUntil to run them before asserting.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.network.LoginApi;
import app.util.UserSession;
import com.lanreto.mall.model.entity.LoginUserInfo;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.stubserver.ApiServer;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the tests: the API stand-in on the port the build reserved (fresh state for each
 * test class), the app started by Robolectric through the manifest's real App, no session at the
 * start of a test, and a wait for server answers, which reach the paused main looper after their call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and reassigned by withServerDown, so helpers always reach the current server through
     * this field.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(Integer.getInteger("carmall.port"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void noSession() {
        // Logging out before each test keeps a session or saved user from an earlier test from
        // carrying over.
        UserSession.INSTANCE.logout();
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep give the 10 s limit. idle runs the tasks already posted to
        // the main looper before each check, and a condition that already holds returns without
        // sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Logs in through the app's own API against the server, as LoginActivity does. */
    protected static LoginUserInfo login(String phone) {
        // blockingFirst waits on the test thread for each answer and throws the ApiException of a
        // refused call. The SMS request makes the server record a code, which lastCode then reads.
        LoginApi.INSTANCE.sendSmsCode(phone).blockingFirst();
        LoginUserInfo info = LoginApi.INSTANCE.login(phone, ApiServer.lastCode(phone)).blockingFirst().getData();
        UserSession.INSTANCE.saveLoginUserInfo(info);
        return info;
    }

    /** Logs in and opens the launcher's mine tab, once it shows the user's phone. */
    protected static ActivityController<MainActivity> mineTab(String phone) {
        login(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking rlMainThird switches tabs; the wait then runs the looper until the user's phone
        // is shown.
        main.get().findViewById(R.id.rlMainThird).performClick();
        waitUntil(() -> showsText(main.get().getWindow().getDecorView(), phone));
        return main;
    }

    /** The activity that the given one started last, as an Intent. */
    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the next intent or
        // null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Whether a shown TextView under root has exactly this text. */
    protected static boolean showsText(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView under root with exactly this text, or null. */
    protected static View find(View root, String text) {
        // A hidden view hides its whole subtree, so the search stops there. The search is
        // depth-first and returns the first match in child order.
        if (!root.isShown()) return null;
        // contentEquals compares any CharSequence, so styled text with the same characters also
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view from it up that listens for clicks. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Waits for the text to show in the activity, taps it, and returns the activity. */
    protected static Activity tap(Activity activity, String text) {
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), text));
        tap(activity.getWindow().getDecorView(), text);
        return activity;
    }

    /** The activity of the given class that the caller started last for a result, created and shown. */
    protected static <T extends Activity> Activity open(Activity caller, Class<T> type) {
        // Takes the next for-result start off Robolectric's queue and builds the activity from
        // that intent, so its extras arrive as they were sent.
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Feeds each finished screen's result to the one that started it, innermost first. */
    protected static void handBack(Activity... chain) {
        // Pairs neighbours: for (c, b, a), c's result goes to b and then b's result goes to a; a
        // chain of one screen or none does nothing. The child's own start intent lets Robolectric
        // find the matching request code.
        for (int i = 0; i + 1 < chain.length; i++) {
            Activity child = chain[i];
            assertTrue(child.isFinishing());
            shadowOf(chain[i + 1]).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    /** The text of the TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (utilcodex puts it in the toast's own view), or null. */
    protected static String lastToast() {
        // ToastUtils sets a custom view, so the text is searched for inside it, depth-first, and
        // the first TextView wins.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** Measures and lays the view out again at its present bounds, as a layout pass does. */
    protected static void layout(View view) {
        // Measuring EXACTLY at the current width and height keeps the size and only redoes the
        // measurement and placement of the children.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Pulls the list down to refresh, as SwipeRefreshLayout tells its listener. */
    protected static void refresh(SwipeRefreshLayout pull) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
    }

    /** Runs the step with the server stopped, then starts it afresh (its seeded state: logins are forgotten). */
    protected static void withServerDown(Runnable step) {
        server.stop();
        try {
            step.run();
        } finally {
            // Restarted in finally so that a failing step still leaves a server for the rest of
            // the class; the new server starts from its seeded data.
            server = ApiServer.start(Integer.getInteger("carmall.port"));
        }
    }
}
