/*
 * Drives the post screen end to end: the missing-title check, the description, the time dialog,
 * the city search, a photo pick, a held voice recording and the save. Robolectric does not run
 * started activities. The location search screen is therefore built from its captured intent, and
 * its result and the image picker's result are fed back with receiveResult. The photo and voice
 * uploads are awaited by reading the photo adapter's public fields. The saved date is then read
 * back from the server with queryDatesByTag and its fields are compared.
 */
package com.bupt.koala.dateb.activity.dating.dating_post;

import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.find;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.openDateTab;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DatingPostActivityTest {

    @Test
    public void postsADateWithPlacePhotoAndVoiceButNoneWithoutATitle() throws Exception {
        TestSupport.registerUser("0", "Poster");
        DatingPostActivity post = openPostScreen();
        EditText title = post.findViewById(R.id.dating_post_title);
        // Typing and then clearing the title leaves an empty, edited field; saving it must only
        // raise the dating_no_title toast.
        title.setText("x");
        title.setText("");
        post.findViewById(R.id.right).performClick();
        assertEquals(post.getString(R.string.dating_no_title), ShadowToast.getTextOfLatestToast());

        title.setText("Coffee");
        // the activity's frame and the form's text field share the id dating_post_content
        ((EditText) ((ViewGroup) post.findViewById(R.id.dating_post_content)).getChildAt(0).findViewById(R.id.dating_post_content)).setText("Near the river");
        post.findViewById(R.id.dating_post_time_content).performClick();
        // Confirming the time dialog with its OK button sets the date_time that is checked as "2"
        // at the end.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), App.getInstance().getString(android.R.string.ok));

        post.findViewById(R.id.dating_post_location_content).performClick();
        // The location row starts the search for a result, so the request intent is taken from the
        // shadow.
        Intent search = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity cities = Robolectric.buildActivity(LocationSearchActivity.class, search).setup().get();
        ((EditText) cities.findViewById(R.id.search_key)).setText("Chicago");
        RecyclerView cityList = find(cities.getWindow().getDecorView(), RecyclerView.class);
        // The test waits until the city results have loaded and the first row's description begins
        // with "Chicago".
        TestSupport.idleUntil("cities", () -> cityList.getChildCount() > 0
                && ((TextView) cityList.getChildAt(0).findViewById(R.id.city_desc)).getText().toString().startsWith("Chicago"));
        cityList.getChildAt(0).performClick();
        // The search screen's result code and intent are handed back to the post screen as its
        // activity result.
        shadowOf(post).receiveResult(search, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        RecyclerView adds = post.findViewById(R.id.dating_post_add_rlv);
        // The adapter's public photoNetUrlList, voiceNetUrl and isRecord fields are read to await
        // the uploads and the recording.
        DatingPostPhotoAdapter adapter = (DatingPostPhotoAdapter) adds.getAdapter();
        // The first cell of the add list opens the image picker for a result.
        adds.getChildAt(0).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent; // ImageGridActivity
        // A pick that brings no picture uploads nothing and does not leave the screen blocked.
        shadowOf(post).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<ImageItem>()));
        // An empty pick must leave no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        adds.getChildAt(0).performClick();
        picker = shadowOf(post).getNextStartedActivityForResult().intent;
        File photo = new File(post.getCacheDir(), "picked.png");
        // A real 64×48 PNG is written so the picked path points to a decodable image for the
        // upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem());
        items.get(0).path = photo.getPath();
        shadowOf(post).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The photo upload is done once its server URL has been added to the adapter.
        TestSupport.idleUntil("photo upload", () -> adapter.photoNetUrlList.size() == 1);

        // The second cell holds the press-to-record area for the voice clip.
        View voice = adds.getChildAt(1).findViewById(R.id.dating_post_voice_press_content);
        touch(voice, MotionEvent.ACTION_DOWN);
        AudioManager recorder = AudioManager.getInstance(App.dic.getAbsolutePath());
        // Recording has started once the recorder has a file path and the adapter marks itself
        // recording.
        TestSupport.idleUntil("recording", () -> recorder.getCurrentFilePath() != null && adapter.isRecord);
        long end = System.currentTimeMillis() + 900;
        // The press is held for about 900 ms of real time while the looper keeps idling.
        TestSupport.idleUntil("a held press", () -> System.currentTimeMillis() > end);
        File clip = new File(recorder.getCurrentFilePath());
        if (!clip.exists()) { // the shadowed MediaRecorder writes nothing: the clip the device would have written
            Files.write(clip.toPath(), "#!AMR\n".getBytes("US-ASCII"));
        }
        // Releasing the press ends the recording and starts the voice upload, awaited until
        // voiceNetUrl is non-empty.
        touch(voice, MotionEvent.ACTION_UP);
        TestSupport.idleUntil("voice upload", () -> !adapter.voiceNetUrl.isEmpty());

        post.findViewById(R.id.right).performClick();
        // The screen finishes after the saveDate reply, then shows the operate_success toast.
        TestSupport.idleUntil("saveDate", post::isFinishing);
        assertEquals(post.getString(R.string.operate_success), ShadowToast.getTextOfLatestToast());
        // The first entry of the user's own dates is taken as the one just posted, since this user
        // has posted nothing else.
        DatingItemBean date = myDates().get(0);
        assertEquals("Coffee", date.getTitle());
        assertEquals("Near the river", date.getContent());
        // The address is the full text of the chosen search row.
        assertEquals("Chicago, IL, United States", date.getAddress());
        assertEquals("2", date.getDate_time());
        assertEquals(1, date.getPictures().size());
        assertEquals(1, date.getRecords().size());
    }

    /** From the program's start: the date tab's post button, for a user who needs no VIP. */
    private static DatingPostActivity openPostScreen() {
        MainActivity main = openDateTab();
        main.findViewById(R.id.dating_post_entrance).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DatingPostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DatingPostActivity.class, intent).setup().get();
    }

    private static List<DatingItemBean> myDates() throws Exception {
        // Queries the current user's own dates with the arguments "1", 20 and 1 and parses them
        // with the app's parser.
        return UserNetManager.getInstance().parseQueryDates(reply(l -> UserNetManager.getInstance().queryDatesByTag("1", 20, 1, l)));
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // One touch event at (5, 5), with the looper idled afterwards so the handlers it posts run
        // before the test goes on.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickText(View v, String text) {
        // Clicks the first TextView, depth first, whose text equals the given string; returns
        // whether a click was made.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
