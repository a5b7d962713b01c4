/*
 * Builds raw HashMaps of statistics event parameters, filling them from UserUtils at the time of
 * the call.
 */
package com.bupt.koala.dateb.Utils.utils;

import com.bupt.koala.dateb.activity.log.view.UserUtils;

import java.util.HashMap;

public class StatisticsUtils {

    // 添加统计
    public static HashMap getUmengSex(){
        HashMap map = new HashMap<>();
        map.put("identity",UserUtils.uMengGetSex());
        return map;
    }

    /**
     * The uid falls back to "-1" when there is no user info or its uid is 0; ts is the current
     * time in whole seconds, and appId and vs are fixed strings.
     */
    public static HashMap getStatisticBaseMap() {
        HashMap map = new HashMap();
        if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().getUid() != 0) {
            map.put("uid", UserUtils.getUserInfo().getUid() + "");
        } else {
            map.put("uid", "-1");
        }
        map.put("appId", "com.bupt.koala.dateb");
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        map.put("vs", "2.6.1");
        map.put("userType", UserUtils.getUserType());
        return map;

    }


}
