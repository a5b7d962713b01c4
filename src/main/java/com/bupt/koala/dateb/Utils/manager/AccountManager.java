/*
 * Caches at most one UserInfo in memory and persists it as a JSON string in the user preferences.
 * init must run first: it loads the preferences and Gson, then restores any saved account. Until
 * then, getAccount, update and logout throw IllegalStateException. update stores a new account,
 * and logout stores null, which wipes both the memory copy and the saved JSON.
 */
package com.bupt.koala.dateb.Utils.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.sp.IUserPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.google.gson.Gson;

/**
 保存帐户信息的缓存类，最多存一个账户
 */

public class AccountManager {
    /**
     * Volatile so that a write from saveAccount on one thread is seen by getAccount on another.
     */
    private volatile UserInfo userInfo;
    private static volatile AccountManager instance;

    private IUserPreferences sSharedPreferences;
    private Gson sGson;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        sSharedPreferences = PreferencesManager.getInstance().getUserPreferences();
        sGson = GsonHelper.getDefault();
        // Restoring here means getAccount returns the previously saved account straight after
        // init, without any network call.
        readAccount();
    }

    /**
     * 从本地存储读取已保存的账户信息
     */
    private void readAccount() {
        String accountJson = sSharedPreferences.getUserInfoJsonString();
        if(!TextUtils.isEmpty(accountJson)){
            // Null or empty JSON leaves userInfo untouched, so it stays null on a fresh install or
            // after logout.
            userInfo = sGson.fromJson(accountJson,UserInfo.class);
        }
    }

    public void update(UserInfo account) {
        saveAccount(account);
    }

    public void logout() {
        // Saving null clears the in-memory account and stores a null JSON string. On the next
        // init, readAccount finds it empty and leaves the account null.
        saveAccount(null);
    }

    public UserInfo getAccount() {
        checkInit();
        return userInfo;
    }

    private void checkInit() {
        // Preferences are assigned only in init, so their absence shows that init has not run yet.
        if (sSharedPreferences == null) {
            throw new IllegalStateException("AccountManager Userinfo not save or update");
        }
    }

    private void saveAccount(UserInfo account) {
        checkInit();
        userInfo = account;
        // Serialises before writing so the stored form matches what readAccount parses back with
        // the same Gson instance.
        String accountJson = account != null ? sGson.toJson(account) : null;
        sSharedPreferences.saveUserInfoJsonString(accountJson);
    }
}
