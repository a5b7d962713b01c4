/*
 * Signs a user up against the server that TestApp starts and checks the stored session: a
 * non-empty token, and the same uid in AccountManager. It then logs in through UserNetManager with
 * the stored password and with a wrong one. login turns the asynchronous reply into a boolean by
 * waiting on the main looper.
 */
package com.bupt.koala.dateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Test
    public void registerStoresTheSessionAndLoginChecksThePassword() {
        int uid = TestSupport.registerUser("1", "Sam");
        SPUtils sp = new SPUtils(App.getInstance());
        assertTrue(uid > 0);
        assertFalse(sp.getUser().getToken().isEmpty());
        assertEquals(uid, AccountManager.getInstance().getAccount().getUid());

        assertTrue(login(String.valueOf(uid), sp.getUser().getPassword()));
        assertFalse(login(String.valueOf(uid), "wrong"));
        // The refused login must not leave the stored token empty.
        assertNotEquals("", sp.getUser().getToken());
    }

    private static boolean login(String uid, final String password) {
        // A one-slot array lets the anonymous listener hand back its result; null means no reply
        // yet, which is what idleUntil waits on.
        final Boolean[] ok = new Boolean[1];
        UserNetManager.getInstance().Login(uid, password, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    // parseLogin judges success from the reply text and the password, and a parse
                    // exception counts as a failed login.
                    ok[0] = UserNetManager.getInstance().parseLogin(responseInfo.result.toString(), password);
                } catch (Exception e) {
                    ok[0] = false;
                }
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
