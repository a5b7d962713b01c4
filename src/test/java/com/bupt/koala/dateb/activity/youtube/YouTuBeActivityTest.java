/*
 * Drives the video list screen end to end and checks each step against what the server reports. It
 * opens the screen, waits for the first page of six videos, likes the first video, plays it, and
 * opens its uploader's profile. It then makes an upward drag at the bottom of the list and expects
 * the second page to be appended. firstVideo reads the server's current copy of the first video
 * through the app's own request and parser. Waits go through TestSupport.idleUntil, because the
 * screen's requests finish asynchronously.
 */
package com.bupt.koala.dateb.activity.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class YouTuBeActivityTest {

    @Test
    public void videoListPagesLikesPlaysAndOpensTheUploader() {
        int lena = TestSupport.registerUser("0", "Lena"); // the author of the first stored video
        TestSupport.registerUser("1", "Viewer");

        // The YouTube header row of the message list opens the screen.
        YouTuBeActivity activity = Robolectric.buildActivity(YouTuBeActivity.class,
                new Intent(App.getInstance(), YouTuBeActivity.class)).setup().get();
        // The pull-to-refresh view is the first child of the activity's content frame, and the
        // RecyclerView sits inside it.
        PulltoRefreshRecyclerView pull = (PulltoRefreshRecyclerView) ((FrameLayout) activity.findViewById(R.id.content)).getChildAt(0);
        RecyclerView list = pull.getRefreshableView();
        // Six is the page size. firstVideo asks for the same size with queryVideos(1, 6).
        TestSupport.idleUntil("first page", () -> list.getAdapter().getItemCount() == 6);
        // Idling the main looper lets the RecyclerView lay out its rows. Without it,
        // findViewHolderForAdapterPosition(0) could return null.
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        // The heart likes the video for the signed-in viewer (the request's uid names the owner; the session is the token).
        row.findViewById(R.id.video_number_content).performClick();
        // The check reads the server, not the row. A like count of "1" holds only if no one else
        // has liked the first video.
        TestSupport.idleUntil("like", () -> {
            YouTuBeBean first = firstVideo();
            return first.isIlike() && "1".equals(first.getLikeCount());
        });

        // A tap plays the video; the avatar opens the uploader's profile.
        row.performClick();
        // getNextStartedActivity consumes the play intent. The peek below then sees only the start
        // caused by the avatar tap.
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The player receives the video's vid in the "url" extra.
        assertEquals(firstVideo().getVid(), play.getStringExtra("url"));
        YouTuBePlayActivity player = Robolectric.buildActivity(YouTuBePlayActivity.class, play).setup().get();
        assertFalse(player.isFinishing());
        row.findViewById(R.id.head).performClick();
        // The profile starts only after an asynchronous step, so the test peeks without consuming
        // until an intent appears.
        TestSupport.idleUntil("profile", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePage2Activity.class.getName(), profile.getComponent().getClassName());
        // The profile receives a serialized UserInfo whose uid must be Lena's, the owner of the
        // first video.
        assertEquals(lena, ((UserInfo) profile.getSerializableExtra("data")).getUid());

        // Pulling up at the end of the list appends the next page (the last two of the eight videos).
        list.scrollToPosition(5);
        // The scroll takes effect only after the looper runs. The touches below then reach a list
        // that shows its last row.
        ShadowLooper.idleMainLooper();
        // The drag starts 10 px above the bottom edge. It then moves up by 50, 150, 300 and 450
        // px, which is far enough to start the load-more pull.
        float y = pull.getHeight() - 10;
        for (float to : new float[]{y, y - 50, y - 150, y - 300, y - 450}) {
            // Only the first point is sent as ACTION_DOWN, and the rest as ACTION_MOVE.
            touch(pull, to == y ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, to);
        }
        // Releasing at the last drag position is what starts the request for the next page.
        touch(pull, MotionEvent.ACTION_UP, y - 450);
        // Eight is the first six plus the remaining two.
        TestSupport.idleUntil("second page", () -> list.getAdapter().getItemCount() == 8);
    }

    /** The first video as the server lists it now for the signed-in user, read through the app's parser. */
    private static YouTuBeBean firstVideo() {
        // A one-slot array lets the anonymous listener hand back its result. The result is the
        // parsed bean, a parsing exception, or the failure message, and the slot stays null until
        // a callback runs.
        final Object[] result = new Object[1];
        UserNetManager.getInstance().queryVideos(1, 6, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    result[0] = UserNetManager.getInstance().parseQueryVideos(responseInfo.result.toString()).get(0);
                } catch (Exception e) {
                    result[0] = e;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                result[0] = msg;
            }
        });
        // The request completes on the app's network path, so the test idles until a callback has
        // filled the slot.
        TestSupport.idleUntil("video list", () -> result[0] != null);
        // Any result that is not a bean fails the test, with the exception or message attached.
        if (!(result[0] instanceof YouTuBeBean)) throw new AssertionError(result[0]);
        return (YouTuBeBean) result[0];
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now. x is fixed at 10 and meta state is 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
