/*
 * Checks that blocking a user from their profile removes them from recommendations. The test reads
 * page 1 of recommendations before and after. Between the reads it opens the user's profile, opens
 * the report dialog, and taps block.
 */
package com.bupt.koala.dateb.view.content;

import static com.bupt.koala.dateb.activity.recomend.NewSearchActivityTest.call;
import static com.bupt.koala.dateb.activity.recomend.view.HomePage2ActivityTest.open;
import static com.bupt.koala.dateb.activity.recomend.view.HomePage2ActivityTest.users;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuBaoDialogTest {

    private static List<UserInfo> recommended() throws Exception {
        // call runs the recommend request for page 1 and returns its response, which the app's
        // parser turns into users.
        return UserNetManager.getInstance().parseRecommend(call(l -> UserNetManager.getInstance().recommend(1, l)));
    }

    @Test
    public void blockFromTheProfileKeepsTheUserOutOfRecommendations() throws Exception {
        int ann = TestSupport.registerUser("1", "Ann");
        TestSupport.registerUser("0", "Blocker");
        UserInfo annInfo = users(ann).get(0);
        // This precondition makes the final assertion meaningful: Ann is recommended before the
        // block.
        assertTrue(recommended().contains(annInfo));
        HomePage2Activity page = open("RecommendPage", users(ann));
        page.findViewById(R.id.homepage_report).performClick();
        // The report button shows the JuBaoDialog, and the test takes it as the latest dialog.
        JuBaoDialog dialog = (JuBaoDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.block).performClick();
        // The dialog closes right after the tap, before the server replies.
        assertFalse(dialog.isShowing());
        // The "Success" toast marks that the block request has finished.
        TestSupport.idleUntil("block", () -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recommended().contains(annInfo));
    }
}
