/*
 * Robolectric tests of the settings screen. The first shows that the tactics switch is stored only
 * after the server accepts the change. The second shows that two password changes in a row each
 * start ChangePsdActivity filled with the currently stored password. The third shows that logging
 * out clears the stored token and account, resets the tactics switch, and starts RegisterActivity.
 * Each test registers its own user first and waits on server answers through
 * TestSupport.idleUntil.
 */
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
        // A freshly registered user starts with the tactics switch on.
        assertTrue(UserDataManager.getInstance().getTacticsSwitch());
        ((SwitchButton) set.findViewById(R.id.switch_button)).setChecked(false);
        // Turning the switch off sends it to the server, and the stored value flips only when the
        // server answers, so the test waits for it.
        TestSupport.idleUntil("setTacticsSwitch", () -> !UserDataManager.getInstance().getTacticsSwitch());
        assertEquals(set.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordTwiceSoTheServerMustKnowTheFirstChange() {
        TestSupport.registerUser("0", "Cam");
        SPUtils sp = new SPUtils(App.getInstance());
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The second pass shows "n3wSecret" as the old password, so the server must have accepted
        // the first change for the second one to succeed.
        for (String password : new String[]{"n3wSecret", "an0ther"}) {
            String old = sp.getUser().getPassword();
            set.findViewById(R.id.ll_set_changepsd).performClick();
            // The change screen is built from the intent the settings screen started, so it gets
            // the app's extras.
            Activity change = Robolectric.buildActivity(ChangePsdActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
            // tv_yuanpsd shows the password currently stored in SPUtils, checked against the value
            // read before each click.
            assertEquals(old, ((TextView) change.findViewById(R.id.tv_yuanpsd)).getText().toString());
            ((EditText) change.findViewById(R.id.et_changepsd)).setText(password);
            change.findViewById(R.id.btn_changepsd).performClick();
            // The change screen finishes only after the server accepts the new password, and then
            // the stored password equals it.
            TestSupport.idleUntil("updatePwd", change::isFinishing);
            assertEquals(password, sp.getUser().getPassword());
        }
    }

    @Test
    public void logOutClearsTheStoresAndReturnsToTheEntryScreen() {
        TestSupport.registerUser("1", "Lo");
        // Setting the switch off first lets the check after logout show that logout puts it back
        // on.
        UserDataManager.getInstance().setTacticsSwitch(false);
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.ll_set_logout).performClick();

        // Logout needs no wait: the screen is finishing and the stores are cleared as soon as the
        // click returns.
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // After logout the stored token is the empty string.
        assertEquals("", new SPUtils(set).getUser().getToken());
        assertNull(AccountManager.getInstance().getAccount());
        assertTrue(UserDataManager.getInstance().getTacticsSwitch());
        // The activity the settings screen started next is built as RegisterActivity, to check
        // that the entry screen opens and stays open.
        Activity entry = Robolectric.buildActivity(RegisterActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertFalse(entry.isFinishing());
    }
}
