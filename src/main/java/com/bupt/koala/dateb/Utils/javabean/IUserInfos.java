/*
 * Defines a broad user-profile contract, made almost entirely of string getters and setters. Its
 * collections appear in two forms: the open and secret photo lists as both a raw string and a
 * List<PhotosBean>, and the member list as both a string and an untyped list. The interface does
 * not state how each pair relates, so an implementation decides whether the two forms are kept in
 * step. Any missing or unset value simply comes back as whatever the implementation stores, with
 * no defaults defined here.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.util.List;

public interface IUserInfos {
    // 2. 所有场景都需要展示的字段 id "id" : "10016",
    String getUid();

    String getType();

    String getNickName();
   //age=月-日-性别

    String getSex();

    String getCity();

    String getOnlineStatus();

    String getCompletedDegree();

    String getHeadPortrait();
    //bigHeadPortrait=缩小图片的路径

    String getBigHeadPortrait();

    //  openPhotoList=公开的照片，key为变量起名，value为json数组格式展示*******************************
    String getOpenPhotoListString();
    /**
     * Pairs with getOpenPhotoListString. Nothing in this contract makes a setter on one form
     * update the other, so callers should not assume they agree.
     */
    List<PhotosBean> getOpenPhotoList();

    String getAge();

    void setUid(String uid);

    void setType(String type);

    void setNickName(String nickName);
    //age=月-日-性别
    void setSex(String sex);

    void setCity(String city);

    void setOnlineStatus(String onlineStatus);

    void setCompletedDegree(String completedDegree);

    void setHeadPortrait(String headPortrait);

    void setBigHeadPortrait(String bigHeadPortrait);

    void setOpenPhotoListString(String openPhotoListString);

    void setOpenPhotoList(List<PhotosBean> openPhotoList);

    void setAge(String age);
    /**
     * No getter for birthday is declared here, so a value written through this contract cannot be
     * read back through it.
     */
    void setBirthday(String birthday);

    String getAuditData();

    String getAppId();

    String getVersion();

    String getJob();

    String getHeight();

    String getWeight();

    String getEducation();

    String getSoundRecord();

    String getMemberListString();

    String getSmoking();

    // secretPhotoList=隐私照，key为变量起名，value为json数组格式展示****************************************
    String getSecretPhotoListString();
    /**
     * The secret photo list has the same two-form arrangement as the open list: a raw string and a
     * parsed PhotosBean list, each with its own setter.
     */
    List<PhotosBean> getSecretPhotoList();

    String getSkin();

    String getCountry();

    String getProvince();

    String getChoosedProvince();

    String getHpQuality();

    String getExpectedPartner();

    String getSexAttitude();

    String getSalary();

    String getEvaluate();

    String getSoliloquy();

    String getCreatTime();

    String getHeightStr();

    String getWeightStr();

    String getPaid();

    String getDistance();

    String getLastOnline();

    String getQuality();

    /**
     * The element type is left as a wildcard, so callers must cast each element themselves and
     * cannot add typed items through this reference.
     */
    List<?> getMemberList();

    void setAuditData(String auditData);

    void setAppId(String appId);

    void setVersion(String version);

    void setJob(String job);

    void setHeight(String height);

    void setWeight(String weight);

    void setEducation(String education);

    void setSoundRecord(String soundRecord);

    void setMemberListString(String memberList);

    void setSmoking(String smoking);

    void setSecretPhotoListString(String secretPhotoList);

    void setSecretPhotoList(List<PhotosBean> secretPhotoList);

    void setSkin(String skin);

    void setCountry(String country);

    void setProvince(String province);

    void setChoosedProvince(String choosedProvince);

    void setHpQuality(String hpQuality);

    void setExpectedPartner(String expectedPartner);

    void setSexAttitude(String sexAttitude);

    void setSalary(String salary);

    void setEvaluate(String evaluate);

    void setSoliloquy(String soliloquy);

    void setCreatTime(String creatTime);

    void setHeightStr(String heightStr);

    void setWeightStr(String weightStr);

    void setPaid(String paid);

    void setDistance(String distance);

    void setLastOnline(String lastOnline);

    void setQuality(String quality);

   /**
    * Accepts a list of any element type. Nothing here links it to setMemberListString, so the
    * string and list forms are set separately.
    */
   void setMemberList(List<?> member_list);
}
