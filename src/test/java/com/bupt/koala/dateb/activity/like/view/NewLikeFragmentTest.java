/*
 * Covers the swipe deck on the main screen's second tab and supplies the static helpers that the
 * other like tests import. The helpers register users and log them in, and they turn one
 * callback-style network call into a blocking string reply. They also locate the deck RecyclerView
 * and its top card, and they finish a swipe by calling the ItemTouchHelper callback directly. All
 * tests run against a shared server, so users from earlier steps can show up in later decks. For
 * that reason names get a time suffix, and every call is made as whichever user registered or
 * logged in last.
 */
package com.bupt.koala.dateb.activity.like.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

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
        // Time-suffixed names keep this run's users apart from ones already on the server.
        String ann = name("Ann"), cat = name("Cat");
        String[] liked = register("0", ann);
        String[] bob = register("1", name("Bob"));
        // The deck is opened as Bob, the last user registered.
        RecyclerView deck = deck(openMain());
        // Opening the tab shows the guide dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LikeGuideDialog);
        // The top card is the most recently active user: Ann. Cat joins after the deck is filled.
        assertEquals(ann, topName(deck));
        // Registering Cat logs her in, so Bob logs in again; otherwise the swipes below would be
        // sent as Cat.
        register("0", cat);
        login(Integer.parseInt(bob[0]), bob[1]);

        // Right is a like (flag 1), left a dislike (flag -1); the empty deck fetches the next batch.
        List<String> swiped = new ArrayList<>();
        // Ann is recorded before the swipe because her card leaves the deck.
        swiped.add(ann);
        swipe(deck, ItemTouchHelper.RIGHT);
        // Cat was not in the first batch: she comes with the one fetched when the deck is empty.
        while (true) {
            // Each pass waits for a card and stops once Cat is on top; otherwise it dislikes the
            // top card. The loop ends only when a fetched batch holds Cat.
            TestSupport.idleUntil("a card", () -> deck.getAdapter().getItemCount() > 0);
            if (topName(deck).equals(cat)) {
                break;
            }
            swiped.add(topName(deck));
            swipe(deck, ItemTouchHelper.LEFT);
        }

        // Swiped users, liked (flag 1) or not (flag -1), do not come back; only Ann is liked.
        for (UserInfo u : deckUsers()) {
            assertFalse(swiped.contains(u.getNickName()));
        }
        // Bob's own like log must hold exactly one entry, Ann's uid.
        List<LikeListBean> iLike = admireLog("iLike");
        assertEquals(1, iLike.size());
        assertEquals(liked[0], String.valueOf(iLike.get(0).getUserInfo().getUid()));
    }

    @Test
    public void aManWhoHasNotPaidGetsTheInterceptAfterTheLikesOfTheWindow() throws Exception {
        // Six women give the deck at least six cards; Bob registers last, so he is the one logged
        // in.
        for (int i = 0; i < 6; i++) {
            register("0", name("Eve"));
        }
        register("1", name("Bob"));
        MainActivity main = openMain();
        RecyclerView deck = deck(main);
        // The server's mixSwitch gives 5 likes in a 30-hour window.
        for (int i = 0; i < 5; i++) {
            swipe(deck, ItemTouchHelper.RIGHT);
        }
        // The name is taken before the blocked swipe so the card can be checked to stay on top.
        String sixth = topName(deck);
        swipe(deck, ItemTouchHelper.RIGHT);
        Dialog intercept = ShadowDialog.getLatestDialog();
        assertTrue(intercept instanceof LikeInterceptDialog);
        assertEquals(sixth, topName(deck));
        // The blocked sixth like never reaches the server.
        assertEquals(5, admireLog("iLike").size());

        // The dialog's join button leads to the purchase screen.
        intercept.findViewById(R.id.like_intercept_dialog_join).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOffShowTheirDialogAndTheDailySwipesStopTheDeckAndTheProfilePage() throws Exception {
        register("0", name("Eve"));
        register("1", name("Bob"));
        App app = App.getInstance();
        // With notifications reported off, opening the tab shows the open-notification dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Today's swipes are used up.
        PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCountsTheDayOfYear();
        PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCounts(0);

        MainActivity main = openMain();
        RecyclerView deck = deck(main);
        assertEquals(app.getString(R.string.open_notification), title(ShadowDialog.getLatestDialog()));

        // A left swipe with no swipes left shows the limit dialog and leaves the top card in
        // place.
        String top = topName(deck);
        swipe(deck, ItemTouchHelper.LEFT);
        assertEquals(app.getString(R.string.like_count_is_max), title(ShadowDialog.getLatestDialog()));
        assertEquals(top, topName(deck));

        // The profile page opened from a card spends the same daily swipes.
        List<UserInfo> users = deckUsers();
        // The profile is started as a card would start it: the top (last) user, the whole list,
        // that user's position and the like-page "from" tag.
        Intent intent = new Intent(main, HomePage2Activity.class);
        intent.putExtra("data", users.get(users.size() - 1));
        intent.putExtra("dataList", new ArrayList<>(users));
        intent.putExtra("position", users.size() - 1);
        intent.putExtra("from", "LikePageRequestCode");
        HomePage2Activity profile = Robolectric.buildActivity(HomePage2Activity.class, intent).setup().get();
        // The like button on the profile spends the same daily count and meets the same limit
        // dialog.
        profile.findViewById(R.id.like_bottom_list_like).performClick();
        assertEquals(app.getString(R.string.like_count_is_max), title(ShadowDialog.getLatestDialog()));
    }

    /**
     * Reads the shared dialog_title view, which both dialogs checked above use.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /**
     * A lambda that issues one network request with the listener it is given.
     */
    public interface Call {
        void run(INetworkListener listener);
    }

    /** Runs one call through the app's network layer and returns the reply text. */
    public static String call(Call call) {
        // A one-slot array lets the listener store the reply; null means no answer yet.
        final String[] reply = new String[1];
        call.run(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                reply[0] = responseInfo.result.toString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures come back as text starting with "failure " instead of throwing, so a
                // caller sees them in its assertion or parse.
                reply[0] = "failure " + msg;
            }
        });
        // Blocks until one of the two callbacks has run.
        TestSupport.idleUntil("reply", () -> reply[0] != null);
        return reply[0];
    }

    private static List<UserInfo> deckUsers() throws Exception {
        // First page of the admire search, 20 users, parsed by the app's own parser.
        return UserNetManager.getInstance().parseSearchAdmireUser(call(l -> UserNetManager.getInstance().searchAdmireUser(1, 20, l)));
    }

    public static List<LikeListBean> admireLog(String tag) throws Exception {
        // Page 1 with up to 20 entries, so any count the tests check must stay under that.
        return UserNetManager.getInstance().parseQueryAdmireLog(call(l -> UserNetManager.getInstance().queryAdmireLog(tag, 1, 20, l)));
    }

    public static MainActivity openMain() {
        // main_2 switches to the like tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_2).performClick();
        return main;
    }

    public static RecyclerView deck(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // The like fragment is tagged "2", and the first child of its content frame is the deck.
        NewLikeFragment fragment = (NewLikeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        RecyclerView deck = (RecyclerView) ((FrameLayout) fragment.getView().findViewById(R.id.content)).getChildAt(0);
        TestSupport.idleUntil("deck", () -> deck.getAdapter().getItemCount() > 0);
        return deck;
    }

    /** The nick name on the top card (the last item). */
    public static String topName(RecyclerView deck) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The top card is the last adapter position, so with 3 cards it is position 2. Its holder
        // exists only after layout, which is why the 50 ms idle comes first.
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1);
        return ((TextView) top.itemView.findViewById(R.id.like_nick)).getText().toString();
    }

    public static String name(String prefix) {
        // Keeps up to eight digits of nanoTime; prefix "Ann" with a remainder of 12345678 gives
        // "Ann12345678".
        return prefix + System.nanoTime() % 100000000;
    }

    /** Logs in again as an earlier user through the app's login call and parser. */
    public static void login(int uid, String password) {
        String reply = call(l -> UserNetManager.getInstance().Login(String.valueOf(uid), password, l));
        // parseLogin returns false for a rejected login, and the reply text becomes the failure
        // message.
        assertTrue(reply, UserNetManager.getInstance().parseLogin(reply, password));
    }

    /** Registers a user and returns {uid, password}, leaving it logged in. */
    public static String[] register(String sex, String nickName) {
        int uid = TestSupport.registerUser(sex, nickName);
        // The password is read from the stored user right after registration, while that user is
        // still the logged-in one.
        return new String[]{String.valueOf(uid), new SPUtils(App.getInstance()).getUser().getPassword()};
    }

    /** Swipes the top card out as the ItemTouchHelper does at the end of a drag. */
    public static void swipe(RecyclerView deck, int direction) throws Exception {
        // Reads ItemTouchHelper's private mCallback field, so this depends on that support-library
        // field name.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // The touch helper is attached as the deck's first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) deck.getItemDecorationAt(0);
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(deck.getAdapter().getItemCount() - 1);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(top, direction);
        // The idle lets the removal and any posted request work run before the next step reads the
        // deck.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
