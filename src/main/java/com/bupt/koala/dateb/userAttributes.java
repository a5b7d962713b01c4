/*
 * Holds extra attributes for one user as a serializable record of public fields with plain getters
 * and setters; UserInfo points to one of these through its userAttributes field. Most traits are
 * int codes whose meanings are not defined in this class.
 */
package com.bupt.koala.dateb;

import java.io.Serializable;

public class userAttributes implements Serializable {
    public int bodyType;             //身材类型
    public int drink;                //喝酒
    public int ethnicities;          //民族
    /**
     * Separate from UserInfo.isVideoCertified, so setting one leaves the other unchanged.
     */
    public int isVideoCertified;    //是否通过视频认证
    public String line;
    public String placeOfResidence; //居住地
    public int relationshipStatus;  //婚姻状况
    public int smoke;               //抽烟
    public int tacticsSwitch;       //锦囊开关
    public String tel;              //手机号
    /**
     * uid is a long here but an int in UserInfo, so comparing the two widens the int. A value
     * above Integer.MAX_VALUE fits here but cannot be stored there.
     */
    public long uid;       //uid

    /**
     * The certification video has two locations, a network one here and a local one below. They
     * are independent fields, and nothing in this class derives one from the other.
     */
    public String videoCertifiedUrl;    //视频认证文件网络存储地址
    public String localVideoCertifiedUrl;   //视频认证文件本地存储地址

    public String getLocalVideoCertifiedUrl() {
        return localVideoCertifiedUrl;
    }

    public void setLocalVideoCertifiedUrl(String localVideoCertifiedUrl) {
        this.localVideoCertifiedUrl = localVideoCertifiedUrl;
    }
    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getDrink() {
        return drink;
    }

    public void setDrink(int drink) {
        this.drink = drink;
    }

    public int getEthnicities() {
        return ethnicities;
    }

    public void setEthnicities(int ethnicities) {
        this.ethnicities = ethnicities;
    }

    public int getIsVideoCertified() {
        return isVideoCertified;
    }

    public void setIsVideoCertified(int isVideoCertified) {
        this.isVideoCertified = isVideoCertified;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getPlaceOfResidence() {
        return placeOfResidence;
    }

    public void setPlaceOfResidence(String placeOfResidence) {
        this.placeOfResidence = placeOfResidence;
    }

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public int getTacticsSwitch() {
        return tacticsSwitch;
    }

    public void setTacticsSwitch(int tacticsSwitch) {
        this.tacticsSwitch = tacticsSwitch;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getVideoCertifiedUrl() {
        return videoCertifiedUrl;
    }

    public void setVideoCertifiedUrl(String videoCertifiedUrl) {
        this.videoCertifiedUrl = videoCertifiedUrl;
    }

    /**
     * Includes every field, tel among them, so anything that prints or logs this object also
     * prints the phone number and both video locations.
     */
    @Override
    public String toString() {
        return "userAttributes{" +
                "bodyType=" + bodyType +
                ", drink=" + drink +
                ", ethnicities=" + ethnicities +
                ", isVideoCertified=" + isVideoCertified +
                ", line='" + line + '\'' +
                ", placeOfResidence='" + placeOfResidence + '\'' +
                ", relationshipStatus=" + relationshipStatus +
                ", smoke=" + smoke +
                ", tacticsSwitch=" + tacticsSwitch +
                ", tel='" + tel + '\'' +
                ", uid=" + uid +
                ", videoCertifiedUrl='"+videoCertifiedUrl + '\''+
                ", localVideoCertifiedUrl='"+localVideoCertifiedUrl+'\''+
                '}';
    }
}
