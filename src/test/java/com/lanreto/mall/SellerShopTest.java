/*
 * Covers the seller list of one series, its paging, and a seller's shop shown whole and by series.
 * Before each test the session city is set to Shanghai. Calls, dials and started screens are read
 * from Robolectric's recorded intents. Row contents are read by binding the wrapped adapter's
 * items directly, so rows scrolled out of view are included too.
 */
package com.lanreto.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.adapter.LoadMoreAdapter;
import app.util.UserSession;
import com.lanreto.mall.model.entity.SalerListInfo;
import com.lanreto.mall.view.activity.CarGoodsDetailActivity;
import com.lanreto.mall.view.activity.PersonalShopActivity;
import com.lanreto.mall.view.activity.PersonalShopModelActivity;
import com.lanreto.mall.view.activity.SalerListActivity;
import com.lanreto.networklib.gson.GsonUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 seller list of a series and J8 a seller's shop, whole and by series. */
public class SellerShopTest extends AppTestBase {
    private static final String LANGYI = "601";
    /**
     * Call intents are read from the application's shadow, which also grants the call permission.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void inShanghai() {
        // Runs before each test, so the city is saved before any screen is built.
        UserSession.INSTANCE.saveCity("上海");
    }

    @Test
    public void sellerListShowsSeriesAndSellersCallsOneAndOpensShop() {
        // With CALL_PHONE granted, the ask button is not held up by a permission prompt; the check
        // then accepts either a call or a dial action.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity list = sellerList();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Row 0 is the series header and sellers start at row 1, which is also why sellers() skips
        // index 0.
        assertTrue(showsText(rv.getChildAt(0), "朗逸"));
        View row = rv.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        // The shop-name line shows a recent-inquiry count, matched with any number of digits.
        assertTrue(((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString().matches("近3日\\d+人找ta询价"));

        row.findViewById(R.id.tv_ask).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertTrue(Intent.ACTION_CALL.equals(call.getAction()) || Intent.ACTION_DIAL.equals(call.getAction()));
        // The number is the tel: URI's scheme-specific part; it is mapped back to a seller to
        // prove the tapped row called its own seller.
        String phone = call.getData().getSchemeSpecificPart();
        assertEquals(name, server.sellerOf(phone).get("name"));

        row.performClick();
        Intent shop = nextStarted(list);
        assertEquals(PersonalShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(server.sellerOf(phone).get("id"), shop.getStringExtra("salerId"));
    }

    /** After a failed load-more a refresh shows page 1 alone; page 2 comes once, after page 1, even if its loading row shows again. */
    @Test
    public void sellerListPagesOnceEachAndRetriesFailedPage() {
        Activity list = sellerList();
        RecyclerView rv = list.findViewById(R.id.rv);
        withServerDown(() -> {
            scrollToEnd(rv);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
        });
        rv.scrollToPosition(0);
        layout(rv);
        SwipeRefreshLayout pull = list.findViewById(R.id.mSwipeRefreshLayout);
        pull.setRefreshing(true);
        refresh(pull);
        waitUntil(() -> !pull.isRefreshing());
        // A refresh after the failed load-more shows exactly the 10 rows of page 1 and nothing
        // from the failed page.
        assertEquals(10, sellers(rv).size());

        scrollToEnd(rv);
        // Scrolling up and back down shows the loading row a second time, which could start a
        // second page-2 request.
        for (int i = 0; i < 20; i++) rv.scrollBy(0, -100);
        scrollToEnd(rv);
        waitUntil(() -> sellers(rv).size() == 14);
        pump();
        assertEquals(14, sellers(rv).size());
        // The 14 rows are page 1's 10 plus 4 from page 2. After pump lets any late answer arrive,
        // the count holds and all names are distinct, so page 2 was added once.
        assertEquals(14, new HashSet<>(sellers(rv)).size());
        // an answer without its data part leaves the rows
        ((SalerListActivity) list).setSalerList(GsonUtils.fromJson("{\"data\":null}", SalerListInfo.class));
        layout(rv);
        assertEquals(14, sellers(rv).size());
    }

    @Test
    public void shopShowsSellerHotCarsAndSeriesPagesFollowsCallsAndShowsQr() {
        login("13900000001");
        Activity shop = Robolectric.buildActivity(PersonalShopActivity.class,
                new Intent().putExtra("salerId", "1")).setup().get();
        RecyclerView rv = shop.findViewById(R.id.rv);
        waitUntil(() -> showsText(rv, "李芳"));
        View head = rv.getChildAt(0);
        assertTrue(showsText(head, "上海东昌汽车4S店"));
        RecyclerView hot = head.findViewById(R.id.rv_hotSale);
        layout(hot);
        // The header's nested hot-sale list holds four cars.
        assertEquals(4, hot.getAdapter().getItemCount());
        hot.getChildAt(0).performClick();
        assertEquals(CarGoodsDetailActivity.class.getName(), nextStarted(shop).getComponent().getClassName());
        row(rv, 1).performClick();
        Intent bySeries = nextStarted(shop);
        assertEquals(PersonalShopModelActivity.class.getName(), bySeries.getComponent().getClassName());
        assertEquals("1", bySeries.getStringExtra("salerId"));

        // The first tap follows the seller and the second unfollows, each waiting for the button
        // text.
        follow(rv, "已关注");
        follow(rv, "关注");

        shop.findViewById(R.id.flCall).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // The shop's call button uses the dial action with the seller's number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("13800000001", dial.getData().getSchemeSpecificPart());
        shop.findViewById(R.id.flShowCode).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof QMUIBottomSheet && sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.ivImage).isShown());

        scrollToEnd(rv);
        // Load-more on the shop list runs until the wrapped adapter holds 12 items.
        waitUntil(() -> ((LoadMoreAdapter) rv.getAdapter()).wrappedAdapter.getItemCount() == 12);
    }

    /** The follow state comes from the server on each visit and redraws after a change, also on the shop by series. */
    @Test
    public void followStateIsKeptByServerAndRedrawnOnShopBySeries() {
        login("13900000002");
        Activity shop = Robolectric.buildActivity(PersonalShopActivity.class,
                new Intent().putExtra("salerId", "1")).setup().get();
        RecyclerView shopList = shop.findViewById(R.id.rv);
        waitUntil(() -> showsText(shopList, "李芳"));
        // The follow made on the shop is kept by the server, so the by-series screen built
        // afterwards loads it already followed.
        follow(shopList, "已关注");
        row(shopList, 1).performClick();

        Activity bySeries = Robolectric.buildActivity(PersonalShopModelActivity.class, nextStarted(shop)).setup().get();
        RecyclerView rv = bySeries.findViewById(R.id.rv);
        waitUntil(() -> showsText(rv, "李芳"));
        assertTrue(showsText(rv.getChildAt(0), "已关注"));
        follow(rv, "关注");
        // Row 1 holds its own nested list of cars under the same id, which has no children until
        // it is laid out.
        RecyclerView cars = row(rv, 1).findViewById(R.id.rv);
        layout(cars);
        cars.getChildAt(0).performClick();
        assertEquals(CarGoodsDetailActivity.class.getName(), nextStarted(bySeries).getComponent().getClassName());
        bySeries.findViewById(R.id.flCall).performClick();
        assertEquals("tel:13800000001", shadowOf(app).getNextStartedActivity().getDataString());
        bySeries.findViewById(R.id.flShowCode).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet);
    }

    /** The row at this adapter position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // Scrolls and lays out first, because a view holder exists only once its row is laid out.
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the shop header's follow button and waits until it shows the text. */
    private static void follow(RecyclerView rv, String shown) {
        row(rv, 0).findViewById(R.id.tv_follow).performClick();
        // Row 0 is fetched again on every poll, since a redraw may rebind or replace the header
        // view.
        waitUntil(() -> shown.contentEquals(((TextView) row(rv, 0).findViewById(R.id.tv_follow)).getText()));
    }

    private static Activity sellerList() {
        Activity list = Robolectric.buildActivity(SalerListActivity.class,
                new Intent().putExtra("seriesId", LANGYI)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Returns only once page 1's 10 sellers are in the list.
        waitUntil(() -> sellers(rv).size() == 10);
        return list;
    }

    /** The seller names the list's rows show, in order. */
    private static List<String> sellers(RecyclerView rv) {
        RecyclerView.Adapter rows = ((LoadMoreAdapter) rv.getAdapter()).wrappedAdapter;
        List<String> names = new ArrayList<>();
        // Each item from index 1 is bound into a fresh holder, skipping the header, so the names
        // come from the data and not from the visible children.
        for (int i = 1; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.onCreateViewHolder(rv, rows.getItemViewType(i));
            rows.onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // The outer adapter's last position is the loading row, so scrolling there asks for the
        // next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
    }

    /** Lets the answers of requests already made arrive. */
    private static void pump() {
        // Each of the ten rounds sleeps 50 ms of real time so that background answers can post to
        // the main looper, then idles the looper to run them, about half a second in all.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
