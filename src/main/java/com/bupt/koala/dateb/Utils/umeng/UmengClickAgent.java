/*
 * Static pass-throughs to the MobclickAgent analytics API, so callers send events and error text
 * without touching that class directly; there is no state and no checking of arguments.
 */
package com.bupt.koala.dateb.Utils.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengClickAgent {

    private static final String TAG = "UmengClickAgent";

    /**
     * 普通事件的统计
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 携带一个任意的key、value键值对参数的自定义事件统计
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param values  任意的key、value键值对参数
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> values) {
        MobclickAgent.onEvent(context, eventId, values);
    }


    /**
     * Sends the given error text to MobclickAgent.reportError unchanged.
     */
    public static void reportError(Context context, String error){
        MobclickAgent.reportError(context, error);
    }

}
