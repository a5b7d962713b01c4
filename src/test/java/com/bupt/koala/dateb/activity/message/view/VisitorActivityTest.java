/*
 * Exercises the visitor list end to end on Robolectric against a test server. Users are registered
 * and act on one another through the app's network managers. The viewer then logs in, MainActivity
 * starts the chat service, and the test waits until pushed records land in Realm before it opens
 * VisitorActivity. Each test depends on its registration order: every server call is made between
 * registrations, and the later login picks whose visitor list is read. The helpers start the
 * service from the intent MainActivity queued, and find a list row by the nickname its info text
 * starts with.
 */
package com.bupt.koala.dateb.activity.message.view;

import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.call;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.login;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.name;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.message.IMService;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    @Test
    public void visitorsAndLikersPushedOnTheSocketAreListedAndATapAsksAManWhoHasNotPaidToBuy() throws Exception {
        // Index 0 of the returned pair is the uid, and index 1 is passed to login with it. Bob is
        // registered first so that Ann and Cat can act on him.
        String[] bob = register("1", name("Bob"));
        String ann = name("Ann"), cat = name("Cat");
        register("0", ann);
        // Ann looks Bob up right after her registration; the assertions rely on this lookup being
        // what puts her in Bob's list as a visitor.
        call(l -> UserNetManager.getInstance().batchQueryUserInfo(Collections.singletonList(bob[0]), l));
        register("0", cat);
        // Cat admires Bob, which the later assertions expect to appear as a liker row.
        call(l -> UserNetManager.getInstance().admireUser("1", bob[0], l));
        login(Integer.parseInt(bob[0]), bob[1]);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startIMService(main);
        // Two rows for Bob's uid mean that both the visit and the like have arrived over the
        // socket and been stored. Filtering on myUid keeps rows that belong to other local
        // accounts out of the count.
        TestSupport.idleUntil("visitor rows", () -> Realm.getDefaultInstance().where(VisitorBean.class)
                .equalTo("myUid", Long.parseLong(bob[0])).findAll().size() == 2);
        View tip = main.findViewById(R.id.chat_tip_content);
        // The tip is clicked only once it is visible, and the click is expected to queue the
        // VisitorActivity intent read on the next line.
        TestSupport.idleUntil("bottom tip", () -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        View liker = row(visitors, cat);
        assertEquals(visitors.getString(R.string.visitor_tip_liker), ((TextView) liker.findViewById(R.id.tv_item_like_name)).getText().toString());
        assertEquals(View.VISIBLE, liker.findViewById(R.id.iv_dian).getVisibility());
        View visitor = row(visitors, ann);
        assertEquals(visitors.getString(R.string.visitor_tip_visitor), ((TextView) visitor.findViewById(R.id.tv_item_like_name)).getText().toString());
        // Bob has bought nothing in this test, so tapping a visitor sends him to BuyActivity
        // instead of Ann's profile.
        visitor.performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(visitors).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWomanOpensTheVisitorsProfile() throws Exception {
        String bob = name("Bob");
        String[] ann = register("0", name("Ann"));
        register("1", bob);
        call(l -> UserNetManager.getInstance().batchQueryUserInfo(Collections.singletonList(ann[0]), l));
        login(Integer.parseInt(ann[0]), ann[1]);

        startIMService(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestSupport.idleUntil("visitor row", () -> Realm.getDefaultInstance().where(VisitorBean.class)
                .equalTo("myUid", Long.parseLong(ann[0])).findAll().size() == 1);
        // The activity is built without the tip's intent, so the rows stored above must be enough
        // to list Bob.
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        row(visitors, bob).performClick();
        Intent profile = shadowOf(visitors).getNextStartedActivity();
        assertEquals(HomePage2Activity.class.getName(), profile.getComponent().getClassName());
        // The profile page is told that it was opened from the visitor list.
        assertEquals("VisitorPage", profile.getStringExtra("from"));
    }

    /** Starts the chat service as MainActivity asks for it, and waits for the socket. */
    private static void startIMService(MainActivity main) {
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(IMService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 are passed, as for a first start; create must run before
        // startCommand, as in a real service lifecycle.
        Robolectric.buildService(IMService.class, service).create().startCommand(0, 1);
        // Later steps need the socket up, because the visitor records arrive through it.
        TestSupport.idleUntil("IM socket", IMService.mConnection::isConnected);
    }

    private static View row(VisitorActivity visitors, String nickName) {
        // Lets pending main-thread work, such as the adapter's layout pass, run for 50 ms before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = (RecyclerView) visitors.findViewById(R.id.rlv_likelist);
        // Only children currently attached to the RecyclerView are searched, so a row that is not
        // laid out is reported as not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The trailing space keeps one nickname from matching another that merely begins with
            // it, such as Ann and Anne.
            if (((TextView) row.findViewById(R.id.tv_item_like_info)).getText().toString().startsWith(nickName + " ")) {
                return row;
            }
        }
        throw new AssertionError(nickName + " is not listed");
    }
}
