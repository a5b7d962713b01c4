/*
 * Deletes the stored FriendBean whose uid matches the argument. It opens the default Realm,
 * removes the first match inside a write transaction, and closes the Realm.
 */
package com.bupt.koala.dateb.activity.im;

import com.bupt.koala.dateb.activity.message.bean.FriendBean;

import io.realm.Realm;

public class RealmUtils {

   public static void deleteFriendBean(long uid){
        Realm mRealm = Realm.getDefaultInstance();
        FriendBean  friendBean=mRealm.where(FriendBean.class).equalTo("uid",uid).findFirst();
        // With no match nothing is written, but the Realm is still closed below.
        if(friendBean != null && friendBean.isValid()){
            mRealm.beginTransaction();
            friendBean.deleteFromRealm();
            mRealm.commitTransaction();
        }
        mRealm.close();
    }
}
