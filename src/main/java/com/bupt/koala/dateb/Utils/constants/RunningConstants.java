package com.bupt.koala.dateb.Utils.constants;

/**
 * Flags that live for one process run: each pay-intercept dialog is shown at most once per run.
 */
public class RunningConstants {

    /**
     * Shared by the date-post button (DatingFragment) and the date-detail apply button.
     */
    public static boolean isFirstShowDatingIntercept = true;

    public static boolean isFirstShowHomePageLikeChatInterceptDialog = true;

    /**
     * Set when a chat screen opens or closes; the first received row with a tip then shows it.
     */
    private static boolean isShowSayHiTip = true;

    public static void setisFirstShowDatingIntercept(boolean isFirst) {
        isFirstShowDatingIntercept = isFirst;
    }

    public static void setIsFirstShowDatingPostInterceptDialog(boolean isFirst) {
        isFirstShowDatingIntercept = isFirst;
    }

    public static void setIsFirstShowHomePageLikeChatInterceptDialog(boolean isFirst) {
        isFirstShowHomePageLikeChatInterceptDialog = isFirst;
    }

    public static boolean isIsShowSayHiTip() {
        return isShowSayHiTip;
    }

    public static void setIsShowSayHiTip(boolean isShow) {
        isShowSayHiTip = isShow;
    }
}
