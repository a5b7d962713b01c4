/*
 * Implements IUserInfos as a map-backed profile: each String setter puts its value into one
 * HashMap under a fixed key, and the matching getter reads that key back. The three list
 * properties bypass the map and live in their own fields. A getter and its setter share nothing
 * but the key literal, so the String form of a list (for example openPhotoListString) and the list
 * itself (openPhotoList) are independent, and setting one never updates the other. No value is
 * parsed or checked; whatever String goes in comes back unchanged.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A profile read back from the UserPreferences store: every field is the stored String (null when
 * never set), kept under the field's name; the photo and member lists are held as given.
 */
public class UserInfos implements IUserInfos {

    /**
     * Keys are the literal property names written in each accessor. A getter and a setter only see
     * the same value when their literals match exactly; renaming one side breaks the pair
     * silently, and the getter then returns null. Storing null and never storing read the same,
     * because get returns null in both cases.
     */
    private final Map<String, String> values = new HashMap<>();
    /**
     * Held apart from values; getOpenPhotoList returns exactly the list last passed to
     * setOpenPhotoList, or null.
     */
    private List<PhotosBean> openPhotoList;
    private List<PhotosBean> secretPhotoList;
    /**
     * The element type is unchecked (List<?>), so callers must know what the list holds before
     * casting its items.
     */
    private List<?> memberList;

    /**
     * Example: after setUid("42"), getUid() returns "42"; before any setUid it returns null.
     */
    @Override public String getUid() { return values.get("uid"); }
    @Override public String getType() { return values.get("type"); }
    @Override public String getNickName() { return values.get("nickName"); }
    @Override public String getSex() { return values.get("sex"); }
    @Override public String getCity() { return values.get("city"); }
    @Override public String getOnlineStatus() { return values.get("onlineStatus"); }
    @Override public String getCompletedDegree() { return values.get("completedDegree"); }
    @Override public String getHeadPortrait() { return values.get("headPortrait"); }
    @Override public String getBigHeadPortrait() { return values.get("bigHeadPortrait"); }
    /**
     * Reads only the stored String form; it is not derived from openPhotoList.
     */
    @Override public String getOpenPhotoListString() { return values.get("openPhotoListString"); }
    @Override public List<PhotosBean> getOpenPhotoList() { return openPhotoList; }
    @Override public String getAge() { return values.get("age"); }
    @Override public void setUid(String uid) { values.put("uid", uid); }
    @Override public void setType(String type) { values.put("type", type); }
    @Override public void setNickName(String nickName) { values.put("nickName", nickName); }
    @Override public void setSex(String sex) { values.put("sex", sex); }
    @Override public void setCity(String city) { values.put("city", city); }
    @Override public void setOnlineStatus(String onlineStatus) { values.put("onlineStatus", onlineStatus); }
    @Override public void setCompletedDegree(String completedDegree) { values.put("completedDegree", completedDegree); }
    @Override public void setHeadPortrait(String headPortrait) { values.put("headPortrait", headPortrait); }
    @Override public void setBigHeadPortrait(String bigHeadPortrait) { values.put("bigHeadPortrait", bigHeadPortrait); }
    @Override public void setOpenPhotoListString(String openPhotoListString) { values.put("openPhotoListString", openPhotoListString); }
    @Override public void setOpenPhotoList(List<PhotosBean> openPhotoList) { this.openPhotoList = openPhotoList; }
    @Override public void setAge(String age) { values.put("age", age); }
    @Override public void setBirthday(String birthday) { values.put("birthday", birthday); }
    @Override public String getAuditData() { return values.get("auditData"); }
    @Override public String getAppId() { return values.get("appId"); }
    @Override public String getVersion() { return values.get("version"); }
    @Override public String getJob() { return values.get("job"); }
    @Override public String getHeight() { return values.get("height"); }
    @Override public String getWeight() { return values.get("weight"); }
    @Override public String getEducation() { return values.get("education"); }
    @Override public String getSoundRecord() { return values.get("soundRecord"); }
    /**
     * Independent of getMemberList: this is only the String last given to setMemberListString.
     */
    @Override public String getMemberListString() { return values.get("memberListString"); }
    @Override public String getSmoking() { return values.get("smoking"); }
    @Override public String getSecretPhotoListString() { return values.get("secretPhotoListString"); }
    @Override public List<PhotosBean> getSecretPhotoList() { return secretPhotoList; }
    @Override public String getSkin() { return values.get("skin"); }
    @Override public String getCountry() { return values.get("country"); }
    @Override public String getProvince() { return values.get("province"); }
    @Override public String getChoosedProvince() { return values.get("choosedProvince"); }
    /**
     * hpQuality and quality are two separate keys here, so each returns only what its own setter
     * stored.
     */
    @Override public String getHpQuality() { return values.get("hpQuality"); }
    @Override public String getExpectedPartner() { return values.get("expectedPartner"); }
    @Override public String getSexAttitude() { return values.get("sexAttitude"); }
    @Override public String getSalary() { return values.get("salary"); }
    @Override public String getEvaluate() { return values.get("evaluate"); }
    @Override public String getSoliloquy() { return values.get("soliloquy"); }
    @Override public String getCreatTime() { return values.get("creatTime"); }
    /**
     * heightStr is kept apart from height, so storing a value under height leaves heightStr
     * unchanged; the same holds for weight and weightStr.
     */
    @Override public String getHeightStr() { return values.get("heightStr"); }
    @Override public String getWeightStr() { return values.get("weightStr"); }
    /**
     * paid and type are separate keys, so setting type does not change what getPaid returns.
     */
    @Override public String getPaid() { return values.get("paid"); }
    /**
     * Stored as given; no unit or number format is enforced.
     */
    @Override public String getDistance() { return values.get("distance"); }
    @Override public String getLastOnline() { return values.get("lastOnline"); }
    @Override public String getQuality() { return values.get("quality"); }
    @Override public List<?> getMemberList() { return memberList; }
    @Override public void setAuditData(String auditData) { values.put("auditData", auditData); }
    @Override public void setAppId(String appId) { values.put("appId", appId); }
    @Override public void setVersion(String version) { values.put("version", version); }
    @Override public void setJob(String job) { values.put("job", job); }
    @Override public void setHeight(String height) { values.put("height", height); }
    @Override public void setWeight(String weight) { values.put("weight", weight); }
    @Override public void setEducation(String education) { values.put("education", education); }
    @Override public void setSoundRecord(String soundRecord) { values.put("soundRecord", soundRecord); }
    /**
     * The parameter is named memberList, but the value goes under the key memberListString and not
     * into the memberList field.
     */
    @Override public void setMemberListString(String memberList) { values.put("memberListString", memberList); }
    @Override public void setSmoking(String smoking) { values.put("smoking", smoking); }
    @Override public void setSecretPhotoListString(String secretPhotoList) { values.put("secretPhotoListString", secretPhotoList); }
    /**
     * Overwrites the previous list reference without copying, so later changes to the caller's
     * list show through getSecretPhotoList.
     */
    @Override public void setSecretPhotoList(List<PhotosBean> secretPhotoList) { this.secretPhotoList = secretPhotoList; }
    @Override public void setSkin(String skin) { values.put("skin", skin); }
    @Override public void setCountry(String country) { values.put("country", country); }
    @Override public void setProvince(String province) { values.put("province", province); }
    @Override public void setChoosedProvince(String choosedProvince) { values.put("choosedProvince", choosedProvince); }
    @Override public void setHpQuality(String hpQuality) { values.put("hpQuality", hpQuality); }
    @Override public void setExpectedPartner(String expectedPartner) { values.put("expectedPartner", expectedPartner); }
    @Override public void setSexAttitude(String sexAttitude) { values.put("sexAttitude", sexAttitude); }
    @Override public void setSalary(String salary) { values.put("salary", salary); }
    @Override public void setEvaluate(String evaluate) { values.put("evaluate", evaluate); }
    @Override public void setSoliloquy(String soliloquy) { values.put("soliloquy", soliloquy); }
    /**
     * Both accessors use the key spelled creatTime, and the spelling must stay identical in both.
     */
    @Override public void setCreatTime(String creatTime) { values.put("creatTime", creatTime); }
    @Override public void setHeightStr(String heightStr) { values.put("heightStr", heightStr); }
    @Override public void setWeightStr(String weightStr) { values.put("weightStr", weightStr); }
    @Override public void setPaid(String paid) { values.put("paid", paid); }
    @Override public void setDistance(String distance) { values.put("distance", distance); }
    @Override public void setLastOnline(String lastOnline) { values.put("lastOnline", lastOnline); }
    @Override public void setQuality(String quality) { values.put("quality", quality); }
    /**
     * Replaces memberList with the given reference, which may be null.
     */
    @Override public void setMemberList(List<?> member_list) { this.memberList = member_list; }
}
