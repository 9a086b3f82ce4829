/*
 * Walks the settings screen in the order a user reaches it, starting from a logged-in mine tab:
 * each click is followed by building the next activity from the Intent the previous one started,
 * then checking its title or content. The rule and privacy pages open in WebCommonTbsActivity,
 * whose inner android WebView is replaced by the PageLoadingWebView shadow so the loaded URL and
 * the registered JavaScript interfaces can be read back.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import app.config2.ApiUrls;
import app.util.JsBridge;
import app.util.UserSession;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.AboutActivity;
import com.lanreto.mall.view.activity.LoginActivity;
import com.lanreto.mall.view.activity.SettingActivity;
import com.lanreto.mall.view.activity.WebCommonTbsActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: settings' version, about, help, rules and privacy pages, and log out. */
@Config(shadows = PageLoadingWebView.class)
public class SettingsTest extends AppTestBase {

    /**
     * Takes the next Intent from the application's record of started activities, where the help
     * dialog's dial Intent lands; each call consumes it, and null means none is left.
     */
    private static Intent appStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * String.valueOf turns a missing title into the text "null" rather than throwing.
     */
    private static String title(Activity screen) {
        return String.valueOf(((QMUITopBar) screen.findViewById(R.id.mQMUITopBar)).getTitle());
    }

    @Test
    public void settingsShowVersionOpenAboutHelpAndPagesAndLogOut() {
        ActivityController<MainActivity> main = mineTab("13900000021");
        main.get().findViewById(R.id.tv_setting).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main.get())).setup().get();
        assertTrue(showsText(settings.getWindow().getDecorView(), "1.0.2"));

        settings.findViewById(R.id.tv_about).performClick();
        assertEquals("关于我们", title(Robolectric.buildActivity(AboutActivity.class, nextStarted(settings)).setup().get()));

        settings.findViewById(R.id.tv_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // Confirming the help dialog must both start the dial Intent checked below and dismiss the
        // dialog.
        tap(help.getWindow().getDecorView(), "确认");
        Intent dial = appStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:000-00000000"), dial.getData());
        assertFalse(help.isShowing());

        settings.findViewById(R.id.tv_rule).performClick();
        Activity rule = Robolectric.buildActivity(WebCommonTbsActivity.class, nextStarted(settings)).setup().get();
        assertEquals("平台规则", title(rule));
        com.tencent.smtt.sdk.WebView page = rule.findViewById(R.id.webView);
        // getView gives the android WebView inside the com.tencent.smtt one, and Shadow.extract
        // reaches its PageLoadingWebView shadow.
        PageLoadingWebView engine = org.robolectric.shadow.api.Shadow.extract((WebView) page.getView());
        assertEquals(ApiUrls.INSTANCE.getRule(), engine.getLastLoadedUrl());
        assertTrue(engine.getJavascriptInterface("android") instanceof JsBridge);

        settings.findViewById(R.id.tv_secret).performClick();
        Activity secret = Robolectric.buildActivity(WebCommonTbsActivity.class, nextStarted(settings)).setup().get();
        assertEquals("隐私政策", title(secret));

        // Log out: the session is gone, and the mine tab, shown again, asks for login.
        settings.findViewById(R.id.btnLogout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        main.pause().resume();
        // Resuming while logged out starts LoginActivity; since each appStarted call consumes an
        // Intent, the check skips earlier ones until one for LoginActivity appears.
        waitUntil(() -> {
            Intent next = appStarted();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Tapping the mine tab afterwards still leads to login rather than the mine page.
        main.get().findViewById(R.id.rlMainThird).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
    }
}
