package com.bupt.koala.dateb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenUtilsTest {

    @Test
    public void aFreshTokenIsStoredAndServesTheNextCall() {
        TestSupport.registerUser("1", "Tok");
        SPUtils sp = new SPUtils(App.getInstance());
        String old = sp.getUser().getToken();
        assertEquals("ok", getToken());
        assertNotEquals(old, sp.getUser().getToken());
        assertEquals("accepted", tacticsSwitch());

        sp.updateInfo("password", "not-mine");
        assertEquals("Wrong ID or password", getToken());
    }

    private static String getToken() {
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

    /** A call that needs the stored token. */
    private static String tacticsSwitch() {
        final String[] result = new String[1];
        UserNetManager.getInstance().setTacticsSwitch("1", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    result[0] = UserNetManager.getInstance().parseTacticsSwitch(responseInfo.result.toString()) ? "accepted" : "refused";
                } catch (Exception e) {
                    result[0] = e.toString();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                result[0] = "failure " + msg;
            }
        });
        TestSupport.idleUntil("setTacticsSwitch", () -> result[0] != null);
        return result[0];
    }
}
