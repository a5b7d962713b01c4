/*
 * Walks through video certification. The recorder drops a hold under 3 s with a toast, and a 3.1 s
 * hold opens the preview with the saved clip's path. The preview mixes in a background track that
 * already exists on disk, uploads the result and records the mixed file's path in the user
 * preferences. The test then blanks the account's URL locally and refreshes from the server to
 * prove the server kept it. With the local copy deleted, MeVideoPlayActivity must download the
 * video to HomePageVideo/<uid>.mp4, and its bytes must equal the recorded clip.
 */
package com.bupt.koala.dateb.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.view.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoCertificationTest {

    @Test
    public void recordedVideoIsMixedUploadedAndPlayedBackFromTheServer() throws Exception {
        shadowOf((Application) App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int uid = TestSupport.registerUser("1", "Cam");

        // MeFragment's video row, with no certified video yet, opens the recorder; a clip under 3 s is dropped.
        Intent fromMe = new Intent(App.getInstance(), TextureVideoRecordActivity.class).putExtra("eventLog", "me_video");
        TextureVideoRecordActivity record = Robolectric.buildActivity(TextureVideoRecordActivity.class, fromMe).setup().get();
        // A 500 ms hold is under the 3 s minimum, so only the toast follows.
        hold(record.findViewById(R.id.record_start_icon), 500);
        assertEquals(record.getString(R.string.textrecord_video_short_third_seconds), ShadowToast.getTextOfLatestToast());
        hold(record.findViewById(R.id.record_start_icon), 3100);
        // The recorder saves the clip on its own thread and opens the preview a second later.
        TestSupport.idleUntil("preview", () -> {
            // Advancing the main looper inside the poll runs the delayed preview start that the
            // recorder posts.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(record).peekNextStartedActivity() != null;
        });
        Intent play = shadowOf(record).getNextStartedActivity();
        // Exactly one activity is started for the accepted clip.
        assertNull(shadowOf(record).getNextStartedActivity());
        assertEquals(TextureVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Keeps the recorded bytes to compare with the downloaded file at the end.
        byte[] recorded = Files.readAllBytes(new File(play.getStringExtra("url")).toPath());

        // A background track downloaded earlier is picked, mixed in by the editor, and the result uploaded.
        File track = new File(App.dic, "HomePageVoice/donggan.aac");
        track.getParentFile().mkdirs();
        // A small file at this path is enough for the preview's track list to offer the track as
        // already downloaded.
        Files.write(track.toPath(), new byte[]{1, 2, 3});
        TextureVideoPlayActivity preview = Robolectric.buildActivity(TextureVideoPlayActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tracks = (RecyclerView) ((FrameLayout) preview.findViewById(R.id.music_rlv_content)).getChildAt(0);
        tracks.findViewHolderForAdapterPosition(1).itemView.performClick();
        preview.findViewById(R.id.video_finish_upload).performClick();
        TestSupport.idleUntil("upload", () -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        String mixed = PreferencesManager.getInstance().getUserDataPreferences().getLocalVideoPath();
        // The mixed video is written to a new file, so its path must differ from the recording's.
        assertNotEquals(play.getStringExtra("url"), mixed);
        // Dismissing the popup after the upload finishes the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nagative).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.isFinishing());

        // The server keeps the URL: the account read back from it carries it.
        UserInfo account = AccountManager.getInstance().getAccount();
        // Blanking the URL locally means the wait below only passes once the server's value is
        // read back.
        account.getUserAttributes().setVideoCertifiedUrl("");
        AccountManager.getInstance().update(account);
        UserManager.getInstance().queryUserAndUpdate();
        TestSupport.idleUntil("account refreshed",
                () -> AccountManager.getInstance().getAccount().getUserAttributes().getVideoCertifiedUrl().startsWith("http://"));

        // With the local copy gone, playing the own video downloads it first.
        new File(mixed).delete();
        MeVideoPlayActivity me = Robolectric.buildActivity(MeVideoPlayActivity.class).setup().get();
        me.findViewById(R.id.play).performClick();
        File cached = new File(App.dic, "HomePageVideo/" + uid + ".mp4");
        TestSupport.idleUntil("download", () -> cached.getAbsolutePath().equals(
                PreferencesManager.getInstance().getUserDataPreferences().getLocalVideoPath()));
        // The downloaded file must match the originally recorded bytes exactly.
        assertArrayEquals(recorded, Files.readAllBytes(cached.toPath()));
    }

    /** Holds the view down; the recorder measures the hold on the wall clock. */
    private static void hold(View view, long millis) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN);
        Thread.sleep(millis);
        touch(view, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        // Down time and event time are equal, and the touch lands at (1,1) with no meta state;
        // recycle returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
