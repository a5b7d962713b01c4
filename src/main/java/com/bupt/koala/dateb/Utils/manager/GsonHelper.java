/*
 * Lazily builds one Gson with default settings on the first call and returns that same instance on
 * later calls.
 */
package com.bupt.koala.dateb.Utils.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson帮助类
 */
public class GsonHelper {

    private static Gson sGson;

    public static Gson getDefault() {
        if(sGson == null) {
            sGson = new GsonBuilder().create();
        }
        return sGson;
    }

}
