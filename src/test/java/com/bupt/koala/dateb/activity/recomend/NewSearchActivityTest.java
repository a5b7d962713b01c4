/*
 * Checks that the recommendation grid's filter page sends its choices back to MainActivity and
 * that the grid then searches with them. One user is given a life city and another is left without
 * one. The test opens the filter page from the grid for a result, picks online status and that
 * city, and hands the page's result back to the activity by hand. Grid membership is read through
 * the profile intent that the first cell's tap starts. call runs one server request to completion
 * on the looper and returns the reply as text.
 */
package com.bupt.koala.dateb.activity.recomend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bupt.koala.dateb.activity.MainActivityTest.runUntil;
import static com.bupt.koala.dateb.activity.recomend.view.NewRecomendFragmentTest.find;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    /** The users the grid holds, as its tap hands them to the profile page. */
    private static List<UserInfo> gridUsers(MainActivity a, RecyclerView grid) {
        // Each call taps the first cell and consumes the profile intent it starts, so the grid
        // must hold at least one item.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_recommend_item_iv).performClick();
        return (List<UserInfo>) shadowOf(a).getNextStartedActivity().getSerializableExtra("dataList");
    }

    /** Runs one server call through the app's network layer and returns the reply text. */
    public static String call(Consumer<INetworkListener> request) {
        // A one-slot array is used because the anonymous listener can only capture effectively
        // final locals; null means no reply has come yet.
        String[] reply = new String[1];
        request.accept(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                reply[0] = responseInfo.result.toString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures also come back as text, with a prefix so callers can tell them apart
                // from a result.
                reply[0] = "failure " + msg;
            }
        });
        // The looper is run until either callback fills the slot, so callers get the reply
        // synchronously.
        TestSupport.idleUntil("reply", () -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void filtersGoBackToTheGridWhichSearches() {
        int ann = TestSupport.registerUser("1", "Ann");
        HashMap<String, String> city = new HashMap<>();
        // Ann's life city is set to the same code that the location picker returns below, so she
        // still matches after the search.
        city.put("lifeCityCode", "1003");
        call(l -> UserNetManager.getInstance().updateUserInfo(city, l));
        int cat = TestSupport.registerUser("1", "Cat");
        // Location is granted before the viewer registers and MainActivity starts, so the grid is
        // shown and not the permission panel.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.registerUser("0", "Seeker");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = find(a.findViewById(R.id.Recommend_content), RecyclerView.class);
        runUntil("grid", () -> grid.getAdapter().getItemCount() > 0);
        assertTrue(gridUsers(a, grid).contains(userOf(cat)));

        a.findViewById(R.id.recommend_right_icon).performClick();
        // The filter page is opened for a result; its intent is kept so it can be passed back with
        // that result later.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, open).setup().get();
        search.findViewById(R.id.new_search_online).performClick();
        // After online is tapped, the near and online buttons no longer share a drawable state,
        // which shows which one is selected.
        assertNotEquals(search.findViewById(R.id.new_search_near).getBackground().getConstantState(), search.findViewById(R.id.new_search_online).getBackground().getConstantState());
        search.findViewById(R.id.new_sear_location_content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(LocationSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Delivers the city picker's reply under request code 1113, with city code 1003 and a
        // description.
        shadowOf(search).receiveResult(pick.intent, 1113, new Intent().putExtra("cityCode", "1003").putExtra("cityDesc", "Chicago"));
        search.findViewById(R.id.new_search_sure).performClick();
        assertTrue(search.isFinishing());
        // Online was selected, so the result carries onlineStatus "1".
        assertEquals("1", shadowOf(search).getResultIntent().getStringExtra("onlineStatus"));

        // Robolectric does not deliver the result on its own, so the finished page's code and
        // intent are fed to MainActivity together with the intent it was started with.
        shadowOf(a).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Cat has no life city, so the new search drops her. Waiting for her removal, rather than
        // for a count, avoids reading the old list.
        runUntil("search", () -> !gridUsers(a, grid).contains(userOf(cat)));
        assertTrue(gridUsers(a, grid).contains(userOf(ann)));
    }

    /**
     * Only the uid is set, for the contains checks against the grid's list.
     */
    private static UserInfo userOf(int uid) {
        UserInfo u = new UserInfo();
        u.setUid(uid);
        return u;
    }
}
