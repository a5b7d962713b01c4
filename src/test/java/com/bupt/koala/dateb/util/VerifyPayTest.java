package com.bupt.koala.dateb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A purchase the store holds (set here, the only place allowed) is checked with the server, which makes the user a member. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPayTest {

    @After
    public void storeForgetsThePurchase() {
        IabHelper.sOwnedPurchases.clear();
    }

    @Test
    public void aPaidPurchaseIsVerifiedByTheServerAndMakesTheUserVip() throws Exception {
        TestSupport.registerUser("1", "Paul");
        IabHelper.sOwnedPurchases.add(new Purchase(IabHelper.ITEM_TYPE_SUBS,
                "{\"productId\":\"30zhizun.1160217749.xd\",\"purchaseToken\":\"token-" + System.nanoTime() + "\"}", "c2lnbmVk"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_4).performClick();
        TestSupport.idleUntil("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.me_vip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) buy.findViewById(R.id.buy_param_list);
        TestSupport.idleUntil("products", () -> laidOut(list) == 3);

        list.getChildAt(1).performClick();
        TestSupport.idleUntil("verified", buy::isFinishing);
        assertEquals(buy.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PayUtils.isVip());
        final Integer[] type = new Integer[1];
        UserNetManager.getInstance().searUserById(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    type[0] = UserNetManager.getInstance().parseSearUserById(responseInfo.result.toString()).getType();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.idleUntil("user query", () -> type[0] != null);
        assertEquals(1, (int) type[0]);
    }

    /** The list's rows once a frame has drawn it (frames come with the clock). */
    private static int laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }
}
