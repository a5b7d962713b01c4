/*
 * Wraps one HashMap<String, String> as a Serializable so it can travel in a Bundle; the map is
 * stored by reference.
 */
package com.bupt.koala.dateb.Utils.javabean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries a map through a Bundle.
 */
public class SerializableMap implements Serializable {
    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
