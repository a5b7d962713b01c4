/*
 * Serializable bean holding profile attributes of one user, such as body type, drinking, smoking,
 * residence and relationship status, plus device, phone and video-certification fields. Every
 * field is a String and starts as null. Getters return exactly what the matching setter stored,
 * with no parsing, trimming or validation. It declares no serialVersionUID, so the serialized form
 * depends on the field list and changes whenever a field is added, removed or retyped.
 */
package com.bupt.koala.dateb.Utils.storage;

import java.io.Serializable;

public class BaseUserAttributes implements Serializable{

    private String bodyType;
    private String drink;
    private String ethnicities;
    private String idfa;
    /**
     * Kept as text rather than a boolean, so callers must compare the string; this class attaches
     * no meaning to its values.
     */
    private String isVideoCertified;
    private String line;
    private String placeOfResidence;
    private String relationshipStatus;
    private String smoke;
    private String tacticsSwitch;
    private String tel;
    /**
     * A String here, matching BaseParameterInfo but unlike the int uid in BasePhotoBean.
     */
    private String uid;
    /**
     * Stored as given; nothing here checks that it points anywhere or that it agrees with
     * isVideoCertified.
     */
    private String videoCertifiedUrl;

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getEthnicities() {
        return ethnicities;
    }

    public void setEthnicities(String ethnicities) {
        this.ethnicities = ethnicities;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIsVideoCertified() {
        return isVideoCertified;
    }

    public void setIsVideoCertified(String isVideoCertified) {
        this.isVideoCertified = isVideoCertified;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getPlaceOfResidence() {
        return placeOfResidence;
    }

    public void setPlaceOfResidence(String placeOfResidence) {
        this.placeOfResidence = placeOfResidence;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getTacticsSwitch() {
        return tacticsSwitch;
    }

    public void setTacticsSwitch(String tacticsSwitch) {
        this.tacticsSwitch = tacticsSwitch;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideoCertifiedUrl() {
        return videoCertifiedUrl;
    }

    public void setVideoCertifiedUrl(String videoCertifiedUrl) {
        this.videoCertifiedUrl = videoCertifiedUrl;
    }
}
