/*
 * A Robolectric test of the message tab. The other user, on its own socket, sends a chat, the
 * app's IMService receives it, and the conversation shows as list row 2. Rows 0 and 1 open the
 * visitor and YouTuBe screens. Deleting the conversation removes its Realm records. The peer is
 * created before the app user because each sign-up takes over the stored session, and IMService is
 * built by hand from the intent MainActivity started.
 */
package com.bupt.koala.dateb.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.contact.ContactActivity;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.message.view.VisitorActivity;
import com.bupt.koala.dateb.activity.youtube.YouTuBeActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void anIncomingChatBecomesARowThatOpensTheChatAndSwipesAway() {
        // SocketPeer signs Ann up and connects with her token; registering Bob afterwards makes
        // Bob the app's session while the peer keeps Ann's connection.
        SocketPeer peer = new SocketPeer("0", "Ann").connect();
        int me = TestSupport.registerUser("1", "Bob");
        // The message is sent before the app's IM socket is connected.
        peer.say(me, 1, "Hi Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_3).performClick();
        TestSupport.idleUntil("message tab", () -> main.findViewById(R.id.message_list) != null);
        // Robolectric does not run started services, so the service is built from the intent the
        // main screen started and its start command is run by hand.
        Robolectric.buildService(IMService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        RecyclerView list = main.findViewById(R.id.message_list);
        // Positions 0 and 1 are fixed entries, so the first conversation lands at position 2.
        TestSupport.idleUntil("conversation row", () -> row(list, 2) != null);
        View row = row(list, 2);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_item_messagelist_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_messagelist).getVisibility());

        row.findViewById(R.id.message_item_content).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTalkActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the peer's uid as a long extra; the int uid widens to match.
        assertEquals(peer.uid, chat.getLongExtra("uid", 0));
        row(list, 0).performClick();
        assertEquals(VisitorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).performClick();
        assertEquals(YouTuBeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.message_contact).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Deleting the row must remove both the friend record under the app user's uid and every
        // stored message from the peer.
        row.findViewById(R.id.message_item_delete).performClick();
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(FriendBean.class).equalTo("myUid", me).findAll().size());
        assertEquals(0, realm.where(TalkBean.class).equalTo("from", peer.uid).findAll().size());
        // After the delete only the two fixed entries remain.
        assertTrue(list.getAdapter().getItemCount() == 2);
    }

    /**
     * Returns null while the row isn't bound, which lets it serve as an idleUntil condition.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
