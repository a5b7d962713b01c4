/*
 * Robolectric tests of the entry screen. They check that the manifest's launcher intent resolves
 * to RegisterActivity. They check that its agreement, log-in and sign-up buttons start
 * DealActivity, LoginActivity and RegisterFixInfoActivity, and that only sign-up finishes the
 * entry screen. They also check that a stored session sends the screen straight to MainActivity
 * unless auto-login has been turned off through SPUtils.
 */
package com.bupt.koala.dateb.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.log.view.DealActivity;
import com.bupt.koala.dateb.activity.log.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void theLauncherOffersSignUpLogInAndTheAgreement() {
        App app = App.getInstance();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the manifest,
        // so this asserts the manifest entry rather than anything in code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RegisterActivity.class.getName(), launch.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(RegisterActivity.class, launch).setup().get();

        entry.findViewById(R.id.register_agreement).performClick();
        // Each started() call removes one intent from the shadow's queue, so checking right after
        // every click ties each intent to its own button.
        assertEquals(DealActivity.class.getName(), started(entry).getComponent().getClassName());
        entry.findViewById(R.id.register_log_in).performClick();
        assertEquals(LoginActivity.class.getName(), started(entry).getComponent().getClassName());
        // Log-in leaves the entry screen running underneath; only sign-up, checked below, finishes
        // it.
        assertFalse(entry.isFinishing());
        entry.findViewById(R.id.register_sign_up).performClick();
        Intent signUp = started(entry);
        assertEquals(RegisterFixInfoActivity.class.getName(), signUp.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(0, signUp.getIntExtra("registerType", -1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aStoredSessionGoesStraightToMainUnlessAutoLoginIsOff() {
        // registerUser leaves a stored session behind, which setup() sees when onCreate runs.
        TestSupport.registerUser("0", "Ada");
        Activity entry = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // The flag is written to preferences while the session stays, so the second screen must
        // ignore the session and show its buttons.
        new SPUtils(entry).updateAuto(false);
        Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.register_sign_up).isShown());
    }

    /**
     * Returns null when nothing was started, which makes the callers' getComponent() throw and
     * fail the test.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
