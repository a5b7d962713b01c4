/*
 * Checks TokenUtils.getToken against the server. With the registered password it stores a
 * different token and calls onSuccess. After the stored password is overwritten, it calls onError
 * with the refusal message.
 */
package com.bupt.koala.dateb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenUtilsTest {

    @Test
    public void aFreshTokenIsStoredAndAWrongPasswordIsRefused() {
        TestSupport.registerUser("1", "Tok");
        SPUtils sp = new SPUtils(App.getInstance());
        String old = sp.getUser().getToken();
        assertEquals("ok", getToken());
        assertNotEquals(old, sp.getUser().getToken());

        // Overwriting the stored password makes the next token request use wrong credentials.
        sp.updateInfo("password", "not-mine");
        assertEquals("Wrong ID or password", getToken());
    }

    private static String getToken() {
        // Holds "ok" or the error text, and stays null until a callback runs, which idleUntil
        // waits for.
        final String[] result = new String[1];
        new TokenUtils(App.getInstance()).getToken(new TokenUtils.TokenCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(String msg) {
                result[0] = msg;
            }
        });
        TestSupport.idleUntil("getToken", () -> result[0] != null);
        return result[0];
    }
}
