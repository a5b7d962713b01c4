package com.bupt.koala.dateb.activity.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.register.RegisterActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void theTacticsSwitchIsStoredOnceTheServerTakesIt() {
        TestSupport.registerUser("1", "Tia");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(UserDataManager.getInstance().getTacticsSwitch());
        ((SwitchButton) set.findViewById(R.id.switch_button)).setChecked(false);
        TestSupport.idleUntil("setTacticsSwitch", () -> !UserDataManager.getInstance().getTacticsSwitch());
        assertEquals(set.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        int uid = TestSupport.registerUser("0", "Cam");
        SPUtils sp = new SPUtils(App.getInstance());
        String old = sp.getUser().getPassword();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_changepsd).performClick();
        Activity change = Robolectric.buildActivity(ChangePsdActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertEquals(old, ((TextView) change.findViewById(R.id.tv_yuanpsd)).getText().toString());

        ((EditText) change.findViewById(R.id.et_changepsd)).setText("n3wSecret");
        change.findViewById(R.id.btn_changepsd).performClick();
        TestSupport.idleUntil("updatePwd", change::isFinishing);
        assertEquals("n3wSecret", sp.getUser().getPassword());
        assertFalse(logIn(uid, old));
        assertTrue(logIn(uid, "n3wSecret"));
    }

    @Test
    public void logOutClearsTheStoresAndReturnsToTheEntryScreen() {
        TestSupport.registerUser("1", "Lo");
        UserDataManager.getInstance().setTacticsSwitch(false);
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_logout).performClick();

        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", new SPUtils(set).getUser().getToken());
        assertNull(AccountManager.getInstance().getAccount());
        assertTrue(UserDataManager.getInstance().getTacticsSwitch());
        Activity entry = Robolectric.buildActivity(RegisterActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertFalse(entry.isFinishing());
    }

    private static boolean logIn(int uid, final String password) {
        final Boolean[] ok = new Boolean[1];
        UserNetManager.getInstance().Login(String.valueOf(uid), password, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                ok[0] = UserNetManager.getInstance().parseLogin(responseInfo.result.toString(), password);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ok[0] = false;
            }
        });
        TestSupport.idleUntil("login", () -> ok[0] != null);
        return ok[0];
    }
}
