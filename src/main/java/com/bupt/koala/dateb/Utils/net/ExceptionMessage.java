/*
 * Maps error codes to user-facing text. The table is filled once, when the class loads, from the
 * app's string resources, so the application context must already be available at first use.
 * getMessage prefers a table entry over the server's own message.
 */
package com.bupt.koala.dateb.Utils.net;

import android.text.TextUtils;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMessage {
    public static final int OND_EXCEPTION_NET_ERROR = -1;
    //服务器Toast处理中断
    public static final int OND_EXCEPTION_SERVER_TOAST = 1;
    //服务器错误接口，不处理中断只记录日志
    public static final int OND_EXCEPTION_SERVER_ERROR = 2;
    protected static final Map<Integer, String> MSGS = new HashMap<>();

    static {
        MSGS.put(OND_EXCEPTION_NET_ERROR, ApplicationContextHelper.getInstance().getContext().getResources().getString(R.string.net_error));
    }

    /**
     * Example: getMessage(-1, "timeout") returns the net_error string, getMessage(5, "busy")
     * returns "busy", and getMessage(5, "") falls back to net_error.
     */
    public static String getMessage(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            if (MSGS.containsKey(code)) {
                return MSGS.get(code);
            } else {
                return ApplicationContextHelper.getInstance().getContext().getResources().getString(R.string.net_error);
            }
        } else {
            if (MSGS.containsKey(code)) {
                return MSGS.get(code);
            } else {
                return msg;
            }
        }
    }
}
