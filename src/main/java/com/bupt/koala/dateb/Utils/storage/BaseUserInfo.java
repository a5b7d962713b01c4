/*
 * Adapts a server-filled UserInfo into the all-String view that the preference stores keep. Each
 * value goes through String.valueOf when it is read rather than being copied at construction.
 * Because nothing is cached, every getter reflects the UserInfo's current state. Nested attribute
 * and relationship data come out as fresh BaseUserAttributes and BaseRelationshipBean objects
 * built on each call, and the list getters never return null.
 */
package com.bupt.koala.dateb.Utils.storage;

import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.relationship;
import com.bupt.koala.dateb.userAttributes;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The storage form of a profile: a UserInfo (the profile the server fills) read as Strings, the
 * way the preference stores keep it. paid is the member type, hpQuality the quality score, skin
 * the ethnicity code and smoking the smoke code; a missing list reads as empty.
 */
public class BaseUserInfo implements Serializable {

    /**
     * Must not be null: every getter dereferences it without a check.
     */
    private final UserInfo userInfo;

    public BaseUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * If age is a number such as 27, String.valueOf yields "27".
     */
    public String getAge() { return String.valueOf(userInfo.getAge()); }
    public String getAppId() { return userInfo.getAppId(); }
    public String getAuditDate() { return String.valueOf(userInfo.getAuditDate()); }
    public String getBigHeadPortrait() { return userInfo.getBigHeadPortrait(); }
    public String getBirthday() { return userInfo.getBirthday(); }
    public String getChoosedProvince() { return userInfo.getChoosedProvince(); }
    public String getCity() { return userInfo.getCity(); }
    public String getCompletedDegree() { return String.valueOf(userInfo.getCompletedDegree()); }
    public String getCountry() { return userInfo.getCountry(); }
    public String getCreateTime() { return String.valueOf(userInfo.getCreateTime()); }
    public String getDistance() { return userInfo.getDistance(); }
    public String getEducation() { return String.valueOf(userInfo.getEducation()); }
    public String getEmail() { return userInfo.getEmail(); }
    public String getEvaluate() { return String.valueOf(userInfo.getEvaluate()); }
    public String getExpectedPartner() { return userInfo.getExpectedPartner(); }
    public String getHeadPortrait() { return userInfo.getHeadPortrait(); }
    public String getHeight() { return String.valueOf(userInfo.getHeight()); }
    public String getHeightStr() { return userInfo.getHeightStr(); }
    /**
     * Alias: hpQuality reads the same value as getQuality.
     */
    public String getHpQuality() { return getQuality(); }
    public String getJob() { return String.valueOf(userInfo.getJob()); }
    public String getLastOnline() { return String.valueOf(userInfo.getLastOnline()); }
    public String getNickName() { return userInfo.getNickName(); }
    /**
     * Kept as a boolean, the only status getter here that is not converted to text.
     */
    public boolean isOnlineStatus() { return userInfo.isOnlineStatus(); }
    /**
     * Alias of getType, so paid and type always hold the same text.
     */
    public String getPaid() { return getType(); }
    public String getProvince() { return userInfo.getProvince(); }
    public String getQuality() { return String.valueOf(userInfo.getQuality()); }
    public String getSalary() { return String.valueOf(userInfo.getSalary()); }
    public String getSex() { return String.valueOf(userInfo.getSex()); }
    public String getSexAttitude() { return String.valueOf(userInfo.getSexAttitude()); }
    public String getSoliloquy() { return userInfo.getSoliloquy(); }
    public String getSoundRecord() { return userInfo.getSoundRecord(); }
    public String getType() { return String.valueOf(userInfo.getType()); }
    public String getUid() { return String.valueOf(userInfo.getUid()); }
    public String getVersion() { return userInfo.getVersion(); }
    public String getWeight() { return String.valueOf(userInfo.getWeight()); }
    public String getWeightStr() { return userInfo.getWeightStr(); }
    public String getBgPicture() { return userInfo.getBgPicture(); }
    /**
     * Collections.emptyList stands in for null; it is immutable, so callers must not add to the
     * returned list.
     */
    public List<?> getOpenPhotoList() { return orEmpty(userInfo.getOpenPhotoList()); }
    public List<?> getSecretPhotoList() { return orEmpty(userInfo.getSecretPhotoList()); }
    public List<?> getMemberList() { return orEmpty(userInfo.getMemberList()); }
    public List<?> getOwnDateList() { return orEmpty(userInfo.getOwnDateList()); }

    public String getSkin() {
        userAttributes attributes = userInfo.getUserAttributes();
        // Returns null, not an empty String, when the profile has no attributes, unlike
        // getUserAttributes, which returns an empty bean.
        return attributes == null ? null : String.valueOf(attributes.getEthnicities());
    }

    public String getSmoking() {
        userAttributes attributes = userInfo.getUserAttributes();
        // Same null rule as getSkin; the value is the attributes' smoke code as text.
        return attributes == null ? null : String.valueOf(attributes.getSmoke());
    }

    /**
     * All fields empty when the profile has no attributes.
     */
    public BaseUserAttributes getUserAttributes() {
        // A new bean is built on each call, so edits to it never reach the UserInfo.
        BaseUserAttributes base = new BaseUserAttributes();
        userAttributes a = userInfo.getUserAttributes();
        if (a != null) {
            base.setBodyType(String.valueOf(a.getBodyType()));
            base.setDrink(String.valueOf(a.getDrink()));
            base.setEthnicities(String.valueOf(a.getEthnicities()));
            base.setIsVideoCertified(String.valueOf(a.getIsVideoCertified()));
            // line, placeOfResidence, tel and videoCertifiedUrl are copied as they are; the other
            // fields go through String.valueOf.
            base.setLine(a.getLine());
            base.setPlaceOfResidence(a.getPlaceOfResidence());
            base.setRelationshipStatus(String.valueOf(a.getRelationshipStatus()));
            base.setSmoke(String.valueOf(a.getSmoke()));
            base.setTacticsSwitch(String.valueOf(a.getTacticsSwitch()));
            base.setTel(a.getTel());
            base.setUid(String.valueOf(a.getUid()));
            base.setVideoCertifiedUrl(a.getVideoCertifiedUrl());
        }
        return base;
    }

    /**
     * admire is whether I like this user (relationship.iLike == 1); false when unknown.
     */
    public BaseRelationshipBean getRelationship() {
        BaseRelationshipBean base = new BaseRelationshipBean();
        relationship r = userInfo.getRelationship();
        // Only an iLike of exactly 1 counts; 0, any other value or a missing relationship gives
        // false.
        base.setAdmire(r != null && r.getiLike() == 1);
        if (r != null) {
            // Skipped when the relationship is null, which leaves distance and wink at the bean's
            // defaults.
            base.setDistance(r.getDistance());
            base.setWink(r.getWink());
        }
        return base;
    }

    /**
     * Returns the list itself when present, so callers see, and can change, the UserInfo's own
     * list.
     */
    private static List<?> orEmpty(List<?> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
