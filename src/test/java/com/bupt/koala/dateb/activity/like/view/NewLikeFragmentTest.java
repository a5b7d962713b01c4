package com.bupt.koala.dateb.activity.like.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewLikeFragmentTest {

    @Test
    public void swipesSendLikeAndDislikeAndAnEmptyDeckFetchesTheNextBatch() throws Exception {
        String ann = name("Ann"), cat = name("Cat");
        String[] liked = register("0", ann);
        String[] bob = register("1", name("Bob"));
        RecyclerView deck = openDeck();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LikeGuideDialog);
        // The top card is the most recently active user: Ann. Cat joins after the deck is filled.
        assertEquals(ann, topName(deck));
        register("0", cat);
        login(Integer.parseInt(bob[0]), bob[1]);

        // Right is a like (flag 1), left a dislike (flag -1); the empty deck fetches the next batch.
        List<String> swiped = new ArrayList<>();
        swiped.add(ann);
        swipe(deck, ItemTouchHelper.RIGHT);
        // Cat was not in the first batch: she comes with the one fetched when the deck is empty.
        while (true) {
            TestSupport.idleUntil("a card", () -> deck.getAdapter().getItemCount() > 0);
            if (topName(deck).equals(cat)) {
                break;
            }
            swiped.add(topName(deck));
            swipe(deck, ItemTouchHelper.LEFT);
        }

        // Swiped users, liked (flag 1) or not (flag -1), do not come back; only Ann is liked.
        List<String> unseen = names(UserNetManager.getInstance().parseSearchAdmireUser(call(l -> UserNetManager.getInstance().searchAdmireUser(1, 20, l))));
        for (String name : swiped) {
            assertFalse(unseen.contains(name));
        }
        List<LikeListBean> iLike = UserNetManager.getInstance().parseQueryAdmireLog(call(l -> UserNetManager.getInstance().queryAdmireLog("iLike", 1, 20, l)));
        assertEquals(1, iLike.size());
        assertEquals(liked[0], String.valueOf(iLike.get(0).getUserInfo().getUid()));
    }

    private interface Call {
        void run(INetworkListener listener);
    }

    /** Runs one call through the app's network layer and returns the reply text. */
    static String call(Call call) {
        final String[] reply = new String[1];
        call.run(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                reply[0] = responseInfo.result.toString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                reply[0] = "failure " + msg;
            }
        });
        TestSupport.idleUntil("reply", () -> reply[0] != null);
        return reply[0];
    }

    private static List<String> names(List<UserInfo> users) {
        List<String> l = new ArrayList<>();
        for (UserInfo u : users) {
            l.add(u.getNickName());
        }
        return l;
    }

    /** Starts the app's main screen, opens the like tab and waits for the deck. */
    static RecyclerView openDeck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewLikeFragment fragment = (NewLikeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        RecyclerView deck = (RecyclerView) ((FrameLayout) fragment.getView().findViewById(R.id.content)).getChildAt(0);
        TestSupport.idleUntil("deck", () -> deck.getAdapter().getItemCount() > 0);
        return deck;
    }

    /** The nick name on the top card (the last item). */
    static String topName(RecyclerView deck) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1);
        return ((TextView) top.itemView.findViewById(R.id.like_nick)).getText().toString();
    }

    /** A nick name no other test uses. */
    static String name(String prefix) {
        return prefix + System.nanoTime() % 100000000;
    }

    /** Logs in again as an earlier user through the app's login call and parser. */
    public static void login(int uid, String password) {
        String reply = call(l -> UserNetManager.getInstance().Login(String.valueOf(uid), password, l));
        assertTrue(reply, UserNetManager.getInstance().parseLogin(reply, password));
    }

    /** Registers a user and returns {uid, password}, leaving it logged in. */
    public static String[] register(String sex, String nickName) {
        int uid = TestSupport.registerUser(sex, nickName);
        return new String[]{String.valueOf(uid), new SPUtils(App.getInstance()).getUser().getPassword()};
    }

    /** Swipes the top card out as the ItemTouchHelper does at the end of a drag. */
    static void swipe(RecyclerView deck, int direction) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) deck.getItemDecorationAt(0);
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(top, direction);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
