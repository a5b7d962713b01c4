/*
 * Holds one date as parsed from the server reply: private fields named after the JSON keys,
 * reached through getters and setters. It is Serializable, so the nested user, interested-user and
 * string lists are written out along with it.
 */
package com.bupt.koala.dateb.activity.dating.dating_bean;

import com.bupt.koala.dateb.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One date as the server sends it; field names are its JSON keys. date_time and date_pay are codes
 * ("0" = now / the man pays, n = ArrayConstants entry n - 1). Serializable: the detail screen gets
 * it through an Intent.
 */
public class DatingItemBean implements Serializable {
    private String address;
    private String content;
    private String country;
    /**
     * country, date_object, quality and userType have setters but no getters in this class.
     */
    private String date_object;
    /**
     * Decoded as the class comment says: "0" means the man pays, and a code of 2 picks
     * ArrayConstants entry 1.
     */
    private String date_pay;
    /**
     * Same scheme as date_pay: "0" means now, and 3 picks entry 2.
     */
    private String date_time;
    private String id;
    private String quality;
    private String title;
    private String uid;
    private String userType;
    private UserInfo userInfo;
    /**
     * Null when the reply has no such key, so readers must check it before they loop over it.
     */
    private List<partakeUserBean> partakeUserList;
    /**
     * Plain strings, kept in reply order, and null when the key is absent.
     */
    private List<String> records;
    /**
     * Plain strings, kept in reply order, and null when the key is absent.
     */
    private List<String> pictures;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate_object(String date_object) {
        this.date_object = date_object;
    }

    public String getDate_pay() {
        return date_pay;
    }

    public void setDate_pay(String date_pay) {
        this.date_pay = date_pay;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuality(String quality) {
        this.quality = quality;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the list itself, so a caller that edits it also changes this bean.
     */
    public List<partakeUserBean> getPartakeUserList() {
        return partakeUserList;
    }

    public void setPartakeUserList(List<partakeUserBean> partakeUserList) {
        this.partakeUserList = partakeUserList;
    }

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
