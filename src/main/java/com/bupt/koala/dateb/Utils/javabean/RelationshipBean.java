/*
 * Holds three relation values for a pair of users. Admire is a nullable Boolean, while distance
 * and wink stay as text.
 */
package com.bupt.koala.dateb.Utils.javabean;

public class RelationshipBean {
    /**
     * admire : false|true
     * distance : 0.3
     * wink : false|true
     */

    private Boolean admire;
    private String distance;
    private String wink;

    /**
     * Returns a Boolean that can be null. Unboxing it into a primitive boolean then throws a
     * NullPointerException.
     */
    public Boolean getAdmire() {
        return admire;
    }

    public void setAdmire(Boolean admire) {
        this.admire = admire;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getWink() {
        return wink;
    }

    public void setWink(String wink) {
        this.wink = wink;
    }
}
