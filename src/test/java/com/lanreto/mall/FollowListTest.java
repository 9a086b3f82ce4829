/*
 * Tests the followed-shops list. Shops are followed through UserCenterApi before the screen opens,
 * rows on screen are counted by their unfollow button, and paging is traced through the activity's
 * getTbMallCares list. Each test logs in with a different number, keeping its follows apart from
 * the other's.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.network.UserCenterApi;
import com.lanreto.mall.view.activity.FollowActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: followed shops, with paging, and a refresh or an unfollow that reloads the list from page 1. */
public class FollowListTest extends AppTestBase {

    /**
     * Looks the seller up by phone on the stub server for its id and follows it for the logged-in
     * user. blockingFirst waits for the answer, so the follow exists before any screen opens.
     */
    private static void follow(String sellerPhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("salerId", server.sellerOf(sellerPhone).get("id"));
        map.put("ad", "1");
        UserCenterApi.INSTANCE.addFollow(map).blockingFirst();
    }

    private static String seller(int n) {
        // Pads n to two digits, so 3 gives a number ending in 03 and 12 one ending in 12; the
        // tests use sellers 1 to 12.
        return String.format("138000000%02d", n);
    }

    /** Rows of followed shops on screen, after the list has laid out. */
    private static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only shop rows have tv_unfollow, so the empty view and other rows are not counted.
            if (rv.getChildAt(i).findViewById(R.id.tv_unfollow) != null) n++;
        }
        return n;
    }

    private static void unfollowFirstRow(RecyclerView rv) {
        rv.scrollToPosition(0);
        // After scrolling, the first child may not be bound yet, so the wait is on its unfollow
        // button.
        waitUntil(() -> rv.getChildAt(0).findViewById(R.id.tv_unfollow) != null);
        rv.getChildAt(0).findViewById(R.id.tv_unfollow).performClick();
    }

    @Test
    public void followedShopShowsAndUnfollowReloadsToTheEmptyView() {
        login("13900000011");
        follow(seller(3));
        Activity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitUntil(() -> rows(rv) == 1);
        TextView shop = rv.getChildAt(0).findViewById(R.id.tv_shop_name);
        assertEquals(server.sellerOf(seller(3)).get("comName"), shop.getText().toString());
        unfollowFirstRow(rv);
        waitUntil(() -> showsText(root, "暂无数据"));
        assertEquals(0, rows(rv));
    }

    @Test
    public void fullPageTurnsLoadMoreOnAndRefreshOrUnfollowRestartsPaging() {
        login("13900000012");
        for (int i = 1; i <= 12; i++) follow(seller(i));
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // With 12 follows and pages of 10, the first load holds 10. Scrolling to the last row asks
        // for the other 2.
        waitUntil(() -> activity.getTbMallCares().size() == 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> activity.getTbMallCares().size() == 12);

        // A refresh (from the top of the list) replaces the rows by page 1 and paging starts again.
        rv.scrollToPosition(0);
        refresh(activity.findViewById(R.id.mSwipeRefreshLayout));
        waitUntil(() -> activity.getTbMallCares().size() == 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> activity.getTbMallCares().size() == 12);

        // 11 left: page 1 is full again, and the next load-more asks for page 2, not page 3.
        unfollowFirstRow(rv);
        waitUntil(() -> activity.getTbMallCares().size() == 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> activity.getTbMallCares().size() == 11);
        // The unfollowed first row must have been seller 12, the last one followed. So the list
        // puts the newest follow first, and that follow is gone from the reload.
        assertTrue(activity.getTbMallCares().stream().noneMatch(c -> c.salerId.equals(server.sellerOf(seller(12)).get("id"))));
    }
}
