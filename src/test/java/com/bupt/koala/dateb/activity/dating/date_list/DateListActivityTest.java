/*
 * Tests the "my dates" screen reached from the date tab. Its three tabs (my dates, attending,
 * invited) each put a view into the content frame. Users, dates and applications are created on
 * the server through DatingFragmentTest's helpers. Rows and texts are then read from the first
 * RecyclerView inside the current tab's view. The second test switches between two users, so the
 * order of register, post, apply and loginAs decides what each list holds.
 */
package com.bupt.koala.dateb.activity.dating.date_list;

import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.find;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.loginAs;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.openDateTab;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.postDate;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateListActivityTest {

    @Test
    public void eachTabOfANewUserShowsItsEmptyView() {
        TestSupport.registerUser("0", "Newcomer");
        DateListActivity list = openDateList();
        for (int tab : new int[]{R.id.my_date, R.id.attending, R.id.invited}) {
            list.findViewById(tab).performClick();
            // Each tab's empty view is recognised by its btn_click button appearing inside the tab
            // content.
            TestSupport.idleUntil("empty view", () -> tabContent(list).findViewById(R.id.btn_click) != null);
        }
    }

    @Test
    public void myDatesAttendingAndInvitedListWhatTheServerHolds() throws Exception {
        // Ann's uid and stored password are kept now, because registering Bea makes Bea the
        // current user.
        int ann = TestSupport.registerUser("0", "Ann");
        String annPassword = new SPUtils(App.getInstance()).getUser().getPassword();
        String dateId = postDate("Picnic", "", "");
        TestSupport.registerUser("0", "Bea");
        // Bea applies to Ann's date, which puts it in Bea's attending list and puts Bea in Ann's
        // invited list.
        reply(l -> UserNetManager.getInstance().applyDate(dateId, l));

        DateListActivity bea = openDateList();
        bea.findViewById(R.id.attending).performClick();
        // rows is -1 until the tab's RecyclerView and its adapter exist, so this waits for both
        // the view and the data.
        TestSupport.idleUntil("attending", () -> rows(bea) == 1);
        assertEquals("Picnic", text(bea, R.id.dating_obj_item_content_type));

        loginAs(ann, annPassword);
        // Before Ann opens her list, the application log reports Bea's application as unread
        // ("1").
        assertEquals("1", applications().get(0).getUnread());
        DateListActivity list = openDateList();
        TestSupport.idleUntil("my dates", () -> rows(list) == 1);
        assertEquals("Picnic", text(list, R.id.dating_obj_item_content_type));
        // Switching tabs replaces the content frame's child, so rows and text read the new tab's
        // list.
        list.findViewById(R.id.invited).performClick();
        TestSupport.idleUntil("invited", () -> rows(list) == 1);
        assertEquals("Bea", text(list, R.id.tv_item_like_name));
        // This loop polls in real time for up to 10 s until the unread mark reads "0", failing
        // once the deadline passes.
        long end = System.currentTimeMillis() + 10000; // readLog's reply is not waited for
        while (!"0".equals(applications().get(0).getUnread())) assertTrue(System.currentTimeMillis() < end);
    }

    /** From the program's start: the date tab's "my dates" entrance. */
    private static DateListActivity openDateList() {
        MainActivity main = openDateTab();
        main.findViewById(R.id.dating_access).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DateListActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the list activity is built from it here.
        return Robolectric.buildActivity(DateListActivity.class, intent).setup().get();
    }

    private static View tabContent(DateListActivity list) {
        // The current tab's view is taken as the first child of the content frame.
        return ((ViewGroup) list.findViewById(R.id.content)).getChildAt(0);
    }

    private static int rows(DateListActivity list) {
        RecyclerView rv = find(tabContent(list), RecyclerView.class);
        // -1 distinguishes "no list yet" from a list with zero rows.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static String text(DateListActivity list, int id) {
        RecyclerView rv = find(tabContent(list), RecyclerView.class);
        // The adapter count can be right before any row is laid out, so this waits for a child
        // view before reading it.
        TestSupport.idleUntil("row", () -> rv.getChildCount() > 0);
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** The applications to my dates, through the app's call and parser. */
    private static List<ApplyDateBean> applications() throws Exception {
        // Asks for the "applyMyDate" log with the arguments 1 and 20 and parses the reply with the
        // app's own parser.
        return UserNetManager.getInstance().parseQueryApplyDateLog(reply(l -> UserNetManager.getInstance().queryApplyDateLog("applyMyDate", 1, 20, l)));
    }
}
