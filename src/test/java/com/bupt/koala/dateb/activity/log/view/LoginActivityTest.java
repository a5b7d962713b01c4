/*
 * Walks the login flow from the entry screen: bad input errors, a successful login and the
 * remember-password switch. A registered user is logged out first so the password is known but no
 * session exists. Invalid input is checked in two steps, first a local format error and then a
 * server rejection. The correct password then finishes both screens and stores a token. The last
 * two screens show that the remember-password setting decides whether the login form comes up
 * filled.
 */
package com.bupt.koala.dateb.activity.log.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInFromTheEntryScreenWithItsErrorsAndRememberedPassword() {
        int uid = TestSupport.registerUser("1", "Lou");
        SPUtils sp = new SPUtils(App.getInstance());
        String password = sp.getUser().getPassword();
        // Logging out leaves no session while keeping the uid and password for the steps below.
        sp.logout();

        Activity entry = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The entry screen's log-in button starts LoginActivity.
        entry.findViewById(R.id.register_log_in).performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Remember password is switched off, so a later screen comes up blank.
        login.findViewById(R.id.iv_rempsd).performClick(); // remember password: off

        logIn(login, "abc", "x");
        // A non-numeric account fails before any request, so the toast is checked without waiting.
        assertEquals(login.getString(R.string.account_error), ShadowToast.getTextOfLatestToast());
        logIn(login, String.valueOf(uid), "wrong");
        // A valid uid with a wrong password goes to the server, so the toast arrives later.
        TestSupport.idleUntil("log_error", () -> login.getString(R.string.log_error).equals(ShadowToast.getTextOfLatestToast()));

        logIn(login, String.valueOf(uid), password);
        TestSupport.idleUntil("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login also finishes the entry screen that started it.
        assertTrue(entry.isFinishing());
        assertTrue(!sp.getUser().getToken().isEmpty());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(next, R.id.et_log_name));
        // The switch takes effect without a login here, and the next screen fills in the account
        // saved by the earlier successful login.
        next.findViewById(R.id.iv_rempsd).performClick(); // remember password: on
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(String.valueOf(uid), text(later, R.id.et_log_name));
        assertEquals(password, text(later, R.id.et_log_psd));
    }

    /**
     * Fills both fields and presses the login button.
     */
    private static void logIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_log_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_log_psd)).setText(password);
        login.findViewById(R.id.btn_log).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
