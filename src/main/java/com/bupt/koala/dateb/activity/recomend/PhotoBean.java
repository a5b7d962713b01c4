/*
 * Serializable record of one photo: big and small image paths, a secret flag, the owner's uid and
 * the photo id. The fields are public and also reachable through plain getters and setters.
 */
package com.bupt.koala.dateb.activity.recomend;

import java.io.Serializable;

public class PhotoBean implements Serializable{
    private static final long sid = 2L;

    public String bigPhoto; //	大照片路径
    public int secret; //	是否私密照
    public String smallPhoto; //	小照片路径
    public int uid;     //	用户ID
    public int id;      //	照片ID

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

    /**
     * Prints every field, with the two paths in quotes.
     */
    @Override
    public String toString() {
        return "PhotoBean{" +
                "bigPhoto='" + bigPhoto + '\'' +
                ", secret=" + secret +
                ", smallPhoto='" + smallPhoto + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                '}';
    }
}
