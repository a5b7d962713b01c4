/*
 * An end-to-end sign-up walk through RegisterFixInfoActivity. It starts from the exact intent the
 * entry screen's sign-up button produces and tries an empty submit first. It then fills in name,
 * gender and age to create the account, picks a city by running LocationSearchActivity and feeding
 * its result back, and returns a real JPEG as the picker's head photo. Once the page finishes into
 * MainActivity, the account read back through AccountManager must carry the uid, city and photo
 * URL. Uploads and server replies are asynchronous, so each step waits through
 * TestSupport.idleUntil before asserting.
 */
package com.bupt.koala.dateb.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RegisterFixInfoActivityTest {

    @Test
    public void signUpWithCityAndHeadPhotoThenMainActivity() throws Exception {
        Activity entry = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        entry.findViewById(R.id.register_sign_up).performClick();
        Intent start = shadowOf(entry).getNextStartedActivity();
        assertEquals(0, start.getIntExtra("registerType", -1));
        // The page is built from the started intent itself, so registerType 0 arrives exactly as
        // in the app.
        RegisterFixInfoActivity activity = Robolectric.buildActivity(RegisterFixInfoActivity.class, start).setup().get();

        // nothing given yet: the three fields are marked and nothing is sent
        activity.findViewById(R.id.first_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nick_name_warn_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.age_warn_icon).getVisibility());
        // A uid of 0 in SPUtils means the rejected submit created no account.
        assertEquals(0, new SPUtils(activity).getUser().getUid());

        // The nanoTime suffix keeps nicknames apart between runs; for example, nanoTime 98123456
        // gives 98123456 % 100000 = 23456 and the name "Reg23456".
        String name = "Reg" + System.nanoTime() % 100000;
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        activity.findViewById(R.id.gender_woman).performClick();
        // Opens the age picker; its preset value is accepted by pressing the dialog's OK button.
        activity.findViewById(R.id.tv_age).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok));
        activity.findViewById(R.id.first_next).performClick();
        // The city row only exists once registration has returned and the page has moved on to its
        // second step, so its appearance marks registration as done.
        TestSupport.idleUntil("register", () -> activity.findViewById(R.id.location_content) != null);
        int uid = new SPUtils(activity).getUser().getUid();
        assertTrue(uid > 0);
        // The woman button is expected to store sex 0 on the account.
        assertEquals(0, AccountManager.getInstance().getAccount().getSex());

        // the city, picked in the search screen the page opens
        activity.findViewById(R.id.location_content).performClick();
        IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // Asserts the request code the page uses for the city search.
        assertEquals(1112, search.requestCode);
        Activity location = Robolectric.buildActivity(LocationSearchActivity.class, search.intent).setup().get();
        ((EditText) location.findViewById(R.id.search_key)).setText("Chicago");
        RecyclerView cities = (RecyclerView) location.findViewById(R.id.search_rlv);
        // The search runs against the server; both conditions are needed because getChildAt(0)
        // needs a row that is laid out, not just an item in the adapter.
        TestSupport.idleUntil("city search", () -> cities.getAdapter().getItemCount() > 0 && cities.getChildCount() > 0);
        cities.getChildAt(0).performClick();
        // Delivers the search screen's result code and intent to the page, as the system would
        // when that screen finishes.
        shadowOf(activity).receiveResult(search.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("Chicago, IL, United States", ((TextView) activity.findViewById(R.id.location_text)).getText().toString());

        // the head photo, as the picker returns it
        activity.findViewById(R.id.update_photo_btn).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageItem photo = new ImageItem();
        // The page reads this path and uploads it, so it must be a real image file.
        photo.path = imageFile(activity).getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo);
        shadowOf(activity).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        TextView photoButton = (TextView) activity.findViewById(R.id.update_photo_btn);
        // The button's text turning to Next signals that the head upload has finished.
        TestSupport.idleUntil("head upload", () -> photoButton.getText().toString().equals(activity.getString(R.string.Next)));

        photoButton.performClick();
        // The second press sends updateUserInfo, and the page only finishes after that call
        // returns.
        TestSupport.idleUntil("updateUserInfo", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // what the server now holds, as the app reads it back
        TestSupport.idleUntil("profile", () -> name.equals(AccountManager.getInstance().getAccount().getNickName()));
        UserInfo me = AccountManager.getInstance().getAccount();
        assertEquals(uid, me.getUid());
        assertEquals("1003", me.getLifeCityCode());
        assertEquals("Chicago, IL, United States", me.getLifeCity());
        // After upload the account holds a server URL, not the local file path.
        assertTrue(me.getHeadPortrait().startsWith("http://"));
    }

    private static File imageFile(Activity activity) throws Exception {
        // A 64x64 bitmap filled with one colour, compressed at quality 90, gives a small valid
        // JPEG; the file in the cache directory is overwritten on every run.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(activity.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void clickText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled button text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        // Recurses depth first into every child and clicks every match, not only the first; the
        // instanceof check in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
