/*
 * Covers the fourth tab, the me page, through MainActivity. The first test saves a profile on the
 * server and checks the header text. It then returns a real JPEG as the image picker's result and
 * waits until the avatar upload reaches the server. The second test checks the screen each entry
 * starts, then stores a certified video so the same entry plays it instead, and then checks that
 * Facebook sign-in binds nothing. openMeTab, pickResult and serverUser are shared helpers that
 * read the tab, fake the picker and query the server's copy of the user.
 */
package com.bupt.koala.dateb.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.me.view.EditInfoActivity;
import com.bupt.koala.dateb.activity.me.view.SetActivity;
import com.bupt.koala.dateb.activity.video.MeVideoPlayActivity;
import com.bupt.koala.dateb.activity.video.TextureVideoRecordActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void mePageShowsTheAccountAndUploadsThePickedAvatar() throws Exception {
        TestSupport.registerUser("1", "Sam");
        HashMap<String, String> profile = new HashMap<>();
        // 170 cm is about 66.9 in, shown as 5ft 7in, and 70 kg is about 154.3 lb, shown as 154lb.
        profile.put("lifeCityCode", "1001");
        profile.put("height", "170");
        profile.put("weight", "70");
        final boolean[] saved = new boolean[1];
        UserNetManager.getInstance().updateUserInfo(profile, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                saved[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.idleUntil("profile saved", () -> saved[0]);
        // The completion degree is read from the server, so the expectation follows its own
        // formula.
        int degree = serverUser().getCompletedDegree();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page waits for the code lists loaded at startup, since the height list must be
        // stored before the tab is read.
        TestSupport.idleUntil("code lists", () ->
                PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("height") != null);
        View me = openMeTab(main);

        assertEquals("Sam,25", ((TextView) me.findViewById(R.id.me_info)).getText().toString());
        assertEquals("New York, NY, United States,5ft 7in ,154lb ", ((TextView) me.findViewById(R.id.me_baseInfo)).getText().toString());
        assertEquals(String.format(main.getString(R.string.info_complete_degree), degree + "%"),
                ((TextView) me.findViewById(R.id.info_percent)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.me_vip_logo).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_facebook_authentication).getVisibility());

        me.findViewById(R.id.me_head_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        // The picker's result is fed back; the upload runs in the background and ends with the
        // success toast.
        shadowOf(main).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, pickResult(main.getCacheDir()));
        TestSupport.idleUntil("avatar upload", () -> !App.getInstance().getUserInfo().getHeadPortrait().isEmpty());
        assertEquals(main.getString(R.string.operate_success), ShadowToast.getTextOfLatestToast());
        assertEquals(App.getInstance().getUserInfo().getHeadPortrait(), serverUser().getHeadPortrait());
    }

    @Test
    public void entriesOpenTheirScreensAndFacebookSignInBindsNothing() {
        TestSupport.registerUser("1", "Max");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openMeTab(main);
        // Clears starts queued before this point, so each assertOpens reads the screen started by
        // its own click.
        shadowOf(main).clearNextStartedActivities();
        assertOpens(main, me, R.id.me_setting, SetActivity.class);
        assertOpens(main, me, R.id.me_complete_info, EditInfoActivity.class);
        assertOpens(main, me, R.id.me_vip, BuyActivity.class);
        assertOpens(main, me, R.id.me_video_authentication, TextureVideoRecordActivity.class);
        // An account that holds no attributes records as well.
        AccountManager.getInstance().getAccount().setUserAttributes(null);
        assertOpens(main, me, R.id.me_video_authentication, TextureVideoRecordActivity.class);

        // With a certified video, shown again the tab plays it instead.
        final boolean[] saved = new boolean[1];
        UserNetManager.getInstance().saveUserAttributes("{\"videoCertifiedUrl\":\"http://video.example/v.mp4\"}", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                saved[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.idleUntil("video saved", () -> saved[0]);
        serverUser();
        // Switching to another tab and back shows the me page again, so it picks up the stored
        // video.
        main.findViewById(R.id.main_date).performClick();
        main.findViewById(R.id.main_4).performClick();
        TestSupport.idleUntil("me shown", () -> main.getSupportFragmentManager().findFragmentByTag("4").isVisible());
        assertOpens(main, me, R.id.me_video_authentication, MeVideoPlayActivity.class);

        me.findViewById(R.id.me_facebook_authentication).performClick();
        // The sign-in attempt ends with a toast, and the Facebook field stays empty both on the
        // server and locally.
        TestSupport.idleUntil("sign-in answer", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Facebook sign-in is not available"));
        assertEquals("", serverUser().getFacebook());
        assertEquals("", AccountManager.getInstance().getAccount().getFacebook());
    }

    private static void assertOpens(MainActivity main, View me, int entry, Class<?> screen) {
        me.findViewById(entry).performClick();
        // getNextStartedActivity takes the queued intent, so the click must come right before it.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    static View openMeTab(MainActivity main) {
        main.findViewById(R.id.main_4).performClick();
        // The fragment tagged "4" exists, and has a view, only after the tab switch has been
        // processed.
        TestSupport.idleUntil("me tab", () -> main.getSupportFragmentManager().findFragmentByTag("4") != null
                && main.getSupportFragmentManager().findFragmentByTag("4").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    /** What the picker returns: a real JPEG file, as ArrayList<ImageItem> under EXTRA_RESULT_ITEMS. */
    public static Intent pickResult(File dir) throws Exception {
        // nanoTime makes each file new, and ImageIO writes a 60 by 80 RGB image as JPEG so the
        // upload has real image bytes.
        File file = new File(dir, "picked-" + System.nanoTime() + ".jpg");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's result shape is an ArrayList of ImageItem under EXTRA_RESULT_ITEMS.
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** The logged-in user as the server holds it, through the app's own query and parser. */
    public static UserInfo serverUser() {
        // A parse error or failed request becomes an AssertionError, and the method waits until
        // the parsed user is set.
        final UserInfo[] user = new UserInfo[1];
        UserNetManager.getInstance().searUserById(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    user[0] = UserNetManager.getInstance().parseSearUserById(responseInfo.result.toString());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.idleUntil("user query", () -> user[0] != null);
        return user[0];
    }
}
