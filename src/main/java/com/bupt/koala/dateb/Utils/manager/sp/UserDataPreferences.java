/*
 * Implements IUserDataPreferences on one shared preferences file named after TAG, storing each
 * value under a fixed string key. When a key was never written, each getter returns its own
 * default, and that default decides first-run behavior: guide and first-time flags start true, the
 * counters start at 5, 1, 100 or 10, and the day-of-year fields start at -1. Most setters commit
 * synchronously, while the day-of-year setters and the video and swipe counter setters use apply,
 * which writes in the background.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import android.content.Context;

import java.util.Calendar;

public class UserDataPreferences implements IUserDataPreferences {

    /**
     * Also used as the preferences file name, so renaming it would leave all values already stored
     * on devices unread.
     */
    public static final String TAG = "UserDataPreferences";
    private final IBaseSharedPreferences sharedPreferences;

    public UserDataPreferences(Context context) {
        // Built once per instance; every method below reads and writes through this single store.
        this.sharedPreferences = new BaseSharedPreferences(context, getPreferencesName());
    }

    @Override
    public String getPreferencesName() {
        return TAG;
    }

    @Override
    public IBaseSharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public void logout() {
        // Clears every key in this file, so counters, guide flags and cached product data all fall
        // back to their defaults at the next read.
        getPreferences().clear();
        getPreferences().commit();
    }


    @Override
    public void saveLikeInterceptCurrentTime(String time) {
        getPreferences().putString("likeInterceptCurrentTime",time);
        getPreferences().commit();
    }

    @Override
    public void saveLikeInterceptCounts(int count) {
        getPreferences().putInt("likeInterceptCounts",count);
        getPreferences().commit();
    }

    @Override
    public int getLikeInterceptCounts() {
        // Defaults to 5 when nothing has been saved yet.
        int anInt = getPreferences().getInt("likeInterceptCounts", 5);
        return anInt;
    }

    @Override
    public String getLikeInterceptCurrentTime() {
        // Returns an empty string when no date was ever saved.
        String currentTime = getPreferences().getString("likeInterceptCurrentTime", "");
        return currentTime;
    }

    @Override
    public void saveIsFirstShowLikeIntercept(boolean isFirstShowIntercept) {
        getPreferences().putBoolean("isFirstShowIntercept", isFirstShowIntercept);
        getPreferences().commit();
    }

    @Override
    public boolean getIsFirstShowLikeIntercept() {
        // True until something saves false, so on a fresh install the intercept counts as not yet
        // shown.
        boolean isFirstShowIntercept = getPreferences().getBoolean("isFirstShowIntercept", true);
        return isFirstShowIntercept;
    }

    @Override
    public void saveVipMemberListData(String data) {
        getPreferences().putString("vipMemberListData", data);
        getPreferences().commit();
    }

    @Override
    public String getVipMemberListData() {
        String data = getPreferences().getString("vipMemberListData", "");
        return data;
    }

    @Override
    public void saveMultiTypeOneData(String data) {
        // Uses the same key strings as the cache file names in GooglePayCacheManager, but these
        // entries hold the raw server response in preferences, not the serialized SKU map kept in
        // a file.
        getPreferences().putString("onemultitype.info", data);
        getPreferences().commit();
    }

    @Override
    public String getMultiTypeOneData() {
        String data = getPreferences().getString("onemultitype.info", "");
        return data;
    }

    @Override
    public void saveMultiTypeTwoData(String data) {
        getPreferences().putString("twomultitype.info", data);
        getPreferences().commit();
    }

    @Override
    public String getMultiTypeTwoData() {
        String data = getPreferences().getString("twomultitype.info", "");
        return data;
    }

    @Override
    public void saveMultiTypeThreeData(String data) {
        getPreferences().putString("threemultitype.info", data);
        getPreferences().commit();
    }

    @Override
    public String getMultiTypeThreeData() {
        String data = getPreferences().getString("threemultitype.info", "");
        return data;
    }


    @Override
    public void saveFreeVipMemberListData(String data) {
        getPreferences().putString("freeVipMemberListData", data);
        getPreferences().commit();
    }

    @Override
    public String getFreeVipMemberListData() {
        String data = getPreferences().getString("freeVipMemberListData", "");
        return data;
    }

    @Override
    public void saveEthnicitiesSwitch(boolean isOpen) {
        getPreferences().putBoolean("ethnicitiesSwitch",isOpen);
        getPreferences().commit();
    }

    @Override
    public boolean getEthnicitiesSwitch() {
        // Unlike most flags in this class, this one defaults to false.
        boolean isOpen = getPreferences().getBoolean("ethnicitiesSwitch", false);
        return isOpen;
    }

    @Override
    public void saveIsFirstSendSayHi(boolean isFirstSendSayHi) {
        getPreferences().putBoolean("isFirstSendSayHi", isFirstSendSayHi);
        getPreferences().commit();
    }

    @Override
    public boolean getIsFirstSendSayHi() {
        boolean isFirstSendSayHi = getPreferences().getBoolean("isFirstSendSayHi", true);
        return isFirstSendSayHi;
    }

    @Override
    public void saveHomePageGuideViewShow(boolean isShow) {
        getPreferences().putBoolean("homePage_GuideView", isShow);
        getPreferences().commit();
    }

    @Override
    public boolean getHomePageGuideViewShow() {
        boolean isShow = getPreferences().getBoolean("homePage_GuideView", true);
        return isShow;
    }

    @Override
    public void saveLikeGuideViewShow(boolean isShow) {
        getPreferences().putBoolean("like_GuideView", isShow);
        getPreferences().commit();
    }

    @Override
    public boolean getLikeGuideViewShow() {
        boolean isShow = getPreferences().getBoolean("like_GuideView", true);
        return isShow;
    }

    @Override
    public void saveIsVipMember(boolean isVipMember) {

    }

    @Override
    public boolean getIsVipMember() {
        return false;
    }

    @Override
    public boolean getTacticsSwitch() {
        // Defaults to true, so the strategy stays on until it is explicitly turned off.
        boolean isOpen = getPreferences().getBoolean("tacticsSwitch", true);
        return isOpen;
    }

    @Override
    public void setTacticsSwitch(boolean isOpen) {
        getPreferences().putBoolean("tacticsSwitch", isOpen);
        getPreferences().commit();
    }

    @Override
    public void setUserForbidSayTime(long timeStamp) {
        getPreferences().putLong("forbidUserSayTime", timeStamp);
        getPreferences().commit();
    }

    @Override
    public long getUserForbidSayTime() {
        // 0 means no mute time has been set.
        long forbidSayTime = getPreferences().getLong("forbidUserSayTime", 0);
        return forbidSayTime;
    }

    @Override
    public void saveRecordTheDayOfYear() {
        // Calendar.DAY_OF_YEAR runs from 1 to 366 in the device's default time zone, e.g. 32 for
        // February 1.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        getPreferences().putInt("recordTheDayOfYear", dayOfYear);
        // apply returns at once and writes to disk later, unlike the commit used by most setters
        // here.
        getPreferences().apply();
    }

    @Override
    public int getRecordTheDayOfYear() {
        // -1 can never be a real day of year, so it marks that no day has been recorded.
        int DAY_OF_YEAR = getPreferences().getInt("recordTheDayOfYear", -1);
        return DAY_OF_YEAR;
    }

    @Override
    public void saveUnPayUserWatchVideoCounts(int num) {
        getPreferences().putInt("unPayUserWatchVideoCounts", num);
        getPreferences().apply();
    }

    @Override
    public int getUnPayUserWatchVideoCounts() {
        // Defaults to 1, not 0, when nothing has been saved.
        int num = getPreferences().getInt("unPayUserWatchVideoCounts", 1);
        return num;
    }

    @Override
    public void saveLikeSwipeCountsTheDayOfYear() {
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        getPreferences().putInt("likeSwipeCountsTheDayOfYear", dayOfYear);
        getPreferences().apply();
    }

    @Override
    public int getLikeSwipeCountsTheDayOfYear() {
        // -1 means no swipe date has been recorded yet.
        int DAY_OF_YEAR = getPreferences().getInt("likeSwipeCountsTheDayOfYear", -1);
        return DAY_OF_YEAR;
    }

    @Override
    public void saveLikeSwipeCounts(int num) {
        getPreferences().putInt("LikeSwipeCounts", num);
        getPreferences().apply();
    }

    @Override
    public int getLikeSwipeCounts() {
        // Defaults to 100 when no count has been saved.
        int num = getPreferences().getInt("LikeSwipeCounts", 100);
        return num;
    }

    @Override
    public String getLocalVideoPath() {
        String url = getPreferences().getString("localVideoPath", "");
        return url;
    }

    @Override
    public void saveLocalVideoPath(String path) {
        getPreferences().putString("localVideoPath", path);
        getPreferences().commit();
    }

    @Override
    public int getLikeRightCountsAndShowIcon() {
        // Defaults to 10 when unset.
        int url = getPreferences().getInt("likeRightCountsAndShowIcon", 10);
        return url;
    }

    @Override
    public void saveLikeRightCountsAndShowIcon(int count) {
        getPreferences().putInt("likeRightCountsAndShowIcon",count);
        getPreferences().commit();
    }

}
