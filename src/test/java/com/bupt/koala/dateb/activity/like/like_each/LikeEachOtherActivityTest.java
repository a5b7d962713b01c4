/*
 * Tests the screen shown after a like on the card deck or when answering a super like. Each test
 * registers two users through NewLikeFragmentTest's helpers, where register returns the uid and
 * the password. It sets up one side's like on the server with admireUser and a flag, then logs in
 * as the other user. The screen is opened either from a deck swipe or button in MainActivity or
 * from a hand-built intent. The tests then check the FriendBean and type-1001 TalkBean rows in
 * Realm, the chat intent, and the server's admire log.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.admireLog;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.call;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.deck;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.login;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.name;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.openMain;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.register;
import static com.bupt.koala.dateb.activity.like.view.NewLikeFragmentTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LikeEachOtherActivityTest {

    @Test
    public void aMutualLikeOnTheDeckStoresTheConversationAndOpensTheChat() throws Exception {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        // Ann, the user registered last, admires Bob with flag "1" before Bob logs in.
        admire("1", bob[0]);
        login(Integer.parseInt(bob[0]), bob[1]);
        MainActivity main = openMain();
        // Ann likes Bob, so she is his top card; his like makes the match.
        swipe(deck(main), ItemTouchHelper.RIGHT);
        Intent like = shadowOf(main).getNextStartedActivity();
        // The match starts LikeEachOtherActivity with type "like"; it is built from that recorded
        // intent.
        assertEquals("like", like.getStringExtra("type"));

        LikeEachOtherActivity screen = Robolectric.buildActivity(LikeEachOtherActivity.class, like).setup().get();
        screen.findViewById(R.id.attract_him).performClick();
        // Pressing attract_him stores a FriendBean for Ann with message type "like" and a
        // type-1001 TalkBean from Bob to Ann.
        assertEquals("like", friend(ann[0]).getMessageType());
        assertNotNull(talk(bob[0], ann[0]));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewTalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(ann[0]), chat.getLongExtra("uid", 0));
        // The server's "match" log for Bob is expected to list Ann first.
        assertEquals(ann[0], String.valueOf(admireLog("match").get(0).getUserInfo().getUid()));
    }

    @Test
    public void aSuperLikeSendsFlagTwoAndStoresTheConversationWithAFan() throws Exception {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        login(Integer.parseInt(bob[0]), bob[1]);
        // Bob admires Ann with flag "1" while logged in as Bob.
        admire("1", ann[0]);
        login(Integer.parseInt(ann[0]), ann[1]);
        // After ten likes the cards show the super-like button.
        PreferencesManager.getInstance().getUserDataPreferences().saveLikeRightCountsAndShowIcon(0);
        MainActivity main = openMain();
        RecyclerView deck = deck(main);
        // The card at the last adapter position carries the super-like button that is pressed
        // here.
        deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.like_super_like).performClick();
        Intent superLike = shadowOf(main).getNextStartedActivity();
        assertEquals("superLike", superLike.getStringExtra("type"));

        // send_crush on the super-like screen stores the conversation with Bob.
        Robolectric.buildActivity(LikeEachOtherActivity.class, superLike).setup().get().findViewById(R.id.send_crush).performClick();
        assertEquals("like", friend(bob[0]).getMessageType());
        assertNotNull(talk(bob[0], ann[0]));
        login(Integer.parseInt(bob[0]), bob[1]);
        // Back as Bob, the first entry of his "likeMe" log is Ann, with wink "1" in the
        // relationship.
        UserInfo fan = admireLog("likeMe").get(0).getUserInfo();
        assertEquals(ann[0], String.valueOf(fan.getUid()));
        assertEquals("1", fan.getRelationship().getWink());
    }

    @Test
    public void answeringASuperLikeWithLikeMakesTheMatch() throws Exception {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        // Ann, the current user after registering, admires Bob with flag "2".
        admire("2", bob[0]);
        login(Integer.parseInt(bob[0]), bob[1]);
        // The message list opens the answer with the row's uid, head and name.
        Intent answer = new Intent().putExtra("type", "superLikeRespond").putExtra("data", user(ann[0]));
        Robolectric.buildActivity(LikeEachOtherActivity.class, answer).setup().get().findViewById(R.id.like).performClick();
        // The match log is polled because the like's reply is not awaited; the lambda cannot throw
        // checked exceptions, so they are rethrown as AssertionError.
        TestSupport.idleUntil("match", () -> {
            try {
                return admireLog("match").size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A type-1001 TalkBean from Ann to Bob confirms the conversation was stored.
        assertNotNull(talk(ann[0], bob[0]));
    }

    private static UserInfo user(String uid) {
        // A UserInfo carrying only the uid, the name "Ann" and an empty head portrait.
        UserInfo user = new UserInfo();
        user.setUid(Integer.parseInt(uid));
        user.setNickName("Ann");
        user.setHeadPortrait("");
        return user;
    }

    private static void admire(String flag, String uid) {
        call(l -> UserNetManager.getInstance().admireUser(flag, uid, l));
    }

    private static FriendBean friend(String uid) {
        // findFirst gives null when no FriendBean has that uid.
        return Realm.getDefaultInstance().where(FriendBean.class).equalTo("uid", Long.parseLong(uid)).findFirst();
    }

    private static TalkBean talk(String from, String to) {
        // Matches the conversation by sender, receiver and type 1001; null if none exists.
        return Realm.getDefaultInstance().where(TalkBean.class).equalTo("from", Long.parseLong(from))
                .equalTo("to", Long.parseLong(to)).equalTo("type", 1001).findFirst();
    }
}
