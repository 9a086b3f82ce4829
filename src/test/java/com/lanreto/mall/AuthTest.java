/*
 * Robolectric tests of the seller verification screens against the local API server. The identity
 * and shop forms are filled through their views, image slots are answered with generated PNG files
 * and uploaded, and the seller record the server stores is checked afterwards. Further tests cover
 * prefilling from a saved seller, the order of the form checks, and when the camera and storage
 * permission request and its rationale appear. Helpers type text, choose a city, answer the
 * picker, and call the identity APIs directly to set up later steps.
 */
package com.lanreto.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import app.config2.ApiUrls;
import app.network.AuthApi;
import com.lanreto.mall.model.entity.ProvinceCity;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.AuthActivity;
import com.lanreto.mall.view.activity.AuthPerfectActivity;
import com.lanreto.mall.view.activity.AuthSuccessActivity;
import com.lanreto.mall.view.activity.ProvinceSelectActivity;
import com.lanreto.mall.view.dialog.ProgressLoadDialog;
import com.lanreto.networklib.UploadFileManager;
import com.lanreto.stubserver.ApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 seller verification: identity, shop, verified page, and the rules under them. */
public class AuthTest extends AppTestBase {
    /**
     * The order matters, because tests compare it with the requested list joined by commas.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The picker's camera file lies in the public Pictures folder, under the external storage root
     * that FileProvider serves, as on a device; Robolectric keeps the two apart, per test, and
     * FileProvider caches its roots from the first app start of the run.
     */
    @Before
    public void oneExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its path strategies in a private static cache; clearing it by
        // reflection makes it read this test's storage roots afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void identityWithCodeAndTwoPhotosIsKeptByServer() throws Exception {
        String phone = "13900000901";
        login(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Opens MainActivity with select_fragment 2; the wait then runs the looper until the
        // not-verified label shows.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("select_fragment", 2)).setup().get();
        waitUntil(() -> showsText(main.getWindow().getDecorView(), "未认证"));
        main.findViewById(R.id.tv_auth).performClick();
        // The auth screen is built from the intent that the tap started, so it gets the same
        // extras.
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class, nextStarted(main)).setup();
        Activity a = screen.get();
        pick(a, R.id.ll_idCard_front, "front.png");
        // pick has already waited for the dialog to close, yet its label still holds the last
        // progress text, so a finished upload reads 100%.
        assertEquals("上传中 100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress)).getText().toString());
        // The front slot's tv_front view is visible once its upload is done.
        assertTrue(a.findViewById(R.id.tv_front).isShown());
        // a name with spaces and signs outside the URL name set still uploads
        pick(a, R.id.ll_idCard_back, "id back 背面 (1).png");
        type(a, R.id.et_name, "王五");
        type(a, R.id.et_idCard, "31010119900101003X");
        type(a, R.id.et_phone, phone);
        // The SMS button starts a countdown. Waiting for its suffix and for the button to become
        // unclickable shows that the request was answered before lastCode is read.
        a.findViewById(R.id.tv_smsCode).performClick();
        TextView codeButton = a.findViewById(R.id.tv_smsCode);
        waitUntil(() -> codeButton.getText().toString().endsWith("秒后重试") && !codeButton.isClickable());
        type(a, R.id.et_smsCode, ApiServer.lastCode(phone));
        // Commit sends the form; when the server accepts it, the screen finishes and starts
        // AuthPerfectActivity.
        a.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals(AuthPerfectActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Map<String, Object> seller = server.sellerOf(phone);
        assertEquals("王五", seller.get("name"));
        // The server stores isCheck "1" after the identity step; the shop step later changes it to
        // "2".
        assertEquals("1", seller.get("isCheck"));
        // Both photo fields hold server file paths, which shows that the uploads reached the saved
        // record.
        assertTrue(((String) seller.get("idCardFront")).startsWith("/che_mall/files/"));
        assertTrue(((String) seller.get("idCardBack")).startsWith("/che_mall/files/"));
        screen.destroy(); // ends the 60 s countdown
        // a form value that is no string goes as its JSON text, as uploadForm sends it
        Map<String, Object> form = new HashMap<>();
        form.put("idCard_front", png("n.png"));
        form.put("index", 0);
        // uploadRxForm's answer is the raw JSON string, so the check only looks for a stored path
        // inside it.
        assertTrue(UploadFileManager.uploadRxForm(ApiUrls.INSTANCE.getUpLoadPic(), form, Collections.emptyMap(), null)
                .blockingFirst().contains("/che_mall/files/"));
    }

    @Test
    public void shopWithCityAndTwoUploadsThenVerifiedPageFromServer() throws Exception {
        String phone = "13900000902";
        login(phone);
        // identityByApi completes the identity step without the UI, which reaches the same server
        // state that the identity form would.
        identityByApi(phone, "赵六");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        Activity a = Robolectric.buildActivity(AuthPerfectActivity.class).setup().get();
        chooseCity(a);
        // The city row shows the province name and the city name joined by a dash, taken from the
        // ProvinceCity answer.
        assertEquals("广东—广州市", text(a, R.id.tv_shop_city));
        type(a, R.id.et_shopName, "广州好车行");
        type(a, R.id.et_shopLocation, "广州市天河路1号");
        pick(a, R.id.iv_qrCode, "qr.png");
        pick(a, R.id.iv_avatar, "avatar.png");
        a.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> a.isFinishing());
        Intent next = nextStarted(a);
        assertEquals(AuthSuccessActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> seller = server.sellerOf(phone);
        assertEquals("2", seller.get("isCheck"));
        assertEquals("广州好车行", seller.get("comName"));
        // cityid is the city code from the ProvinceCity answer that chooseCity gives.
        assertEquals("4401", seller.get("cityid"));
        assertTrue(((String) seller.get("wxCode")).startsWith("/che_mall/files/"));
        assertTrue(((String) seller.get("pic")).startsWith("/che_mall/files/"));
        // no verified seller cached for this login: the page asks getUserCenter
        Activity done = Robolectric.buildActivity(AuthSuccessActivity.class, next).setup().get();
        waitUntil(() -> "赵六".equals(text(done, R.id.tv_name)));
        // The ID number is the one identityByApi sent, which shows that the page reads the
        // server's record.
        assertEquals("310101199001010011", text(done, R.id.tv_idCard));
    }

    @Test
    public void verifiedPageFromCachedSellerAndItsButtonOpensMineTab() {
        login("13800000001");
        // The seeded user is already verified, so the name and ID number show right after setup
        // with no wait.
        Activity a = Robolectric.buildActivity(AuthSuccessActivity.class).setup().get();
        assertEquals("李芳", text(a, R.id.tv_name));
        assertEquals("310101199002020071", text(a, R.id.tv_idCard));
        a.findViewById(R.id.btn_personal).performClick();
        Intent main = nextStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void savedSellerPrefillsIdentityForm() {
        login("13800000002");
        // No wait is needed: the form is filled at setup from the seller that login saved.
        Activity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals("张敏", text(a, R.id.et_name));
        assertEquals("13800000002", text(a, R.id.et_phone));
    }

    /** Each commit stops at the first gap with its own prompt, before any request. */
    @Test
    public void presentersCheckFieldsInOrder() {
        // There is no login here. Every prompt comes as a toast, and lastToast reads the newest
        // one.
        Activity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertCommitSays(a, "请输入姓名");
        type(a, R.id.et_name, "王五");
        assertCommitSays(a, "请输入身份证号");
        type(a, R.id.et_idCard, "31010119900101003X");
        assertCommitSays(a, "请输入手机号码");
        type(a, R.id.et_phone, "13900000903");
        assertCommitSays(a, "请输入短信验证码");
        type(a, R.id.et_smsCode, "123456");
        // With all the text filled in, the missing front photo is the next gap.
        assertCommitSays(a, "请上传身份证正面照片");

        Activity p = Robolectric.buildActivity(AuthPerfectActivity.class).setup().get();
        assertCommitSays(p, "请选择门店城市");
        chooseCity(p);
        assertCommitSays(p, "请输入门店名称");
        type(p, R.id.et_shopName, "广州好车行");
        assertCommitSays(p, "请输入门店地址");
        type(p, R.id.et_shopLocation, "广州市天河路1号");
        assertCommitSays(p, "请上传微信二维码");
        // No seller exists for this phone, which shows that no check let a request through.
        assertNull(server.sellerOf("13900000903"));
    }

    /** The storage permission checked is the one requested: once granted, the picker opens once. */
    @Test
    public void grantedPermissionsOpenThePickerOnce() {
        Object[][] screens = {{AuthActivity.class, R.id.ll_idCard_front}, {AuthPerfectActivity.class, R.id.iv_qrCode}};
        for (Object[] screen : screens) {
            // Permissions are denied in each round, so the click must ask for them on both
            // screens.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            a.findViewById((Integer) screen[1]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            assertEquals(String.join(",", PERMS), String.join(",", request.requestedPermissions));
            // The first nextStarted takes the system permission screen off the queue; the null
            // after it shows that no picker has started yet.
            assertNotNull(nextStarted(a)); // the system's permission screen
            assertNull(nextStarted(a));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
            // Replays the grant as the system would deliver it, with the same request code.
            a.onRequestPermissionsResult(request.requestCode, PERMS,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // After the grant, the picker chooser starts exactly once.
            assertEquals(Intent.ACTION_CHOOSER, nextStarted(a).getAction());
            assertNull(nextStarted(a));
            // A second tap, with the permission already held, opens the chooser directly and makes
            // no new permission request.
            a.findViewById((Integer) screen[1]).performClick();
            assertEquals(Intent.ACTION_CHOOSER, nextStarted(a).getAction());
            assertSame(request, shadowOf(a).getLastRequestedPermission());
        }
    }

    /** A plain denial is not asked again until the next tap on an image. */
    @Test
    public void deniedPermissionsAreAskedAgainOnlyOnTheNextTap() {
        Object[][] screens = {{AuthActivity.class, R.id.ll_idCard_front}, {AuthPerfectActivity.class, R.id.iv_qrCode}};
        for (Object[] screen : screens) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
            // There is no rationale before the first request, so the tap asks at once without a
            // dialog.
            showRationale(false);
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            a.findViewById((Integer) screen[1]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            showRationale(true); // as Android answers after a plain denial
            // Records the dialog count before the denial, so that only dialogs shown after it are
            // counted.
            int dialogs = ShadowDialog.getShownDialogs().size();
            a.onRequestPermissionsResult(request.requestCode, PERMS,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            shadowOf(getMainLooper()).idle();
            // A denial alone opens no dialog.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            a.findViewById((Integer) screen[1]).performClick(); // the rationale shows first now
            shadowOf(getMainLooper()).idle();
            // The next tap shows exactly one more dialog, because
            // shouldShowRequestPermissionRationale now answers true.
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        }
    }

    private static void showRationale(boolean show) {
        // Sets the rationale answer for both permissions at once.
        for (String p : PERMS) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void assertCommitSays(Activity a, String prompt) {
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals(prompt, lastToast());
    }

    /** Taps the city row and answers it as ProvinceSelectActivity does. */
    private static void chooseCity(Activity a) {
        a.findViewById(R.id.ll_shop_city).performClick();
        Intent province = nextStarted(a);
        assertEquals(ProvinceSelectActivity.class.getName(), province.getComponent().getClassName());
        // Answers with RESULT_OK and a ProvinceCity extra under city_info; the intent taken from
        // the queue lets Robolectric match the request.
        shadowOf(a).receiveResult(province, Activity.RESULT_OK,
                new Intent().putExtra("city_info", new ProvinceCity("44", "广东", "4401", "广州市")));
    }

    /** Taps an image slot, answers the picker with a PNG file and waits for its upload to end. */
    private static void pick(Activity a, int id, String fileName) throws Exception {
        a.findViewById(id).performClick();
        Intent picker = nextStarted(a);
        assertNotNull(picker);
        // The picker is answered with the file URI of a fresh PNG, as a gallery pick would return
        // it.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(fileName))));
        // The upload shows a ProgressLoadDialog right away, and the wait ends once it hides after
        // the upload has answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressLoadDialog);
        waitUntil(() -> !dialog.isShowing());
    }

    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 ARGB bitmap compressed to PNG gives a small valid image; reusing a name
            // overwrites the earlier file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The identity step through the app's own API calls, as AuthActivity makes them. */
    private static void identityByApi(String phone, String name) throws Exception {
        Map<String, Object> form = new HashMap<>();
        for (String slot : new String[]{"idCard_front", "idCard_back"}) {
            // Each slot is uploaded on its own, and its stored path is read from data.paths[0] of
            // the raw JSON answer.
            String answer = UploadFileManager.uploadRxForm(ApiUrls.INSTANCE.getUpLoadPic(),
                    Collections.singletonMap(slot, png(slot + ".png")), Collections.emptyMap(), null).blockingFirst();
            form.put(slot, new JSONObject(answer).getJSONObject("data").getJSONArray("paths").getString(0));
        }
        // The SMS request comes first, so the server has a code for lastCode to return.
        AuthApi.INSTANCE.sendAuthSms(phone).blockingFirst();
        form.put("real_name", name);
        form.put("id_card_num", "310101199001010011");
        form.put("phone", phone);
        form.put("code", ApiServer.lastCode(phone));
        // blockingFirst throws on a refused check, which fails the calling test at this step.
        AuthApi.INSTANCE.checkAuth(form).blockingFirst();
    }
}
