/*
 * Holds how two users relate: two int like markers, a distance string and a wink string, all
 * public and also reachable through getters and setters that do no checking.
 */
package com.bupt.koala.dateb;

import java.io.Serializable;

public class relationship implements Serializable{
    public int likeMe;
    public int iLike;
    public String distance;
    public String wink;
    public int getLikeMe() {
        return likeMe;
    }

    public void setLikeMe(int likeMe) {
        this.likeMe = likeMe;
    }

    public int getiLike() {
        return iLike;
    }

    public void setiLike(int iLike) {
        this.iLike = iLike;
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
