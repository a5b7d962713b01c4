/*
 * Keeps one WebSocket chat connection alive for the app and links it to the local Realm store and
 * to EventBus. onStart drops any open socket and starts a loop on the main looper that calls
 * start() every 30 seconds. Because start() does nothing while the socket is connected, the loop
 * works as a reconnect check. Incoming frames are dispatched on their "op" field: chat messages,
 * visitor and fan lists, read receipts and notices are written to Realm or acted on and then
 * rebroadcast as events, while a "pong" sets the isPing flag used by the reconnect branch.
 * Outgoing chat, read-receipt and visitor frames arrive from other screens as EventBus events and
 * are written to the socket.
 */
package com.bupt.koala.dateb.activity.message;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.LikeEvent;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.MessageLifeStyleBean;
import com.bupt.koala.dateb.activity.message.bean.ReceiveMessageLifeStyleEvent;
import com.bupt.koala.dateb.activity.message.bean.SendEvent;
import com.bupt.koala.dateb.activity.message.bean.SendMessageLifeStyleEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorEvent;
import com.bupt.koala.dateb.activity.message.bean.VisitorMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMService.
 */

public class IMService extends Service implements Handler.Callback {
    /**
     * Static, so every instance of the service shares this one socket, and isConnected, close and
     * sendMessage all act on it.
     */
    public static final WebSocketConnection mConnection = new WebSocketConnection();
    /**
     * Set when a "pong" arrives and cleared when the reconnect message sends a ping; while it is
     * false, that message connects instead.
     */
    private boolean isPing = false;
    /**
     * Once true, start() no longer opens a connection, so a loop tick already queued before
     * onDestroy cannot reconnect.
     */
    private boolean isDestory = false;
    Gson gson;
    /**
     * Opened in onCreate on the main thread and closed in onDestroy; a Realm instance may only be
     * used on the thread that opened it, so every use below must stay on the main thread.
     */
    private Realm mRealm;
    //唯一标识
    private long myUid;
    /**
     * 1000 and 1001 are the only values at or below 2000 that BaseHandler accepts; the 3000 series
     * below passes its range check.
     */
    private static final int MSG_REFRESH_DATA_PERIOD = 1000;//启动数据刷新控制
    private static final int MSG_REQUEST_LOAD_DATA = 1001;
    private Handler handler;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Asks for a ping if the last ping was answered, otherwise for a new connection.
     */
    private static final int MSG_REQUEST_RECONNECT = 3000;
    private static final int MSG_REQUEST_CONNECT_SUCCESS = 3001;
    /**
     * Self-rescheduling tick that drives the 30-second connection check.
     */
    private static final int MSG_LOOPER_CHECK_IS_ONLINE = 3002;


    /**
     * Registers for EventBus and opens the Realm used by the socket callbacks and subscribers; the
     * socket itself is only opened once onStart starts the loop.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("mainActivity","IMService.onCreate");
        gson = new Gson();
        EventBus.getDefault().register(this);
        mRealm = Realm.getDefaultInstance();
        myUid = App.getInstance().getUserInfo().getUid();

    }


    /**
     * Reached only through BaseHandler on the main looper; BaseHandler ignores the return value.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_RECONNECT:
                //直连情况下，如果PING存在，ping检测
                if (isPing) {
                    //若果ping未中断，则直接进行ping的请求
                    ping();
                    // Clearing the flag means the next reconnect request connects unless a pong
                    // arrives first, so an unanswered ping leads to start().
                    isPing = false;
                }else{
                    //进行连接
                    start();
                }

                break;
            case MSG_REQUEST_CONNECT_SUCCESS:
                //标记running 开始ping检测
                isPing  =true;
                LogUtils.d("mainActivity","isPing = true");
                break;
            case MSG_LOOPER_CHECK_IS_ONLINE://心跳检测重连接
                LogUtils.d("mainActivity"," getHandler().sendEmptyMessageDelayed( MSG_LOOPER_CHECK_IS_ONLINE, 30000 );");
                start();
                // Reschedules itself, so after onStart the check repeats every 30000 ms until
                // onDestroy removes all pending messages.
                getHandler().sendEmptyMessageDelayed( MSG_LOOPER_CHECK_IS_ONLINE, 30000 );
                break;
        }

        return false;
    }

    /**
     * Creates the handler lazily on the main looper, so messages are handled on the main thread
     * where mRealm lives, whichever thread sends them.
     */
    public Handler getHandler() {

        if (handler == null) {
            handler = new BaseHandler(Looper.getMainLooper(), this);
        }
        return handler;
    }

    /**
     * Constant handler to avoid memory leaks.
     *
     * @param <T> Service class.
     */
    private static class BaseHandler<T> extends Handler {
        /**
         * Weak reference, so a queued message does not keep a destroyed service reachable; if the
         * service has been collected, the message is dropped.
         */
        private final WeakReference<T> outerReference;

        public BaseHandler(Looper looper, T outerClass) {
            super(looper);
            outerReference = new WeakReference<>(outerClass);
        }

        @Override
        public void handleMessage(Message msg) {
            // Throws for any what value at or below 2000 except 1000 and 1001; for example, 3002
            // passes and 500 throws.
            if (msg.what != MSG_REFRESH_DATA_PERIOD &&
                    msg.what != MSG_REQUEST_LOAD_DATA &&
                    msg.what <= 2000) {
                throw new RuntimeException("Handle constant must be greater than 2000,and is not equal to 1000 or 1001");
            }

            // The cast assumes T is IMService, which holds for the single construction in
            // getHandler.
            if ((outerReference.get()) != null) {
                ((IMService) outerReference.get()).handleMessage(msg);
            }
        }
    }

    /**
     * Runs on every startService call, so each call restarts the connection cycle.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Dropping the current socket makes the first loop tick open a new connection with freshly
        // read parameters.
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
        //通过handler发送一个信息,开始循环检测连接
         getHandler().removeMessages(MSG_LOOPER_CHECK_IS_ONLINE);
        getHandler().sendEmptyMessage( MSG_LOOPER_CHECK_IS_ONLINE );
        LogUtils.d("mainActivity","IMService.onStart");
    }

    /**
     * Does nothing after onDestroy or while connected, which is what lets the periodic loop call
     * it unconditionally.
     */
    public void start(){
        LogUtils.d("mainActivity","start()");
        if (!isDestory && !mConnection.isConnected()) {
            LogUtils.d("mainActivity","start()+isDestory="+isDestory+";isConnected="+mConnection.isConnected());
            String url = NetUrlConstants.IM + "?";
            Map<String, String> map = App.getInstance().getHighParams();
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                url += entry.getKey() + "=" + entry.getValue() + "&";
            }
            // Drops the trailing separator: with params a=1 and b=2, IM?a=1&b=2& becomes
            // IM?a=1&b=2; with no params, the lone ? is removed and only the bare IM address is
            // left.
            url = url.substring(0, url.length() - 1);
            JUtils.Log(url);
            // Connection errors thrown here are only logged; the next loop tick tries again.
            try {
                mConnection.connect(url, new WebSocketConnectionHandler() {
                    @Override
                    public void onOpen() {
                        JUtils.Log("socket", "Status: Connected to " + NetUrlConstants.IM);
                        LogUtils.d("mainActivity","Scoket连接成功至，Status: Connected to"+NetUrlConstants.IM);
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        JUtils.Log("socket", payload);
                        LogUtils.d("mainActivity", "socket: 收到的信息：" + payload);
                        try {
                            JSONObject object = new JSONObject(payload);
                            // getString throws when op is missing, so such a frame goes to the
                            // catch below and is ignored; the later optString branches are only
                            // reached when op exists.
                            if (object.getString("op").equals("pong")) {
                                //发送一次 确认连接接收"pong"
                                getHandler().sendEmptyMessage(MSG_REQUEST_CONNECT_SUCCESS);
                            } else if (object.getString("op").equals("chat_text")) {
                                JSONObject data = object.getJSONObject("data");
                                TalkBean talkBean = gson.fromJson(data.toString(), TalkBean.class);
                                //存入realm
                                mRealm.beginTransaction();
                                mRealm.insert(talkBean);
                                mRealm.commitTransaction();
                                // The stored row is posted, so what the chat screen writes on it
                                // (read flag, request answers) is kept.
                                EventBus.getDefault().post(new MessageEvent(mRealm.where(TalkBean.class)
                                        .equalTo("id", talkBean.getId()).equalTo("from", talkBean.getFrom()).findFirst()));
                            } else if (object.getString("op").equals("sendVisitLog")) {
                                JUtils.Log("receive---visitor", payload + "-----");
                                JSONArray array = new JSONObject(payload).getJSONArray("data");
                                // Counting this user's visitor rows before and after the writes
                                // gives the number of added rows: with 5 stored and 3 received,
                                // one of which insertOrUpdate writes over an existing row, 7 minus
                                // 5 posts 2.
                                int size = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid())
                                        .findAllSorted("date", Sort.DESCENDING).size();
                                List<UserInfo> userInfoList = gson.fromJson(array.toString(), new TypeToken<List<UserInfo>>() {
                                }.getType());
                                mRealm.beginTransaction();
                                for (UserInfo userInfo : userInfoList) {
                                    VisitorBean visitorBean = new VisitorBean();
                                    visitorBean.setUid(userInfo.getUid());
                                    visitorBean.setDate(new Date());
                                    visitorBean.setMyUid(App.getInstance().getUserInfo().getUid());
                                    visitorBean.setUserInfo(gson.toJson(userInfo));
                                    visitorBean.setVisitor(true);
                                    mRealm.insertOrUpdate(visitorBean);
                                    // One LikeEvent is posted per user while the transaction is
                                    // still open.
                                    EventBus.getDefault().post(new LikeEvent(visitorBean));
                                }
                                mRealm.commitTransaction();
                                int vzize = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid())
                                        .findAllSorted("date", Sort.DESCENDING).size();
                                EventBus.getDefault().post(new VisitorMessage(vzize - size));

                            } else if (object.getString("op").equals("searchMyFans")) {
                                JUtils.Log("receive---visitor", payload + "-----");
                                JSONArray array = new JSONObject(payload).getJSONArray("data");
                                int size = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid())
                                        .findAllSorted("date", Sort.DESCENDING).size();
                                List<UserInfo> userInfoList = gson.fromJson(array.toString(), new TypeToken<List<UserInfo>>() {
                                }.getType());
                                mRealm.beginTransaction();
                                for (UserInfo userInfo : userInfoList) {
                                    VisitorBean visitorBean = new VisitorBean();
                                    visitorBean.setUid(userInfo.getUid());
                                    visitorBean.setDate(new Date());
                                    visitorBean.setMyUid(App.getInstance().getUserInfo().getUid());
                                    visitorBean.setUserInfo(gson.toJson(userInfo));
                                    visitorBean.setVisitor(false);
                                    mRealm.insertOrUpdate(visitorBean);
                                    EventBus.getDefault().post(new LikeEvent(visitorBean));
                                }
                                mRealm.commitTransaction();
                                int vzize = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid())
                                        .findAllSorted("date", Sort.DESCENDING).size();
                                EventBus.getDefault().post(new VisitorMessage(vzize - size));
                            }else if(object.optString("op").equals("notify")){
                                JSONObject data =  object.optJSONObject("data");
                                initNotifyData(data);

                            }else  if(object.optString("op").equals("chat_tip")){
                                LogUtils.d("isMessageHasRead","第一次收到"+payload);
                                JSONObject chat_tip =  object.optJSONObject("data");
                                initChatTipData(chat_tip);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        JUtils.Log("Connection lost.");
                        LogUtils.d("mainActivity", "socket关闭: onClose：+code=" + code + ";reason:" + reason);
                    }
                });
            } catch (WebSocketException e) {
                Log.d("socket", e.toString());
            }
        }
    }

    /**
     * Handles a read receipt: missing fields become empty text or 0 through the opt getters, each
     * listed id is marked read inside one transaction, and then the receipt is rebroadcast.
     */
    private void initChatTipData(JSONObject data) {
        if(data!=null){
            MessageLifeStyleBean messageLifeStyleBean  = new MessageLifeStyleBean();
            messageLifeStyleBean.setMsgIds(data.optString("msgIds"));
            messageLifeStyleBean.setFrom(data.optString("from"));
            messageLifeStyleBean.setType(data.optInt("type"));
            LogUtils.d("isMessageHasRead","收到-IMService-="+messageLifeStyleBean.toString());
            //改变已读状态

            String msgIds = messageLifeStyleBean.getMsgIds();

            mRealm.beginTransaction();
            // msgIds is a comma-separated list, so 12,15 marks two rows; a single id is passed
            // through unsplit.
            if(msgIds.contains(",")){
                String[] split = msgIds.split(",");
                for (int i = 0; i <split.length ; i++) {
                    checkOneMessageItemIsRead(split[i],messageLifeStyleBean);
                }
            }else{
                checkOneMessageItemIsRead(msgIds,messageLifeStyleBean);
            }
            mRealm.commitTransaction();
            //通知刷新

            EventBus.getDefault().post(new ReceiveMessageLifeStyleEvent(messageLifeStyleBean));

            LogUtils.d("isMessageHasRead","收到-IMService-Eventbus发消息");

        }
    }

    /**
     * Must run inside a write transaction because it changes a managed row.
     */
    private void checkOneMessageItemIsRead(String msgIds,MessageLifeStyleBean messageLifeStyleBean) {
        // The receipt's sender is matched against the to field, so only messages addressed to that
        // sender are marked; Long.valueOf throws NumberFormatException for an empty or non-numeric
        // from or id.
        RealmQuery<TalkBean> talkBeanRealmQuery = mRealm.where(TalkBean.class).equalTo("to", Long.valueOf(messageLifeStyleBean.getFrom()));
        RealmResults<TalkBean> talkBean =  talkBeanRealmQuery.equalTo("id", Long.valueOf(msgIds)).findAll();
        // Only the first match is changed, and a row that is already read is left as it is.
        if(talkBean!=null&&talkBean.size()>0){
            TalkBean chatTalkBean  = talkBean.get(0);
            if(chatTalkBean.isRead()){

            }else {
                chatTalkBean.setRead(true);
            }
        }
    }

    /**
     * Only two notify types are acted on; any other type, or null data, does nothing.
     */
    private void initNotifyData(JSONObject data) {
        if(data!=null){
            //notifyType
            String notifyType = data.optString("notifyType");
            String notifyContent = data.optString("notifyContent");
            if("shutup_pre_notify".equals(notifyType)){
                ToastUtils.longToast(notifyContent);

            }else if("shutup_notify".equals(notifyType)){

                // notifyContent must be numeric text; otherwise Long.valueOf throws
                // NumberFormatException, which the JSONException handler in the caller does not
                // catch.
                Long time = Long.valueOf(notifyContent);
                if(time instanceof Long){
                    UserDataManager.getInstance().setUserForBidSayTime(time);
                    LogUtils.d("mainActivity","存储时间="+time+";当前时间="+System.currentTimeMillis());
                }

            }

        }
    }

    public boolean isConnected() {
        return mConnection.isConnected();
    }

    /**
     * Disconnects the shared socket and stops receiving events, but does not set isDestory or stop
     * the loop, so a later tick can reconnect.
     */
    public void close() {
        mConnection.disconnect();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the raw text on the shared socket with no framing added.
     */
    public void sendMessage(String text) {
        mConnection.sendTextMessage(text);
    }

    public void getHistoryList() {
        // Builds {"op":"queryVisitLog","data":""} and sends it to request the visit log.
        JSONObject object = new JSONObject();
        try {
            object.put("op", "queryVisitLog");
            object.put("data", "");
            mConnection.sendTextMessage(object.toString());
            JUtils.Log("socket", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 发送ping
    public void ping(){
        // The server's pong is handled in onTextMessage, which sets isPing again.
        LogUtils.d("mainActivity","ping()");
        JSONObject ping  = new JSONObject();
        try {
            ping.put("op","ping");
            ping.put("data", "");
            mConnection.sendTextMessage(ping.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread to match mRealm's thread. The message is stored locally before
     * sending, so it is kept even if building the frame fails; the frame is built from
     * talkBean.toString(), which must be JSON text, otherwise the JSONException is logged and
     * nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendEvent event) {
        TalkBean talkBean = event.getTalkBean();
        JSONObject object = new JSONObject();
        mRealm.beginTransaction();
        mRealm.insert(talkBean);
        mRealm.commitTransaction();
        try {
            JSONObject data = new JSONObject(talkBean.toString());
            LogUtils.d("mainActivity","socket: 发送的信息："+talkBean.toString());
            object.put("op", "chat_text");
            object.put("data", data);
            JUtils.Log(object.toString());
            mConnection.sendTextMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Afterwards, the friend row keyed by the peer as uid and the sender as myUid gets its
        // update date set to now; if there is no such row, nothing changes.
        RealmResults<FriendBean> results = mRealm.where(FriendBean.class).equalTo("uid", Long.valueOf(talkBean.getTo())).equalTo("myUid", Long.valueOf(talkBean.getFrom())).findAll();
        if (results.size() > 0) {
            FriendBean friendBean = results.get(0);
            mRealm.beginTransaction();
            friendBean.setUpdate(new Date());
            mRealm.insertOrUpdate(friendBean);
            mRealm.commitTransaction();
        }
    }

    //发送MessageLifeStyle 数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessageLifeStyleEvent(SendMessageLifeStyleEvent event){
        // Wraps the bean as data in a chat_tip frame; as with chat sending, the bean's toString()
        // must yield JSON text.
        MessageLifeStyleBean messageLifeStyleBean = event.getMessageLifeStyleBean();
        LogUtils.d("isMessageHasRead","发送=Imservice="+messageLifeStyleBean.toString());
        JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject(messageLifeStyleBean.toString());
            object.put("op","chat_tip");
            object.put("data",data);
            mConnection.sendTextMessage(object.toString());
            LogUtils.d("isMessageHasRead","发送=Imservice-"+object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisitorEvent event) {
        // The event's object is sent unchanged as the whole frame.
        mConnection.sendTextMessage(event.getObject().toString());
    }
    /**
     * Order matters: isDestory is set first so that start() refuses to reconnect, then the loop is
     * stopped and the socket closed, and Realm is closed last, once nothing else can use it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("mainActivity","ImService.onDestroy");
        isDestory = true;
        EventBus.getDefault().unregister(this);
        // Clears every pending message, including the 30-second tick; the handler exists here
        // because onStart creates it through getHandler.
        handler.removeCallbacksAndMessages(null);
        mConnection.disconnect();
        mRealm.close();
    }
}
