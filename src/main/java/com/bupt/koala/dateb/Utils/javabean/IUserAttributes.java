package com.bupt.koala.dateb.Utils.javabean;

/**
 * Profile attribute record. Coded fields such as relationshipStatus, bodyType, smoke and drink
 * hold raw numeric codes as strings.
 */
public interface IUserAttributes {
    /**
     * uid : 2189
     * placeOfResidence : 工作地|北京市|北京市|其他
     * line : 业务网络线路值|线路3
     * line : 业务数据线路值|线路2
     * line : 功能线路值|线路3
     * line : 用户相关线路值|线路3
     * line : 业务好评|线路1
     * line : 数据统计||默认1
     * line : 动态|线路1
     * isVideoCertified : 0（1已认证，0未认证）
     * videoCertifiedUrl :
     * relationshipStatus : 2
     * ethnicities : 0
     * bodyType : 0
     * smoke : 21
     * drink : 29
     * tel :
     * tacticsSwitch : 0
     */

    String getUid();

    String getPlaceOfResidence();

    /**
     * The sample lists several line entries, but this getter returns a single String.
     */
    String getLine();

    /**
     * Per the sample, "1" means video certified and "0" means not. The value stays a string.
     */
    String getIsVideoCertified();

    String getVideoCertifiedUrl();

    String getRelationshipStatus();

    String getEthnicities();

    String getBodyType();

    String getSmoke();

    String getDrink();

    String getTel();

    String getTacticsSwitch();

    void setUid(String uid);

    void setPlaceOfResidence(String placeOfResidence);

    void setLine(String line);

    void setIsVideoCertified(String isVideoCertified);

    void setVideoCertifiedUrl(String videoCertifiedUrl);

    void setRelationshipStatus(String relationshipStatus);

    void setEthnicities(String ethnicities);

    void setBodyType(String bodyType);

    void setSmoke(String smoke);

    void setDrink(String drink);

    void setTel(String tel);

    void setTacticsSwitch(String tacticsSwitch);
}
