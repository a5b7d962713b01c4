/*
 * Receives push messages from the Umeng push SDK, registered in App.onCreate, and turns each into
 * a system notification. onMessage parses the JSON body and reads pushId and "to" from its custom
 * payload. It passes them, with the ticker, title and text, to showNotification. Tapping or
 * dismissing the notification broadcasts to NotificationBroadcastReceiver with the same id and
 * target, which cancels the notification and, on a tap, opens MainActivity.
 */
package com.bupt.koala.dateb;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            //取得消息体
            String message = intent.getStringExtra("body");
            // Any parse failure, including a body or custom field that is not JSON, lands in the
            // catch; the message is only logged and no notification is shown.
            UMessage msg = new UMessage(new JSONObject(message));
            UmLog.d(TAG, "message=" + message);    //消息体
            UmLog.d(TAG, "custom=" + msg.custom);    //自定义消息的内容
            UmLog.d(TAG, "title=" + msg.title);    //通知标题
            UmLog.d(TAG, "text=" + msg.text);    //通知内容

            JSONObject json = new JSONObject(msg.custom);
            // pushId becomes the notification id and PendingIntent request code. Messages without
            // it all get 0 and so replace each other's notification.
            int pushId = json.optInt("pushId", 0);
            // A missing "to" becomes a single space, not an empty string.
            String to = json.optString("to", " ");
            // Passes the service itself as context; the context received by onMessage is not used.
            showNotification(this, pushId, to,msg.ticker, msg.title, msg.text,true);
        } catch (Exception e) {
            UmLog.e(TAG, e.getMessage());
        }
    }

    private NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    /**
     * 显示常规通知
     */
    public synchronized void showNotification(Context context, int id, String to,String tickerText,
                                              String contentTitle, String content, boolean canCancel) {
        Intent intentClick = new Intent(this,NotificationBroadcastReceiver.class);
        intentClick.setAction("notification_clicked");
        intentClick.putExtra(NotificationBroadcastReceiver.TYPE,id);
        intentClick.putExtra(NotificationBroadcastReceiver.To,to);
        // The click and cancel intents share request code id but have different actions, so they
        // stay separate PendingIntents. FLAG_ONE_SHOT lets each fire only once.
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this, id,
                intentClick, PendingIntent.FLAG_ONE_SHOT);

        Intent intentCancel = new Intent(this,NotificationBroadcastReceiver.class);
        intentCancel.setAction("notification_cancelled");
        intentCancel.putExtra(NotificationBroadcastReceiver.TYPE,id);
        intentCancel.putExtra(NotificationBroadcastReceiver.To,to);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(this, id,
               intentCancel, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(tickerText).setContentTitle(contentTitle)
                .setContentText(content).setSmallIcon(R.mipmap.icon)
                .setAutoCancel(canCancel)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentCancel);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.icon));
        // Posting with an id already on screen replaces that notification.
        getNotificationManager(context).notify(id, builder.build());
    }
}
