package com.bupt.koala.dateb;

import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.server.StandInServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app as the tests and the start command run it: the stand-in server on this machine, and App
 * pointed at it through its own setting (adviceDomain, which App reads at start).
 */
public class TestApp extends App {
    private static int port;

    @Override
    public void onCreate() {
        freshEventBus();
        new SPUtils(this).setKeyValue("adviceDomain", domain());
        super.onCreate();
    }

    /** Each test is a new start of the app: the process-wide event bus starts empty, as in a new process. */
    private static void freshEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
