/*
 * Keeps one WebSocket connection to the IM endpoint and exchanges JSON frames shaped as {"op":
 * ..., "data": ...}, dispatching each incoming frame by its "op". Incoming chat texts are posted
 * on the EventBus and stored in Realm, while visitor and fan lists become VisitorBean rows tagged
 * with myUid. Outgoing chat messages and visitor requests arrive as EventBus events on the main
 * thread. A scheduled ping and a main-looper Handler form a heartbeat: each ping queues a 3 s
 * check that reconnects through start() unless a pong arrived in between. Construct first, then
 * call start(); close() tears down the connection, executor, handler, bus registration and Realm.
 */
package com.bupt.koala.dateb.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.SendEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMSocket {
    /**
     * Static, so every IMSocket instance shares this one connection, whereas mExecutor is replaced
     * by each constructor call and close() shuts down whichever executor was created last.
     */
    public static final WebSocketConnection mConnection = new WebSocketConnection();
    public static ScheduledExecutorService mExecutor;
    Gson gson;
    Looper mLooper;
    private long myUid;
    private Handler mHandler;
    private Realm mRealm;
    private ScheduledFuture<?> mPingTask;

    public IMSocket(long myUid) {
        mExecutor = Executors.newScheduledThreadPool(5);
        gson = new Gson();
        // Registration happens here, before start(), so send and visitor events are handled even
        // while no connection is open.
        EventBus.getDefault().register(this);
        mRealm = Realm.getDefaultInstance();
        this.myUid = myUid;
        // what 0: ping timeout check, reconnects if no pong arrived; what 1: pong received
        mHandler = new Handler(Looper.getMainLooper()) {

            // Set by a pong and consumed by the next timeout check. For example, a ping at 10 s
            // and a pong at 10.2 s set the flag, and the check at 13 s clears it; with no pong,
            // the check at 13 s reconnects.
            private boolean isPing = false;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (isPing) isPing = false;
                        else {
                            // start() only connects when mConnection reports it is not connected,
                            // so the old connection is dropped first.
                            mConnection.disconnect();
                            start();
                        }
                        break;
                    case 1:
                        isPing = true;
                        break;
                }
            }
        };
    }


    /**
     * Does nothing when already connected. Otherwise it appends every high param as key=value& to
     * the IM url, without URL-encoding, in the map's iteration order.
     */
    public void start() {
        if (!mConnection.isConnected()) {
            String url = NetUrlConstants.IM + "?";

            Map<String, String> params = App.getInstance().getHighParams();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                url += entry.getKey() + "=" + entry.getValue() + "&";
            }

            // Drops the trailing '&': {a=1, b=2} gives "IM?a=1&b=2&", which becomes "IM?a=1&b=2".
            // With no params it drops the '?' instead.
            url = url.substring(0, url.length() - 1);

            JUtils.Log(url);
            try {
                // A failed connect is only logged and is not retried here, because the heartbeat
                // that reconnects is first scheduled in onOpen.
                mConnection.connect(url, new WebSocketConnectionHandler() {

                    @Override
                    public void onOpen() {
                        JUtils.Log("socket", "Status: Connected to " + NetUrlConstants.IM);

                        // Pings every 10 s, the first one 10 s after opening; each successful open
                        // replaces the previous ping task on the shared executor.
                        if (mPingTask != null) mPingTask.cancel(false);
                        mPingTask = mExecutor.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                ping();
                            }
                        }, 10, 10, TimeUnit.SECONDS);
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        JUtils.Log("socket", payload);
                        try {
                            JSONObject object = new JSONObject(payload);
                            // A frame without "op" throws a JSONException and is dropped in the
                            // catch below. An unknown op is ignored.
                            if (object.getString("op").equals("pong")) {
                                mHandler.sendEmptyMessage(1);
                            } else if (object.getString("op").equals("chat_text")) {

                                JSONObject object1 = object.getJSONObject("data");

                                TalkBean talkBean = gson.fromJson(object1.toString(), TalkBean.class);

                                // The event is posted before the row is written, so a subscriber
                                // that reads Realm at once may not find the message yet.
                                EventBus.getDefault().post(new MessageEvent(talkBean));
                                mRealm.beginTransaction();
                                mRealm.insert(talkBean);
                                mRealm.commitTransaction();
                            } else if (object.getString("op").equals("sendVisitLog")) {
                                JUtils.Log("receive---visitor", payload + "-----");
                                JSONObject jsonObject = new JSONObject(payload);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<UserInfo> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
                                }.getType());
                                mRealm.beginTransaction();
                                // Each listed user becomes a visitor row dated now and holding the
                                // user re-serialized as JSON. insertOrUpdate replaces any row with
                                // the same primary key, so repeated logs do not duplicate.
                                for (UserInfo userInfo : list) {
                                    VisitorBean visitorBean = new VisitorBean();
                                    visitorBean.setUid(userInfo.getUid());
                                    visitorBean.setDate(new Date());
                                    visitorBean.setMyUid(myUid);
                                    visitorBean.setUserInfo(gson.toJson(userInfo));
                                    visitorBean.setVisitor(true);
                                    mRealm.insertOrUpdate(visitorBean);
                                }
                                mRealm.commitTransaction();
                            } else if (object.getString("op").equals("searchMyFans")) {
                                JUtils.Log("receive---searchMyFans", payload + "-----");
                                JSONObject jsonObject = new JSONObject(payload);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<UserInfo> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
                                }.getType());
                                mRealm.beginTransaction();
                                // Converts the fans list into VisitorBean rows in the same way as
                                // the visit log.
                                for (UserInfo userInfo : list) {
                                    VisitorBean visitorBean = new VisitorBean();
                                    visitorBean.setUid(userInfo.getUid());
                                    visitorBean.setDate(new Date());
                                    visitorBean.setMyUid(myUid);
                                    visitorBean.setUserInfo(gson.toJson(userInfo));
                                    mRealm.insertOrUpdate(visitorBean);
                                    visitorBean.setVisitor(false);
                                }
                                mRealm.commitTransaction();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // No reconnect happens here; the heartbeat's timeout check is what later calls
                    // start() again.
                    @Override
                    public void onClose(int code, String reason) {
                        JUtils.Log("Connection lost.");
                    }
                });
            } catch (WebSocketException e) {

                Log.d("socket", e.toString());
            }
        }
    }


    public boolean isConnected() {
        return mConnection.isConnected();
    }

    public void close() {
        mConnection.disconnect();
        // Stops the ping task and pending timeout checks, and unregistering means no further send
        // or visitor events reach this instance. The Realm is released last.
        mExecutor.shutdown();
        mHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        mRealm.close();
    }

    /**
     * The string is sent verbatim, so the caller must supply a complete op/data frame.
     */
    public void sendMessage(String object) {
        mConnection.sendTextMessage(object);
    }

    /**
     * Only sends the request; any reply comes back asynchronously through onTextMessage.
     */
    public void getHistoryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", "queryVisitLog");

            jsonObject.put("data", "");
            mConnection.sendTextMessage(jsonObject.toString());
            JUtils.Log("socket", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an executor thread, but the timeout message is posted to the main-looper Handler, so
     * the check runs on the main thread 3 s later.
     */
    public void ping() {
        JSONObject object = new JSONObject();
        try {
            object.put("op", "ping");
            object.put("data", "");
            mConnection.sendTextMessage(object.toString());
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the message locally first, then sends it as a chat_text frame whose data is parsed
     * from talkBean.toString(). If that string is not valid JSON, the message stays stored but is
     * never sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendEvent sendEvent) {
        TalkBean talkBean = sendEvent.getTalkBean();
        JSONObject object = new JSONObject();
        new Gson();


        mRealm.beginTransaction();
        mRealm.insert(talkBean);
        mRealm.commitTransaction();
        try {
            JSONObject object1 = new JSONObject(talkBean.toString());

            object.put("op", "chat_text");
            object.put("data", object1);
            JUtils.Log(object.toString());
            mConnection.sendTextMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Finds the sender's friend entry for the recipient and bumps its update time. Only the
        // first match is touched, and nothing happens when none exists.
        RealmResults<FriendBean> result = mRealm.where(FriendBean.class).equalTo("uid", Long.valueOf(talkBean.getTo())).equalTo("myUid", Long.valueOf(talkBean.getFrom())).findAll();
        if (result.size() > 0) {

            FriendBean friendBean = result.get(0);

            mRealm.beginTransaction();
            friendBean.setUpdate(new Date());
            mRealm.insertOrUpdate(friendBean);
            mRealm.commitTransaction();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisitorEvent visitorEvent) {
        // Forwards the event's object as a raw text frame, unchanged.
        mConnection.sendTextMessage(visitorEvent.getObject().toString());
    }
}
