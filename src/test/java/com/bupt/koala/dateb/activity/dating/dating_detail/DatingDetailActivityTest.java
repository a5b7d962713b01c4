/*
 * Tests the date detail screen opened by date id, so it must load the date from the server. The
 * first test posts a date with an uploaded photo and voice clip, then checks the poster's name,
 * the photo count and the voice length. It plays the clip through a ShadowMediaPlayer and applies,
 * expecting the chat with the poster to open and a FriendBean to be stored in Realm. Reopening
 * shows the interest count, and a second apply only toasts. The second test has a user registered
 * with "1" meet the intercept dialog and the buy screen, then block the poster.
 */
package com.bupt.koala.dateb.activity.dating.dating_detail;

import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.find;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.postDate;
import static com.bupt.koala.dateb.activity.dating.DatingFragmentTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.dating.DatingInterceptDialog;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.me.module.RecordModule;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class DatingDetailActivityTest {

    @Test
    public void showsTheDateAndApplyingOpensTheChatOnce() throws Exception {
        // the device's player is told the clip's length (3 s); the app downloads and plays the real file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Ann's uid is kept to check the chat and profile targets later.
        int ann = TestSupport.registerUser("0", "Ann");
        String dateId = postDate("Dinner", upload("photo.jpg", false), upload("clip.amr", true));
        // Bea, registered last, is the current user and views Ann's date.
        int bea = TestSupport.registerUser("0", "Bea");

        DatingDetailActivity detail = open(dateId);
        TextView voice = detail.findViewById(R.id.dating_detail_voice_duration);
        // The label is expected to read 3' once the player reports the 3000 ms length set above.
        TestSupport.idleUntil("voice", () -> "3'".contentEquals(voice.getText()));
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.dating_detail_name)).getText().toString());
        // One photo was uploaded with the date, so the photo list holds one item.
        assertEquals(1, find(detail.findViewById(R.id.dating_detail_photo_content), RecyclerView.class).getAdapter().getItemCount());
        // No one has applied yet, so the interest section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.dating_detail_interest_content).getVisibility());
        detail.findViewById(R.id.dating_detail_voice).performClick();
        // The test expects the label to count played seconds: 1' after 1.5 s, then 3' again once
        // the 3 s clip has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1'", voice.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3'", voice.getText().toString());
        assertTrue(Arrays.stream(App.dic.list()).anyMatch(name -> name.endsWith("ture.amr"))); // kept after a full play

        detail.findViewById(R.id.dating_detail_interest_btn_content).performClick();
        // The detail screen finishes once the apply call's reply has been handled.
        TestSupport.idleUntil("applyDate", detail::isFinishing);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewTalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann, chat.getLongExtra("uid", 0));
        // Exactly one FriendBean links poster Ann (uid) to viewer Bea (myUid), so the apply stores
        // the contact once.
        assertEquals(1, Realm.getDefaultInstance().where(FriendBean.class).equalTo("uid", ann).equalTo("myUid", bea).findAll().size());

        DatingDetailActivity again = open(dateId);
        // After Bea's apply, the reopened detail shows the interest section once the server data
        // has loaded.
        TestSupport.idleUntil("interested", () -> again.findViewById(R.id.dating_detail_interest_content).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) again.findViewById(R.id.dating_detail_interest_count)).getText().toString().contains("(1)"));
        again.findViewById(R.id.dating_detail_interest_btn_content).performClick();
        // A repeat apply shows the dating_repeat toast and, as the next line checks, keeps the
        // screen open.
        TestSupport.idleUntil("repeat", () -> again.getString(R.string.dating_repeat).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        again.findViewById(R.id.dating_detail_head).performClick();
        TestSupport.idleUntil("poster's profile", again::isFinishing);
        // Tapping the poster's head starts the profile with the poster's UserInfo in "data" and
        // finishes the detail screen.
        assertEquals(ann, ((UserInfo) shadowOf(again).getNextStartedActivity().getSerializableExtra("data")).getUid());
    }

    @Test
    public void aManWithoutVipIsSentToBuyAndMayBlockThePoster() throws Exception {
        RunningConstants.isFirstShowDatingIntercept = true; // as in a new process
        int ann = TestSupport.registerUser("0", "Ann");
        String dateId = postDate("Tea", "", "");
        TestSupport.registerUser("1", "Max");

        DatingDetailActivity detail = open(dateId);
        detail.findViewById(R.id.dating_detail_interest_btn_content).performClick();
        // The first apply press by this user shows a DatingInterceptDialog instead of applying.
        Dialog intercept = ShadowDialog.getLatestDialog();
        assertTrue(intercept instanceof DatingInterceptDialog);
        intercept.findViewById(R.id.like_intercept_dialog_join).performClick();
        // The dialog starts the buy screen through the application context, so the application's
        // shadow records it, not the activity's.
        assertTrue(shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName().endsWith("BuyActivity"));
        intercept.findViewById(R.id.like_intercept_dialog_wait).performClick();
        assertFalse(intercept.isShowing());
        // Once the dialog has been shown, the next press goes straight to the buy screen.
        detail.findViewById(R.id.dating_detail_interest_btn_content).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().endsWith("BuyActivity"));

        assertTrue(seesDatesOf(ann));
        // The right-hand title button opens a dialog whose block entry blocks the poster; a
        // success toast marks the reply.
        detail.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        TestSupport.idleUntil("blockUser", () -> detail.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(seesDatesOf(ann));
    }

    /** The detail as the profile page's date list opens it: by id, read from the server. */
    private static DatingDetailActivity open(String dateId) {
        // isNeedNet together with dateId makes the screen query the date by id rather than take a
        // passed bean.
        Intent intent = new Intent(App.getInstance(), DatingDetailActivity.class).putExtra("isNeedNet", true).putExtra("dateId", dateId);
        DatingDetailActivity detail = Robolectric.buildActivity(DatingDetailActivity.class, intent).setup().get();
        // The poster's name view appears only after the queryDatesById reply has been handled.
        TestSupport.idleUntil("queryDatesById", () -> detail.findViewById(R.id.dating_detail_name) != null);
        return detail;
    }

    /** Uploads a file as the post screen does (photo: update_chat, voice: Api.RECORD); returns its URL. */
    private static String upload(String name, boolean voice) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), name);
        // The file holds 256 zero bytes; only a successful upload and its returned URL matter
        // here.
        Files.write(file.toPath(), new byte[256]);
        final String[] url = new String[1];
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error or unparsable reply sets "" rather than null, so the wait ends and the
                // emptiness assert fails with a clear cause.
                url[0] = "";
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A voice upload returns its URL under soundUrl, and a photo upload returns it
                    // under fileUrl.
                    url[0] = new JSONObject(response).getJSONObject("data").getString(voice ? "soundUrl" : "fileUrl");
                } catch (JSONException e) {
                    url[0] = "";
                }
            }
        };
        if (voice) new RecordModule().updateRecord(file.getPath(), callback);
        else UpdateModule.updateChat(file.getPath(), callback);
        TestSupport.idleUntil("upload", () -> url[0] != null);
        assertFalse(url[0].isEmpty());
        return url[0];
    }

    private static boolean seesDatesOf(int uid) throws Exception {
        // Only the first page of queryDates is checked; a null page counts as not seeing the user.
        List<DatingItemBean> page = UserNetManager.getInstance().parseQueryDates(reply(l -> UserNetManager.getInstance().queryDates(1, l)));
        // uids are compared as strings because the bean holds the uid as a String.
        if (page != null) for (DatingItemBean date : page) if (date.getUid().equals(String.valueOf(uid))) return true;
        return false;
    }
}
