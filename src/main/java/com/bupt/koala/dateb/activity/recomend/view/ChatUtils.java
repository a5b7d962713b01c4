/*
 * Answers from the local Realm store whether any FriendBean exists with the other user's uid under
 * the current user's myUid.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import com.bupt.koala.dateb.activity.message.bean.FriendBean;

import io.realm.Realm;
import io.realm.RealmResults;

public class ChatUtils {

    /**
     * 判断是否互发过消息
     */
    public static boolean isEachHasChatRecord(long othersUid, long myUid){
        // The default Realm is closed in finally, so it is released on both return paths and on
        // exceptions.
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<FriendBean> friendBeen = realm.where(FriendBean.class).equalTo("uid", othersUid).equalTo("myUid", myUid).findAll();
            if (friendBeen != null && friendBeen.size() > 0) {
               return true;
            }
            return false;
        } finally {
            realm.close();
        }
    }

}
