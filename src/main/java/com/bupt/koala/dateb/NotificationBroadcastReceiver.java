/*
 * Handles the broadcasts attached to notifications by MyPushIntentService and
 * NotificationBarManager. It removes the notification whose id arrived under TYPE, and for a tap
 * starts MainActivity the way a launcher would and logs an event with the target and id.
 */
package com.bupt.koala.dateb;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.activity.MainActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Extra keys shared with both senders. They are non-final, so reassigning either would break
     * the match between sender and receiver.
     */
    public static String TYPE="type";
    public static String To="to";
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        int type=intent.getIntExtra(TYPE,-1);
        String to=intent.getStringExtra(To);
        // -1 means no id arrived; any real id, including 0, is cancelled.
        if(type!=-1) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(type);
        }

        if (action.equals("notification_clicked")) {
            //处理点击事件
            Log.d("NotifstReceiver","点击了");
            // The launcher action and category plus RESET_TASK_IF_NEEDED bring an existing app
            // task forward like a home-screen tap. NEW_TASK is needed to start an activity from a
            // non-activity context.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(ApplicationContextHelper.getInstance().getContext(), MainActivity.class);
            i.setComponent(cn);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ApplicationContextHelper.getInstance().getContext().startActivity(i);
            EventLogAgentUtil.onEventValue("open_push_notification",to,type+"");
        }

        if(action.equals("notification_cancelled")){
            //处理滑动清除和点击删除事件
            Log.d("NotifstReceiver","取消了");
        }
    }
}
