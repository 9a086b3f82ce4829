/*
 * Checks session rules across the network and login layers: an ErrorHandleSubscriber ends every
 * call with one onFinal, after onSuccess or after a toast for a server refusal or an I/O failure;
 * UserSession caches a true login flag until logout clears it along with the stored token, user id
 * and seller info; and requests for the user's own data pass only while logged in. The tests share
 * the UserSession singleton and the SPUtils store.
 */
package com.lanreto.mall;

import app.network.LoginApi;
import app.network.UserApi;
import app.util.UserSession;
import com.blankj.utilcode.util.SPUtils;
import com.lanreto.networklib.ApiException;
import com.lanreto.networklib.Net;
import com.lanreto.networklib.rx.ErrorHandleSubscriber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SessionRulesTest extends AppTestBase {

    /** Subscribes a recording ErrorHandleSubscriber; the list gets each step, "final" last. */
    private static <T> List<String> run(Observable<T> call, CompositeDisposable disposables) {
        List<String> steps = new ArrayList<>();
        // The request runs on an io thread and the callbacks come back on the main looper; run
        // returns once the check handed to waitUntil sees "final" recorded, so the list ends with
        // it.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<T>(disposables) {
                    @Override
                    public void onSuccess(T t) {
                        steps.add("success");
                    }

                    @Override
                    public void onFinal() {
                        steps.add("final");
                    }
                });
        waitUntil(() -> steps.contains("final"));
        return steps;
    }

    @Test
    public void subscriberSucceedsOrToastsThenEndsOnce() {
        CompositeDisposable disposables = new CompositeDisposable();
        assertEquals(List.of("success", "final"), run(LoginApi.INSTANCE.sendSmsCode("13800000005"), disposables));
        // Size 0 means the subscriber left the CompositeDisposable it was given once the call
        // ended.
        assertEquals(0, disposables.size());

        // A number that is not 1 plus ten digits is refused by the server: onSuccess is skipped,
        // the refusal message is toasted, and onFinal still runs.
        assertEquals(List.of("final"), run(LoginApi.INSTANCE.sendSmsCode("12345"), disposables));
        assertEquals("手机号码格式不正确", lastToast());

        // An error from the Observable itself, before any request, gets the generic network-error
        // toast.
        assertEquals(List.of("final"), run(Observable.error(new IOException("down")), disposables));
        assertEquals("网络异常，请稍后重试", lastToast());
        assertEquals(0, disposables.size());
    }

    @Test
    public void loginFlagIsCachedUntilLogout() {
        SPUtils.getInstance().put(UserSession.INSTANCE.getKEY_TOKEN(), "t");
        assertTrue(UserSession.INSTANCE.isLoggedIn()); // a false flag reads the store again
        SPUtils.getInstance().remove(UserSession.INSTANCE.getKEY_TOKEN());
        assertTrue(UserSession.INSTANCE.isLoggedIn()); // a true one does not

        login("13800000006");
        UserSession.INSTANCE.logout();
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Cleared values read back as empty strings, not null.
        assertEquals("", UserSession.INSTANCE.getToken());
        assertEquals("", UserSession.INSTANCE.getUserId());
        assertNull(UserSession.INSTANCE.getSalerInfo());
    }

    @Test
    public void headersCarryTheTokenOnlyWhileLoggedIn() {
        login("13800000007");
        assertEquals("13800000007", UserApi.INSTANCE.getUserInfo().blockingFirst().getData().phone);
        UserSession.INSTANCE.logout();
        try {
            UserApi.INSTANCE.getUserInfo().blockingFirst();
            fail();
        } catch (ApiException e) {
            // Logged out, the same request is refused, and blockingFirst rethrows the failure as
            // this ApiException.
            assertEquals(Net.CODE_LOGIN_EXPIRED, e.code);
        }
    }
}
