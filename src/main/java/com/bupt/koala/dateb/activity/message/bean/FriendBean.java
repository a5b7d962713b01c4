/*
 * Realm-stored record of another user's profile as shown in a friend or request list. It also
 * keeps per-entry state: a read flag, a message type, an update time and the owner's id in myUid.
 * Every field has a plain getter and setter. Identity is the uid alone, so equals and hashCode
 * treat two beans with the same uid as one entry whatever their other fields; toString prints most
 * fields for logging.
 */
package com.bupt.koala.dateb.activity.message.bean;

import io.realm.RealmObject;

import java.util.Date;

public class FriendBean extends RealmObject {
    /**
     * The only field equals and hashCode read, so two records for the same user but with different
     * myUid compare equal.
     */
    private long uid;

    private String nickName;        //昵称
    private int age;                //年龄
    private int sex;                //性别
    private String province;   //省份
    private int height;             //身高
    private int weight;             //体重
    private int type;               //使用币的种类
    private int level;              //使用币的级别
    private String headPortrait;    //随机uuid，用于生成头像url
    private int isVideoCertified;//是否视频认证 1：通过了视频认证
    private String facebook;

    private boolean read;//是否查看
    private String messageType; //好友请求id
    private Date update; //更新时间




    private long myUid; //我的id
    private String city;


    public int getIsVideoCertified() {
        return isVideoCertified;
    }

    public void setIsVideoCertified(int isVideoCertified) {
        this.isVideoCertified = isVideoCertified;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getUpdate() {
        return update;
    }

    public void setUpdate(Date update) {
        this.update = update;
    }

    public long getMyUid() {
        return myUid;
    }

    public void setMyUid(long myUid) {
        this.myUid = myUid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public boolean equals(Object obj) {
        // Reads uid through getUid rather than the field, which is the accessor a Realm managed
        // proxy overrides; a null or non-FriendBean argument yields false.
        return obj != null && obj instanceof FriendBean && getUid() == ((FriendBean) obj).getUid();
    }

    @Override
    public int hashCode() {
        long id = getUid();
        // Folds the upper 32 bits into the lower ones as Long.hashCode does: uid 5 gives 5, and
        // uid 4294967296 (2^32) gives 1, so equal uids always give equal hashes.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Leaves out isVideoCertified, facebook, messageType and city.
        return "FriendBean{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", province=" + province +
                ", height=" + height +
                ", weight=" + weight +
                ", type=" + type +
                ", level=" + level +
                ", headPortrait='" + headPortrait + '\'' +
                ", read=" + read +
                ", update=" + update +
                ", myUid=" + myUid +
                '}';
    }
}
