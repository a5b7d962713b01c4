/*
 * Walks through the complete-information flow as a user would. A fresh account's missing fields
 * are computed, the tip page opens the wizard, and each wizard page is answered in the order of
 * that list until the last page submits. The photo page goes through the image picker result;
 * list, text and range pages are answered by widget type and advanced with the right button. After
 * the success toast, the test waits for the account to be read back. It then checks that the
 * chosen answers and the photo were saved and that nothing is left missing.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.view.seekbar.RangeSeekBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompleteInformationActivityTest {

    @Test
    public void wizardAsksEachMissingFieldUploadsThePhotoAndSavesTheProfile() throws Exception {
        TestSupport.registerUser("1", "Filler");
        // The code lists read later for the range pages come from this query, so it must finish
        // before the wizard is built.
        UserManager.getInstance().queryZIUserCodeText(); // as MainActivity does at start
        // The sexExperience list appearing is the sign that the query's reply has been stored.
        TestSupport.idleUntil("code lists", () ->
                PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("sexExperience") != null);
        List<String> missing = CompleteInformationUtil.getNoCompleteInfoList(AccountManager.getInstance().getAccount());
        // The test needs at least the photo and smoke pages, so that both the picker path and a
        // list page are covered.
        assertTrue(missing.contains("headPortrait") && missing.contains("smoke"));

        // A profile page's text opens the tip (extra url: that user's photo); "fill" opens the wizard.
        Intent tip = new Intent(App.getInstance(), CompleteInformationTipActivity.class).putExtra("url", "");
        CompleteInformationTipActivity tipActivity = Robolectric.buildActivity(CompleteInformationTipActivity.class, tip).setup().get();
        tipActivity.findViewById(R.id.fill_information).performClick();
        // The tip page closes itself when it opens the wizard.
        assertTrue(tipActivity.isFinishing());
        CompleteInformationActivity wizard = Robolectric.buildActivity(CompleteInformationActivity.class,
                shadowOf(tipActivity).getNextStartedActivity()).setup().get();
        // The pager is the first child of the activity's content frame, with one page per missing
        // field.
        ViewPager pager = (ViewPager) ((FrameLayout) wizard.findViewById(R.id.content)).getChildAt(0);
        assertEquals(missing.size(), pager.getAdapter().getCount());

        String heightCode = null, smokeCode = null;
        for (String type : missing) {
            // Each turn idles first, so the page turned by the last click is laid out before
            // currentPage looks for it.
            ShadowLooper.idleMainLooper();
            FrameLayout answer = (FrameLayout) currentPage(pager).findViewById(R.id.content);
            View widget = answer.getChildAt(0);
            if (type.equals("headPortrait")) {
                widget.findViewById(R.id.upload).performClick();
                Intent pick = shadowOf(wizard).getNextStartedActivity();
                // Returns a one-photo list as the picker's result, which is what starts the
                // upload.
                shadowOf(wizard).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                        new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photo()));
                // The index is stored before waiting, because the current item moves only once the
                // upload has finished.
                int page = pager.getCurrentItem();
                TestSupport.idleUntil("photo upload", () -> pager.getCurrentItem() == page + 1); // the upload turns the page
                continue;
            }
            if (widget instanceof RecyclerView) {
                ShadowLooper.idleMainLooper();
                // Picks the row at adapter position 1. Its first tag holds the code that the
                // account later shows for smoke, so it is kept for comparison.
                View row = ((RecyclerView) widget).findViewHolderForAdapterPosition(1).itemView;
                row.performClick();
                if (type.equals("smoke")) smokeCode = (String) row.getTag(R.id.tag_first);
            } else if (type.equals("soliloquy")) {
                ((EditText) widget.findViewById(R.id.edit)).setText("Hiking and jazz");
            } else {
                // Range pages get the 31st entry of that field's code list, so each such list must
                // hold at least 31 codes. The code is parsed as the slider value, so these codes
                // must be numeric.
                String code = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList(type).get(30).getCode();
                ((RangeSeekBar) widget.findViewById(R.id.range_seek_bar)).setValue(Float.parseFloat(code));
                if (type.equals("height")) heightCode = code;
            }
            // Advancing here, and not after the photo, keeps the loop's order of types matched to
            // the pager's order of pages.
            wizard.findViewById(R.id.right).performClick(); // on the last page it submits
        }
        // The toast text is compared with the app's success string, so any other latest toast
        // keeps the wait going.
        TestSupport.idleUntil("saved", () -> App.getInstance().getString(R.string.saveInfo_success).equals(ShadowToast.getTextOfLatestToast()));

        // The account is read back from the server: every answer and the photo are there.
        final String height = heightCode, smoke = smokeCode;
        // The soliloquy is the sign that the account was refreshed from the server, because it is
        // set only through this submit.
        TestSupport.idleUntil("account refreshed", () -> "Hiking and jazz".equals(AccountManager.getInstance().getAccount().getSoliloquy()));
        UserInfo account = AccountManager.getInstance().getAccount();
        // Height is compared as text, because the slider was set from the code string.
        assertEquals(height, String.valueOf(account.getHeight()));
        assertEquals(smoke, String.valueOf(account.getUserAttributes().getSmoke()));
        assertFalse(account.getHeadPortrait().isEmpty());
        assertTrue(CompleteInformationUtil.getNoCompleteInfoList(account).isEmpty());
        assertFalse(wizard.findViewById(R.id.right).isShown()); // the closing page replaced the pager
    }

    /** The current item's page: the pager lays page i out at i widths. */
    private static View currentPage(ViewPager pager) {
        // Pages lie side by side, so page i starts at i times the pager width. With a width of 480
        // and current item 2, the page whose left edge is at 960 is returned. Pages that are not
        // children of the pager cannot be found, hence the error.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("page " + pager.getCurrentItem() + " is not laid out");
    }

    private static ArrayList<ImageItem> photo() throws Exception {
        File file = new File(App.getInstance().getExternalFilesDir(null), "head.jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // Writes a real 60 by 60 JPEG at quality 90, so the upload has an image file to send.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ImageItem item = new ImageItem();
        // Only the path is set, and it must point at the file written above.
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }
}
