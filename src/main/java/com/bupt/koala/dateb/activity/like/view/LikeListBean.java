package com.bupt.koala.dateb.activity.like.view;

import com.bupt.koala.dateb.UserInfo;

/**
 * One row of queryAdmireLog's "pageList", filled by Gson: the other user and "unread" ("1" =
 * not seen yet).
 */
public class LikeListBean {
    private UserInfo userInfo;
    private String unread;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUnread() {
        return unread;
    }
}
