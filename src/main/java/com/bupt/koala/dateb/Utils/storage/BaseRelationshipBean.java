/*
 * Serializable bean with three relationship values and plain accessors, and no logic.
 */
package com.bupt.koala.dateb.Utils.storage;

import java.io.Serializable;

public class BaseRelationshipBean implements Serializable {
    /**
     * This is a boxed Boolean, so it can be null for unset, and unboxing a null into boolean
     * throws NullPointerException.
     */
    private Boolean admire;
    private String distance;
    private String wink;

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
