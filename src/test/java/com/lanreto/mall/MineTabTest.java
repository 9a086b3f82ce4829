/*
 * Checks the mine tab's display and navigation. A seller account shows the verified label followed
 * by the seller's name as the fake server holds it, and each entry view launches its own screen. A
 * plain account shows the unverified label instead, and its verification entry opens the form
 * rather than the success screen. The open helper clicks one view and takes the next started
 * intent, so entries are tapped one at a time and each launch is consumed before the next.
 */
package com.lanreto.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.lanreto.mall.view.activity.AuthActivity;
import com.lanreto.mall.view.activity.AuthSuccessActivity;
import com.lanreto.mall.view.activity.FollowActivity;
import com.lanreto.mall.view.activity.OfferActivity;
import com.lanreto.mall.view.activity.OfferManagerActivity;
import com.lanreto.mall.view.activity.SettingActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J10: the mine tab shows the user and seller state from wx_user/getUserCenter and opens its entries. */
public class MineTabTest extends AppTestBase {

    /**
     * Clicks the entry view and returns the launch it caused, so each call consumes exactly one
     * started intent.
     */
    private static Intent open(Activity main, int entry) {
        main.findViewById(entry).performClick();
        return nextStarted(main);
    }

    @Test
    public void verifiedSellerSeesStateAndEachEntryOpensItsScreen() {
        Activity main = mineTab("13800000001").get();
        View root = main.getWindow().getDecorView();
        // The expected label is built from the server's seller record, so the check follows the
        // fixture name rather than a fixed string.
        assertEquals(true, showsText(root, "已认证 " + server.sellerOf("13800000001").get("name")));
        assertEquals(AuthSuccessActivity.class.getName(), open(main, R.id.tv_auth).getComponent().getClassName());
        Intent offers = open(main, R.id.tv_offer_manager);
        assertEquals(OfferManagerActivity.class.getName(), offers.getComponent().getClassName());
        // Type "0" is the on-sale tab index that OfferManagerActivity opens first.
        assertEquals("0", offers.getStringExtra("type"));
        assertEquals(OfferActivity.class.getName(), open(main, R.id.tv_offer_add).getComponent().getClassName());
        assertEquals(FollowActivity.class.getName(), open(main, R.id.tv_follow).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(main, R.id.tv_setting).getComponent().getClassName());
        // After the five taps no further launch may remain, so no entry started a second screen.
        assertNull(nextStarted(main));
    }

    @Test
    public void plainUserIsUnverifiedAndOpensTheVerificationForm() {
        Activity main = mineTab("13900000001").get();
        assertEquals(true, showsText(main.getWindow().getDecorView(), "未认证"));
        assertEquals(AuthActivity.class.getName(), open(main, R.id.tv_auth).getComponent().getClassName());
    }
}
