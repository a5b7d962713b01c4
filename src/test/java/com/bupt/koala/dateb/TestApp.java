package com.bupt.koala.dateb;

import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.server.StandInServer;

import java.io.IOException;

/**
 * The app as the tests and the start command run it: the stand-in server on this machine, and App
 * pointed at it through its own setting (adviceDomain, which App reads at start).
 */
public class TestApp extends App {
    private static int port;

    @Override
    public void onCreate() {
        new SPUtils(this).setKeyValue("adviceDomain", domain());
        super.onCreate();
    }

    public static synchronized String domain() {
        if (port == 0) {
            try {
                port = new StandInServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return "127.0.0.1:" + port;
    }
}
