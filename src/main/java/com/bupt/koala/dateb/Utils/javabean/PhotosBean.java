/*
 * Mutable holder for one photo's five fields, all kept as strings that stay null until their
 * setters are called. The only logic is toString, which formats the fields for logging.
 */
package com.bupt.koala.dateb.Utils.javabean;

public class PhotosBean {
    /**
     * "uid":"1", "bigPhoto":"图片大图地址", "smallPhoto":"图片小图地址", "secret":"隐私照密容"
     * "id":"4"
     */

    private String bigPhoto;
    private String secret;
    private String smallPhoto;
    private String uid;
    private String id;

    public String getBigPhoto() {
        return bigPhoto;
    }

    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto = bigPhoto;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The output starts with "PhotoBean{" and quotes only bigPhoto and smallPhoto. For
        // example, with bigPhoto "a" and the rest unset, it gives PhotoBean{bigPhoto='a',
        // secret=null, smallPhoto='null', uid=null, id=null}.
        return "PhotoBean{" +
                "bigPhoto='" + bigPhoto + '\'' +
                ", secret=" + secret +
                ", smallPhoto='" + smallPhoto + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                '}';
    }
}
