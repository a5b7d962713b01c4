/*
 * Serializable bean for one photo record, with large and small photo strings, an int secret flag,
 * the owner uid and an id, plus plain accessors and a toString for logging.
 */
package com.bupt.koala.dateb.Utils.storage;

import java.io.Serializable;

public class BasePhotoBean implements Serializable {
    private static final long sid = 2L;
    private String bigPhoto;
    private int secret;
    private String smallPhoto;
    /**
     * Held as an int here, while BaseParameterInfo and BaseUserAttributes keep uid as a String, so
     * moving values between them needs conversion.
     */
    private int uid;
    private int id;

    public String getBigPhoto() {
        return bigPhoto;
    }

    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto = bigPhoto;
    }

    public int getSecret() {
        return secret;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints every field, nulls included; a new instance gives BasePhotoBean{bigPhoto='null',
        // secret=0, smallPhoto='null', uid=0, id=0}.
        return "BasePhotoBean{" +
                "bigPhoto='" + bigPhoto + '\'' +
                ", secret=" + secret +
                ", smallPhoto='" + smallPhoto + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                '}';
    }
}
