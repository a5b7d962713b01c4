/*
 * Static toast helper: init stores the application context once, and each public method passes its
 * text to show, which checks it and picks the thread.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the application context given to init. Calls from a background thread are posted to
 * the main thread; an empty text shows nothing.
 */
public class ToastUtils {

    /**
     * Null until init runs, and every toast asked for before then is dropped without an error.
     */
    private static Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        // Keeping the application context means this static field never holds on to an activity.
        context = ctx.getApplicationContext();
    }

    public static void shortToast(int resId) {
        // The resource lookup needs the context, so it is checked before getString runs.
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void shortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void longToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is shown right away.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // From any other thread it is posted to the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
