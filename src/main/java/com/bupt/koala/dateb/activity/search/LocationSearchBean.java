/*
 * Realm-stored, serializable city record holding a numeric row type, a city id and a city name;
 * the location search view reads every stored record as search history and also builds blank
 * records as list markers.
 */
package com.bupt.koala.dateb.activity.search;

import io.realm.RealmObject;

import java.io.Serializable;

public class LocationSearchBean extends RealmObject implements Serializable {
    /**
     * Row kind read by the list; the search view sets 3 on a blank record that it appends after
     * the stored history rows.
     */
    private int type;

    private String cityCode;//城市id
    private String cityDesc;//城市名称

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }
}
