/*
 * Drives the main screen's date tab under Robolectric and holds the static helpers that the other
 * dating tests import. The first test registers a user, marks them video-certified and posts 21
 * dates through the app's own network layer. It then pages through the list with simulated finger
 * drags and taps the top row. The second test checks the post button for a user registered with
 * "1" without VIP. reply turns the callback-based network calls into blocking ones by idling until
 * a listener fills a one-slot array; postDate and loginAs build on it. What each screen shows
 * depends on server state built by earlier calls in the same test, so their order matters.
 */
package com.bupt.koala.dateb.activity.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_detail.DatingDetailActivity;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DatingFragmentTest {

    @Test
    public void browsePagesThroughDatesAndATapOpensTheDetail() throws Exception {
        TestSupport.registerUser("0", "Browser");
        // Giving the current user a videoCertifiedUrl is what makes the certified-video badge
        // visible on the rows checked below.
        reply(l -> UserNetManager.getInstance().saveUserAttributes("{\"videoCertifiedUrl\":\"/files/v.mp4\"}", l));
        // Twenty-one dates are one more than the 20-row first page, so a pull-up at the bottom has
        // a second page to load.
        for (int i = 0; i < 21; i++) postDate("Walk " + i, "", "");
        MainActivity main = openDateTab();
        PulltoRefreshRecyclerView list = find(main.findViewById(R.id.dating_content), PulltoRefreshRecyclerView.class);
        RecyclerView rv = list.getRefreshableView();
        TestSupport.idleUntil("first page", () -> rv.getAdapter().getItemCount() == 20);
        // Scrolling to the last of the 20 rows puts the list at its bottom, where an upward drag
        // asks for more instead of refreshing.
        rv.scrollToPosition(19);
        pull(list, -400);
        TestSupport.idleUntil("next page", () -> rv.getAdapter().getItemCount() > 20);
        // Back at the top, a downward drag refreshes, and the list shrinks back to the first page
        // of 20.
        rv.scrollToPosition(0);
        pull(list, 400);
        TestSupport.idleUntil("refresh", () -> rv.getAdapter().getItemCount() == 20);

        // Row 0 holds the newest date ("Walk 20", as asserted below), so the list is expected
        // newest first.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.date_certified_content_video).getVisibility());
        assertTrue(rv.getChildAt(0).findViewById(R.id.dating_obj_item_content_type).isShown()); // no description
        // Robolectric does not launch the started activity; the intent is only recorded, so its
        // extras are read from the shadow.
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DatingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("FindDatingPage", detail.getStringExtra("from"));
        assertEquals("Walk 20", ((DatingItemBean) detail.getSerializableExtra("datingDetail")).getTitle());
    }

    @Test
    public void thePostButtonAsksAManWithoutVipToUpgradeFirst() {
        RunningConstants.isFirstShowDatingIntercept = true; // as in a new process
        TestSupport.registerUser("1", "Max");
        MainActivity main = openDateTab();
        // The test expects the first press to show a PopupDialog and start nothing, and the second
        // press to go straight to a BuyActivity.
        main.findViewById(R.id.dating_post_entrance).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.dating_post_entrance).performClick();
        String next = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.endsWith("BuyActivity"));
    }

    /** From the program's start: the main screen with its date tab open. */
    public static MainActivity openDateTab() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_date).performClick();
        // The tab's content may be attached on a later looper turn, so the test waits until
        // dating_content can be found.
        TestSupport.idleUntil("date tab", () -> main.findViewById(R.id.dating_content) != null);
        return main;
    }

    /** Runs one call of the app's network layer and returns the reply's text. */
    public static String reply(Consumer<INetworkListener> call) {
        // A one-element array lets the anonymous listener write a result that the
        // effectively-final rule would otherwise forbid; null means no reply has arrived yet.
        final String[] got = new String[1];
        call.accept(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                got[0] = responseInfo.result.toString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure also comes back as text, prefixed "failure ", so callers that parse
                // JSON (postDate, for example) throw on it instead of hanging.
                got[0] = "failure " + msg;
            }
        });
        // Returns as soon as either callback has written to the slot.
        TestSupport.idleUntil("reply", () -> got[0] != null);
        return got[0];
    }

    /** Posts a date through the app's saveDate call, as the post screen does; returns its id. */
    public static String postDate(String title, String pictures, String records) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("date_time", "1");
        params.put("date_pay", "2");
        params.put("address", "Paris");
        params.put("pictures", pictures);
        params.put("records", records);
        String result = reply(l -> UserNetManager.getInstance().saveDate(params, l));
        // The new date's id is read from data.id of the reply; a failure reply makes JSONObject
        // throw here.
        return new JSONObject(result).getJSONObject("data").getString("id");
    }

    /** Logs in again as an earlier user through the app's login call and parser. */
    public static void loginAs(int uid, String password) throws Exception {
        String result = reply(l -> UserNetManager.getInstance().Login(String.valueOf(uid), password, l));
        // parseLogin is given the password as well, and it must report success or the test fails
        // here.
        assertTrue(UserNetManager.getInstance().parseLogin(result, password));
    }

    /** A finger drag over the list: dy > 0 pulls down (refresh), dy < 0 pulls up (more). */
    private static void pull(View v, int dy) {
        // Idling first lets any refresh started by an earlier drag finish, so the new gesture is
        // not swallowed by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a refresh ends after 1 s
        long t = SystemClock.uptimeMillis();
        // For example, with height 800 and dy -400, the finger goes down at y 400, moves to 300
        // and then 0, and lifts at 0.
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Two move steps, a quarter and then the full distance, give the view a drag in progress
        // rather than a single jump.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /**
     * Depth-first search that may return v itself; it yields the first match in child order, or
     * null if nothing in the tree is of that type.
     */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
