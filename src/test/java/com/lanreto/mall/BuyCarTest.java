/*
 * Drives the buy-a-car flows through real activities under Robolectric: the brand list on the
 * launcher's second tab, the series list it opens, and the brand picker that hands a chosen model
 * back through activity results. Each screen is built from the intent the previous one started.
 * The extras asserted at each hop (brandId, seriesId, serialId) are therefore what the screens
 * agree on. The last test feeds hand-built series data straight into the series screen to check
 * where maker heads fall.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lanreto.networklib.gson.GsonUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lanreto.mall.model.entity.CarSeriesInfo;
import com.lanreto.mall.view.MainActivity;
import com.lanreto.mall.view.activity.CarBrandActivity;
import com.lanreto.mall.view.activity.CarModelActivity;
import com.lanreto.mall.view.activity.CarSeriesActivity;
import com.lanreto.mall.view.activity.SalerListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the buy-a-car tab's brand list, the series screen, and the brand picker (type 0) of offers. */
public class BuyCarTest extends AppTestBase {

    @Test
    public void buyCarTabListsBrandsUnderLettersWithHotBrandsAndLeadsToSellers() {
        // Clicking rlMainSecond switches the launcher to the buy-car tab. The wait ends once the
        // letter list shows its first brand.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlMainSecond).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> showsText(root, "奥迪"));
        assertEquals("品牌选车", title(root));
        assertTrue(showsText(root, "A"));
        // The hot-brand strip is searched on its own. That tells a brand that is only in the
        // letter list apart from one that is in both.
        ViewGroup hot = root.findViewById(R.id.mFlexboxLayout);
        assertTrue(showsText(hot, "宝马"));
        assertFalse(showsText(hot, "奥迪"));

        tap(hot, "宝马");
        // A hot brand hands on its own brandId, here 2, while the letter-list entry tapped next
        // carries 1.
        assertEquals("2", nextStarted(main).getStringExtra("brandId"));
        tap(root, "奥迪");
        Intent series = nextStarted(main);
        assertEquals(CarSeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("1", series.getStringExtra("brandId"));

        // The started intent is replayed into a new series screen, so the brandId it carries
        // decides what that screen loads.
        Activity seriesScreen = Robolectric.buildActivity(CarSeriesActivity.class, series).setup().get();
        View list = seriesScreen.getWindow().getDecorView();
        waitUntil(() -> showsText(list, "奥迪A4L"));
        assertTrue(showsText(list, "一汽-大众奥迪"));
        assertFalse(showsText(list, "奥迪e-tron"));
        assertFalse(showsText(list, "进口奥迪"));
        tap(list, "奥迪Q5L");
        Intent sellers = nextStarted(seriesScreen);
        assertEquals(SalerListActivity.class.getName(), sellers.getComponent().getClassName());
        // In this flow the id goes out as seriesId to the seller list. The picker flow below hands
        // the same kind of id to CarModelActivity as serialId.
        assertEquals("102", sellers.getStringExtra("seriesId"));
    }

    @Test
    public void brandPickerHasNoHotBrandsBackFinishesAndModelPickIsHandedOn() {
        Activity picker = Robolectric.buildActivity(CarBrandActivity.class).setup().get();
        View root = picker.getWindow().getDecorView();
        waitUntil(() -> showsText(root, "奥迪"));
        assertEquals("品牌选择", title(root));
        // Opened on its own, CarBrandActivity has no hot-brand strip at all, so the id resolves to
        // null rather than to an empty layout.
        assertNull(root.findViewById(R.id.mFlexboxLayout));
        tap(root, "奥迪");
        // In picker mode the brand is opened for a result with REQUEST_SERIES as its request code,
        // so the series screen can report back.
        ShadowActivity.IntentForResult toSeries = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CarBrandActivity.REQUEST_SERIES, toSeries.requestCode);

        Activity series = Robolectric.buildActivity(CarSeriesActivity.class, toSeries.intent).setup().get();
        waitUntil(() -> showsText(series.getWindow().getDecorView(), "奥迪A4L"));
        tap(series.getWindow().getDecorView(), "奥迪A4L");
        ShadowActivity.IntentForResult toModels = shadowOf(series).getNextStartedActivityForResult();
        assertEquals(CarModelActivity.class.getName(), toModels.intent.getComponent().getClassName());
        assertEquals("101", toModels.intent.getStringExtra("serialId"));
        Intent picked = new Intent().putExtra(CarModelActivity.CAR_BSM_INFO, "model");
        // Delivering RESULT_OK from the model screen must make the series screen finish at once
        // and return the very same intent, so the pick travels up the chain.
        shadowOf(series).receiveResult(toModels.intent, Activity.RESULT_OK, picked);
        assertTrue(series.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(series).getResultCode());
        assertEquals(picked, shadowOf(series).getResultIntent());

        // The back item is found by QMUI's own id. Pressing it must still finish the picker after
        // a series screen was opened from it.
        root.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(picker.isFinishing());
    }

    /** A group whose first series is off sale (onsale "3") still gets its maker head, on its first shown series. */
    @Test
    public void groupHeadGoesOnFirstShownSeriesOfEachMaker() {
        // The screen first loads brand 1. Waiting for that list to show keeps the loaded answer
        // from replacing the hand-fed data below.
        Intent intent = new Intent().putExtra("brandId", "1").putExtra("type", 1);
        CarSeriesActivity screen = Robolectric.buildActivity(CarSeriesActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> showsText(root, "奥迪A4L"));
        // Group 甲 holds s1 with onsale 3, which is not shown, then s2 and s3; group 乙 holds s4.
        // The rows are s2, s3 and s4, so the head 甲 moves onto s2, s3 gets none, and s4 carries 乙.
        screen.getCarSeries(GsonUtils.fromJson("{data:{seriesTreeInfo:{"
                + "甲:[{catalogid:'1',catalogname:'s1',onsale:'3',wayname:'甲'},{catalogid:'2',catalogname:'s2',onsale:'1',wayname:'甲'},"
                + "{catalogid:'3',catalogname:'s3',onsale:'1',wayname:'甲'}],"
                + "乙:[{catalogid:'4',catalogname:'s4',onsale:'1',wayname:'乙'}]}}}", CarSeriesInfo.class));
        RecyclerView rv = screen.findViewById(R.id.mRecyclerView);
        // The list is laid out before counting, so its children are the three rows bound from the
        // new data.
        layout(rv);
        assertEquals(3, rv.getChildCount());
        String[] heads = {"甲", null, "乙"};
        for (int i = 0; i < 3; i++) {
            TextView head = rv.getChildAt(i).findViewById(R.id.tv_head);
            // isShown is false for a head that is hidden, so the middle row passes only if its
            // head is not displayed.
            assertEquals(heads[i] != null, head.isShown());
            if (heads[i] != null) assertEquals(heads[i], head.getText().toString());
        }
        assertFalse(showsText(root, "s1"));
    }

    /** The title of the brand list's top bar. */
    static String title(View root) {
        // Searching only under the list's parent picks the top bar beside the list, not the first
        // mQMUITopBar anywhere in the window.
        View list = (View) root.findViewById(R.id.mIndexableLayout).getParent();
        return ((QMUITopBar) list.findViewById(R.id.mQMUITopBar)).getTitle().toString();
    }
}
