/*
 * Declares eleven named lists of ZICodeBean, one per profile category, such as province, job and
 * smoke. Each list has a getter and setter pair, and ZICodeTextInfo implements them as plain
 * fields.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.util.List;

public interface IZICodeTextInfo {
    List<ZICodeBean> getProvince();

    void setProvince(List<ZICodeBean> province);

    List<ZICodeBean> getBodyType();

    void setBodyType(List<ZICodeBean> bodyType);

    List<ZICodeBean> getDrink();

    void setDrink(List<ZICodeBean> drink);

    List<ZICodeBean> getEducation();

    void setEducation(List<ZICodeBean> education);

    List<ZICodeBean> getEthnicities();

    void setEthnicities(List<ZICodeBean> ethnicities);

    List<ZICodeBean> getExpectedPartner();

    void setExpectedPartner(List<ZICodeBean> expectedPartner);

    List<ZICodeBean> getJob();

    void setJob(List<ZICodeBean> job);

    List<ZICodeBean> getRelationshipStatus();

    void setRelationshipStatus(List<ZICodeBean> relationshipStatus);

    List<ZICodeBean> getSalary();

    void setSalary(List<ZICodeBean> salary);

    List<ZICodeBean> getSexAttitude();

    void setSexAttitude(List<ZICodeBean> sexAttitude);

    List<ZICodeBean> getSmoke();

    void setSmoke(List<ZICodeBean> smoke);

}
