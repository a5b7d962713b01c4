/*
 * Declares the raw request calls for the user service: each method takes its parameters plus an
 * INetworkListener as the last argument and returns void, so every outcome reaches the caller
 * through that listener. Parameter names here often differ from those in IUserNetManager,
 * sometimes in what they seem to mean, so arguments should be mapped between the two by position.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import com.bupt.koala.dateb.Utils.net.INetworkListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IUserNetwork {

    /**
     * Capitalised Login, matching IUserNetManager.Login, while the other methods start in lower
     * case.
     */
    void Login(String userID, String password, INetworkListener voidINetworkListener);

    void updateUserInfo(HashMap<String, String> userinfo, INetworkListener voidINetworkListener);

    /**
     * The second parameter is named phoneIssueToken here but data in
     * IUserNetManager.loginByFacebook.
     */
    void loginByFacebook(String appID, String phoneIssueToken, INetworkListener voidINetworkListener);

    void queryMemberList(String status,String id,String type, INetworkListener voidINetworkListener);

    void bindByFacebook(String facebookToken, String phoneIssueToken, INetworkListener voidINetworkListener);

    void applyDate(String userID, INetworkListener voidINetworkListener);

    void checkDateApply(String status, String userID, String inviteUserID, INetworkListener voidINetworkListener);

    void saveDate(Map<String, String> params, INetworkListener voidINetworkListener);

    void queryDates(int page, INetworkListener voidINetworkListener);

    void queryMyDates(int page, INetworkListener voidINetworkListener);

    void queryRegisterUserCounts(INetworkListener voidINetworkListener);

    void addContact(String targetZiUserCode, INetworkListener voidINetworkListener);

    void deleteContact(String targetZiUserCode, INetworkListener voidINetworkListener);

    void batchQueryUserInfo(List<String> userIDList, INetworkListener voidINetworkListener);

    void saveUserAttributes(String s, INetworkListener voidINetworkListener);

    void saveEventLog(HashMap<String, String> map, INetworkListener voidINetworkListener);

    void saveSayHiData(String content, INetworkListener voidINetworkListener);

    void register(HashMap<String, String> params, INetworkListener voidINetworkListener);

    void verifyPay(String cycleInterval, String receiptData, String password, String ziUserCode, INetworkListener voidINetworkListener);

    void searUserById(INetworkListener voidINetworkListener);

    /**
     * The int is named cycleInterval here but page in IUserNetManager.search.
     */
    void search(int cycleInterval, Map<String, String> pars, INetworkListener voidINetworkListener);

    void queryZIUserCodeText(INetworkListener voidINetworkListener);

    /**
     * As with search, the int named cycleInterval corresponds to page in
     * IUserNetManager.recommend.
     */
    void recommend(int cycleInterval,INetworkListener voidINetworkListener);

    void queryDatesById(String datingId, INetworkListener voidINetworkListener);

    void queryDatesByTag(String tag, int pageIndex, int pageSize,INetworkListener voidINetworkListener);

    void adviceDoMain(INetworkListener voidINetworkListener);

    void queryApplicant(int pageIndex, int pageSize, INetworkListener voidINetworkListener);

    void readLog(String friendZIUserCode, String message, String status, INetworkListener voidINetworkListener);

    void queryAdmireLog(String status, int pageIndex,int pageSize,INetworkListener voidINetworkListener);

    void queryVipProduct(String status, String cycleInterval, String os,INetworkListener voidINetworkListener);

    void queryUnreadMsgCount(String status, INetworkListener voidINetworkListener);

    void queryNearby(int pageIndex, INetworkListener voidINetworkListener);

    void completeEvaluate(INetworkListener voidINetworkListener);

    void queryLike(int pageIndex, INetworkListener voidINetworkListener);

    void queryApplyDateLog(String status, int pageIndex,int pageSize,INetworkListener voidINetworkListener);

    /**
     * Named (status, verifyPay) here versus (typeZiUsercodeMedia, aiListenStatus) in
     * IUserNetManager.admireUser.
     */
    void admireUser(String status, String verifyPay, INetworkListener voidINetworkListener);

    /**
     * Named (status, cycleInterval) here versus (ziUserCode, reason) in IUserNetManager.blockUser.
     */
    void blockUser(String status, String cycleInterval, INetworkListener voidINetworkListener);

    void queryContactList(INetworkListener voidINetworkListener);

    /**
     * Takes two user codes here but (id, status) in IUserNetManager.queryEffectiveChatChance.
     */
    void queryEffectiveChatChance(String zIUserCode, String userZiUserCode, INetworkListener voidINetworkListener);

    /**
     * Named (zIUserCode, status) here versus (mainVideoId, searchParam) in
     * IUserNetManager.queryMatchUserList.
     */
    void queryMatchUserList(String zIUserCode, String status, INetworkListener voidINetworkListener);

    /**
     * Takes a single String named status; IUserNetManager.queryCityLike names it
     * longitudeAndLatitude.
     */
    void queryCityLike(String status, INetworkListener voidINetworkListener);

    /**
     * Named (videoIDs, switchs) here but (result, videoIds) in IUserNetManager, so by name the
     * video ids sit in opposite positions; only position carries over between the two.
     */
    void likeVideos(String videoIDs, String switchs, INetworkListener voidINetworkListener);

    void queryVideos(int pageIndex, int pageSize, INetworkListener voidINetworkListener);

    void searchAdmireUser(int pageIndex, int pageSize, INetworkListener voidINetworkListener);

    void queryUserAttributes(INetworkListener voidINetworkListener);

    void setTacticsSwitch(String status, INetworkListener voidINetworkListener);
}
