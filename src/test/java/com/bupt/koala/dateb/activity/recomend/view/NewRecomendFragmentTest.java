/*
 * Drives the recommendation grid inside MainActivity. It covers loading a first page, paging with
 * a pull up, refreshing with a pull down, the layout of the cells and opening a profile from a
 * cell. It also covers the location panel that stands in the grid's place until location is
 * granted. find locates views by type in the activity's tree, and pull feeds a drag as raw touch
 * events so the pull-to-refresh wrapper sees it as a finger would.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bupt.koala.dateb.activity.MainActivityTest.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewRecomendFragmentTest {

    public static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first in child order, checking the view itself first, so the outermost
        // match is returned; null is returned when nothing in the tree matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Drags the list by dy (down > 0) and lets go, as a finger does. */
    static void pull(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts high at y 100 and an upward one low at 700, so the moves stay
        // inside the list; with dy -600 the finger goes 700, 660, 100.
        float y = dy > 0 ? 100 : 700;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // A short 40 pixel first step in the drag direction comes before the full move, so the
        // motion begins gradually as it does from a finger.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + Math.signum(dy) * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        // The up event at the final point ends the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void gridLoadsThenPagesRefreshesAndOpensAProfile() {
        // 34 candidates are one more than the 33 the first page is expected to show, so a second
        // page exists.
        for (int i = 0; i < 34; i++) TestSupport.registerUser("1", "Grid" + i);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.registerUser("0", "Viewer");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = a.findViewById(R.id.Recommend_content);
        PullToRefreshBase<?> list = find(content, PullToRefreshBase.class);
        RecyclerView grid = find(list, RecyclerView.class);
        runUntil("first page", () -> grid.getAdapter().getItemCount() == 33);

        // Scrolls to the last item, so the pull up starts at the end of the list and loads more.
        grid.scrollToPosition(32);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(list, -600);
        runUntil("next page", () -> grid.getAdapter().getItemCount() > 33);
        // Two seconds let the load-more state settle before the list is pulled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(list, 600);
        // Refreshing brings the count back to 33, so a refresh replaces the list rather than
        // appending to it.
        runUntil("refreshed first page", () -> grid.getAdapter().getItemCount() == 33);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The next row of a side column lies over the bottom of the cell above: the name stays clear of it.
        View distance = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_recommend_item_distance);
        int[] name = new int[2], below = new int[2];
        distance.getLocationInWindow(name);
        grid.findViewHolderForAdapterPosition(3).itemView.getLocationInWindow(below);
        // The bottom of cell 0's distance view must not pass the top of cell 3, the cell laid out
        // below it.
        assertTrue(name[1] + distance.getHeight() <= below[1]);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.new_recommend_item_iv).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePage2Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals("RecommendPage", profile.getStringExtra("from"));
        // The tapped position, its user and the full list are all passed, so the profile can page
        // on from the tapped user.
        assertEquals(1, profile.getIntExtra("position", -1));
        assertEquals(((List<UserInfo>) profile.getSerializableExtra("dataList")).get(1), profile.getSerializableExtra("data"));
    }

    @Test
    public void locationPanelShowsTheGridOnceLocationIsGranted() {
        TestSupport.registerUser("1", "Near");
        TestSupport.registerUser("0", "NoGps");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = a.findViewById(R.id.Recommend_content);
        // Without location permission, no RecyclerView exists under the content.
        assertNull(find(content, RecyclerView.class));
        content.findViewById(R.id.permission_btn).performClick();
        // A click without permission only shows the hint.
        assertEquals(a.getString(R.string.permission_access_coarse_location_hint), ShadowToast.getTextOfLatestToast());

        // Both fine and coarse location are granted before the second click.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        content.findViewById(R.id.permission_btn).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Once permission is granted, the panel and its button are gone and the grid takes their
        // place.
        assertNull(content.findViewById(R.id.permission_btn));
        RecyclerView grid = find(content, RecyclerView.class);
        assertNotNull(grid);
        runUntil("grid", () -> grid.getAdapter().getItemCount() > 0);
    }
}
