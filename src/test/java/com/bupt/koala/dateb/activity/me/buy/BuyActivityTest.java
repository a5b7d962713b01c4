/*
 * Robolectric tests that open each purchase screen, wait for its products to appear, click one,
 * and check through assertUnpaid that the store's failure toast shows, the screen stays open, and
 * neither PayUtils nor the server's user record reports a paid user. BuyActivity is reached the
 * way a user reaches it: main screen, Me tab, buy entry. MultiTypeBuyActivity and
 * FreeUserBuyActivity are built straight from intents. Every wait goes through
 * TestSupport.idleUntil with a condition. openFromMePage and laidOut are public static so other
 * tests can reach the buy screen and count list rows the same way.
 */
package com.bupt.koala.dateb.activity.me.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.MeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The store stand-in answers unpaid: every buy screen offers its products and the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

    @Test
    public void mePageBuyOffersTheMemberListAndAnUnpaidPurchaseChangesNothing() {
        TestSupport.registerUser("1", "Ben");
        BuyActivity buy = openFromMePage();
        RecyclerView list = (RecyclerView) buy.findViewById(R.id.buy_param_list);
        // RecyclerView rows appear only after a frame is drawn, so laidOut moves the clock on 20
        // ms at each poll until three rows exist.
        TestSupport.idleUntil("products", () -> laidOut(list) == 3);
        // Row 1 is the second product, and its price is read from the row's own price view.
        assertEquals("$29.70", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_price)).getText().toString());

        list.getChildAt(1).performClick();
        assertUnpaid(buy);
    }

    @Test
    public void multiTypeScreenOffersTheProductsOfItsType() {
        TestSupport.registerUser("1", "Ben");
        Intent intent = new Intent(App.getInstance(), MultiTypeBuyActivity.class) // as PayUtils builds it for pay type 2
                .putExtra("multiType", 2).putExtra("skip", "xiexin").putExtra("eventLog", "MePage").putExtra("sourcePage", "");
        // setup() runs create, start and resume, so the screen makes its product request before
        // the wait below.
        MultiTypeBuyActivity buy = Robolectric.buildActivity(MultiTypeBuyActivity.class, intent).setup().get();
        ViewGroup items = (ViewGroup) buy.findViewById(R.id.multi_type_items);
        // The multi-type items sit in a plain ViewGroup rather than a RecyclerView, so their child
        // count is read directly without driving frames.
        TestSupport.idleUntil("products", () -> items.getChildCount() == 2);
        assertEquals("$89.10", ((TextView) items.getChildAt(1).findViewById(R.id.tv_item_price)).getText().toString());

        items.getChildAt(0).performClick();
        assertUnpaid(buy);
    }

    @Test
    public void freeTrialScreenStartedDirectlyOffersTheTrial() {
        TestSupport.registerUser("1", "Ben");
        FreeUserBuyActivity buy = Robolectric.buildActivity(FreeUserBuyActivity.class,
                new Intent(App.getInstance(), FreeUserBuyActivity.class).putExtra("eventLog", "MePage")).setup().get();
        ViewPager pages = (ViewPager) buy.findViewById(R.id.view_pager);
        // The pager's adapter can be null until the trial offer loads, so it is checked before its
        // page count of 5.
        TestSupport.idleUntil("trial offer", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5);

        buy.findViewById(R.id.buy_btn).performClick();
        assertUnpaid(buy);
    }

    /** From the start: the main screen, its Me tab, its buy entry (pay type 0 on the stand-in server). */
    public static BuyActivity openFromMePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main_4 switches to the Me tab, whose fragment is added under the tag "4"; the wait holds
        // until that fragment exists so me_vip can be found.
        main.findViewById(R.id.main_4).performClick();
        TestSupport.idleUntil("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        // Activities started while the main screen set itself up are dropped, so the next started
        // activity is the one the buy entry starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.me_vip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The buy screen is built from the captured intent, so it gets exactly the extras the app
        // put in it.
        return Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
    }

    private static void assertUnpaid(Activity buy) {
        // The store's answer comes asynchronously, so this waits for the buy_failed toast before
        // checking state.
        TestSupport.idleUntil("store answer", () -> buy.getString(R.string.buy_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        assertFalse(PayUtils.isVip());
        assertEquals(0, MeFragmentTest.serverUser().getType());
    }

    /** The list's rows once a frame has drawn it (frames come with the clock). */
    public static int laidOut(RecyclerView list) {
        // Robolectric's paused main looper only runs frame callbacks when its clock moves; each
        // call moves it 20 ms, and a caller polling in idleUntil keeps drawing frames until the
        // rows exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }
}
