/*
 * Tests the city search screen and its Realm-backed history of LocationSearchBean rows. It clears
 * the history and checks that the empty screen shows a single row. It then picks two cities from
 * server results, each of which must finish the screen with result code 1113 and the city's code
 * and add a history entry of type 1. Finally it reopens the screen, deletes one entry with its
 * icon and clears the rest through the last row. Rows are bound asynchronously, so every lookup
 * waits through MainActivityTest.runUntil.
 */
package com.bupt.koala.dateb.activity.search;

import static com.bupt.koala.dateb.activity.MainActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {

    private static LocationSearchActivity open() {
        // The location extra becomes the first row's text, "Current location: Here".
        Intent intent = new Intent().putExtra("location", "Here");
        return Robolectric.buildActivity(LocationSearchActivity.class, intent).setup().get();
    }

    private static View row(LocationSearchActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.search_rlv);
        // Waits because the row's holder only exists after the list has been laid out.
        runUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.city_desc)).getText().toString();
    }

    /** Types the keyword and picks the first city the server offers. */
    private static void pick(String keyword, String code) {
        LocationSearchActivity a = open();
        ((EditText) a.findViewById(R.id.search_key)).setText(keyword);
        // Waiting until the first row starts with the keyword ensures the server's results have
        // replaced the list shown before the search.
        runUntil(keyword, () -> text(row(a, 0)).startsWith(keyword));
        row(a, 0).performClick();
        assertTrue(a.isFinishing());
        // The caller reads result code 1113 and the cityCode extra.
        assertEquals(1113, shadowOf(a).getResultCode());
        assertEquals(code, shadowOf(a).getResultIntent().getStringExtra("cityCode"));
    }

    @Test
    public void keywordsQueryTheServerAndPicksBecomeHistoryThatCanBeDeletedAndCleared() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Starts from an empty history so the counts below are exact.
        realm.where(LocationSearchBean.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        TestSupport.registerUser("0", "Traveller");
        // With no history the list holds just one row.
        assertEquals(1, ((RecyclerView) open().findViewById(R.id.search_rlv)).getAdapter().getItemCount());

        pick("Chicago", "1003");
        pick("Houston", "1004");
        // Each pick stores one history entry of type 1.
        assertEquals(2, realm.where(LocationSearchBean.class).equalTo("type", 1).findAll().size());

        LocationSearchActivity a = open();
        assertEquals("Current location: Here", text(row(a, 0)));
        assertEquals("Chicago, IL, United States", text(row(a, 1)));
        row(a, 1).findViewById(R.id.city_icon).performClick();
        // Deleting the Chicago row leaves only Houston, whose code is 1004.
        assertEquals("1004", realm.where(LocationSearchBean.class).findFirst().getCityCode());
        assertEquals(1, realm.where(LocationSearchBean.class).findAll().size());
        // Row 2 clears the whole history, after which the list is empty, including the
        // current-location row.
        row(a, 2).performClick();
        assertEquals(0, realm.where(LocationSearchBean.class).findAll().size());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.search_rlv)).getAdapter().getItemCount());
    }
}
