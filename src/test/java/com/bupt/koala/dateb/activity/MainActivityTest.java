/*
 * Drives MainActivity under Robolectric after registering a user. Switching tabs shows exactly one
 * fragment by tag and reuses existing fragments. Chat and like events posted on the EventBus
 * update the message badge and a tip bar, and the tip appears once the screen is resumed. Two back
 * presses finish the activity. runUntil adds clock movement to TestSupport.idleUntil so that work
 * posted with a delay comes due.
 */
package com.bupt.koala.dateb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.activity.message.bean.LikeEvent;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.view.VisitorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper with its clock moving (animations and delayed tips) until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 50 ms before it checks the condition;
        // idle() alone runs only work that is already due.
        TestSupport.idleUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void eachTabIsCreatedOnceThenShownAndTheOthersHidden() {
        TestSupport.registerUser("0", "Tabs");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab button ids and the fragment tags expected for them, in the same order.
        int[] tabs = {R.id.main_2, R.id.main_date, R.id.main_3, R.id.main_4, R.id.main_1};
        String[] tags = {"2", "dating", "3", "4", "1"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : tags) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
                // For tab i only its own tag is visible, and a tag with no fragment counts as not
                // visible.
                assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
            }
        }
        Fragment like = a.getSupportFragmentManager().findFragmentByTag("2");
        a.findViewById(R.id.main_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the tab again returns the same fragment instance, so each tab's fragment is
        // created once.
        assertSame(like, a.getSupportFragmentManager().findFragmentByTag("2"));
        assertTrue(like.isVisible());
    }

    @Test
    public void incomingChatCountsOnTheBadgeAndTipsOnceTheScreenIsBackOnTop() {
        int ann = TestSupport.registerUser("1", "Ann");
        // Registered second, so this is the stored session the activity runs as.
        int me = TestSupport.registerUser("0", "Tipped");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The activity is stopped before the message arrives, so the badge counts the message
        // while the tip stays hidden.
        c.pause().stop();
        TalkBean talk = new TalkBean();
        talk.setFrom(ann);
        talk.setTo(me);
        talk.setText("hello");
        // The date is given in seconds, not milliseconds.
        talk.setDate(System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new MessageEvent(talk));
        TextView badge = a.findViewById(R.id.tv_main_message_num);
        runUntil("friend row", () -> "1".contentEquals(badge.getText()));
        View tip = a.findViewById(R.id.chat_tip_content);
        assertEquals(View.GONE, tip.getVisibility());

        // Bringing the activity back to the front is what makes the pending chat tip appear.
        c.restart().start().resume();
        runUntil("chat tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals("Ann sent you a message", ((TextView) a.findViewById(R.id.chat_tip_one_chat_tv_tip)).getText().toString());
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the chat tip switches to the tab tagged "3".
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("3").isVisible());

        // Switches to another tab before the visitor event arrives.
        a.findViewById(R.id.main_1).performClick();
        VisitorBean visitor = new VisitorBean();
        visitor.setUid(ann);
        visitor.setMyUid(me);
        visitor.setVisitor(true);
        EventBus.getDefault().post(new LikeEvent(visitor));
        TextView counts = a.findViewById(R.id.chat_tip_counts);
        runUntil("visitor tip", () -> tip.getVisibility() == View.VISIBLE && counts.getVisibility() == View.VISIBLE);
        assertEquals("1 people visited you", counts.getText().toString());
        tip.performClick();
        // Tapping the visitor tip starts VisitorActivity rather than switching tabs.
        assertEquals(VisitorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        TestSupport.registerUser("0", "Leaver");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only shows a toast and leaves the activity running.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
