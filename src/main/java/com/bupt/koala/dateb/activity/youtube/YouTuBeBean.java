/*
 * Holds one video record as plain fields that each setter stores and each getter returns
 * unchanged, with no checks, parsing or defaults, so a reader gets exactly what was set, or null
 * or false if nothing was.
 */
package com.bupt.koala.dateb.activity.youtube;

import com.bupt.koala.dateb.UserInfo;

/**
 * One video of queryVideos: YouTube id (vid), counts as text, length in seconds, and its owner.
 */
public class YouTuBeBean {
    private String author;
    private boolean ilike;
    private String likeCount;
    /**
     * Play and like counts, like the length in seconds, are kept as text; nothing here checks that
     * they are numeric, so any arithmetic on them must parse them and handle a failed parse.
     */
    private String playCount;
    private String seconds;
    private String title;
    private String uid;
    private String vid;
    /**
     * The owner object is stored as given and is not checked against uid, so the two can disagree
     * if set from different sources.
     */
    private UserInfo userInfo;

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isIlike() {
        return ilike;
    }

    public void setIlike(boolean ilike) {
        this.ilike = ilike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
