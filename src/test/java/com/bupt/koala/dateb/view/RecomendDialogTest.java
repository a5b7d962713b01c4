/*
 * Checks the daily say-hi dialog. It opens when MainActivity starts and lists users to greet as a
 * grid of selectable avatars. The test unselects one user and sends the greeting. A second dialog
 * must then still offer the unselected user and no longer offer the greeted one. shownUids finds
 * the newest such dialog and reads its uids from the grid adapter.
 */
package com.bupt.koala.dateb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecomendDialogTest {

    /** The say-hi grid shown last, as the uids it lists. */
    private static List<Integer> shownUids(Dialog[] shown) {
        // Shown dialogs are scanned newest first. A match must be visible, hold the say-hi grid,
        // and differ from shown[0].
        TestSupport.idleUntil("say-hi dialog", () -> {
            List<Dialog> l = ShadowDialog.getShownDialogs();
            for (int i = l.size() - 1; i >= 0; i--)
                if (l.get(i).isShowing() && l.get(i).findViewById(R.id.gv_dialog) != null && l.get(i) != shown[0]) {
                    // Storing the dialog in shown[0] makes a later call wait for a new dialog, not
                    // return this one again.
                    shown[0] = l.get(i);
                    return true;
                }
            return false;
        });
        GridView gv = shown[0].findViewById(R.id.gv_dialog);
        List<Integer> uids = new ArrayList<>();
        // Each adapter item is a UserInfo, and the list keeps the adapter's order.
        for (int i = 0; i < gv.getAdapter().getCount(); i++) uids.add(((UserInfo) gv.getAdapter().getItem(i)).getUid());
        return uids;
    }

    @Test
    public void dailyDialogSaysHiToTheUsersLeftSelected() {
        int ann = TestSupport.registerUser("1", "Ann");
        int cat = TestSupport.registerUser("1", "Cat");
        TestSupport.registerUser("0", "Greeter");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog[] shown = new Dialog[1];
        List<Integer> uids = shownUids(shown);
        assertTrue(uids.contains(ann) && uids.contains(cat));
        GridView gv = shown[0].findViewById(R.id.gv_dialog);
        // A row built by the adapter's getView holds the avatar. Clicking Ann's avatar unselects
        // her, which the later check that she is still offered confirms.
        gv.getAdapter().getView(uids.indexOf(ann), null, gv).findViewById(R.id.civ_item_dialog).performClick();
        shown[0].findViewById(R.id.btn_dialog).performClick();
        // Sending closes the dialog once the request is done.
        TestSupport.idleUntil("say hi", () -> !shown[0].isShowing());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        new RecomendDialog(a).show();
        uids = shownUids(shown);
        assertTrue(uids.contains(ann));
        // Cat was selected and greeted, so she is no longer offered.
        assertFalse(uids.contains(cat));
    }
}
