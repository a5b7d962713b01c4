/*
 * Realm row for a user who visited or liked the current user. It holds that user's uid, the
 * owner's myUid, the user's profile as a JSON string, a visitor-or-liker flag and a date. All
 * members are plain accessors, and the profile stays a string here, so whoever reads it must parse
 * it.
 */
package com.bupt.koala.dateb.activity.message.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class VisitorBean extends RealmObject {
    /**
     * The key is uid alone, so there is one row per other user across every myUid, and a single
     * row cannot record both a visit and a like.
     */
    @PrimaryKey
    private long uid; //主键
    private long myUid; //我的id
    private String userInfo; //json格式
    private boolean isVisitor;  //标志是否是访客，否则是点赞用户
    private Date date;

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setVisitor(boolean visitor) {
        isVisitor = visitor;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getMyUid() {
        return myUid;
    }

    public void setMyUid(long myUid) {
        this.myUid = myUid;
    }
}
