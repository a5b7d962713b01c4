package com.bupt.koala.dateb;

/**
 * The signed-in session as SPUtils stores it in the "date" preferences: uid, password, sex,
 * token, token expiry and the server's mixSwitch feature string.
 */
public class User {
    private int uid;
    private String password;
    private int sex;
    private String token;
    private long expire;
    private String mixSwitch;

    public User() {
    }

    public User(int uid, String password, int sex, String token, long expire) {
        this.uid = uid;
        this.password = password;
        this.sex = sex;
        this.token = token;
        this.expire = expire;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getMixSwitch() {
        return mixSwitch;
    }

    public void setMixSwitch(String mixSwitch) {
        this.mixSwitch = mixSwitch;
    }

    /**
     * Leaves out the password and token, since it is logged.
     */
    @Override
    public String toString() {
        return "User{uid=" + uid + ", sex=" + sex + ", expire=" + expire + ", mixSwitch='" + mixSwitch + "'}";
    }
}
