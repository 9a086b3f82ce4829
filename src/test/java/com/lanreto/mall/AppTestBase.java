package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.network.LoginApi;
import app.util.UserSession;
import com.lanreto.mall.model.entity.LoginUserInfo;
import com.lanreto.stubserver.ApiServer;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the tests: the API stand-in on the port the build reserved (fresh state for each
 * test class), the app started by Robolectric through the manifest's real App, no session at the
 * start of a test, and a wait for server answers, which reach the paused main looper after their call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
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
        UserSession.INSTANCE.logout();
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Logs in through the app's own API against the server, as LoginActivity does. */
    protected static LoginUserInfo login(String phone) {
        LoginApi.INSTANCE.sendSmsCode(phone).blockingFirst();
        LoginUserInfo info = LoginApi.INSTANCE.login(phone, ApiServer.lastCode(phone)).blockingFirst().getData();
        UserSession.INSTANCE.saveLoginUserInfo(info);
        return info;
    }

    /** The activity that the given one started last, as an Intent. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Whether a shown TextView under root has exactly this text. */
    protected static boolean showsText(View root, String text) {
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
