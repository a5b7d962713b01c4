/*
 * Sends analytics events through UserNetManager.saveEventLog and retries sends that fail. The
 * short overloads build a base map from StatisticsUtils and fill in defaults. The six-argument
 * onEventValue then adds the event fields, a sequence id kept in SPUtils, and an MD5 sign, and
 * posts the result. A failed send is handed to the executor, which posts it to the handler with a
 * 5 second delay and a raised failure count. After ten failed retries, or when the server replies
 * with a nonzero code or a body that is not JSON, an exception event is reported instead; events
 * with that id are never retried or re-reported.
 */
package com.bupt.koala.dateb.Utils.statistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.Utils.MD5Util;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.javabean.SerializableMap;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.StatisticsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogAgentUtil {

    private static final String TAG = "EventLogAgentUtil";

    private static int sum = 0;
    private static int success = 0;
    private static int faile = 0;

    /**
     * Two core threads; they only build the retry message, and the 5 second wait comes from the
     * handler.
     */
    private static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new
            ScheduledThreadPoolExecutor(2);


    // Re-sends an event that failed before
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unpacks the keys written in onFailure. The extra string is parsed back into a
            // JsonObject, so its earlier sid, failureTimes and httpException properties are
            // overwritten on the resend. The map still holds the first attempt's ts, so the sign
            // input keeps the same ts.
            Bundle bundle = msg.getData();
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
            JsonObject jsonObject = new JsonParser().parse(bundle.getString("extra")).getAsJsonObject();
            onEventValue(
                    bundle.getString("eventId"),
                    bundle.getString("eventTrigger"),
                    jsonObject,
                    bundle.getInt("failureTimes"),
                    serializableMap.getMap(),
                    bundle.getString("httpException"));
        }
    };

    /**
     * Wraps the plain extra string as the property extra of a new JsonObject, and starts with zero
     * failures and an empty exception text.
     */
    public static void onEventValue(String eventId, String eventTrigger, String extra) {
        HashMap map = StatisticsUtils.getStatisticBaseMap();
        JsonObject json = new JsonObject();
        json.addProperty("extra", extra);
        onEventValue(eventId, eventTrigger, json, 0, map, "");
    }

    public static void onEventValue(final String eventId, final String eventTrigger, final JsonObject extra, final int failureTimes,
                                    final HashMap map, final String httpException) {
        // The stored counter is incremented before the eventId check, so even a call that returns
        // early uses up a number. The new value becomes sid; for example, a stored 41 gives sid
        // 42.
        SPUtils sp = new SPUtils(App.getInstanceApplicationContext());
        sp.saveNetCode(sp.getNetCode() + 1);
        final int i = sp.getNetCode();

        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // 公共
        map.put("eventId", eventId);
        if (TextUtils.isEmpty(eventTrigger)) {
            map.put("eventTrigger", "");
        } else {
            map.put("eventTrigger", eventTrigger);
        }

        extra.addProperty("sid", i);
        extra.addProperty("failureTimes", failureTimes);
        extra.addProperty("httpException", httpException);
        map.put("extra", extra.toString());

        StringBuilder stringBuilder = new StringBuilder();
        // The sign input is uid&eventId&eventTrigger&ts&appId&vs& followed by a fixed suffix. With
        // uid 7, eventId sign, an empty trigger, ts 100, appId a and vs 1, it reads
        // 7&sign&&100&a&1& and then the suffix. A missing key appends the text null.
        stringBuilder.append(map.get("uid")).append("&")
                .append(map.get("eventId")).append("&")
                .append(map.get("eventTrigger")).append("&")
                .append(map.get("ts")).append("&")
                .append(map.get("appId")).append("&")
                .append(map.get("vs")).append("&")
                .append("SIGN_SALT_PLACEHOLDER");
        map.put("sign", MD5Util.MD5(stringBuilder.toString()));

        UserNetManager.getInstance().saveEventLog(map, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                LogUtils.d(TAG, "事件ID：" + eventId + "\n;來源:" + eventTrigger + "\n;Extra:" + extra + "\n;成功:" + success + "\n总数：" + sum + "\n 资料：" + responseInfo.result
                        .toString());

                try {
                    JSONObject json = new JSONObject(responseInfo.result.toString());
                    // Any code other than 0 is reported as an exception event that carries the
                    // code. The eventId check keeps an exception report from reporting itself.
                    if (!json.getString("code").equals("0") && !eventId.equals("exception")) {
                        onEventValue("exception", eventId + " ; " + eventTrigger, json.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse as JSON is reported with its raw text.
                    if (!eventId.equals("exception")) {
                        onEventValue("exception", eventId + " ; " + eventTrigger, responseInfo.result.toString());
                    }
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                //超过10次就不要啰嗦啦
                if (!eventId.equals("exception")) {
                    // A failureTimes of 0 to 9 schedules another try with the count raised by one,
                    // so an event is sent at most eleven times. At 10, an exception event carries
                    // the reason and the count instead.
                    if (failureTimes < 10) {
                        scheduledThreadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                //延迟5秒再传一次
                                Message message = Message.obtain();
                                SerializableMap myMap = new SerializableMap();
                                //将map数据添加到封装的myMap中
                                myMap.setMap(map);

                                Bundle bundle = new Bundle();
                                bundle.putString("eventId", eventId);
                                bundle.putString("eventTrigger", eventTrigger);
                                bundle.putString("extra", extra.toString());
                                bundle.putInt("failureTimes", failureTimes + 1);
                                bundle.putSerializable("map", myMap);
                                bundle.putString("httpException", httpException.getMessage() + " ; " + msg);
                                message.setData(bundle);
                                handler.sendMessageDelayed(message, 5000);
                            }
                        });
                    } else {
                        onEventValue("exception", eventId + " ; " + eventTrigger, httpException.getMessage() + " ; " + msg + " : " + failureTimes);
                    }
                }

            }
        });
    }

    /**
     * Sends with an empty trigger and an empty extra string.
     */
    public static void onEventValue(String eventId) {
        onEventValue(eventId, "", "");
    }

    /**
     * Sends with an empty extra string.
     */
    public static void onEventValue(String eventId, String eventTrigger) {
        onEventValue(eventId, eventTrigger, "");
    }

}
