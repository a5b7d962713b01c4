/*
 * Follows a mutual like from the main screen into the match list and on to a chat, using the
 * like-tab helpers for registration, login and blocking network calls. Ann admires Bob while she
 * is logged in, then Bob logs back in and admires Ann, which makes a match for Bob. The test then
 * checks four things in order: the heart tip appears, clicking it opens the match list, the list
 * shows Ann as unread, and the server count drops to zero. A final click on her row starts a chat
 * with her.
 */
package com.bupt.koala.dateb.activity.like.view;

import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.call;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.login;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.name;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.openMain;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LikeListActivityTest {

    @Test
    public void aNewMatchLightsTheHeartWhichOpensTheMatchListAndMarksItRead() throws Exception {
        // Each register leaves the new user logged in, so the admire call below is sent by Ann
        // toward Bob.
        String[] bob = register("1", name("Bob"));
        String ann = name("Ann");
        String[] annUser = register("0", ann);
        call(l -> UserNetManager.getInstance().admireUser("1", bob[0], l));
        // Bob must be logged in again so that his admire of Ann completes the pair and the match
        // is counted for him.
        login(Integer.parseInt(bob[0]), bob[1]);
        call(l -> UserNetManager.getInstance().admireUser("1", annUser[0], l));

        MainActivity main = openMain();
        // Runs the work posted during activity setup before polling for the tip.
        shadowOf(Looper.getMainLooper()).idle();
        View tip = main.findViewById(R.id.like_tip_icon);
        TestSupport.idleUntil("new like tip", () -> tip.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.like_count_content).performClick();
        // Clicking the count area starts the list with type "match" and hides the tip at the same
        // time, so both are checked before the list is built.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("match", open.getStringExtra("type"));
        assertEquals(View.GONE, tip.getVisibility());

        // The list is built from the very intent the main screen started, so it receives the same
        // "type" extra.
        LikeListActivity list = Robolectric.buildActivity(LikeListActivity.class, open).setup().get();
        FrameLayout content = (FrameLayout) list.findViewById(R.id.like_list_content);
        // Rows sit three levels down: content frame, then an inner FrameLayout, then the
        // pull-to-refresh view whose refreshable view is the RecyclerView; this chain must follow
        // the layout.
        RecyclerView rows = ((PulltoRefreshRecyclerView) ((FrameLayout) content.getChildAt(0)).getChildAt(0)).getRefreshableView();
        TestSupport.idleUntil("rows", () -> rows.getAdapter().getItemCount() == 1);
        // Gives the bound row time to be laid out before child 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = rows.getChildAt(0);
        // The match tab title is expected not to use the pink colour.
        assertNotEquals(list.getResources().getColor(R.color.account_like_pink), ((TextView) list.findViewById(R.id.like_list_match)).getCurrentTextColor());
        assertEquals(ann, ((TextView) row.findViewById(R.id.tv_item_like_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_dian).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_facebook_icon).getVisibility());
        // The first page marks the list read on the server.
        TestSupport.idleUntil("read", () -> unread("match") == 0);

        // Clicking Ann's row starts a chat tagged "like" that carries her uid as a long.
        row.performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(NewTalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("like", chat.getStringExtra("messageType"));
        assertEquals(Long.parseLong(annUser[0]), chat.getLongExtra("uid", 0));

    }

    /**
     * Reads data.<tag> from the server's unread-count reply. A failed call returns "failure ..."
     * text, which breaks the JSON parse, and every such exception becomes an AssertionError so
     * that a polling lambda fails the test.
     */
    private static int unread(String tag) {
        try {
            return new JSONObject(call(l -> UserNetManager.getInstance().queryUnreadMsgCount(tag, l))).getJSONObject("data").getInt(tag);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
