/*
 * Drives the batch say-hi screen as a user would. It attaches a picked photo, a clip from
 * RecordVideoActivity and a held voice recording, and watches each upload land in
 * NewSayHiViewGroup's NetDataList or voiceNetUrl, which it reads by reflection. Sending must toast
 * success, finish the screen and remove the greeted user from the server's hello list (checked by
 * offered before and after). A second send must open BuyActivity. The second test checks that
 * deleting a voice clip and then pressing too briefly leaves no voice behind. Touches are
 * synthesised with MotionEvent, and the recording code measures hold length on the wall clock, so
 * the holds use Thread.sleep instead of Robolectric's clock.
 */
package com.bupt.koala.dateb.activity.sayhi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.sayhi.NewSayHiViewGroup;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class NewSayHiActivityTest {

    @Test
    public void batchSayHiUploadsAndSendsItsItemsThenAsksToBuy() throws Exception {
        // Granted up front so the screen's permission checks pass without a prompt.
        shadowOf((Application) App.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Target's uid is kept so offered() can look for it in the hello list.
        int target = TestSupport.registerUser("0", "Target");
        TestSupport.registerUser("1", "Greeter");

        NewSayHiActivity sayHi = openFromRecommendTab();
        // Precondition: Target must be offered before the send, so that its absence later shows
        // the send had an effect.
        assertTrue(offered(target));
        NewSayHiViewGroup group = viewGroup(sayHi);
        RecyclerView grid = grid(sayHi);

        ((EditText) sayHi.findViewById(R.id.say_hi_edit)).setText("Hello there");

        // Photo: the picker tile opens the picker, which returns one real image file.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(sayHi).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // Returns the one-image list in the same extras the picker uses.
        shadowOf(sayHi).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photo()));
        // NetDataList only grows when an upload returns, so a size of 1 means the photo reached
        // the server.
        TestSupport.idleUntil("photo upload", () -> group.NetDataList.size() == 1);

        // Video: recorded on the camera stand-in, held past its minimum length.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent record = shadowOf(sayHi).getNextStartedActivity();
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get();
        View camera = recorder.findViewById(R.id.video_camera_view);
        // The hold target is child 1 of the camera view; a change in its child order breaks this
        // index.
        View hold = ((ViewGroup) camera).getChildAt(1);
        touch(hold, MotionEvent.ACTION_DOWN);
        // 1600 ms keeps the hold past the recorder's minimum length.
        Thread.sleep(1600); // the camera measures the hold on the wall clock
        touch(hold, MotionEvent.ACTION_UP);
        ((ViewGroup) ((ViewGroup) camera).getChildAt(2)).getChildAt(1).performClick(); // "Confirm"
        assertTrue(recorder.isFinishing());
        // Hands the recorder's result to the say-hi screen, which starts the video upload.
        shadowOf(sayHi).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        TestSupport.idleUntil("video upload", () -> group.NetDataList.size() == 2);

        // Voice: held down past 0.6 s.
        holdVoice(voicePress(grid), 900);
        // The voice URL is kept in its own field, not in NetDataList.
        TestSupport.idleUntil("voice upload", () -> !group.voiceNetUrl.isEmpty());

        // The list keeps the order of the picks: the photo entry has type 2 and the video entry
        // type 4.
        assertEquals(2, group.NetDataList.get(0).type);
        assertEquals(4, group.NetDataList.get(1).type);
        // The video entry's content is replaced by the server URL once the upload returns.
        assertTrue(group.NetDataList.get(1).content.startsWith("http://"));
        // The right title-bar button sends the say-hi with everything gathered.
        sayHi.findViewById(R.id.right).performClick();
        assertEquals(App.getInstance().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(sayHi.isFinishing());

        // The server greets the most recent users with it: the daily say-hi dialog stops offering Target.
        TestSupport.idleUntil("Target greeted", () -> !offered(target));

        // The second send of a user who needs VIP goes to the purchase page.
        NewSayHiActivity again = openFromRecommendTab();
        ((EditText) again.findViewById(R.id.say_hi_edit)).setText("Hello again");
        again.findViewById(R.id.right).performClick();
        // The second send is refused for this user and routed to the purchase page instead.
        assertEquals(BuyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortVoicePressAfterADeletedClipIsStillTooShort() throws Exception {
        shadowOf((Application) App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.registerUser("0", "Talker");
        NewSayHiActivity sayHi = openFromRecommendTab();
        NewSayHiViewGroup group = viewGroup(sayHi);
        RecyclerView grid = grid(sayHi);

        holdVoice(voicePress(grid), 900);
        TestSupport.idleUntil("voice upload", () -> !group.voiceNetUrl.isEmpty());
        // Deleting the clip must clear the stored URL and bring back the press area, so the next
        // press starts fresh.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dating_post_voice_delete_btn).performClick();
        // A 0 ms hold stays below the minimum length, so no clip should be kept or uploaded.
        holdVoice(voicePress(grid), 0);
        assertEquals(View.VISIBLE, voicePress(grid).getVisibility());
        assertEquals("", group.voiceNetUrl);
    }

    /** Started with the intent NewRecomendFragment's say-hi button builds. */
    private static NewSayHiActivity openFromRecommendTab() {
        // The class is set by name, as the recommend tab's intent does, instead of by class
        // literal.
        Intent intent = new Intent();
        intent.setClassName(App.getInstance(), "com.bupt.koala.dateb.activity.sayhi.view.NewSayHiActivity");
        return (NewSayHiActivity) Robolectric.buildActivity(NewSayHiActivity.class, intent).setup().get();
    }

    private static NewSayHiViewGroup viewGroup(NewSayHiActivity activity) throws Exception {
        // Reads the private field by reflection; renaming newSayHiViewGroup breaks every test
        // here.
        Field f = NewSayHiActivity.class.getDeclaredField("newSayHiViewGroup");
        f.setAccessible(true);
        return (NewSayHiViewGroup) f.get(activity);
    }

    private static ArrayList<ImageItem> photo() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs because the public pictures directory may not exist yet in the test file system.
        dir.mkdirs();
        File file = new File(dir, "sayhi.png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // A blank 40x30 PNG is enough for the upload; the quality argument does not matter for
            // lossless PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    /** Whether the server's hello list (Api.HI: users not yet greeted, shown by the daily say-hi dialog) offers uid. */
    private static boolean offered(int uid) {
        // Copies the app's shared parameters so adding limit does not change the map the app uses.
        Map<String, String> params = new HashMap<>(App.getInstance().getHighParams());
        params.put("limit", "9");
        // A one-slot array lets the anonymous callback write a result that the waiting lambda can
        // read.
        String[] reply = new String[1];
        OkHttpUtils.post().url(Api.HI).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are stored as text too, so the wait ends and the assertion below prints
                // the cause.
                reply[0] = e.toString();
            }

            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }
        });
        TestSupport.idleUntil("hello list", () -> reply[0] != null);
        // Any reply not starting with code 0 fails the test, with the reply itself as the message.
        assertTrue(reply[0], reply[0].startsWith("{\"code\":0"));
        // (?s) lets .* span line breaks; the [,}] after the number stops a partial match, so uid
        // 12 does not match "uid":123.
        return reply[0].matches("(?s).*\"uid\":" + uid + "[,}].*");
    }

    private static RecyclerView grid(NewSayHiActivity activity) {
        // The grid is the first child that NewSayHiViewGroup adds to the rlv_content frame.
        return (RecyclerView) ((FrameLayout) activity.findViewById(R.id.rlv_content)).getChildAt(0);
    }

    private static View voicePress(RecyclerView grid) {
        // The voice tile at position 1 holds the area that records while pressed.
        return grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dating_post_voice_press_content);
    }

    /** Holds the voice tile for the given time; the test plays the microphone by writing the recording. */
    private static void holdVoice(View press, long millis) throws Exception {
        touch(press, MotionEvent.ACTION_DOWN);
        // The recording dialog showing means recording has begun and the current file path is set.
        TestSupport.idleUntil("recording", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Writes bytes into the file AudioManager reports as current, so the recording has
        // non-empty content to upload.
        Files.write(new File(AudioManager.getInstance(App.dic.getAbsolutePath()).getCurrentFilePath()).toPath(), "#!AMR".getBytes());
        Thread.sleep(millis); // the level loop counts the length on the wall clock
        touch(press, MotionEvent.ACTION_UP);
    }

    private static void touch(View view, int action) {
        // Down time and event time are equal, and the touch lands at (1,1) inside the view with no
        // meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
