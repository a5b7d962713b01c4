/*
 * Defines a string-only contract for a basic account record. Each of its nine properties has a
 * matching getter and setter, so implementations keep the uid, expire, token and switch values as
 * raw text and do no conversion or checks here.
 */
package com.bupt.koala.dateb.Utils.javabean;

public interface IBaseUser {
    /**
     * uid : 217
     * sex : 1
     * password : <password>
     * province :
     * expire : 1531651775
     * token : <token>
     * xdxy_switch : 1
     * evaluate_switch : 1
     * restore_btn_switch : 1
     */




    String getUid();

    String getSex();

    String getPassword();

    String getProvince();

    /**
     * Expire is exposed as text even though the sample above holds a number. Parse it before doing
     * any time comparison.
     */
    String getExpire();

    String getToken();

    String getXdxySwitch();

    String getEvaluateSwitch();

    String getRestoreBtnSwitch();

    void setUid(String uid);

    void setSex(String sex);

    void setPassword(String password);

    void setProvince(String province);

    void setExpire(String expire);

    void setToken(String token);

    void setXdxySwitch(String xdxy_switch);

    void setEvaluateSwitch(String evaluate_switch);

    void setRestoreBtnSwitch(String restore_btn_switch);
}
