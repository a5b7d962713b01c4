package com.bupt.koala.dateb.Utils.utils;

import android.util.Log;

/**
 * Debug log to logcat. A null message is logged as "null" instead of throwing.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
