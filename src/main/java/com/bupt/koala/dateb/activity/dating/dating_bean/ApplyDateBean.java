/*
 * Plain data holder for one application to a date: the date applied to, the applicant's uid,
 * profile and apply time, and the record's own id, status, uid and unread flag. Each value is a
 * public field with a matching getter and setter.
 */
package com.bupt.koala.dateb.activity.dating.dating_bean;

public class ApplyDateBean {

    /**
     * Nothing here checks or derives a value, so every field stays null until a setter or direct
     * assignment fills it.
     */
    public DatingItemBean datingItemBean;
    public String applyTime;
    public String applyUid;
    public applyUserInfo applyUserInfo;
    public String id;
    /**
     * Status and unread are kept as raw strings, so callers must compare them as text.
     */
    public String status;
    public String uid;
    public String unread;

    public DatingItemBean getDatingItemBean() {
        return datingItemBean;
    }

    public void setDatingItemBean(DatingItemBean datingItemBean) {
        this.datingItemBean = datingItemBean;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyUid() {
        return applyUid;
    }

    public void setApplyUid(String applyUid) {
        this.applyUid = applyUid;
    }

    public com.bupt.koala.dateb.activity.dating.dating_bean.applyUserInfo getApplyUserInfo() {
        return applyUserInfo;
    }

    public void setApplyUserInfo(com.bupt.koala.dateb.activity.dating.dating_bean.applyUserInfo applyUserInfo) {
        this.applyUserInfo = applyUserInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

}
