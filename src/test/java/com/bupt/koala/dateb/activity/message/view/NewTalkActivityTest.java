package com.bupt.koala.dateb.activity.message.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.location.Address;
import android.location.Geocoder;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
    public void textGoesThroughIMServiceToTheOtherUserAndReadReceiptsComeBothWays() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Ann").connect();
        int me = TestSupport.registerUser("0", "Bea");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid, "Ann");

        String text = "I'm \"here\"\nsee you [smile]";
        EditText input = chat.findViewById(R.id.et_talk_message);
        input.setText("I'm \"here\"\nsee you ");
        input.setSelection(input.length());
        chat.findViewById(R.id.talk_emoj_icon).performClick();
        ViewPager pages = chat.findViewById(R.id.emotion_view_pager);
        TestSupport.idleUntil("emoji page", () -> pages.getChildCount() > 0);
        GridView emoji = pages.getChildAt(0).findViewById(R.id.gridview);
        emoji.performItemClick(null, 0, 0);
        assertEquals(text, input.getText().toString());
        input.performClick();
        chat.findViewById(R.id.tv_talk_send).performClick();
        JSONObject got = peer.next("chat_text");
        assertEquals(text, got.getString("text"));
        assertEquals(me, got.getInt("from"));

        peer.send("chat_tip", "{\"msgIds\":\"" + got.getLong("id") + "\",\"type\":1}");
        TestSupport.idleUntil("read label", () -> chat.getString(R.string.has_read).equals(rowText(chat, 0, R.id.send_isread)));

        long id = peer.say(me, 1, "Hello [wink]");
        TestSupport.idleUntil("received row", () -> "Hello [wink]".equals(rowText(chat, 1, R.id.receive_message)));
        Spanned shown = (Spanned) ((TextView) row(chat, 1).findViewById(R.id.receive_message)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(String.valueOf(id), peer.next("chat_tip").getString("msgIds"));
        peer.close();
    }

    @Test
    public void aManWithoutVipSendsTheChancesTheServerCountsThenGetsTheBuyPage() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Cat").connect();
        TestSupport.registerUser("1", "Dan");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid, "Cat");
        EditText input = chat.findViewById(R.id.et_talk_message);
        input.setText("hello");
        chat.findViewById(R.id.tv_talk_send).performClick();
        String chances = chat.getString(R.string.talk_chat_chance_count, "3");
        TestSupport.idleUntil("chances", () -> chances.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        for (int i = 1; i <= 4; i++) {
            input.setText("hello " + i);
            chat.findViewById(R.id.tv_talk_send).performClick();
            if (i < 4) {
                assertEquals("hello " + i, peer.next("chat_text").getString("text"));
            }
        }
        TestSupport.idleUntil("buy page", () -> {
            Intent next = shadowOf(chat).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("BuyActivity");
        });
        assertEquals(3, list(chat).getAdapter().getItemCount());
        peer.close();
    }

    @Test
    public void aMessageWaitingForAManWithoutVipOpensBehindTheUpgradeDialog() {
        SocketPeer peer = new SocketPeer("0", "Eve").connect();
        int me = TestSupport.registerUser("1", "Fred");
        peer.say(me, 1, "Are you there?");
        startIMService();
        TestSupport.idleUntil("stored message", () -> Realm.getDefaultInstance().where(TalkBean.class)
                .equalTo("from", peer.uid).findAll().size() == 1);
        NewTalkActivity chat = openChat(peer.uid, "Eve");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TalkUpgradeDialog && dialog.isShowing());
        dialog.findViewById(R.id.talk_upgrade).performClick();
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("BuyActivity"));
        dialog.findViewById(R.id.talk_cancel).performClick();
        TestSupport.idleUntil("chat closed", chat::isFinishing);
        peer.close();
    }

    @Test
    public void aUserReportedByTwoOthersIsWarnedThenMutedAndCannotSend() {
        int target = TestSupport.registerUser("0", "Gil");
        String password = new SPUtils(App.getInstance()).getUser().getPassword();
        report(target, "Hal");
        int last = report(target, "Ida");
        login(target, password);
        startIMService();
        TestSupport.idleUntil("mute", () -> UserDataManager.getInstance().isUserForbidSay());
        assertTrue(ShadowToast.showedToast("You have been reported for your messages. More reports will stop you from chatting."));

        NewTalkActivity chat = openChat(last, "Ida");
        ((EditText) chat.findViewById(R.id.et_talk_message)).setText("hello");
        chat.findViewById(R.id.tv_talk_send).performClick();
        // About a day: 23 or 24 whole hours, as the second turns.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(chat.getString(R.string.forbid_say, "2[34]" + chat.getString(R.string.hours))));
        assertEquals(0, list(chat).getAdapter().getItemCount());
    }

    /** A new user reports uid from the chat screen's top-bar menu; returns the reporter's uid. */
    private static int report(int uid, String reporter) {
        int me = TestSupport.registerUser("0", reporter);
        NewTalkActivity chat = openChat(uid, "");
        chat.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        TestSupport.idleUntil("report", () -> chat.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return me;
    }

    private static void login(int uid, final String password) {
        final Boolean[] ok = new Boolean[1];
        UserNetManager.getInstance().Login(String.valueOf(uid), password, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                ok[0] = UserNetManager.getInstance().parseLogin(responseInfo.result.toString(), password);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ok[0] = false;
            }
        });
        TestSupport.idleUntil("login", () -> ok[0] != null);
        assertTrue(ok[0]);
    }

    @Test
    public void requestsForLocationPhoneAndLineAreAnsweredAndTheAnswersAreKept() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Jo").connect();
        int me = TestSupport.registerUser("0", "Kim");
        PreferencesManager.getInstance().getUserPreferences().saveLocation("35.68,139.69");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid, "Jo");
        chat.findViewById(R.id.talk_location_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        assertEquals(18, peer.next("chat_text").getInt("type"));

        peer.say(me, 18, "");
        row(chat, 1).findViewById(R.id.talk_location_allow_icon).performClick();
        JSONObject answer = peer.next("chat_text");
        assertEquals(19, answer.getInt("type"));
        assertEquals("35.68,139.69", answer.getString("text"));
        peer.say(me, 21, "");
        row(chat, 3).findViewById(R.id.phone_and_line_request_allow).performClick();
        answer = peer.next("chat_text");
        assertEquals(1, answer.getInt("type"));
        assertEquals(chat.getString(R.string.talk_show_phone, ""), answer.getString("text"));
        peer.say(me, 23, "");
        row(chat, 5).findViewById(R.id.phone_and_line_request_content_refuse).performClick();
        assertEquals(24, peer.next("chat_text").getInt("type"));

        chat.finish();
        NewTalkActivity again = openChat(peer.uid, "Jo");
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.talk_location_choose_content).getVisibility());
        assertEquals(View.GONE, row(again, 5).findViewById(R.id.phone_and_line_request_choose_tip_content).getVisibility());
        peer.close();
    }

    @Test
    public void aPhotoFromTheDeviceAndARecordedVoiceAreUploadedAndSent() throws Exception {
        File photo = new File(App.getInstance().getCacheDir(), "beach.png");
        try (InputStream in = App.getInstance().getAssets().open("emoji/smile.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DeviceImages.path = photo.getPath();
        Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SocketPeer peer = new SocketPeer("0", "Nia").connect();
        TestSupport.registerUser("0", "Ola");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid, "Nia");

        chat.findViewById(R.id.iv_talk_photo).performClick();
        View panel = ((ViewGroup) chat.findViewById(R.id.extra_content)).getChildAt(0);
        RecyclerView strip = (RecyclerView) ((ViewGroup) panel.findViewById(R.id.content)).getChildAt(0);
        TestSupport.idleUntil("device photo", () -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_icon).performClick();
        assertEquals("1", ((TextView) panel.findViewById(R.id.photo_area_number)).getText().toString());
        panel.findViewById(R.id.photo_area_send).performClick();
        JSONObject sent = peer.next("chat_text");
        assertEquals(2, sent.getInt("type"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(sent.getString("text")));

        chat.findViewById(R.id.talk_voice_icon).performClick();
        View record = chat.findViewById(R.id.voice_area_record_icon);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AudioManager recorder = AudioManager.getInstance(App.dic.getAbsolutePath());
        TestSupport.idleUntil("recording", () -> recorder.getCurrentFilePath() != null);
        // Robolectric's recorder writes no sound: the test puts it in the file the app records to.
        byte[] voice = "#!AMR\nvoice".getBytes();
        Files.write(new File(recorder.getCurrentFilePath()).toPath(), voice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        sent = peer.next("chat_text");
        assertEquals(3, sent.getInt("type"));
        assertArrayEquals(voice, download(sent.getString("text")));
        peer.close();
    }

    @Test
    @Config(shadows = TokyoGeocoder.class)
    public void aLocationFromTheOtherUserShowsItsPlaceAndOpensTheMap() throws Exception {
        SocketPeer peer = new SocketPeer("0", "Pia").connect();
        int me = TestSupport.registerUser("0", "Quin");
        startIMService();
        NewTalkActivity chat = openChat(peer.uid, "Pia");
        peer.say(me, 19, "35.68,139.69");
        TextView where = row(chat, 0).findViewById(R.id.talk_receive_location_description);
        assertEquals("JapanTokyo", where.getText().toString());

        where.performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((MapView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getMapAsync(m -> shown[0] = m);
        TestSupport.idleUntil("map", () -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        assertEquals(new LatLng(35.68, 139.69), shown[0].getMarkers().get(0).getPosition());
        assertEquals("JapanTokyo", ((TextView) map.findViewById(R.id.location)).getText().toString());
        peer.close();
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

    /** The device's media store, holding one image. */
    public static class DeviceImages extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor images = new MatrixCursor(projection);
            images.addRow(new Object[]{"beach.png", path, new File(path).length(), 48, 48, "image/png", 1});
            return images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] download(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    static void startIMService() {
        Robolectric.buildService(IMService.class, new Intent(App.getInstance(), IMService.class)).create().startCommand(0, 1);
        TestSupport.idleUntil("IM socket", IMService.mConnection::isConnected);
    }

    /** As the profile's chat button opens it. */
    static NewTalkActivity openChat(int uid, String name) {
        Intent intent = new Intent(App.getInstance(), NewTalkActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("uid", (long) uid);
        intent.putExtra("head", "");
        return Robolectric.buildActivity(NewTalkActivity.class, intent).setup().get();
    }

    static RecyclerView list(NewTalkActivity chat) {
        return (RecyclerView) ((ViewGroup) chat.findViewById(R.id.chat_content)).getChildAt(0);
    }

    /** The row at position, scrolled into view. */
    static View row(NewTalkActivity chat, int position) {
        RecyclerView list = list(chat);
        TestSupport.idleUntil("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text shown in a view of the row at position, or null while the row is not laid out. */
    static String rowText(NewTalkActivity chat, int position, int id) {
        RecyclerView.ViewHolder holder = list(chat).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }
        View view = holder.itemView.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
