/*
 * Plain serializable holder for session and settings values: an expiry, a token, a uid, several
 * switch flags and a province, all kept as strings, plus a nested BaseUserInfo. It has no logic,
 * and each getter returns the field as last set, or null until a setter runs. No serialVersionUID
 * is declared, so Java serialization computes the stream version from the class shape. Adding or
 * removing a field therefore makes earlier serialized copies fail to load.
 */
package com.bupt.koala.dateb.Utils.storage;

import java.io.Serializable;

public class BaseParameterInfo implements Serializable {

    private String expire;
    private String token;
    private String uid;
    /**
     * The switch and intercept flags are strings, so callers compare text; no value is parsed or
     * checked here.
     */
    private String supDataIntercept;
    private String xdxySwitch;
    private String ethnicitiesSwitch;
    private String evaluateSwitch;
    private String mixSwitch;
    private String restoreBtnSwitch;
    private String province;
    /**
     * The field name is capitalised, so reflection on fields sees UserInfo while JavaBeans-style
     * getter lookup sees userInfo.
     */
    private BaseUserInfo UserInfo;

    public String getSupDataIntercept() {
        return supDataIntercept;
    }

    public void setSupDataIntercept(String supDataIntercept) {
        this.supDataIntercept = supDataIntercept;
    }

    public String getXdxySwitch() {
        return xdxySwitch;
    }

    public void setXdxySwitch(String xdxySwitch) {
        this.xdxySwitch = xdxySwitch;
    }

    public String getEthnicitiesSwitch() {
        return ethnicitiesSwitch;
    }

    public void setEthnicitiesSwitch(String ethnicitiesSwitch) {
        this.ethnicitiesSwitch = ethnicitiesSwitch;
    }

    public String getEvaluateSwitch() {
        return evaluateSwitch;
    }

    public void setEvaluateSwitch(String evaluateSwitch) {
        this.evaluateSwitch = evaluateSwitch;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getMixSwitch() {
        return mixSwitch;
    }

    public void setMixSwitch(String mixSwitch) {
        this.mixSwitch = mixSwitch;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRestoreBtnSwitch() {
        return restoreBtnSwitch;
    }

    public void setRestoreBtnSwitch(String restoreBtnSwitch) {
        this.restoreBtnSwitch = restoreBtnSwitch;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public BaseUserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(BaseUserInfo userInfo) {
        UserInfo = userInfo;
    }
}
