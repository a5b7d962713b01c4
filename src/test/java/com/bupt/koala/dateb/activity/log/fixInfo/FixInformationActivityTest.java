/*
 * Checks the profile-completion pager for a new user whose fields are empty. The pager shows one
 * question page per empty field, and tapping an answer moves it to the next page. Pressing the
 * save button opens the main screen and sends the answers. The code texts are loaded first because
 * the pages build their answer rows from them. firstRow finds a page by its question text among
 * the pages the pager has created.
 */
package com.bupt.koala.dateb.activity.log.fixInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FixInformationActivityTest {

    @Test
    public void onePagePerEmptyFieldAndSaveSendsTheAnswers() {
        // A freshly registered user is logged in with every optional field empty.
        TestSupport.registerUser("0", "Fay");
        // This must finish before the activity is built, because the pages are created during
        // setup.
        loadCodeTexts();
        Activity activity = Robolectric.buildActivity(FixInformationActivity.class).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.fix_information_content)).getChildAt(0);
        assertEquals(6, pager.getAdapter().getCount()); // height, body type, relationship, sex attitude, partner, soliloquy

        // Tapping the first height answer records it and advances to page 1.
        firstRow(pager, activity.getString(R.string.ask_your_height)).performClick();
        assertEquals(1, pager.getCurrentItem());
        firstRow(pager, activity.getString(R.string.ask_your_body_type)).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The right-hand button saves: it starts the main screen and sends the update, whose
        // success shows the toast.
        activity.findViewById(R.id.right).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil("updateUser", () -> activity.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first height answer is stored as 140 and the first body-type answer as 1, while the
        // skipped relationship page stays 0.
        TestSupport.idleUntil("profile", () -> AccountManager.getInstance().getAccount().getHeight() == 140);
        UserInfo me = AccountManager.getInstance().getAccount();
        assertEquals(1, me.getUserAttributes().getBodyType());
        assertEquals(0, me.getUserAttributes().getRelationshipStatus());
    }

    /** The code texts, as the register screen and MainActivity load them. */
    private static void loadCodeTexts() {
        boolean[] done = new boolean[1];
        // The parsed texts are kept by the app's store; a failure is ignored, so the wait below
        // would then not succeed.
        UserNetManager.getInstance().queryZIUserCodeText(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                UserNetManager.getInstance().parseQueryZIUserCodeText(responseInfo.result.toString());
                done[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        TestSupport.idleUntil("queryCodeText", () -> done[0]);
    }

    private static View firstRow(ViewPager pager, String question) {
        // The pager holds only pages near the current one as children, so the question must be on
        // a page that has already been created.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (question.equals(((TextView) page.findViewById(R.id.tv_info_tip)).getText().toString())) {
                RecyclerView rows = (RecyclerView) ((ViewGroup) page.findViewById(R.id.fl_info_content)).getChildAt(0);
                // Rows are filled after the page appears, so the wait is needed before child 0
                // exists.
                TestSupport.idleUntil("rows", () -> rows.getChildCount() > 0);
                return rows.getChildAt(0);
            }
        }
        // The message names the question that no created page showed.
        throw new AssertionError("no page " + question);
    }
}
