/*
 * Robolectric tests of the profile editor that the Me tab opens. The first test changes the name,
 * the body type (through a wheel dialog), the soliloquy (through TextInfoActivity) and the
 * expected-partner tags (through SelectTagActivity), then saves and checks the server's copy. The
 * second test sends a head photo and a secret photo through image-picker results and checks the
 * confirmation shown when leaving without saving. Each child screen is built by startNext from the
 * intent the editor started. After the child's close control sets its result, returnResult hands
 * that result back, so the order is: start the child, act in it, close it, return the result.
 */
package com.bupt.koala.dateb.activity.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.MeFragmentTest;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    @Test
    public void saveSendsTheChangedFieldsWheelsTextAndAtMostThreeTags() {
        TestSupport.registerUser("1", "Sam");
        EditInfoActivity edit = openFromMePage();

        ((EditText) edit.findViewById(R.id.et_edit_name)).setText("Samuel");
        // The body type area opens a dialog; confirming with sure without moving the wheel keeps
        // its first entry, which shows as "Slim" and is saved as code 1.
        edit.findViewById(R.id.ll_bodyType_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("Slim", text(edit, R.id.tv_edit_bodyType));

        edit.findViewById(R.id.ll_soliloquy_area).performClick();
        TextInfoActivity textInfo = startNext(edit, TextInfoActivity.class);
        ((EditText) textInfo.findViewById(R.id.et_textinfo)).setText("Likes long walks");
        // The text screen's left control sets the result that returnResult then passes back to the
        // editor.
        textInfo.findViewById(R.id.textinfo_left).performClick();
        returnResult(edit, textInfo);

        edit.findViewById(R.id.tv_edit_expects).performClick();
        SelectTagActivity tags = startNext(edit, SelectTagActivity.class);
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.rlv_selecttag);
        // Four tags are tapped but only three are kept: the fourth tap shows the three_most toast,
        // and the saved value is "1,2,3".
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_tag).performClick();
        }
        assertEquals(tags.getString(R.string.three_most), ShadowToast.getTextOfLatestToast());
        tags.findViewById(R.id.selecttag_left).performClick();
        returnResult(edit, tags);

        edit.findViewById(R.id.edit_info_sure).performClick();
        // Saving goes to the server first, and the editor finishes only after it answers, so the
        // wait is on isFinishing.
        TestSupport.idleUntil("save", edit::isFinishing);
        assertEquals(edit.getString(R.string.saveInfo_success), ShadowToast.getTextOfLatestToast());
        UserInfo saved = MeFragmentTest.serverUser();
        assertEquals("Samuel", saved.getNickName());
        assertEquals(1, saved.getUserAttributes().getBodyType());
        assertEquals("Likes long walks", saved.getSoliloquy());
        // The chosen tags are stored as a comma-separated string of tag ids.
        assertEquals("1,2,3", saved.getExpectedPartner());

        // The picker opens on the saved tags: leaving it at once keeps them.
        TestSupport.idleUntil("refreshed user", () -> "1,2,3".equals(App.getInstance().getUserInfo().getExpectedPartner()));
        // The picker is built with no intent; the wait above makes sure the app's user copy
        // already holds the saved tags before it is created.
        SelectTagActivity again = Robolectric.buildActivity(SelectTagActivity.class).setup().get();
        // Idling runs the work the picker posted during setup, so its selection is loaded before
        // it is left.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        again.findViewById(R.id.selecttag_left).performClick();
        // The picker returns its selection in the "expects" extra.
        assertEquals("1,2,3", shadowOf(again).getResultIntent().getStringExtra("expects"));
    }

    @Test
    public void photosGoToTheirListsAndLeavingWithoutSavingAsksFirst() throws Exception {
        TestSupport.registerUser("0", "Ann");
        EditInfoActivity edit = openFromMePage();
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.rlv_editinfo);

        // Grid position 0 is the head photo slot; clicking it starts the image picker, and the
        // test answers that request with a picked file from the cache directory.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, MeFragmentTest.pickResult(edit.getCacheDir()));
        // The head upload is asynchronous and finishes when the app's user copy has a non-empty
        // head portrait.
        TestSupport.idleUntil("head", () -> !App.getInstance().getUserInfo().getHeadPortrait().isEmpty());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        picker = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, MeFragmentTest.pickResult(edit.getCacheDir()));
        TestSupport.idleUntil("secret photo", () -> App.getInstance().getUserInfo().getSecretPhotoList().size() == 1);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The stored account, the app's user copy and the server must all hold the same head
        // portrait address.
        String head = AccountManager.getInstance().getAccount().getHeadPortrait();
        assertEquals(App.getInstance().getUserInfo().getHeadPortrait(), head);
        UserInfo server = MeFragmentTest.serverUser();
        // The secret photo must be counted only in the server's secret list, not in its open list.
        assertEquals(0, server.getOpenPhotoList().size());
        assertEquals(1, server.getSecretPhotoList().size());
        assertEquals(head, server.getHeadPortrait());

        // Leaving through the left control shows a dialog: the negative button keeps the editor
        // open, and a second attempt confirmed with positive finishes it.
        edit.findViewById(R.id.edit_info_left).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_nagative).performClick();
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.edit_info_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(edit.isFinishing());
    }

    /** From the start: the main screen (which loads the code lists), its Me tab, its edit entry. */
    private static EditInfoActivity openFromMePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads the code lists into preferences; the body type wheel needs the
        // "bodyType" list, so the test waits for it first.
        TestSupport.idleUntil("code lists", () ->
                PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("bodyType") != null);
        main.findViewById(R.id.main_4).performClick();
        TestSupport.idleUntil("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        // Dropping the activities started during setup makes startNext pick the editor that
        // me_complete_info starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.me_complete_info).performClick();
        return startNext(main, EditInfoActivity.class);
    }

    /**
     * Asserts that the next started intent targets cls, builds that activity from it, and idles
     * the main looper so work posted during setup has run before the test acts.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the oldest pending startActivityForResult request of the parent and delivers the
     * child's result code and intent for it, so each child must have set its result before this
     * call.
     */
    private static void returnResult(Activity to, Activity from) {
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
