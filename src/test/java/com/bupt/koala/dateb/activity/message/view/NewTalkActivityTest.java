/*
 * Robolectric tests of the chat screen against the chat server. A SocketPeer on its own connection
 * plays the other user, and startIMService starts the app's IMService as the main screen does. The
 * tests cover system-text markup, text with emoji and read receipts both ways, the send limit for
 * a man without VIP, the upgrade dialog for a waiting message, reports leading to a mute, and
 * photo, voice, location and phone-and-line messages. Because each sign-up replaces the stored
 * session, a peer is created and connected before the app user registers. Rows are reached through
 * row, which scrolls until they are bound.
 */
package com.bupt.koala.dateb.activity.message.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.message.IMService;
import com.bupt.koala.dateb.activity.message.SocketPeer;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.map.MapActivity;
import com.bupt.koala.dateb.view.content.TalkUpgradeDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTalkActivityTest {

    @Test
    public void systemTextShowsItsMarkerAsANameAndOtherBracketsAsTheyAre() {
        TextView text = new TextView(App.getInstance());
        // Brackets without the marker are left as typed.
        MessageUtils.initUpdatePhotoMessage(text, "Tom & Jerry [hi]", App.getInstance());
        assertEquals("Tom & Jerry [hi]", text.getText().toString());
        // A bracket that starts with the marker shows only the part after "&", so "Please
        // [managerEvent_uploadAvator&upload a photo]" becomes "Please upload a photo".
        MessageUtils.initUpdatePhotoMessage(text, "Please [managerEvent_uploadAvator&upload a photo]", App.getInstance());
        assertEquals("Please upload a photo", text.getText().toString());
    }

    @Test
    public void textGoesThroughIMServiceToTheOtherUserAndReadReceiptsComeBothWays() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Ann").connect();
        int me = TestSupport.registerUser("0", "Bea");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid);
        EditText input = chat.findViewById(R.id.et_talk_message);
        // Quotes, a newline and a trailing space check that the text reaches the peer unchanged;
        // the cursor is put at the end so the emoji is appended there.
        input.setText("I'm \"here\"\nsee you ");
        input.setSelection(input.length());
        chat.findViewById(R.id.talk_emoj_icon).performClick();
        ViewPager pages = chat.findViewById(R.id.emotion_view_pager);
        TestSupport.idleUntil("emoji page", () -> pages.getChildCount() > 0);
        ((GridView) pages.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        input.performClick();
        chat.findViewById(R.id.tv_talk_send).performClick();
        JSONObject got = peer.next("chat_text");
        assertEquals("I'm \"here\"\nsee you [smile]", got.getString("text"));
        assertEquals(me, got.getInt("from"));

        // The peer sends a read tip (type 1) for the received message id, and the app's own row 0
        // then shows the has_read label.
        peer.send("chat_tip", "{\"msgIds\":\"" + got.getLong("id") + "\",\"type\":1}");
        TestSupport.idleUntil("read label", () -> chat.getString(R.string.has_read).equals(text(row(chat, 0), R.id.send_isread)));
        long id = peer.say(me, 1, "Hello [wink]");
        // The received row keeps the raw text "Hello [wink]" but draws the bracket as one
        // ImageSpan.
        Spanned shown = (Spanned) ((TextView) row(chat, 1).findViewById(R.id.receive_message)).getText();
        assertEquals("Hello [wink]", shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        // Receiving the message makes the app send a chat_tip back that names its id.
        assertEquals(String.valueOf(id), peer.next("chat_tip").getString("msgIds"));
    }

    @Test
    public void aManWithoutVipSendsTheChancesTheServerCountsThenGetsTheBuyPage() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Cat").connect();
        TestSupport.registerUser("1", "Dan");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid);
        String chances = chat.getString(R.string.talk_chat_chance_count, "3");
        // Five sends: the first only brings the chances toast, and the peer's first chat_text is
        // expected to be "hello 1". Sends 1 to 3 reach the peer, and after the fifth the buy page
        // opens.
        for (int i = 0; i <= 4; i++) {
            ((EditText) chat.findViewById(R.id.et_talk_message)).setText("hello " + i);
            chat.findViewById(R.id.tv_talk_send).performClick();
            if (i == 0) {
                TestSupport.idleUntil("chances", () -> chances.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            } else if (i < 4) {
                assertEquals("hello " + i, peer.next("chat_text").getString("text"));
            }
        }
        // The check matches the class-name ending "BuyActivity", so it holds for whichever buy
        // screen is started.
        TestSupport.idleUntil("buy page", () -> {
            Intent next = shadowOf(chat).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("BuyActivity");
        });
    }

    @Test
    public void aMessageWaitingForAManWithoutVipOpensBehindTheUpgradeDialog() {
        SocketPeer peer = new SocketPeer("0", "Eve").connect();
        int me = TestSupport.registerUser("1", "Fred");
        // The message arrives before IMService starts; the service stores it in Realm, and the
        // test waits for that record before opening the chat.
        peer.say(me, 1, "Are you there?");
        startIMService();
        TestSupport.idleUntil("stored message", () -> Realm.getDefaultInstance().where(TalkBean.class)
                .equalTo("from", peer.uid).findAll().size() == 1);
        NewTalkActivity chat = openChat(peer.uid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TalkUpgradeDialog && dialog.isShowing());
        dialog.findViewById(R.id.talk_upgrade).performClick();
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("BuyActivity"));
        // Cancelling the upgrade dialog closes the chat as well.
        dialog.findViewById(R.id.talk_cancel).performClick();
        TestSupport.idleUntil("chat closed", chat::isFinishing);
    }

    @Test
    public void aUserReportedByTwoOthersIsWarnedThenMutedAndCannotSend() {
        int target = TestSupport.registerUser("0", "Gil");
        // The target's password is read now because the reporters' sign-ups replace the stored
        // session.
        String password = new SPUtils(App.getInstance()).getUser().getPassword();
        int reporter = 0;
        for (String name : new String[]{"Hal", "Ida"}) {
            reporter = TestSupport.registerUser("0", name);
            NewTalkActivity chat = openChat(target);
            // The right control opens a menu whose report entry reports the target; each report
            // waits for the success toast.
            chat.findViewById(R.id.right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
            TestSupport.idleUntil("report", () -> chat.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts makes the next report's wait see its own success toast rather
            // than this one.
            ShadowToast.reset();
        }
        Boolean[] in = new Boolean[1];
        // Logs back in as the target; parseLogin stores the session again, and in[0] stays null
        // until either callback runs.
        UserNetManager.getInstance().Login("" + target, password, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                in[0] = UserNetManager.getInstance().parseLogin(responseInfo.result.toString(), password);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                in[0] = false;
            }
        });
        TestSupport.idleUntil("login", () -> in[0] != null);
        startIMService();
        // After the IM socket connects the target is muted, and the warning toast has been shown.
        TestSupport.idleUntil("mute", () -> UserDataManager.getInstance().isUserForbidSay());
        assertTrue(ShadowToast.showedToast("You have been reported for your messages. More reports will stop you from chatting."));
        NewTalkActivity chat = openChat(reporter);
        ((EditText) chat.findViewById(R.id.et_talk_message)).setText("hello");
        chat.findViewById(R.id.tv_talk_send).performClick();
        // About a day: 23 or 24 whole hours, as the second turns.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(chat.getString(R.string.forbid_say, "2[34]" + chat.getString(R.string.hours))));
        // The refused send adds no row to the chat list.
        assertEquals(0, list(chat).getAdapter().getItemCount());
    }

    @Test
    @Config(shadows = TokyoGeocoder.class)
    public void photoVoiceLocationPhoneAndLineMessagesGoBothWays() throws Exception {
        // A four-byte PNG header is saved in MediaStore so the photo panel has one device image,
        // whose bytes the peer must later download.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri saved = App.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G'};
        try (OutputStream out = App.getInstance().getContentResolver().openOutputStream(saved)) {
            out.write(photo);
        }
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SocketPeer peer = new SocketPeer("0", "Jo").connect();
        int me = TestSupport.registerUser("0", "Kim");
        // This saved location is the text the app sends when it allows a location request.
        PreferencesManager.getInstance().getUserPreferences().saveLocation("35.68,139.69");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid);

        chat.findViewById(R.id.iv_talk_photo).performClick();
        View panel = ((ViewGroup) chat.findViewById(R.id.extra_content)).getChildAt(0);
        RecyclerView strip = (RecyclerView) ((ViewGroup) panel.findViewById(R.id.content)).getChildAt(0);
        // The device photo shows at strip position 1; the wait holds until that row is bound.
        TestSupport.idleUntil("device photo", () -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_icon).performClick();
        assertEquals("1", text(panel, R.id.photo_area_number));
        panel.findViewById(R.id.photo_area_send).performClick();
        // Type 2 is the photo message, and its text is a URL serving the same four bytes.
        assertSent(peer, 2, photo);

        chat.findViewById(R.id.talk_voice_icon).performClick();
        View record = chat.findViewById(R.id.voice_area_record_icon);
        // Pressing the record icon starts recording, and the recorder then reports the path of the
        // file it writes.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AudioManager recorder = AudioManager.getInstance(App.dic.getAbsolutePath());
        TestSupport.idleUntil("recording", () -> recorder.getCurrentFilePath() != null);
        // Robolectric's recorder writes no sound: the test puts it in the file the app records to.
        Files.write(new File(recorder.getCurrentFilePath()).toPath(), "#!AMR\nvoice".getBytes());
        // The clock moves 1500 ms before the release, and the up event is stamped 1500 ms after
        // the down, so the recording has that length when it is sent as type 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSent(peer, 3, "#!AMR\nvoice".getBytes());

        chat.findViewById(R.id.talk_location_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        // Row indexes follow the exchange: 0 photo, 1 voice, 2 the app's type 18 request, 3 the
        // peer's 18, 4 the app's location reply, 5 the peer's 21, 6 the app's phone reply, 7 the
        // peer's 23, 8 the app's type 24 refusal, 9 the peer's 19 location.
        assertEquals(18, peer.next("chat_text").getInt("type"));
        peer.say(me, 18, "");
        row(chat, 3).findViewById(R.id.talk_location_allow_icon).performClick();
        assertEquals("35.68,139.69", peer.next("chat_text").getString("text"));
        peer.say(me, 21, "");
        row(chat, 5).findViewById(R.id.phone_and_line_request_allow).performClick();
        assertEquals(chat.getString(R.string.talk_show_phone, ""), peer.next("chat_text").getString("text"));
        peer.say(me, 23, "");
        row(chat, 7).findViewById(R.id.phone_and_line_request_content_refuse).performClick();
        assertEquals(24, peer.next("chat_text").getInt("type"));
        peer.say(me, 19, "40.71,-74.0");
        View where = row(chat, 9).findViewById(R.id.talk_receive_location_description);
        // The description joins the shadow geocoder's country and locality with no separator,
        // giving "JapanTokyo" whatever the coordinates.
        assertEquals("JapanTokyo", text(where, where.getId()));
        where.performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((MapView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getMapAsync(m -> shown[0] = m);
        TestSupport.idleUntil("map", () -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        assertEquals(new LatLng(40.71, -74.0), shown[0].getMarkers().get(0).getPosition());

        chat.finish();
        NewTalkActivity again = openChat(peer.uid);
        // After reopening, the answered location and phone-and-line requests no longer show their
        // choice controls, so the answers are kept between openings.
        assertEquals(View.GONE, row(again, 3).findViewById(R.id.talk_location_choose_content).getVisibility());
        assertEquals(View.GONE, row(again, 7).findViewById(R.id.phone_and_line_request_choose_tip_content).getVisibility());
    }

    /** The device's geocoder, which places every point in Tokyo. */
    @Implements(Geocoder.class)
    public static class TokyoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.US);
            place.setCountryName("Japan");
            place.setLocality("Tokyo");
            return Collections.singletonList(place);
        }
    }

    /** The peer gets a message of this type whose text is the address of a file holding bytes. */
    private static void assertSent(SocketPeer peer, int type, byte[] bytes) throws Exception {
        // Takes the next chat_text frame, checks its type, and downloads the URL in its text to
        // compare the served bytes.
        JSONObject sent = peer.next("chat_text");
        assertEquals(type, sent.getInt("type"));
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(sent.getString("text")).build())
                .execute().body().bytes());
    }

    /** As the profile's chat button opens it. */
    private static NewTalkActivity openChat(int uid) {
        // The uid goes in as a long extra, the same type the message list puts in its chat intent.
        return Robolectric.buildActivity(NewTalkActivity.class,
                new Intent(App.getInstance(), NewTalkActivity.class).putExtra("uid", (long) uid)).setup().get();
    }

    /** As the main screen starts it. */
    private static void startIMService() {
        // Robolectric does not start services by itself, so the service is created and its start
        // command run here; the wait holds until its shared connection reports connected.
        Robolectric.buildService(IMService.class, new Intent(App.getInstance(), IMService.class)).create().startCommand(0, 1);
        TestSupport.idleUntil("IM socket", IMService.mConnection::isConnected);
    }

    private static RecyclerView list(NewTalkActivity chat) {
        // The chat list is the first child of chat_content.
        return (RecyclerView) ((ViewGroup) chat.findViewById(R.id.chat_content)).getChildAt(0);
    }

    /** The row at position once it exists, scrolled into view. */
    private static View row(NewTalkActivity chat, int position) {
        RecyclerView list = list(chat);
        TestSupport.idleUntil("row " + position, () -> {
            // A RecyclerView binds only rows near the visible area, so each poll scrolls to the
            // position before looking up its holder.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
