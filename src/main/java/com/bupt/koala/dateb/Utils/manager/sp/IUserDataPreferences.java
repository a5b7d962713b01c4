/*
 * Declares the contract for per-user app state kept in shared preferences: like-intercept and
 * like-swipe counters together with the dates they belong to, guide and first-time flags, cached
 * server data for the VIP and pay-type product lists, a mute time and a local video path. Each
 * value has a save or set method paired with a getter, and logout is declared alongside them for
 * wiping the stored state.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

public interface IUserDataPreferences {

    String getPreferencesName();

    /**
     * Gives callers direct access to the underlying store, bypassing the typed methods.
     */
    IBaseSharedPreferences getPreferences();

    void logout();

    /**
     * 当前日期
     */
    void saveLikeInterceptCurrentTime(String time);

    /**
     * 喜欢拦截次数
     */
    void saveLikeInterceptCounts(int count);

    int getLikeInterceptCounts();

    String getLikeInterceptCurrentTime();

    /**
     * 第一次显示喜欢拦截
     */
    void saveIsFirstShowLikeIntercept(boolean isFirstShowIntercept);

    boolean getIsFirstShowLikeIntercept();

    void saveVipMemberListData(String data);

    String getVipMemberListData();

    /**
     * The three pay-type pairs each hold one raw server response string, for pay types 1, 2 and 3
     * respectively.
     */
    void saveMultiTypeOneData(String data);

    String getMultiTypeOneData();

    void saveMultiTypeTwoData(String data);

    String getMultiTypeTwoData();

    void saveMultiTypeThreeData(String data);

    String getMultiTypeThreeData();

    /**
     * 免费的vip会员列表
     */
    void saveFreeVipMemberListData(String data);

    String getFreeVipMemberListData();

    void saveEthnicitiesSwitch(boolean isOpen);

    boolean getEthnicitiesSwitch();

    /**
     * 第一次发sayhi
     */
    void saveIsFirstSendSayHi(boolean isFirstSendSayHi);

    boolean getIsFirstSendSayHi();

    /**
     * 主页引导图显示
     */
    void saveHomePageGuideViewShow(boolean isShow);

    boolean getHomePageGuideViewShow();

    /**
     * like页引导图显示
     */
    void saveLikeGuideViewShow(boolean isShow);

    boolean getLikeGuideViewShow();

    /**
     * 是否是vip会员
     */
    void saveIsVipMember(boolean isVipMember);

    boolean getIsVipMember();

    /**
     * 优化策略状态
     */
    boolean getTacticsSwitch();
    void setTacticsSwitch(boolean isOpen);

    /**
     * 设置禁言时间
     */
    void setUserForbidSayTime(long timeStamp);

    /**
     * 获取禁言时间
     */
    long getUserForbidSayTime();

    /**
     * 记录一年中的第几天
     */
    void saveRecordTheDayOfYear();

    /**
     * Paired with saveRecordTheDayOfYear, which takes no argument because the implementation reads
     * the current day from the clock when saving.
     */
    int getRecordTheDayOfYear();

    /**
     * 记录非vip用户观看视频数量
     */
    void saveUnPayUserWatchVideoCounts(int num);

    int getUnPayUserWatchVideoCounts();

    /**
     * 记录喜欢操作的日期
     */
    void saveLikeSwipeCountsTheDayOfYear();
    /**
     * The swipe date is stored apart from the swipe count kept by saveLikeSwipeCounts, and its
     * save method also takes no argument and reads today's date itself.
     */
    int getLikeSwipeCountsTheDayOfYear();

    /**
     * 记录喜欢操作的次数
     */
    void saveLikeSwipeCounts(int num);
    int getLikeSwipeCounts();


    /**
     * 获取本地视频路径
     */
    String getLocalVideoPath();
    void saveLocalVideoPath(String path);


    /**
     * 喜欢操作
     */
    int getLikeRightCountsAndShowIcon();
    void saveLikeRightCountsAndShowIcon(int num);

}
