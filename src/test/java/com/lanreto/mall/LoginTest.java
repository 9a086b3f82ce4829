/*
 * Tests SMS-code login: sending a code and logging in, and refusing missing or wrong input. It
 * also covers a session that expires when the same user logs in again elsewhere, and the privacy
 * page opened from the login screen. A successful login must leave UserSession and the network
 * headers in step, since both carry the token and the user id.
 */
package com.lanreto.mall;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.network.LoginApi;
import app.util.UserSession;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.AppSecretActivity;
import com.lanreto.mall.view.activity.LoginActivity;
import com.lanreto.networklib.NetWorkLib;
import com.lanreto.stubserver.ApiServer;
import com.qmuiteam.qmui.widget.QMUITopBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh login screen and types both fields. An empty string leaves a field empty for
     * the refusal checks.
     */
    private static LoginActivity typeIn(String phone, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        return login;
    }

    @Test
    public void loginBySmsCodeKeepsSessionAndCloses() {
        LoginActivity login = typeIn("13800000002", "");
        TextView send = login.findViewById(R.id.tv_send_code);
        send.performClick();
        // The send button becomes a countdown ending in 秒后重试 and stays disabled while it runs.
        waitUntil(() -> send.getText().toString().endsWith("秒后重试"));
        assertFalse(send.isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(ApiServer.lastCode("13800000002"));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);

        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertFalse(UserSession.INSTANCE.getToken().isEmpty());
        assertFalse(UserSession.INSTANCE.getUserName().isEmpty());
        // The session's token and user id must also be set as the X-TOKEN and X-USERID request
        // headers.
        assertEquals(UserSession.INSTANCE.getToken(), NetWorkLib.getHeaders().get("X-TOKEN"));
        assertEquals(UserSession.INSTANCE.getUserId(), NetWorkLib.getHeaders().get("X-USERID"));
        assertEquals("2", UserSession.INSTANCE.getSalerInfo().isCheck);
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        LoginActivity login = typeIn("", "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The phone is checked before the code, so an empty phone is reported even with a code
        // typed.
        assertEquals("请输入手机号码", lastToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_code)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", lastToast());

        LoginApi.INSTANCE.sendSmsCode("13800000003").blockingFirst();
        // The wrong code is chosen to differ from the one sent: 222222 if the server sent 111111,
        // otherwise 111111.
        String wrong = ApiServer.lastCode("13800000003").equals("111111") ? "222222" : "111111";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误或已失效".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() {
        login("13800000004");
        // Logging in elsewhere gives the user a new token: the one kept here expires.
        LoginApi.INSTANCE.sendSmsCode("13800000004").blockingFirst();
        // This second login gets a new token from the server, so the one the app holds no longer
        // works.
        LoginApi.INSTANCE.login("13800000004", ApiServer.lastCode("13800000004")).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the third tab uses the stale token. Its refusal must clear the session and set
        // X-TOKEN to an empty string.
        main.findViewById(R.id.rlMainThird).performClick();
        waitUntil(() -> !UserSession.INSTANCE.isLoggedIn());
        assertEquals("", NetWorkLib.getHeaders().get("X-TOKEN"));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started from the application, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void privacyPageOpensFromLoginAndShowsItsText() {
        LoginActivity login = typeIn("", "");
        login.findViewById(R.id.tv_secret).performClick();
        Intent intent = nextStarted(login);
        assertEquals(AppSecretActivity.class.getName(), intent.getComponent().getClassName());
        AppSecretActivity page = Robolectric.buildActivity(AppSecretActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        assertEquals("用户隐私协议", ((QMUITopBar) page.findViewById(R.id.mQMUITopBar)).getTitle().toString());
        // The page must show the whole app_secret_text string resource.
        assertTrue(showsText(decor, page.getString(R.string.app_secret_text)));
    }
}
