/*
 * Covers the user profile page and the pages it opens, against a test server. The helpers fetch
 * users as the logged-in user sees them and open the page with the extras its callers pass. A test
 * therefore first registers and sets up the users to be shown, then registers the viewer whose
 * session the page runs in. The tests follow the profile's taps into the photo viewer, date, map
 * and phone flows, like and chat. They also check that a dislike from the like list moves on and
 * returns the remaining users, that the map marks one user, and that the video player closes when
 * playback ends.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import static com.bupt.koala.dateb.activity.recomend.NewSearchActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestApp;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.activity.me.module.EditInfoModule;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePage2ActivityTest {

    /** The users as the logged-in user sees them on the server. */
    public static ArrayList<UserInfo> users(Integer... uids) {
        // The batch query takes string ids, so each uid is converted.
        List<String> ids = new ArrayList<>();
        for (Integer uid : uids) ids.add(String.valueOf(uid));
        try {
            // A parse error becomes an AssertionError, so test code need not declare
            // HttpParseException.
            return new ArrayList<>(UserNetManager.getInstance().parseBatchQueryUserInfo(
                    call(l -> UserNetManager.getInstance().batchQueryUserInfo(ids, l))));
        } catch (HttpParseException e) {
            throw new AssertionError(e);
        }
    }

    /** The profile page as its callers open it: one user of a list, and where from. */
    public static HomePage2Activity open(String from, ArrayList<UserInfo> list) {
        // The first user is shown at position 0 and the whole list is passed along with it, so the
        // list must not be empty, since get(0) would throw.
        Intent intent = new Intent().putExtra("data", list.get(0)).putExtra("dataList", list)
                .putExtra("position", 0).putExtra("from", from);
        HomePage2Activity page = Robolectric.buildActivity(HomePage2Activity.class, intent).setup().get();
        // Runs what setup posted to the main thread, so the page is filled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static String started(Activity a) {
        // Consumes the next started intent and returns its class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsPhotosDatesMapAndPhoneAndLikesAndChats() throws Exception {
        // The location is saved before any registration and kept for Ann and the viewer, so the
        // map tap below hands on this same text.
        PreferencesManager.getInstance().getUserPreferences().saveLocation("41.88,-87.63");
        int ann = TestSupport.registerUser("1", "Ann");
        // A tiny temp file is uploaded as Ann's photo while she is the logged-in user.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        List<PhotoBean> uploaded = new ArrayList<>();
        EditInfoModule module = new EditInfoModule();
        module.setUpdatePhotoCallback(new EditInfoModule.UpdatePhotoCallback() {
            @Override
            public void onSuccess(List<PhotoBean> list) {
                uploaded.addAll(list);
            }

            @Override
            public void onError(String msg) {
            }
        });
        module.updatePhoto(photo.getPath(), 0, -1);
        // The upload reports through the callback, and onError is empty, so a failed upload shows
        // only through this wait.
        TestSupport.idleUntil("photo", () -> !uploaded.isEmpty());
        // Saves a phone number, a line id and a video URL on the test server's domain, which gives
        // the page a video after the photo.
        call(l -> UserNetManager.getInstance().saveUserAttributes("{\"tel\":\"5550100\",\"line\":\"ann.l\",\"videoCertifiedUrl\":\"http://" + TestApp.domain() + "/files/v.mp4\"}", l));
        // Gives Ann one date of her own, titled Coffee, which the date button below opens.
        call(l -> UserNetManager.getInstance().saveDate(Collections.singletonMap("title", "Coffee"), l));
        int me = TestSupport.registerUser("0", "Visitor");

        // The guide dialog shows on the first profile that is opened, and it clears its preference
        // flag.
        HomePage2Activity page = open("RecommendPage", users(ann));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomePageGuideDialog);
        assertFalse(PreferencesManager.getInstance().getUserDataPreferences().getHomePageGuideViewShow());
        assertEquals("Ann", ((TextView) page.findViewById(R.id.homepage_about)).getText().toString());
        ViewGroup dots = (ViewGroup) page.findViewById(R.id.homepage_dot); // photo, then video
        // The two indicator dots, one for the photo and one for the video, are expected to share a
        // height.
        assertEquals(dots.getChildAt(0).getHeight(), dots.getChildAt(1).getHeight());

        ((ViewGroup) page.findViewById(R.id.homepage_viewpager)).getChildAt(0).performClick();
        Intent big = shadowOf(page).getNextStartedActivity();
        BigPhotoActivity bigPhoto = Robolectric.buildActivity(BigPhotoActivity.class, big).setup().get();
        // There is one photo, so the counter reads 1 of 1 in the page's format.
        assertEquals("1/ 1", ((TextView) bigPhoto.findViewById(R.id.photo_count)).getText().toString());
        ((ViewGroup) bigPhoto.findViewById(R.id.view_pager)).getChildAt(0).performClick();
        assertTrue(bigPhoto.isFinishing());

        page.findViewById(R.id.home_page_date_item_btn).performClick();
        // Ann is fetched again because the date's id is known only from the server.
        assertEquals(String.valueOf(users(ann).get(0).getOwnDateList().get(0).getId()),
                shadowOf(page).getNextStartedActivity().getStringExtra("dateId"));
        // An ACTION_UP at (5, 5) inside the map counts as a tap and opens a page that is given the
        // location.
        page.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("41.88,-87.63", shadowOf(page).getNextStartedActivity().getStringExtra("location"));
        page.findViewById(R.id.homepage_btn_look_for_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        // Confirming the phone dialog leads to EditInfoActivity, which is compared by name.
        assertEquals("com.bupt.koala.dateb.activity.me.view.EditInfoActivity", started(page));

        page.findViewById(R.id.recommend_bottom_list_like).performClick();
        // The like is checked on the server by querying Ann again until her relationship shows
        // iLike 1.
        TestSupport.idleUntil("like", () -> users(ann).get(0).getRelationship().getiLike() == 1);
        page.findViewById(R.id.recommend_bottom_list_chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ann, chat.getLongExtra("uid", 0));
        // Opening the chat stores a FriendBean keyed by Ann's uid and the viewer's uid, carrying
        // her nickname.
        FriendBean friend = Realm.getDefaultInstance().where(FriendBean.class).equalTo("uid", ann).equalTo("myUid", me).findFirst();
        assertEquals("Ann", friend.getNickName());
    }

    @Test
    public void dislikeOnTheLikePageTellsTheServerAndShowsTheNextUser() throws Exception {
        PreferencesManager.getInstance().getUserPreferences().saveLocation("41.88,-87.63");
        int ann = TestSupport.registerUser("1", "Ann");
        int cat = TestSupport.registerUser("1", "Cat");
        // Clearing the location before the viewer registers leaves the viewer without one, which
        // the cover check below needs.
        PreferencesManager.getInstance().getUserPreferences().saveLocation("");
        TestSupport.registerUser("0", "Picky");
        HomePage2Activity page = open("LikePageRequestCode", users(ann, cat));
        // A viewer without a location sees the cover in the map's place.
        assertEquals(page.findViewById(R.id.map_view).getTop(), page.findViewById(R.id.map_view_cover).getTop());
        page.findViewById(R.id.like_bottom_list_no_like).performClick();
        // One second of looper time lets the page move on to the next user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Cat", ((TextView) page.findViewById(R.id.homepage_title)).getText().toString());
        // The server's admire list is read back to confirm that the dislike removed Ann while Cat
        // remains.
        String deck = call(l -> UserNetManager.getInstance().searchAdmireUser(1, 100, l));
        List<UserInfo> left = UserNetManager.getInstance().parseSearchAdmireUser(deck);
        assertFalse(left.contains(users(ann).get(0)));
        assertTrue(left.contains(users(cat).get(0)));
        page.finish();
        // Finishing returns result code 5210, and the returned list no longer holds Ann.
        assertEquals(5210, shadowOf(page).getResultCode());
        assertEquals(users(cat), shadowOf(page).getResultIntent().getSerializableExtra("dataList"));
    }

    @Test
    public void theMapMarksOnlyTheUserShown() {
        PreferencesManager.getInstance().getUserPreferences().saveLocation("41.88,-87.63");
        int ann = TestSupport.registerUser("1", "Ann");
        int cat = TestSupport.registerUser("1", "Cat");
        TestSupport.registerUser("0", "Mapper");
        HomePage2Activity page = open("LikePageRequestCode", users(ann, cat));
        page.findViewById(R.id.like_bottom_list_no_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        // Lets the map callback run, so map[0] is set before the markers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After the page moves from Ann to Cat, only one marker remains, so the earlier user's
        // marker is not left behind.
        assertEquals(1, map[0].getMarkers().size());
    }

    @Test
    public void videoPlaysAndClosesWhenDone() {
        // A local path with isFromNet false; only the URI and the playback state are checked, not
        // the file.
        Intent intent = new Intent().putExtra("url", "/sdcard/say_hi.mp4").putExtra("from", "SayHi").putExtra("isFromNet", false);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("/sdcard/say_hi.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Completion is triggered by hand with a null player, so the listener must not rely on
        // that argument.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(player.getString(R.string.video_play_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
