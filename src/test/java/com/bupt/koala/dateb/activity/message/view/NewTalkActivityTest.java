package com.bupt.koala.dateb.activity.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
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
import com.bupt.koala.dateb.view.content.TalkUpgradeDialog;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        ((EditText) chat.findViewById(R.id.et_talk_message)).setText(text);
        chat.findViewById(R.id.tv_talk_send).performClick();
        JSONObject got = peer.next("chat_text");
        assertEquals(text, got.getString("text"));
        assertEquals(me, got.getInt("from"));

        peer.send("chat_tip", "{\"msgIds\":\"" + got.getLong("id") + "\",\"type\":1}");
        TestSupport.idleUntil("read label", () -> chat.getString(R.string.has_read).equals(rowText(chat, 0, R.id.send_isread)));

        long id = peer.say(me, 1, "Hello [wink]");
        TestSupport.idleUntil("received row", () -> "Hello [wink]".equals(rowText(chat, 1, R.id.receive_message)));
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
