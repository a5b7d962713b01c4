package com.bupt.koala.dateb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: wait for replies from the stand-in server, and sign a user up. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: replies come back on other threads. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a new user up through the app's own register call and parser, as the register screen
     * does, so the session is stored. Returns the new uid.
     */
    public static int registerUser(String sex, String nickName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sex", sex);
        params.put("age", "25");
        params.put("nickName", nickName);
        final String[] code = new String[1];
        UserNetManager.getInstance().register(params, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    code[0] = UserNetManager.getInstance().parseRegisterData(responseInfo.result.toString());
                } catch (Exception e) {
                    code[0] = e.toString();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                code[0] = "failure " + msg;
            }
        });
        idleUntil("register", () -> code[0] != null);
        assertEquals("0", code[0]);
        return new SPUtils(App.getInstance()).getUser().getUid();
    }
}
