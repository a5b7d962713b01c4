/*
 * Implements IZICodeTextInfo by storing each of the eleven lists in its own field. Every getter
 * returns the exact list reference held, and every setter stores the reference it receives without
 * copying. As a result, the object and its callers share the same list instances, and a change
 * made through either side is visible to the other. A category that was never set reads back as
 * null rather than an empty list.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.util.List;

public class ZICodeTextInfo implements IZICodeTextInfo{
    /**
     * All eleven list fields start as null and change only through their setters. Callers should
     * treat null as "not loaded" and check for it before iterating.
     */
    private List<ZICodeBean> province;
    private List<ZICodeBean> bodyType;
    private List<ZICodeBean> drink;
    private List<ZICodeBean> education;
    private List<ZICodeBean> ethnicities;
    private List<ZICodeBean> expectedPartner;
    private List<ZICodeBean> job;
    private List<ZICodeBean> relationshipStatus;
    private List<ZICodeBean> salary;
    private List<ZICodeBean> sexAttitude;
    private List<ZICodeBean> smoke;

    @Override
    public List<ZICodeBean> getProvince() {
        // Returns the stored list itself, so adding or removing elements on the result changes
        // this object's province data directly.
        return province;
    }

    @Override
    public void setProvince(List<ZICodeBean> province) {
        // Keeps the caller's list by reference. Later changes the caller makes to that list
        // therefore show up here, and passing null clears the category.
        this.province = province;
    }

    @Override
    public List<ZICodeBean> getBodyType() {
        return bodyType;
    }

    @Override
    public void setBodyType(List<ZICodeBean> bodyType) {
        this.bodyType = bodyType;
    }

    @Override
    public List<ZICodeBean> getDrink() {
        return drink;
    }

    @Override
    public void setDrink(List<ZICodeBean> drink) {
        this.drink = drink;
    }

    @Override
    public List<ZICodeBean> getEducation() {
        return education;
    }

    @Override
    public void setEducation(List<ZICodeBean> education) {
        this.education = education;
    }

    @Override
    public List<ZICodeBean> getEthnicities() {
        return ethnicities;
    }

    @Override
    public void setEthnicities(List<ZICodeBean> ethnicities) {
        this.ethnicities = ethnicities;
    }

    @Override
    public List<ZICodeBean> getExpectedPartner() {
        return expectedPartner;
    }

    @Override
    public void setExpectedPartner(List<ZICodeBean> expectedPartner) {
        this.expectedPartner = expectedPartner;
    }

    @Override
    public List<ZICodeBean> getJob() {
        return job;
    }

    @Override
    public void setJob(List<ZICodeBean> job) {
        this.job = job;
    }

    @Override
    public List<ZICodeBean> getRelationshipStatus() {
        return relationshipStatus;
    }

    @Override
    public void setRelationshipStatus(List<ZICodeBean> relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    @Override
    public List<ZICodeBean> getSalary() {
        return salary;
    }

    @Override
    public void setSalary(List<ZICodeBean> salary) {
        this.salary = salary;
    }

    @Override
    public List<ZICodeBean> getSexAttitude() {
        return sexAttitude;
    }

    @Override
    public void setSexAttitude(List<ZICodeBean> sexAttitude) {
        this.sexAttitude = sexAttitude;
    }

    @Override
    public List<ZICodeBean> getSmoke() {
        return smoke;
    }

    @Override
    public void setSmoke(List<ZICodeBean> smoke) {
        this.smoke = smoke;
    }
}
