/*
 * Choosing the second server on the debug screen switches the static API addresses at once and
 * stores the chosen domain under "adviceDomain" for the next start. It then shows the success
 * toast checked here and finishes the screen.
 */
package com.bupt.koala.dateb.activity.log.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugServerActivityTest {

    @Test
    public void aChosenServerIsUsedAtOnceAndStoredForTheNextStart() {
        Activity activity = Robolectric.buildActivity(DebugServerActivity.class).setup().get();
        // tip_2 is the second choice; the assertions below show the host it selects.
        activity.findViewById(R.id.tip_2).performClick();

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Api.TOKEN and BASE_URL are static fields changed in place, so later requests in the same
        // process use the new host.
        assertEquals("http://api-b.example:8889/core/user/getToken.do", Api.TOKEN);
        assertEquals("http://api-b.example:8889/", NetUrlConstants.BASE_URL);
        assertEquals("api-b.example:8889", new SPUtils(App.getInstance()).getByKey("adviceDomain"));
    }
}
