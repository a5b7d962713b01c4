package com.bupt.koala.dateb.activity.message.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.activity.message.IMService;
import com.bupt.koala.dateb.activity.message.SocketPeer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
