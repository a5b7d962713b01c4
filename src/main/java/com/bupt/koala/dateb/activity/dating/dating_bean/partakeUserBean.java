package com.bupt.koala.dateb.activity.dating.dating_bean;

import java.io.Serializable;

/**
 * A user who showed interest in a date (an item of "partakeUserList").
 */
public class partakeUserBean implements Serializable {
    private String uid;
    private String headPortrait;
    private String nickName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
