package com.bupt.koala.dateb.Utils.enviroment;

import android.content.Context;

import com.bupt.koala.dateb.App;

/**
 * Holds the application context for code that has no Context of its own. App.onCreate calls init.
 */
public class ApplicationContextHelper {
    private static final ApplicationContextHelper instance = new ApplicationContextHelper();
    private Context context;

    public static ApplicationContextHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Falls back to the App instance when init has not run yet.
     */
    public Context getContext() {
        return context != null ? context : App.getInstance();
    }
}
