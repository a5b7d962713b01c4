/*
 * Plants an owned subscription purchase in the store helper, then buys from the screen that the Me
 * page opens. Success means the screen closes, the success toast shows, the local VIP check
 * passes, and the server reports the user's type as 1.
 */
package com.bupt.koala.dateb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.me.MeFragmentTest;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.me.buy.BuyActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A purchase the store holds (set here, the only place allowed) is checked with the server, which makes the user a member. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPayTest {

    /**
     * sOwnedPurchases is static and outlives a single test, so it is emptied after each one.
     */
    @After
    public void storeForgetsThePurchase() {
        IabHelper.sOwnedPurchases.clear();
    }

    @Test
    public void aPaidPurchaseIsVerifiedByTheServerAndMakesTheUserVip() throws Exception {
        TestSupport.registerUser("1", "Paul");
        IabHelper.sOwnedPurchases.add(new Purchase(IabHelper.ITEM_TYPE_SUBS,
                "{\"productId\":\"30zhizun.1160217749.xd\",\"purchaseToken\":\"token-" + System.nanoTime() + "\"}", "c2lnbmVk"));
        BuyActivity buy = BuyActivityTest.openFromMePage();
        RecyclerView list = (RecyclerView) buy.findViewById(R.id.buy_param_list);
        // The test waits until the buy screen has laid out exactly three product rows.
        TestSupport.idleUntil("products", () -> BuyActivityTest.laidOut(list) == 3);

        list.getChildAt(1).performClick();
        // Finishing the buy activity is the sign that verification returned.
        TestSupport.idleUntil("verified", buy::isFinishing);
        assertEquals(buy.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PayUtils.isVip());
        assertEquals(1, MeFragmentTest.serverUser().getType());
    }
}
