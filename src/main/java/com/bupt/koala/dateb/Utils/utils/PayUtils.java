/*
 * Decides VIP status from the current user and opens the purchase screen. Both checks read
 * UserUtils.getUserInfo().getType(). isVip is true for any type other than 0, and
 * isNeedPurchaseVIP needs type 0 together with a sex code of 1.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;
import com.bupt.koala.dateb.activity.me.buy.MultiTypeBuyActivity;

public class PayUtils {
    public static boolean isNeedPurchaseVIP(){
        return UserUtils.getSex() == 1 && UserUtils.getUserInfo().getType() == 0;
    }

    public static boolean isVip(){
        return UserUtils.getUserInfo().getType() != 0;
    }

    public static void skipBuyActivity(Context context, String eventLog){
        // The shorter overloads fill missing arguments with empty strings and end in the
        // four-argument form.
        skipBuyActivity(context, eventLog, "");
    }

    public static void skipBuyActivity(Context context, String eventLog, String sourcePage){
        skipBuyActivity(context, eventLog, sourcePage, "");
    }

    public static void skipBuyActivity(Context context, String eventLog, String sourcePage, String vipLevel){
        int multiPayType = UserDataManager.getInstance().getMultiPayType();
        Intent intent;
        // A multi-pay type of 0 opens BuyActivity; any other value opens MultiTypeBuyActivity and
        // passes the type as the multiType extra.
        if (multiPayType == 0) {
            intent = new Intent(context, BuyActivity.class);
        } else {
            intent = new Intent(context, MultiTypeBuyActivity.class);
            intent.putExtra("multiType", multiPayType);
        }
        intent.putExtra("skip", "xiexin");//用于标记从哪个页面跳转
        // eventLog is attached only when non-empty, while sourcePage is always attached, even as
        // an empty string.
        if (!TextUtils.isEmpty(eventLog))
            intent.putExtra("eventLog", eventLog);
        intent.putExtra("sourcePage", sourcePage);
        context.startActivity(intent);
    }
}
