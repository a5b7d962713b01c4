// Replacement for com.jude:utils JUtils (not served by any registry): only the members the app calls,
// done with Android's own Log and Toast.
package com.jude.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class JUtils {
    private static Context mContext;
    private static boolean mDebug;
    private static String mTag = "JUtils";

    public static void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setDebug(boolean isDebug, String tag) {
        mDebug = isDebug;
        mTag = tag;
    }

    public static void Log(String text) {
        Log(mTag, text);
    }

    public static void Log(String tag, String text) {
        if (mDebug) Log.i(tag, String.valueOf(text));
    }

    /** Shown on the main thread whichever thread asks. */
    public static void Toast(final String text) {
        if (mContext == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
