/*
 * Drives the car detail screen against the seeded stub server. It covers the loaded car and its
 * first payment plan, the full-pay and installment switch, and the parameter tab across two
 * screens. It also covers a car that fails to load, the floor-price bottom sheet with its SMS
 * code, the code countdown, and the call, QR and share actions. open builds the screen for a
 * carId, openLoaded also waits for the name to fill, and paramTabShows switches to the parameter
 * page and searches it.
 */
package com.lanreto.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.config2.ApiUrls;
import app.network.CarGoodsApi;
import com.lanreto.mall.model.entity.CarGoodsInfo;
import com.lanreto.mall.view.activity.CarGoodsDetailActivity;
import com.lanreto.stubserver.ApiServer;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9 car detail, against the server's seeded car 1 (seller 1, 13800000001): 奥迪A4L 2023款 45 TFSI quattro
 * 臻选动感型, 35.00万, guide 39.68万, rate 0.035; its first plan: 30% first pay = 10.50万, 36 months, financed
 * 245000 元, so the monthly pay (1 + 0.035 × 36 / 12) × 245000 / 36 = 7520.1 → 7520. Car 2 is an 奥迪Q5L.
 */
public class CarGoodsDetailTest extends AppTestBase {
    private static final String A4L = "2023款 45 TFSI quattro 臻选动感型";

    /**
     * Builds the screen with carId as its only extra and runs setup. It returns the controller so
     * a test can later pause, stop and destroy it.
     */
    private static ActivityController<CarGoodsDetailActivity> open(String carId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarGoodsDetailActivity.class)
                .putExtra("carId", carId);
        return Robolectric.buildActivity(CarGoodsDetailActivity.class, intent).setup();
    }

    private static CarGoodsDetailActivity openLoaded(String carId) {
        CarGoodsDetailActivity a = open(carId).get();
        // An empty name means the car has not been shown yet. A failed load leaves the name empty,
        // so openLoaded suits only cars that exist.
        waitUntil(() -> !text(a, R.id.tvCarName).isEmpty());
        return a;
    }

    /** The parameter tab, tapped by its title: whether its list shows this text. */
    private static boolean paramTabShows(Activity a, String value) {
        tap(a.findViewById(R.id.magicIndicator), "参数");
        waitUntil(() -> true);
        ViewPager pager = a.findViewById(R.id.mViewpager);
        // Item 1 is the parameter page; this fails at once if tapping the title did not switch the
        // pager.
        assertEquals(1, pager.getCurrentItem());
        // The page is found among the activity's fragments by its class, not by its pager
        // position.
        View page = ((CarGoodsDetailActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.car.fragment.CarGoodsParamFragment).findFirst().get().getView();
        // Giving the page an exact 1080 by 1600 size and laying it out gives its rows bounds
        // before the text search runs.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1600);
        return showsText(page, value);
    }

    @Test
    public void showsCarWithItsFirstInstallmentPlan() {
        CarGoodsDetailActivity a = openLoaded("1");
        assertEquals("奥迪A4L " + A4L, text(a, R.id.tvCarName));
        assertEquals("35.00万", text(a, R.id.tvCarPrice));
        TextView guide = a.findViewById(R.id.tvGuidePrice);
        assertEquals("39.68万", guide.getText().toString());
        // The struck-through guide price is checked on the paint flags, not on the text.
        assertTrue((guide.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        TextView plan = a.findViewById(R.id.btnInstallmentInfo);
        assertEquals("方案  首付 \n10.50万  月供  \n7520  x36期", plan.getText().toString());
        // The car image fills in after the text, so it gets its own wait.
        waitUntil(() -> ((ImageView) a.findViewById(R.id.ivCarImage)).getDrawable() != null);
        assertTrue(showsText(a.getWindow().getDecorView(), "详情"));
        // A car that comes without a financing plan is shown; the plan button keeps its text.
        CarGoodsInfo noPlan = CarGoodsApi.INSTANCE.getCarGoodsInfo("2").blockingFirst().getData();
        noPlan.tbMallFuncs = new ArrayList<>();
        // Handing the data straight to onGetData skips the network. It checks only how a car with
        // an empty tbMallFuncs list is drawn.
        a.onGetData(noPlan);
        assertTrue(text(a, R.id.tvCarName).startsWith("奥迪Q5L "));
        assertEquals("方案  首付 \n10.50万  月供  \n7520  x36期", plan.getText().toString());
    }

    @Test
    public void paymentSwitchStartsOnInstallmentAndTogglesThePlan() {
        CarGoodsDetailActivity a = openLoaded("1");
        TextView all = a.findViewById(R.id.tvAllMoney), inst = a.findViewById(R.id.tvInstallment);
        View plan = a.findViewById(R.id.btnInstallmentInfo);
        int white = a.getResources().getColor(R.color.white);
        // The chosen payment button has white text, and installment is the one chosen on opening.
        assertEquals(white, inst.getCurrentTextColor());
        assertEquals(View.VISIBLE, plan.getVisibility());
        all.performClick();
        assertEquals(white, all.getCurrentTextColor());
        // The other button falls back to text_222, and the plan button goes to GONE, so it takes
        // no space.
        assertEquals(a.getResources().getColor(R.color.text_222), inst.getCurrentTextColor());
        assertEquals(View.GONE, plan.getVisibility());
        inst.performClick();
        assertEquals(View.VISIBLE, plan.getVisibility());
    }

    @Test
    public void parameterTabShowsTheOpenCarAlsoAfterAnother() {
        ActivityController<CarGoodsDetailActivity> first = open("1");
        waitUntil(() -> paramTabShows(first.get(), "奥迪A4L"));
        // Backing out and destroying the first screen before opening the second checks that the
        // parameter page shows the open car, not anything kept from the screen before.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        CarGoodsDetailActivity second = openLoaded("2");
        assertTrue(paramTabShows(second, "奥迪Q5L"));
        // Both checks are needed: the second car must show, and the first car's data must be gone.
        assertFalse(paramTabShows(second, "奥迪A4L"));
    }

    @Test
    public void carThatFailsToLoadShowsTheRefusalAndNoEarlierCar() {
        ActivityController<CarGoodsDetailActivity> first = open("1");
        waitUntil(() -> paramTabShows(first.get(), "奥迪A4L"));
        first.pause().stop().destroy();
        // Car 99999 does not exist on the stub server, and its refusal text reaches the user as a
        // toast.
        CarGoodsDetailActivity gone = open("99999").get();
        waitUntil(() -> "车源不存在或已下架".equals(lastToast()));
        // The name stays empty, and the parameter page must not fall back to the car from the
        // earlier screen.
        assertEquals("", text(gone, R.id.tvCarName));
        assertFalse(paramTabShows(gone, "奥迪A4L"));
    }

    @Test
    public void floorPriceRequestIsKeptByTheServer() {
        CarGoodsDetailActivity a = openLoaded("1");
        // tvPriceDownNotify opens the floor-price bottom sheet, and ShadowDialog hands back the
        // latest dialog shown.
        a.findViewById(R.id.tvPriceDownNotify).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_name)).setText("王先生");
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13900000077");
        sheet.findViewById(R.id.tv_smsCode).performClick();
        // The stub server records the code it sent, so the test types that code instead of knowing
        // it in advance.
        waitUntil(() -> ApiServer.lastCode("13900000077") != null);
        ((EditText) sheet.findViewById(R.id.et_smsCode)).setText(ApiServer.lastCode("13900000077"));
        sheet.findViewById(R.id.btn_commit).performClick();
        // Waiting for the sheet to close before reading the server's records lets the submitted
        // request arrive first.
        waitUntil(() -> !sheet.isShowing());
        Map<String, Object> kept = server.floorPriceRequests().get(0);
        assertEquals("王先生", kept.get("name"));
        assertEquals("13900000077", kept.get("phone"));
        // The request carries the car's brand id 1 and model id 10003, the model id being distinct
        // from the carId 1 the screen was opened with.
        assertEquals("1", kept.get("brandId"));
        assertEquals("10003", kept.get("modelId"));
    }

    @Test
    public void floorPriceSheetRefusesEmptyFieldsAndAWrongCode() {
        CarGoodsDetailActivity a = openLoaded("1");
        a.findViewById(R.id.tvPriceDownNotify).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The send-code button checks the phone before anything else, with every field still
        // empty.
        sheet.findViewById(R.id.tv_smsCode).performClick();
        assertEquals("请填写手机号", lastToast());
        sheet.findViewById(R.id.btn_commit).performClick();
        // Commit checks the fields in the order name, phone, code and names only the first empty
        // one. Each step below fills one more field to reach the next message.
        assertEquals("请填写姓名", lastToast());
        ((EditText) sheet.findViewById(R.id.et_name)).setText("王先生");
        sheet.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写手机号", lastToast());
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13900000078");
        sheet.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写验证码", lastToast());
        ((EditText) sheet.findViewById(R.id.et_smsCode)).setText("000000");
        sheet.findViewById(R.id.btn_commit).performClick();
        // A code the server never sent is refused after a round trip to the server, so the toast
        // needs a wait.
        waitUntil(() -> "验证码错误或已失效".equals(lastToast()));
        assertTrue(sheet.isShowing());
        // A refused submit must not leave a kept request for that number.
        assertTrue(server.floorPriceRequests().stream().noneMatch(r -> "13900000078".equals(r.get("phone"))));
    }

    @Test
    public void sentCodeCountsDownSixtySecondsOnTheButton() {
        // TestScheduler stands in for the computation scheduler, so the countdown ticks only when
        // the test moves virtual time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            CarGoodsDetailActivity a = openLoaded("1");
            a.findViewById(R.id.tvPriceDownNotify).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            TextView send = sheet.findViewById(R.id.tv_smsCode);
            ((EditText) sheet.findViewById(R.id.et_phone)).setText("13900000079");
            send.performClick();
            waitUntil(() -> "验证码已发送".equals(lastToast()));
            // triggerActions runs the tick due at time zero, which already shows 59 of the sixty
            // seconds left.
            clock.triggerActions();
            waitUntil(() -> "59秒后重试".contentEquals(send.getText()));
            assertFalse(send.isEnabled());
            // 59 more virtual seconds use up the sixty. The label then returns to its send text
            // and the button is enabled again.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            waitUntil(() -> "发送验证码".contentEquals(send.getText()));
            assertTrue(send.isEnabled());
        } finally {
            // Resetting in finally keeps a failed assertion from leaving later tests on the
            // virtual clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void callQrCodeAndShareHandOnToAndroid() {
        // CALL_PHONE is granted before the screen opens so the call button can start ACTION_CALL.
        // That intent is read from the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CarGoodsDetailActivity a = openLoaded("1");
        a.findViewById(R.id.flCall).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        a.findViewById(R.id.flShowCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        // The QR code opens in a QMUIBottomSheet whose image fills in after the sheet shows.
        assertTrue(qr instanceof QMUIBottomSheet && qr.isShowing());
        waitUntil(() -> ((ImageView) qr.findViewById(R.id.ivImage)).getDrawable() != null);

        ViewGroup bar = a.findViewById(R.id.mQMUITopBar);
        // The share button is reached without an id, as the top bar's first ImageButton that is
        // not the back item.
        shareButton(bar).performClick();
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("奥迪", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the car name, a space, then the detail page address with id=1 and a ran
        // parameter. The ran value is not checked, so only the prefix is compared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "奥迪A4L " + A4L + " " + ApiUrls.INSTANCE.getCarMallDetailWap() + "?id=1&ran="));
    }

    private static View shareButton(View v) {
        // This is a depth-first search in which the first match wins. It returns null when there
        // is no such button, so a missing button fails at the click.
        if (v instanceof android.widget.ImageButton && v.getId() != com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shareButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
