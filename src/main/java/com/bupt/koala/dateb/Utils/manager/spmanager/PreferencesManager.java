/*
 * Keeps one process-wide holder for three preference stores, builds them from a Context and logs
 * them out when the app cache is cleared. getInstance creates the holder lazily, and its
 * constructor registers it with AppCacheManager under the key "PreferencesManager", which is how
 * clearData gets called. initPreferences must run before the getters return anything but null.
 */
package com.bupt.koala.dateb.Utils.manager.spmanager;

import android.content.Context;

import com.bupt.koala.dateb.Utils.manager.AppCacheManager;
import com.bupt.koala.dateb.Utils.manager.sp.IUserDataPreferences;
import com.bupt.koala.dateb.Utils.manager.sp.IUserPreferences;
import com.bupt.koala.dateb.Utils.manager.sp.IZIUserCodeSharedPreferences;
import com.bupt.koala.dateb.Utils.manager.sp.UserDataPreferences;
import com.bupt.koala.dateb.Utils.manager.sp.UserPreferences;
import com.bupt.koala.dateb.Utils.manager.sp.ZIUserCodeSharedPreferences;

public class PreferencesManager implements IPreferencesManager, AppCacheManager.CacheOperateListener {

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile PreferencesManager instance;

    /**
     * Private so getInstance is the only way to obtain the holder, which also keeps the cache
     * listener registration to a single call.
     */
    private PreferencesManager() {
        AppCacheManager.getInstance().addCacheOperateListener("PreferencesManager", this);
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            synchronized (PreferencesManager.class) {
                if (instance == null) {
                    instance = new PreferencesManager();
                }
            }
        }

        return instance;
    }

    private IZIUserCodeSharedPreferences ziUserCodeSharedPreferences;
    private IUserPreferences userPreferences;
    private IUserDataPreferences userDataPreferences;

    public IZIUserCodeSharedPreferences getZiUserCodeSharedPreferences() {
        return ziUserCodeSharedPreferences;
    }

    public void setZiUserCodeSharedPreferences(
            IZIUserCodeSharedPreferences ziUserCodeSharedPreferences) {
        this.ziUserCodeSharedPreferences = ziUserCodeSharedPreferences;
    }

    public IUserPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(IUserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public IUserDataPreferences getUserDataPreferences() {
        return userDataPreferences;
    }

    public void setUserDataPreferences(IUserDataPreferences userDataPreferences) {
        this.userDataPreferences = userDataPreferences;
    }

    /**
     * Called back through AppCacheManager; each store is logged out only if it has been set, so
     * clearing before initPreferences has run does nothing rather than dereferencing null.
     */
    @Override
    public void clearData() {
        if (userPreferences != null)
            userPreferences.logout();
        if (ziUserCodeSharedPreferences != null)
            ziUserCodeSharedPreferences.logout();
        if (userDataPreferences != null)
            userDataPreferences.logout();
    }

    /**
     * Goes through getInstance rather than this; as the class is a singleton both name the same
     * object. Calling it again replaces all three stores with new ones built on the given Context.
     */
    @Override
    public void initPreferences(Context context) {
        PreferencesManager.getInstance().setUserPreferences(new UserPreferences(context));
        PreferencesManager.getInstance().setZiUserCodeSharedPreferences(
                new ZIUserCodeSharedPreferences(context));
        PreferencesManager.getInstance().setUserDataPreferences(new UserDataPreferences(context));
    }
}
