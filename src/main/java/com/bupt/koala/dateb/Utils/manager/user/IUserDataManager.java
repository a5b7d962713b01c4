/*
 * Declares the read side of user flags and counters: boolean switches, integer limits and counts,
 * and times held as long. Only a few values also have a write method here, namely the unpaid video
 * count, the tactics switch, the forbid-say time and the recorded day of year; the rest are
 * read-only through this interface.
 */
package com.bupt.koala.dateb.Utils.manager.user;

public interface IUserDataManager {
    public boolean getVideoAuthenticationSwitch();

    public boolean getAdvertisingSwitch();

    public boolean getFaceBookSwitch();

    public boolean getEthnicitiesSwitch();

    public boolean getIsFreeBuyActivity();

    public void saveUnPayUserWatchVideoCounts(int counts);

    public int  getUnPayUserWatchVideoCounts();

    public boolean getPayUserVideoInterceptSwitch();

    public boolean getUnPayUserVideoInterceptSwitch();

    public boolean getIsCombineInfo();

    public boolean getYouTuBeVideoIsExist();


    public boolean getIsFixInfoHavePayPage();

    public boolean getLikeSwipeSwitch();

    public boolean getTacticsSwitch();

    public void setTacticsSwitch(boolean isOpen);

    public boolean isUserForbidSay();

    public void setUserForBidSayTime(long time);

    public long getUserForbidSayTime();

    public long getLockUserForbidSayTime();

    public boolean getWatchLetterInterceptSwitchIsOpen();

    public boolean getMainBottomChatTipIsOpen();

    public boolean getIsFirstShowIntercept();

    public int getLikeInterceptTime();

    public int getFreeLikeSwipeCounts();

    public int getLikeSwipeCounts();

    public int getNearByRefreshCounts();

    public int getRecommendRefreshCounts();

    /**
     * Takes no argument, so the implementation chooses the day to store; getRecordTheDayOfYear
     * reads it back.
     */
    public void saveRecordTheDayOfYear();

    public int getRecordTheDayOfYear();

    public boolean getChatIconInterceptPayPageSwitch();

    public int getLikeInterceptCounts();

    public int getMultiPayType();

}
