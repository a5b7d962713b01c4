/*
 * Answers feature switches and counters for the current user. Most of them come from one packed
 * string read from the user preferences on each call, where each character position, or short run
 * of digit positions, holds one setting. Single-position flags are on when that character is
 * non-zero, or for a few flags exactly "1". Two- and three-character runs are parsed as numbers. A
 * string too short for a position gives the default (false, 0 or 100). The mute deadline, tactics
 * switch, day-of-year record and video-watch counter are read and written through a separate
 * user-data preferences store.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;

public class UserDataManager implements IUserDataManager{
    /**
     * Published through double-checked locking in getInstance, so every caller shares one lazily
     * created instance; volatile keeps other threads from seeing a partly built object.
     */
    private static volatile UserDataManager instance;
    private final static String likeInterceptCounts = "likeInterceptCounts";
    private final static String likeInterceptTime = "likeInterceptTime";
    private final static String nearByRefresh = "nearByRefresh";
    private final static String recommendRefresh = "recommendRefresh";
    private final static String AdvertisingSwitch = "AdvertisingSwitch";
    public static UserDataManager getInstance(){
        if (instance == null){
            synchronized (UserDataManager.class){
                if (instance == null){
                    instance = new UserDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLikeInterceptCounts() {
        // The packed string is read once for the log text and again for the returned value.
        LogUtils.d("LikeIntercept","心动拦截的次数" + getLikeInterceptData(likeInterceptCounts));
        return getLikeInterceptData(likeInterceptCounts);
    }

    @Override
    public int getLikeInterceptTime() {
        LogUtils.d("LikeIntercept","心动拦截的时间" + getLikeInterceptData(likeInterceptTime));
        return getLikeInterceptData(likeInterceptTime);
    }

    @Override
    public boolean getIsFirstShowIntercept() {
        // Always false; no stored state is consulted.
        return false;
    }

    /**
     *
     * @param type likeInterceptCounts,likeInterceptTime 点击心动拦截的次数，时间
     */
    public int getLikeInterceptData(String type){
         // Stays 0 when the string is empty, shorter than 7 characters, or the type is not one of
         // the two known keys.
         int value = 0;
        String mixSwitch = PreferencesManager.getInstance().getUserPreferences().getMixSwitch();
        // Length 7 is required because the time field ends at index 7; the counts field alone
        // would need only 5.
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 7){
            switch (type){
                case likeInterceptCounts://心动拦截的次数
                    // Indexes 3 and 4 hold the intercept count as two characters; for "05" the
                    // first char is '0' (code 48, not zero), so parseInt runs and gives 5.
                    String substring_counts = mixSwitch.substring(3, 5);
                    char charTime = substring_counts.charAt(0);
                    //首位为'\0'时取第二个字符的编码值
                    if (charTime == 0){
                        value = substring_counts.charAt(1);
                    }else {
                        // Throws NumberFormatException if either character is not a digit, since
                        // no catch surrounds it.
                        value = Integer.parseInt(substring_counts);
                    }
                    break;
                case likeInterceptTime://心动拦截的时间
                    // Indexes 5 and 6 hold the intercept time, decoded with the same two-character
                    // rule as the count.
                    String substring_time = mixSwitch.substring(5, 7);
                    char charCounts = substring_time.charAt(0);
                    if (charCounts == 0){
                        value = substring_time.charAt(1);
                    }else {
                        value = Integer.parseInt(substring_time);
                    }
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    @Override
    public int getRecommendRefreshCounts() {
        LogUtils.d("LikeIntercept","查询推荐可以刷新的次数" + getRecommendAndNearByRefreshCounts(recommendRefresh));
        return getRecommendAndNearByRefreshCounts(recommendRefresh);
    }

    @Override
    public int getNearByRefreshCounts() {
        LogUtils.d("LikeIntercept","查询附近的人可以刷新的次数" + getRecommendAndNearByRefreshCounts(nearByRefresh));
        return getRecommendAndNearByRefreshCounts(nearByRefresh);
    }

    @Override
    public boolean getAdvertisingSwitch() {//广告开关
        boolean isOpen = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();
        // Both conditions must hold: PayUtils must report that VIP purchase is needed, and the
        // string must reach index 7.
        if (PayUtils.isNeedPurchaseVIP() && !TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 8){
            String substring = mixSwitch.substring(7,8 );
            // Only the exact character "1" turns this on, unlike the later flags where any
            // character other than "0" counts as on.
            if ("1".equals(substring)){
                isOpen = true;
            }
        }
        return isOpen;
    }

    @Override
    public boolean getMainBottomChatTipIsOpen() {//第三个参数
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第三个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 3){
            // Index 2 is the chat-tip flag; only "1" enables it.
            String substring = mixSwitch.substring(2,3 );
            return  substring.equals("1");
        }
        return false;
    }

    @Override
    public boolean getWatchLetterInterceptSwitchIsOpen() {//第二个参数
        boolean isOpen = false;
        String mixSwitch = PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第二个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 2){
            // Index 1 is the letter-intercept flag; only "1" enables it, and anything else,
            // including a too-short string, leaves it false.
            String substring = mixSwitch.substring(1,2 );
            if (substring.equals("1")){
                isOpen = true;
            }else {
                isOpen = false;
            }
        }
        return isOpen;
    }

    @Override
    public boolean getEthnicitiesSwitch() {
        // Not taken from the packed string; the value comes straight from the user-data
        // preferences.
        boolean isOpen =  PreferencesManager.getInstance().getUserDataPreferences().getEthnicitiesSwitch();
        return isOpen;
    }

    @Override
    public boolean getIsFreeBuyActivity() {//第15个参数
        boolean isOpen = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第15个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 15) {
            // Index 14 is the free-buy flag; any character other than "0" enables it, so "1", "2"
            // or "a" all give true.
            String substring = mixSwitch.substring(14, 15);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    @Override
    public boolean getIsCombineInfo() {//第16个参数
        boolean isCombine = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第16个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 16) {
            // Index 15, same non-"0" rule as the free-buy flag.
            String substring = mixSwitch.substring(15, 16);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                isCombine = true;
            }
        }
        return isCombine;
    }

    @Override
    public void setTacticsSwitch(boolean isSwitch) {

        // The tactics switch lives only in the user-data preferences and is not affected by the
        // packed string.
        PreferencesManager.getInstance().getUserDataPreferences().setTacticsSwitch(isSwitch);
    }

    @Override
    public boolean getTacticsSwitch() {
        boolean tacticsSwitch = PreferencesManager.getInstance().getUserDataPreferences().getTacticsSwitch();
        return tacticsSwitch;
    }

    @Override
    public boolean isUserForbidSay() {//禁言截止时间(秒)不早于当前时间,则被禁言

        long userForbidSayTime = getUserForbidSayTime();
        // The stored end time is in seconds, so milliseconds are divided by 1000 first. With an
        // end of 1000 and a current time of 999 s the user is muted; at 1001 s the mute is over.
        // The equal second still counts as muted.
        if (System.currentTimeMillis() /1000 <= userForbidSayTime ) {
            return  true;
        }

        return false;
    }

    @Override
    public long getUserForbidSayTime() {
        long userForbidSayTime = PreferencesManager.getInstance().getUserDataPreferences().getUserForbidSayTime();
        return userForbidSayTime;
    }

    @Override
    public long getLockUserForbidSayTime() {

        // Remaining mute seconds: end 1000 and now 990 give 10; any past end time is clamped to 0
        // instead of going negative.
        long endTime = getUserForbidSayTime();
        long currentTime = System.currentTimeMillis() / 1000;
        long lockTime = endTime - currentTime;
        if (lockTime <= 0){
            lockTime = 0;
        }
        return lockTime;
    }
    @Override
    public void setUserForBidSayTime(long forbidSayTime) {
            // Callers must pass seconds, matching the comparison in isUserForbidSay and
            // getLockUserForbidSayTime.
            PreferencesManager.getInstance().getUserDataPreferences().setUserForbidSayTime(forbidSayTime);
    }

    @Override
    public boolean getYouTuBeVideoIsExist() {//第20个参数不为0,表示youtube视频存在
        boolean isExist = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第20个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 20) {
            // Index 19; any character other than "0" enables it.
            String substring = mixSwitch.substring(19, 20);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public boolean getFaceBookSwitch() {
        boolean fbSwitch = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第21个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 21) {
            // Index 20; any character other than "0" enables it.
            String substring = mixSwitch.substring(20, 21);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                fbSwitch = true;
            }
        }
        return fbSwitch;
    }

    @Override
    public void saveRecordTheDayOfYear() {
         // Storage and the value kept are handled entirely by the user-data preferences.
         PreferencesManager.getInstance().getUserDataPreferences().saveRecordTheDayOfYear();
    }

    @Override
    public int getRecordTheDayOfYear() {
        return PreferencesManager.getInstance().getUserDataPreferences().getRecordTheDayOfYear();
    }

    @Override
    public boolean getVideoAuthenticationSwitch() {//第22个参数
        boolean videoAuth = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第22个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 22) {
            // Index 21, same non-"0" rule.
            String substring = mixSwitch.substring(21, 22);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                videoAuth = true;
            }
        }
        return videoAuth;
    }

    @Override
    public void saveUnPayUserWatchVideoCounts(int count) {
            // Overwrites the stored count with the given value rather than adding to it.
            PreferencesManager.getInstance().getUserDataPreferences().saveUnPayUserWatchVideoCounts(count);
    }

    @Override
    public int getUnPayUserWatchVideoCounts() {//未付费用户观看视频的次数
        return PreferencesManager.getInstance().getUserDataPreferences().getUnPayUserWatchVideoCounts();
    }

    @Override
    public boolean getUnPayUserVideoInterceptSwitch() {//第24个参数
        boolean state = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第24个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 24) {
            // Index 23 applies to unpaid users; the paid-user switch reads index 24.
            String substring = mixSwitch.substring(23, 24);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")){
                state = true;
            }
        }
        return state;
    }

    @Override
    public boolean getPayUserVideoInterceptSwitch() {//第25个参数
        boolean state = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第25个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 25) {
            // Index 24, same non-"0" rule as the unpaid-user switch.
            String substring = mixSwitch.substring(24, 25);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")){
                state = true;
            }
        }
        return state;    }

    @Override
    public boolean getChatIconInterceptPayPageSwitch() {//第27个参数
        boolean state = false;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第27个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 27) {
            // Index 26, same non-"0" rule.
            String substring = mixSwitch.substring(26, 27);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")){
                state = true;
            }
        }
        return state;
    }

    @Override
    public boolean getLikeSwipeSwitch() {//第28个参数
        boolean state = false;
        // Like the advertising switch, the flag is read only when VIP purchase is needed;
        // otherwise the result is false without reading the string.
        if (PayUtils.isNeedPurchaseVIP()) {
            String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第28个参数
            if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 28) {
                String substring = mixSwitch.substring(27, 28);
                if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                    state = true;
                }
            }
        }
        return state;
    }

    @Override
    public int getLikeSwipeCounts() {
        // 100 is the fallback when the string is shorter than 31 characters or the field is
        // exactly "0".
        int value = 100;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第29-31个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 31) {
            // Three characters, indexes 28 to 30. "030" gives 30; "000" is not equal to "0", so it
            // is parsed and gives 0; a non-digit throws NumberFormatException.
            String substring = mixSwitch.substring(28, 31);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")) {
                value = Integer.valueOf(substring);
            }
        }
        return value;    }

    @Override
    public int getFreeLikeSwipeCounts() {
        // This reads the locally stored free browse count, not the limit held in the packed
        // string.
        int state = PreferencesManager.getInstance().getUserDataPreferences().getLikeSwipeCounts();//免费浏览数
        return state;
    }

    @Override
    public boolean getIsFixInfoHavePayPage() {//第23个参数
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();
        boolean state = false;
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 23) {
            // Index 22; any character other than "0" enables it.
            String substring = mixSwitch.substring(22,23 );
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")){
                state = true;
            }
        }
        return state;
    }

    @Override
    public int getMultiPayType() {
        int payType = 0;
        String mixSwitch =  PreferencesManager.getInstance().getUserPreferences().getMixSwitch();//第32个参数
        if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 32) {
            // A single digit at index 31 is the pay type: "3" gives 3, while "0" or a string that
            // is too short gives 0. A non-digit throws NumberFormatException.
            String substring = mixSwitch.substring(31, 32);
            if (!TextUtils.isEmpty(substring) && !substring.equals("0")){
                payType = Integer.valueOf(substring);
            }
        }
        return payType;
    }

    /**
     *
     * @param type nearByRefresh,recommendRefresh 总共刷新的次数,用户可以刷新的次数
     */
    public int getRecommendAndNearByRefreshCounts(String type){
        int value = 0;
        String mixSwitch = PreferencesManager.getInstance().getUserPreferences().getMixSwitch();
        // Unlike getLikeInterceptData, each case checks its own required length, so the recommend
        // count can be read from a 10-character string that is too short for the nearby count.
        switch (type) {
            case recommendRefresh:
                if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 10) {
                    // Indexes 8 and 9, decoded like the intercept fields: a leading NUL char
                    // yields the second char's code, otherwise the two characters are parsed as a
                    // number ("12" gives 12).
                    String substring = mixSwitch.substring(8, 10);
                    char recumbTime = substring.charAt(0);
                    if (recumbTime == 0){
                        value = substring.charAt(1);
                    }else {
                        value = Integer.valueOf(substring);
                    }
                }
                break;
            case nearByRefresh:
                if (!TextUtils.isEmpty(mixSwitch) && mixSwitch.length() >= 12) {
                    // Indexes 10 and 11, decoded the same way; an unknown type returns 0.
                    String nearString = mixSwitch.substring(10, 12);
                    char nearCount = nearString.charAt(0);
                    if (nearCount == 0){
                        value = nearString.charAt(1);
                    }else {
                        value = Integer.valueOf(nearString);
                    }
                }
                break;
            default:
                break;
        }
        return value;
    }

}
