package com.bupt.koala.dateb.activity.like.like_each;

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
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.like.view.LikeListBean;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LikeEachOtherActivityTest {

    @Test
    public void aMutualLikeOnTheDeckStoresTheConversationAndOpensTheChat() throws Exception {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        admire("1", bob[0]);
        login(Integer.parseInt(bob[0]), bob[1]);
        MainActivity main = openMain();
        // Ann likes Bob, so she is his top card; his like makes the match.
        swipe(deck(main), ItemTouchHelper.RIGHT);
        Intent like = shadowOf(main).getNextStartedActivity();
        assertEquals("like", like.getStringExtra("type"));

        LikeEachOtherActivity screen = Robolectric.buildActivity(LikeEachOtherActivity.class, like).setup().get();
        screen.findViewById(R.id.attract_him).performClick();
        Realm realm = Realm.getDefaultInstance();
        FriendBean row = realm.where(FriendBean.class).equalTo("uid", Long.parseLong(ann[0])).findFirst();
        assertEquals("like", row.getMessageType());
        assertNotNull(realm.where(TalkBean.class).equalTo("from", Long.parseLong(bob[0])).equalTo("to", Long.parseLong(ann[0])).equalTo("type", 1001).findFirst());
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewTalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(ann[0]), chat.getLongExtra("uid", 0));
        assertEquals(ann[0], String.valueOf(admireLog("match").get(0).getUserInfo().getUid()));
    }

    @Test
    public void aSuperLikeSendsFlagTwoAndStoresTheConversationWithAFan() throws Exception {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        login(Integer.parseInt(bob[0]), bob[1]);
        admire("1", ann[0]);
        login(Integer.parseInt(ann[0]), ann[1]);
        // After ten likes the cards show the super-like button.
        PreferencesManager.getInstance().getUserDataPreferences().saveLikeRightCountsAndShowIcon(0);
        MainActivity main = openMain();
        RecyclerView deck = deck(main);
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1);
        top.itemView.findViewById(R.id.like_super_like).performClick();
        Intent superLike = shadowOf(main).getNextStartedActivity();
        assertEquals("superLike", superLike.getStringExtra("type"));

        Robolectric.buildActivity(LikeEachOtherActivity.class, superLike).setup().get().findViewById(R.id.send_crush).performClick();
        Realm realm = Realm.getDefaultInstance();
        assertEquals("like", realm.where(FriendBean.class).equalTo("uid", Long.parseLong(bob[0])).findFirst().getMessageType());
        assertNotNull(realm.where(TalkBean.class).equalTo("from", Long.parseLong(bob[0])).equalTo("to", Long.parseLong(ann[0])).equalTo("type", 1001).findFirst());
        login(Integer.parseInt(bob[0]), bob[1]);
        UserInfo fan = admireLog("likeMe").get(0).getUserInfo();
        assertEquals(ann[0], String.valueOf(fan.getUid()));
        assertEquals("1", fan.getRelationship().getWink());
    }

    @Test
    public void aManWhoHasNotPaidGetsTheBuyPageInsteadOfASuperLike() throws Exception {
        String[] ann = register("0", name("Ann"));
        register("1", name("Bob"));
        LikeEachOtherActivity screen = Robolectric.buildActivity(LikeEachOtherActivity.class, superLikeIntent(ann[0])).setup().get();
        screen.findViewById(R.id.send_crush).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, admireLog("iLike").size());
    }

    @Test
    public void answeringASuperLikeWithLikeMakesTheMatch() {
        String[] bob = register("1", name("Bob"));
        String[] ann = register("0", name("Ann"));
        admire("2", bob[0]);
        login(Integer.parseInt(bob[0]), bob[1]);
        // The message list opens the answer with the row's uid, head and name.
        UserInfo from = new UserInfo();
        from.setUid(Integer.parseInt(ann[0]));
        from.setNickName("Ann");
        from.setHeadPortrait("");
        Intent answer = new Intent().putExtra("type", "superLikeRespond").putExtra("data", from);
        LikeEachOtherActivity screen = Robolectric.buildActivity(LikeEachOtherActivity.class, answer).setup().get();
        screen.findViewById(R.id.like).performClick();
        com.bupt.koala.dateb.TestSupport.idleUntil("match", () -> admireLog("match").size() == 1);
        assertNotNull(Realm.getDefaultInstance().where(TalkBean.class).equalTo("from", Long.parseLong(ann[0])).equalTo("to", Long.parseLong(bob[0])).equalTo("type", 1001).findFirst());
    }

    private static Intent superLikeIntent(String uid) throws Exception {
        List<UserInfo> users = UserNetManager.getInstance().parseSearchAdmireUser(call(l -> UserNetManager.getInstance().searchAdmireUser(1, 20, l)));
        for (UserInfo u : users) {
            if (String.valueOf(u.getUid()).equals(uid)) {
                return new Intent().putExtra("data", u).putExtra("type", "superLike");
            }
        }
        throw new AssertionError(uid + " not in the deck");
    }

    private static void admire(String flag, String uid) {
        call(l -> UserNetManager.getInstance().admireUser(flag, uid, l));
    }

    private static List<LikeListBean> admireLog(String tag) {
        try {
            return UserNetManager.getInstance().parseQueryAdmireLog(call(l -> UserNetManager.getInstance().queryAdmireLog(tag, 1, 20, l)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
