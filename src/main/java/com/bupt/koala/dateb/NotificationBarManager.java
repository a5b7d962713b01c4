/*
 * A lazily created singleton that posts notifications whose tap and dismissal are reported to
 * NotificationBroadcastReceiver, and checks whether the app may post notifications at all.
 * showNotification builds two one-shot broadcast PendingIntents carrying the id and target. It
 * attaches them to a NotificationCompat notification and posts it under that id, using the
 * caller's context throughout.
 */
package com.bupt.koala.dateb;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationBarManager {

    private NotificationBarManager() {
    }

    /**
     * volatile, together with the second check in getInstance, makes the single instance visible
     * to every thread once it is created.
     */
    private static volatile NotificationBarManager instance = null;

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static final NotificationBarManager getInstance() {
        if (instance == null) {
            synchronized (NotificationBarManager.class) {
                if (instance == null) {
                    instance = new NotificationBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized on the singleton, so concurrent calls post one at a time. id is both the
     * notification id and the PendingIntent request code.
     */
    public synchronized void showNotification(Context context, int id, String to, String tickerText,
                                              String contentTitle, String content, boolean canCancel) {
        Intent intentClick = new Intent(context, NotificationBroadcastReceiver.class);
        intentClick.setAction("notification_clicked");
        intentClick.putExtra(NotificationBroadcastReceiver.TYPE, id);
        intentClick.putExtra(NotificationBroadcastReceiver.To, to);
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, id,
                intentClick, PendingIntent.FLAG_ONE_SHOT);

        Intent intentCancel = new Intent(context, NotificationBroadcastReceiver.class);
        intentCancel.setAction("notification_cancelled");
        intentCancel.putExtra(NotificationBroadcastReceiver.TYPE, id);
        intentCancel.putExtra(NotificationBroadcastReceiver.To, to);
        // Its action differs from the click intent, so the system keeps the two PendingIntents
        // apart despite the shared request code.
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, id,
                intentCancel, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(tickerText).setContentTitle(contentTitle)
                .setContentText(content).setSmallIcon(R.mipmap.icon)
                .setAutoCancel(canCancel)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentCancel);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon));
        // A later call with the same id replaces this notification.
        getNotificationManager(context).notify(id, builder.build());
    }
    private NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    /**
     * Static and independent of the singleton; returns false when the user has turned off
     * notifications for the app.
     */
    public static boolean areNotificationsEnabled(Context context){
           return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
