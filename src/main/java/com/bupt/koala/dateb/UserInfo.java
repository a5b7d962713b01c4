/*
 * Holds one user's profile as a mutable, serializable record. Every field is public and also has a
 * plain getter and setter, and none of them validates or converts values. Nested relationship and
 * userAttributes objects and several lists are attached by reference. Identity rests on uid alone
 * through equals and hashCode. Sorting instead goes by the nickname after it passes through
 * OneUtils.getPinYin, so equality and ordering use different keys.
 */
package com.bupt.koala.dateb;

import android.support.annotation.NonNull;

import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.HomePageDatingItemBean;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料
 */
public class UserInfo implements Serializable, Comparable<UserInfo> {


    private static final long sid = 1L;

    /**
     * auditDate, createTime, lastOnline and visitTime are plain ints, and nothing in this class
     * converts them to or from any time unit.
     */
    public int auditDate;         //审核时间
    public String bigHeadPortrait;//大头像地址
    public String choosedProvince; //所选择省
    public String city;
    public int completedDegree;   //资料完善程度
    public String country;
    public int createTime;
    public int education;         //受教育程度

    public int evaluate;          //评价分数
    public String expectedPartner;//期望约会对象
    public String headPortrait;   //头像地址
    /**
     * height and heightStr are stored independently: setHeight does not touch heightStr, and
     * setHeightStr does not touch height, so code that fills one must fill the other if both are
     * shown. weight and weightStr follow the same rule.
     */
    public int height;            //身高
    public String heightStr;      //身高 C_M

    public int job;

    public int lastOnline;        //最近在线距离现在的时长
    public String nickName;       //昵称
    public String province;
    public int quality;           //资质分
    public int salary;

    public int sex;

    public int sexAttitude;     //性观念态度
    public String soundRecord;  //录制声音
    public int type;            //是否收费
    /**
     * uid is the only field that equals and hashCode read. Changing it on an object already held
     * in a HashSet, or used as a HashMap key, leaves that object filed under its old hash.
     */
    public int uid;             //用户的ID
    public String version;
    public int weight;          //体重
    public String weightStr;     //体重 C_KG

    /**
     * The element type is an open wildcard, so readers must cast each element, and setMemberList
     * accepts a list of any element type.
     */
    public List<?> memberList;

    public int age;
    public String appId;                                           //app id
    /**
     * distance is a String here and also exists as a separate field in relationship; nothing keeps
     * the two copies in step.
     */
    public String distance;                                        //距离
    /**
     * The field and its class share the name userAttributes; the accessors below write the type
     * with its full package path, which is the same class.
     */
    public userAttributes userAttributes;
    public boolean onlineStatus; //在线状态
    /**
     * The accessors isLike and setLike form a bean property named like, while the public field is
     * named isLike. A mapper that reads accessors and one that reads fields will therefore see
     * different names for the same value.
     */
    public boolean isLike;//是否喜欢
    public String birthday;
    public String email;
    public List<HomePageDatingItemBean> ownDateList;
    public int sexExperience;//性经验
    public int expectedSexPlace;//期望性约会地点
    public int expectedRelation;//期望的关系
    public int lastHaveSexTime;//最近一次约会距离现在的时长
    public int oneNightExperience;//一夜情经验

    public String facebook;
    /**
     * An int flag that is separate from userAttributes.isVideoCertified; setting one leaves the
     * other unchanged.
     */
    public int isVideoCertified; //是否视频认证
    public String gps;
    public String userDesc;             //简短描述
    public String lifeCityCode;     //常住城市代码
    public String lifeCity;         //常住城市
    /**
     * As with userAttributes, the field shares its class's name, and the accessors spell out the
     * full type path.
     */
    public relationship relationship;
    /**
     * Open and secret photos are kept in two separate lists. The getters return the stored list
     * references themselves, so changes made through a returned list show up in this object.
     */
    public List<PhotoBean> openPhotoList;    //公开相片列表
    public List<PhotoBean> secretPhotoList;  //私密相片列表
    public String soliloquy;
    public String bgPicture;            //个人空间背景图片

    public int visitTime;       //访问时间
    public int unread;          //未读消息

    /**
     * All accessors from here down only read or assign their own field, with no null, range or
     * format checks.
     */
    public String getLifeCity() {
        return lifeCity;
    }

    public void setLifeCity(String lifeCity) {
        this.lifeCity = lifeCity;
    }

    public String getLifeCityCode() {
        return lifeCityCode;
    }

    public void setLifeCityCode(String lifeCityCode) {
        this.lifeCityCode = lifeCityCode;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
    public int getIsVideoCertified() {
        return isVideoCertified;
    }

    public void setIsVideoCertified(int isVideoCertified) {
        this.isVideoCertified = isVideoCertified;
    }

    public com.bupt.koala.dateb.relationship getRelationship() {
        return relationship;
    }

    public void setRelationship(com.bupt.koala.dateb.relationship relationship) {
        this.relationship = relationship;
    }
    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
    public int getOneNightExperience() {
        return oneNightExperience;
    }

    public void setOneNightExperience(int oneNightExperience) {
        this.oneNightExperience = oneNightExperience;
    }
    public int getLastHaveSexTime() {
        return lastHaveSexTime;
    }

    public void setLastHaveSexTime(int lastHaveSexTime) {
        this.lastHaveSexTime = lastHaveSexTime;
    }
    public int getExpectedRelation() {
        return expectedRelation;
    }

    public void setExpectedRelation(int expectedRelation) {
        this.expectedRelation = expectedRelation;
    }

    public int getExpectedSexPlace() {
        return expectedSexPlace;
    }

    public void setExpectedSexPlace(int expectedSexPlace) {
        this.expectedSexPlace = expectedSexPlace;
    }

    public int getSexExperience() {
        return sexExperience;
    }

    public void setSexExperience(int sexExperience) {
        this.sexExperience = sexExperience;
    }

    public List<HomePageDatingItemBean> getOwnDateList() {
        return ownDateList;
    }

    public void setOwnDateList(List<HomePageDatingItemBean> ownDateList) {
        this.ownDateList = ownDateList;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public com.bupt.koala.dateb.userAttributes getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(com.bupt.koala.dateb.userAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(int auditDate) {
        this.auditDate = auditDate;
    }

    public String getBigHeadPortrait() {
        return bigHeadPortrait;
    }

    public void setBigHeadPortrait(String bigHeadPortrait) {
        this.bigHeadPortrait = bigHeadPortrait;
    }

    public String getChoosedProvince() {
        return choosedProvince;
    }

    public void setChoosedProvince(String choosedProvince) {
        this.choosedProvince = choosedProvince;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCompletedDegree() {
        return completedDegree;
    }

    public void setCompletedDegree(int completedDegree) {
        this.completedDegree = completedDegree;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getExpectedPartner() {
        return expectedPartner;
    }

    public void setExpectedPartner(String expectedPartner) {
        this.expectedPartner = expectedPartner;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHeightStr() {
        return heightStr;
    }

    public void setHeightStr(String heightStr) {
        this.heightStr = heightStr;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(int lastOnline) {
        this.lastOnline = lastOnline;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSexAttitude() {
        return sexAttitude;
    }

    public void setSexAttitude(int sexAttitude) {
        this.sexAttitude = sexAttitude;
    }

    public String getSoundRecord() {
        return soundRecord;
    }

    public void setSoundRecord(String soundRecord) {
        this.soundRecord = soundRecord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWeightStr() {
        return weightStr;
    }

    public void setWeightStr(String weightStr) {
        this.weightStr = weightStr;
    }

    public List<?> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<?> memberList) {
        this.memberList = memberList;
    }
    public List<PhotoBean> getOpenPhotoList() {
        return openPhotoList;
    }

    public void setOpenPhotoList(List<PhotoBean> openPhotoList) {
        this.openPhotoList = openPhotoList;
    }

    public List<PhotoBean> getSecretPhotoList() {
        return secretPhotoList;
    }

    public void setSecretPhotoList(List<PhotoBean> secretPhotoList) {
        this.secretPhotoList = secretPhotoList;
    }


    public String getSoliloquy() {
        return soliloquy;
    }

    public void setSoliloquy(String soliloquy) {
        this.soliloquy = soliloquy;
    }
    public String getBgPicture() {
        return bgPicture;
    }

    public void setBgPicture(String bgPicture) {
        this.bgPicture = bgPicture;
    }
    public int getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(int visitTime) {
        this.visitTime = visitTime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Two objects are equal when the other is a UserInfo, including any subclass, with the same
     * uid, whatever their other fields hold. For example, profiles with uid 7 and nicknames "A"
     * and "B" are equal.
     */
    @Override
    public boolean equals(Object o) {
        return null != o && o instanceof UserInfo && getUid()==(((UserInfo)o).getUid());
    }

    /**
     * Returns uid unchanged as the hash, which matches equals: uid 7 hashes to 7, so equal objects
     * always share a hash.
     */
    @Override
    public int hashCode() {
        return getUid();
    }

    /**
     * Prints only part of the profile. Nested relationship and userAttributes, ownDateList, email,
     * gps, birthday, distance, the like and online flags and the visitTime and unread counters are
     * all left out. The three lists are printed through their own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "age=" + age +
                ", appId='" + appId + '\'' +
                ", auditDate=" + auditDate +
                ", bigHeadPortrait='" + bigHeadPortrait + '\'' +
                ", choosedProvince='" + choosedProvince + '\'' +
                ", city='" + city + '\'' +
                ", completedDegree=" + completedDegree +
                ", country='" + country + '\'' +
                ", createTime=" + createTime +
                ", education=" + education +
                ", evaluate=" + evaluate +
                ", expectedPartner='" + expectedPartner + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", height=" + height +
                ", heightStr='" + heightStr + '\'' +
                ", job=" + job +
                ", lastOnline=" + lastOnline +
                ", nickName='" + nickName + '\'' +
                ", province='" + province + '\'' +
                ", quality=" + quality +
                ", salary=" + salary +
                ", sex=" + sex +
                ", sexAttitude=" + sexAttitude +
                ", soundRecord='" + soundRecord + '\'' +
                ", type=" + type +
                ", uid=" + uid +
                ", version='" + version + '\'' +
                ", weight=" + weight +
                ", weightStr='" + weightStr + '\'' +
                ", memberList=" + memberList +
                ", openPhotoList=" + openPhotoList +
                ", secretPhotoList=" + secretPhotoList +
                ", soliloquy='" + soliloquy + '\'' +
                ", bgPicture='"+bgPicture+ '\'' +
                '}';
    }

    /**
     * Orders users by nickname. Each nickname is passed through OneUtils.getPinYin, the result is
     * uppercased, and the two strings are compared char by char, so results "li" and "LI" compare
     * as 0. uid plays no part, so two users whose converted names match compare as 0 while equals
     * still tells them apart. A TreeSet or TreeMap built on this ordering keeps only one of them.
     */
    @Override
    public int compareTo(@NonNull UserInfo another) {
        String pinyinA = OneUtils.getPinYin(this.getNickName()).toUpperCase();
        String pinyinB = OneUtils.getPinYin(another.getNickName()).toUpperCase();

        // String.compareTo gives a negative, zero or positive result; for example, "ANNA" against
        // "BOB" is negative, so ANNA sorts first.
        return pinyinA.compareTo(pinyinB);
    }
}
