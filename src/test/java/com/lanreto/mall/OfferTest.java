/*
 * Drives the offer screens against the fake server. It covers adding an offer through the brand,
 * series and model pickers and the province and city pickers, editing an offer in place, and
 * moving one off and back on sale. It also covers repricing through a dialog, deleting, refusing
 * empty fields in a fixed order, and paging the manager lists by ten. Requests answer
 * asynchronously, so each action is followed by waitUntil polling until the server's stored offers
 * and the row counts agree. The helpers find each manager tab's fragment by its "type" argument
 * and read its offerList by reflection. They count rows through the LoadMoreAdapter's wrapped
 * adapter, so the trailing load-more row is never counted.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.car.fragment.OfferManagerFragment;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.CarBrandActivity;
import com.lanreto.mall.view.activity.CarModelActivity;
import com.lanreto.mall.view.activity.CarSeriesActivity;
import com.lanreto.mall.view.activity.CitySelectActivity;
import com.lanreto.mall.view.activity.OfferActivity;
import com.lanreto.mall.view.activity.OfferManagerActivity;
import com.lanreto.mall.view.activity.ProvinceSelectActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.lanreto.mall.model.entity.CarBSM;
import com.lanreto.mall.model.entity.OfferPriceCar;
import com.lanreto.mall.model.entity.ProvinceCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** J12: offers added with a picked model and city, edited, and managed on the two tabs. */
public class OfferTest extends AppTestBase {

    @Test
    public void addsOfferWithModelAndCityPickedFromTheMineTab() {
        MainActivity main = mineTab("13800000002").get();
        main.findViewById(R.id.tv_offer_add).performClick();
        Intent started = nextStarted(main);
        assertEquals(OfferActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started activities instead of running them, so the captured intent
        // is replayed into a real OfferActivity.
        Activity offer = Robolectric.buildActivity(OfferActivity.class, started).setup().get();

        offer.findViewById(R.id.rl_CarType).performClick();
        Activity brands = open(offer, CarBrandActivity.class);
        Activity series = open(tap(brands, "奥迪"), CarSeriesActivity.class);
        Activity models = open(tap(series, "奥迪A4L"), CarModelActivity.class);
        waitUntil(() -> showsText(root(models), "2022款 40 TFSI 时尚动感型"));
        // Newest year first, each year's head on its first row only.
        RecyclerView rv = models.findViewById(R.id.mRecyclerView);
        assertEquals("2023款", yearOf(rv, 0));
        // Rows 0 and 1 are both 2023 models, so row 1 hides its year head; row 2 is the first 2022
        // model and shows its own.
        assertFalse(rv.getChildAt(1).findViewById(R.id.tv_year).isShown());
        assertEquals("2022款", yearOf(rv, 2));
        tap(models, "2022款 40 TFSI 时尚动感型");
        // Each picker's result is handed back down the chain, model screen first and the offer
        // form last, so the form receives the full brand, series and model choice.
        handBack(models, series, brands, offer);
        assertTrue(showsText(root(offer), "2022款 40 TFSI 时尚动感型"));

        offer.findViewById(R.id.rl_City).performClick();
        Activity provinces = open(offer, ProvinceSelectActivity.class);
        Activity cities = open(tap(provinces, "广东"), CitySelectActivity.class);
        tap(cities, "广州市");
        handBack(cities, provinces, offer);
        assertTrue(showsText(root(offer), "广州市"));

        ((EditText) offer.findViewById(R.id.et_price)).setText("30.5");
        ((EditText) offer.findViewById(R.id.et_plan)).setText("送保养");
        offer.findViewById(R.id.btn_save).performClick();
        // The form finishes only after the save, so waiting for isFinishing means the offer is on
        // the server before it is read.
        waitUntil(offer::isFinishing);
        // The offer is found by the picked model's id; serialId 101 and brandId 1 show that the
        // series and brand ids travelled with the model.
        Map<String, Object> saved = offerOf("13800000002", "10001");
        assertEquals("101", saved.get("serialId"));
        assertEquals("1", saved.get("brandId"));
        assertEquals("广州市", saved.get("city"));
        // The typed 30.5 is stored as 30.50, so the price reaches the server with two decimal
        // places.
        assertEquals("30.50", saved.get("nowPrice"));
        assertEquals("送保养", saved.get("content"));
    }

    @Test
    public void editUpdatesTheSameOfferAndTheListReloads() {
        login("13800000003");
        // The count taken before editing later proves that the save updated an offer and added
        // none.
        int before = server.offersOf("13800000003").size();
        FragmentActivity manager = openManager("0");
        RecyclerView rv = list(manager, 0);
        View row = rv.getChildAt(0);
        // The id is read from the fragment's data before the edit, so the same offer can be found
        // on the server afterwards.
        String id = offerIdAt(manager, 0, 0);
        row.findViewById(R.id.tv_edit).performClick();
        Intent started = nextStarted(manager);
        Activity edit = Robolectric.buildActivity(OfferActivity.class, started).setup().get();
        Map<String, Object> old = offerById("13800000003", id);
        // The edit form must open prefilled with the stored offer's model name, city and price.
        assertEquals(old.get("catalogname"), text(edit, R.id.tv_carTypeName));
        assertEquals(old.get("city"), text(edit, R.id.tv_cityName));
        assertEquals(old.get("nowPrice"), text(edit, R.id.et_price));

        ((EditText) edit.findViewById(R.id.et_price)).setText("9.99");
        ((EditText) edit.findViewById(R.id.et_plan)).setText("到店有礼");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("9.99", offerById("13800000003", id).get("nowPrice"));
        assertEquals(before, server.offersOf("13800000003").size());
        // Robolectric does not deliver results on its own, so the edit's result code and intent
        // are fed to the manager, which reloads; the price then shows with its 万 unit.
        shadowOf(manager).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> showsText(rv, "9.99万"));

        // Adding afterwards starts empty.
        Activity add = Robolectric.buildActivity(OfferActivity.class).setup().get();
        assertEquals("请选择车型 >", text(add, R.id.tv_carTypeName));
        assertEquals("", text(add, R.id.et_price));
    }

    @Test
    public void takesOffPutsOnRepricesAndDeletes() {
        String phone = "13800000004";
        login(phone);
        FragmentActivity manager = openManager("0");
        RecyclerView onSale = list(manager, 0);
        String id = offerIdAt(manager, 0, 0);
        onSale.getChildAt(0).findViewById(R.id.tv_sale).performClick();
        // The on-sale list must drop from two rows to one at the same time as the server marks the
        // offer off sale.
        waitUntil(() -> "0".equals(offerById(phone, id).get("isOnsale")) && count(onSale) == 1);

        // The "type" extra picks the off-shelf tab first.
        FragmentActivity offShelfFirst = openManager("1");
        assertEquals(1, ((ViewPager) offShelfFirst.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(offShelfFirst.findViewById(R.id.indicator_2).isShown());
        RecyclerView offShelf = list(offShelfFirst, 1);
        // Off-shelf rows offer the put-on action in place of take-off.
        assertTrue(showsText(offShelf, "上架"));
        offShelf.getChildAt(0).findViewById(R.id.tv_sale).performClick();
        // Putting the offer back on sale empties the off-shelf list, going from 1 row to 0.
        waitUntil(() -> "1".equals(offerById(phone, id).get("isOnsale")) && count(offShelf) == 0);

        // This tap switches the pager back to tab 0 and moves the indicator there.
        offShelfFirst.findViewById(R.id.rl_bgz).performClick();
        assertEquals(0, ((ViewPager) offShelfFirst.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(offShelfFirst.findViewById(R.id.indicator_1).isShown());
        RecyclerView rv = list(offShelfFirst, 0);
        String first = offerIdAt(offShelfFirst, 0, 0);
        reprice(offShelfFirst, "8.80");
        // The reprice reloads the on-sale tab, which again holds two rows because the offer put
        // back on sale has rejoined it.
        waitUntil(() -> "8.80".equals(offerById(phone, first).get("nowPrice")) && count(rv) == 2 && showsText(rv, "8.80万"));

        String deleted = offerIdAt(offShelfFirst, 0, 0);
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The deleted offer must disappear from the server and the list must shrink to one row.
        waitUntil(() -> offerById(phone, deleted) == null && count(rv) == 1);
        assertEquals(1, server.offersOf(phone).size());
    }

    @Test
    public void offerChecksRefuseEachEmptyFieldInScreenOrder() {
        login("13800000005");
        int before = server.offersOf("13800000005").size();
        Activity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        View save = offer.findViewById(R.id.btn_save);
        save.performClick();
        assertEquals("请选择车型！", lastToast());
        // The click leaves a pending request for the brand picker; receiveResult then matches it
        // by an equal intent and delivers the model as car_bsm_info.
        offer.findViewById(R.id.rl_CarType).performClick();
        shadowOf(offer).receiveResult(new Intent(offer, CarBrandActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("car_bsm_info", new CarBSM("1", "奥迪", "10004", "2023款 40 TFSI 时尚动感型", "102", "奥迪Q5L")));
        save.performClick();
        assertEquals("请选择城市!", lastToast());
        offer.findViewById(R.id.rl_City).performClick();
        shadowOf(offer).receiveResult(new Intent(offer, ProvinceSelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("city_info", new ProvinceCity("31", "上海", "3101", "上海市")));
        ((EditText) offer.findViewById(R.id.et_price)).setText("  ");
        save.performClick();
        assertEquals("请输入报价!", lastToast());
        ((EditText) offer.findViewById(R.id.et_price)).setText("40");
        save.performClick();
        assertEquals("请填写优惠促销方案", lastToast());
        settle();
        assertEquals(before, server.offersOf("13800000005").size());
        // After letting pending work run, the offer count is unchanged and the form is still open,
        // so none of the refused saves reached the server.
        assertFalse(offer.isFinishing());
    }

    @Test
    public void pagesByTenAndReloadsFromPageOneAfterActionsAndFailedLoadMore() {
        String phone = "13800000001";
        login(phone);
        FragmentActivity manager = openManager("0");
        RecyclerView rv = list(manager, 0);
        assertEquals(10, count(rv));
        loadMoreUntil(rv, 12);

        // An action reloads page 1 and resets the page: the next load-more asks page 2 again.
        rv.scrollToPosition(0);
        settle();
        rv.getChildAt(0).findViewById(R.id.tv_sale).performClick();
        waitUntil(() -> count(rv) == 10);
        loadMoreUntil(rv, 11);

        // A failed load-more leaves the next reload (here after a reprice) without duplicates.
        reload(manager, rv);
        withServerDown(() -> {
            // Scrolling to the load-more row while the server is down makes the next-page request
            // fail with the network toast.
            rv.scrollToPosition(count(rv));
            waitUntil(() -> "网络异常，请稍后重试".equals(lastToast()));
        });
        login(phone);
        rv.scrollToPosition(0);
        reprice(manager, "7.77");
        waitUntil(() -> showsText(rv, "7.77万"));
        assertEquals(10, count(rv));
        loadMoreUntil(rv, 12);
    }

    // ---- helpers ----

    /** Runs the main looper a little further, so pending layout passes are done. */
    private static void settle() {
        // Advances the paused main looper by 100 ms, running the tasks due in that window,
        // including layout.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * The type extra doubles as a tab index: "0" waits for rows on tab 0 and "1" on tab 1. The
     * final settle lays out the rows, so getChildAt finds them.
     */
    private static FragmentActivity openManager(String type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OfferManagerActivity.class)
                .putExtra("type", type);
        FragmentActivity manager = Robolectric.buildActivity(OfferManagerActivity.class, intent).setup().get();
        waitUntil(() -> count(list(manager, Integer.parseInt(type))) > 0);
        settle();
        return manager;
    }

    private static OfferManagerFragment fragment(FragmentActivity manager, int tab) {
        // Tabs are matched by their "type" argument, not by pager position; a tab whose fragment
        // is not attached yet fails with an AssertionError.
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfferManagerFragment && f.getArguments().getInt("type") == tab) return (OfferManagerFragment) f;
        }
        throw new AssertionError("no tab " + tab);
    }

    private static RecyclerView list(FragmentActivity manager, int tab) {
        return fragment(manager, tab).requireView().findViewById(R.id.rv);
    }

    /** Rows of offers shown (the load-more row not counted). */
    private static int count(RecyclerView rv) {
        // LoadMoreAdapter wraps the offer adapter and adds the load-more row, so the wrapped count
        // is the number of offers shown.
        return ((RecyclerView.Adapter<?>) ((app.ui.adapter.LoadMoreAdapter) rv.getAdapter()).wrappedAdapter).getItemCount();
    }

    private static void reload(FragmentActivity manager, RecyclerView rv) {
        rv.scrollToPosition(0);
        settle();
        // Calling onActivityResult with the edit request code and OK takes the same reload path as
        // a finished edit; the wait for 10 rows confirms page 1 came back.
        fragment(manager, 0).onActivityResult(OfferManagerFragment.REQUEST_CODE_EDIT, Activity.RESULT_OK, null);
        waitUntil(() -> count(rv) == 10);
    }

    /** Reprices the first offer of the on-sale tab through its dialog. */
    private static void reprice(FragmentActivity manager, String price) {
        settle();
        // The reprice button opens a DialogFragment as a child of the tab-0 fragment, and its
        // first child fragment is taken to be that dialog.
        list(manager, 0).getChildAt(0).findViewById(R.id.tv_updatePrice).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) fragment(manager, 0).getChildFragmentManager().getFragments().get(0);
        ((EditText) dialog.requireView().findViewById(R.id.et_price)).setText(price);
        dialog.requireView().findViewById(R.id.btn_commit).performClick();
    }

    private static void loadMoreUntil(RecyclerView rv, int rows) {
        waitUntil(() -> {
            // Position count(rv) is the load-more row, one past the last offer. Scrolling to it on
            // every poll asks for the next page until the target count is reached. The settle and
            // repeated assert then catch any page that arrives late.
            rv.scrollToPosition(count(rv));
            return count(rv) == rows;
        });
        settle();
        assertEquals(rows, count(rv));
    }

    private static String offerIdAt(FragmentActivity manager, int tab, int position) {
        try {
            java.lang.reflect.Field f = OfferManagerFragment.class.getDeclaredField("offerList");
            f.setAccessible(true);
            // The position indexes the fragment's data list, not the visible children, so it works
            // for rows scrolled out of view.
            return ((List<OfferPriceCar>) f.get(fragment(manager, tab))).get(position).id;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, Object> offerById(String phone, String id) {
        // Returns null once the offer is gone, which the delete check waits for.
        for (Map<String, Object> o : server.offersOf(phone)) if (id.equals(o.get("id"))) return o;
        return null;
    }

    private static Map<String, Object> offerOf(String phone, String modelId) {
        for (Map<String, Object> o : server.offersOf(phone)) if (modelId.equals(o.get("modelId"))) return o;
        throw new AssertionError("no offer of model " + modelId);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String yearOf(RecyclerView rv, int row) {
        TextView year = rv.getChildAt(row).findViewById(R.id.tv_year);
        // A hidden year head yields null, so the assertions can tell it from an empty text.
        return year.isShown() ? year.getText().toString() : null;
    }

}
