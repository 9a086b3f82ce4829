/*
 * Tests the launcher's home tab against the stub server: the banner, the grouped hot cars and the
 * sellers of the current city, pull to refresh, and choosing a city. The city is chosen through a
 * province screen and a city screen started for results. The city is kept under "city" in SPUtils
 * and read through UserSession. It is cleared before each test, so every launcher starts on the
 * default 上海 unless a test saves another.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import app.util.UserSession;
import com.blankj.utilcode.util.SPUtils;
import com.lanreto.mall.model.entity.ProvinceCity;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.CarGoodsDetailActivity;
import com.lanreto.mall.view.activity.CitySelectActivity;
import com.lanreto.mall.view.activity.PersonalShopActivity;
import com.lanreto.mall.view.activity.ProvinceSelectActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the home tab of the launcher, filled by the server for a city chosen by province and city. */
public class HomeTest extends AppTestBase {

    @Before
    public void noSavedCity() {
        // Without this, a city saved by one test would be picked up by the next test's launcher.
        SPUtils.getInstance().remove("city");
    }

    @Test
    public void homeShowsBannerCarGroupsAndSellersOfTheCityFromTheServer() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // the hottest car in 上海 (most viewed), in the first tab
        waitUntil(() -> showsText(root, "速腾 2023款 300TSI DSG 超越版"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_banner)).getAdapter().getCount());
        tap(root, "速腾 2023款 300TSI DSG 超越版");
        Intent car = nextStarted(main);
        assertEquals(CarGoodsDetailActivity.class.getName(), car.getComponent().getClassName());
        // A car tile opens its detail screen with carId as a string extra, here 31.
        assertEquals("31", car.getStringExtra("carId"));
        tap(root, "低利率");  // the fourth group's tab holds its own cars
        // Index 3 is the fourth group. Tapping its tab title must move vp_home_car there and show
        // that group's own car.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_home_car)).getCurrentItem());
        assertTrue(showsText(root, "宝马3系 2023款 325Li M运动曜夜套装"));

        showSellers(main);
        waitUntil(() -> showsText(root, "杨洋"));  // the 上海 seller with the most asks
        assertTrue(showsText(root, "近3日12人询价"));
        // pull to refresh: the spinner runs until the reloaded answer arrives
        SwipeRefreshLayout refresh = main.findViewById(R.id.mSwipeRefreshLayout);
        refresh(refresh);
        // The spinner must be on right after the pull, proving a reload started, and must stop
        // once that reload's answer arrives.
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> !refresh.isRefreshing());
        assertTrue(showsText(root, "杨洋"));
        tap(root, "杨洋");
        Intent shop = nextStarted(main);
        assertEquals(PersonalShopActivity.class.getName(), shop.getComponent().getClassName());
        // A seller row opens PersonalShopActivity with that seller's salerId, here 5.
        assertEquals("5", shop.getStringExtra("salerId"));
    }

    @Test
    public void provinceThenCityReloadsTheHomeForThatCity() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> showsText(root, "速腾 2023款 300TSI DSG 超越版"));
        chooseCity(main, "广东", "广州市");

        // The label drops the trailing 市 of the chosen name, so 广州市 shows as 广州, while UserSession
        // keeps the full name.
        assertEquals("广州", text(main, R.id.tv_city));
        waitUntil(() -> showsText(root, "Model 3 2022款 后轮驱动版"));
        showSellers(main);
        waitUntil(() -> showsText(root, "何丽"));
        // The former city's top seller is gone, so the seller list was replaced, not added to.
        assertTrue(!showsText(root, "杨洋"));
        assertEquals("广州市", UserSession.INSTANCE.getCity());
    }

    /** The chosen city is kept: a new launcher shows it and its cars, as the seller lists use it. */
    @Test
    public void savedCityIsShownAndLoadedAgainOnTheNextStart() {
        // A saved 深圳市 is read by the new launcher, which shows 深圳 and loads that city's cars
        // instead of the default's.
        UserSession.INSTANCE.saveCity("深圳市");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> showsText(root, "汉 2022款 EV 创世版 610KM"));  // the hottest car in 深圳
        assertTrue(!showsText(root, "速腾 2023款 300TSI DSG 超越版"));
        assertEquals("深圳", text(main, R.id.tv_city));
    }

    /** Backing out of the cities keeps the province list open; backing out of it leaves the home as it was. */
    @Test
    public void backingOutOfTheChoiceKeepsTheCity() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_city).performClick();
        Intent toProvince = nextStarted(main);
        Activity province = Robolectric.buildActivity(ProvinceSelectActivity.class, toProvince).setup().get();
        tap(province, "浙江");
        Intent toCity = nextStarted(province);
        // The city screen receives the province id as provId, 33 for the province tapped.
        assertEquals("33", toCity.getStringExtra("provId"));
        // A cancelled city choice must not close the province screen.
        shadowOf(province).receiveResult(toCity, Activity.RESULT_CANCELED, null);
        assertTrue(!province.isFinishing());
        province.onBackPressed();
        // The province screen's result code after back is handed to the launcher, which must keep
        // its city both on screen and in the session.
        shadowOf(main).receiveResult(toProvince, shadowOf(province).getResultCode(), null);
        assertEquals("上海", text(main, R.id.tv_city));
        assertEquals("上海", UserSession.INSTANCE.getCity());
    }

    /** Clicks tv_city, picks the province and the city on the started screens and hands the result back. */
    private static void chooseCity(Activity main, String provinceName, String cityName) {
        main.findViewById(R.id.tv_city).performClick();
        Activity province = open(main, ProvinceSelectActivity.class);
        Activity city = open(tap(province, provinceName), CitySelectActivity.class);
        tap(city, cityName);
        // The city screen's result carries a ProvinceCity under city_info, whose provinceName must
        // match the province tapped.
        ProvinceCity chosen = shadowOf(city).getResultIntent().getParcelableExtra("city_info");
        assertNotNull(chosen);
        assertEquals(provinceName, chosen.provinceName);
        handBack(city, province, main);
    }

    /** Scrolls the home list to its last row, the sellers. */
    private static void showSellers(Activity main) {
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        // The sellers are the last row of the home list, so scrolling there gets them bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }
}
