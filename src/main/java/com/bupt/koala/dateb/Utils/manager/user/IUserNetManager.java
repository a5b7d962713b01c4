/*
 * Declares the user network layer as pairs of calls: a request method that takes parameters plus
 * an INetworkListener and returns void, and a parse method that turns a response string into a
 * boolean, String, bean or list. Requests deliver their outcome only through the listener, so
 * pairing a request with its parser is left to the caller or implementation. The request
 * signatures follow IUserNetwork and most parse signatures follow IUserParser, though this
 * interface extends neither and some names, exceptions and return types differ. init supplies the
 * Android Context an implementation needs.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import android.content.Context;

import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.like.view.LikeListBean;
import com.bupt.koala.dateb.activity.me.buy.PayItemsBean;
import com.bupt.koala.dateb.activity.me.buy.Vipbean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.search.LocationSearchBean;
import com.bupt.koala.dateb.activity.youtube.YouTuBeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IUserNetManager {
    void Login(String username, String password, INetworkListener networkListener);

    /**
     * Takes a status string alongside the payload; unlike IUserParser.parseLogin it declares
     * HttpParseException.
     */
    boolean parseLogin(String status, String datas) throws HttpParseException;

    /**
     * Spelled parseNearby here but parseNearBy in IUserParser, so the two cannot be matched by
     * exact name.
     */
    List<UserInfo> parseNearby(String data) throws HttpParseException;

    void loginByFacebook(String appId, String data, INetworkListener networkListener);

    void updateUserInfo(HashMap<String, String> params, INetworkListener networkListener);

    boolean parseUpdateUserInfo(String data) throws HttpParseException;

    /**
     * Pairs with parseRegisterData, which returns a String from the response rather than a bean.
     */
    void register(HashMap<String, String> params, INetworkListener mNetworkListener);

    String parseRegisterData(String response) throws HttpParseException;

    void bindByFacebook(String facebookToken, String phoneIssueToken, INetworkListener voidINetworkListener);

    void queryMemberList(String status, String id, String type, INetworkListener networkListener);

    List<Vipbean> parseQueryMemberList(String data) throws HttpParseException;

    void applyDate(String userID, INetworkListener networkListener);

    /**
     * Declares no HttpParseException, unlike most parse methods here, so it gives callers no
     * declared parse failure.
     */
    TalkBean parseApplyDate(String data);

    void checkDateApply(String status, String userID, String inviteUserID, INetworkListener networkListener);

    boolean parseAddContact(String data) throws HttpParseException;

    void batchQueryUserInfo(List<String> userIDs, INetworkListener networkListener);

    List<UserInfo> parseBatchQueryUserInfo(String data) throws HttpParseException;

    void queryRegisterUserCounts(INetworkListener networkListener);

    String parseRegisterUserCounts(String data) throws HttpParseException;

    List<DatingItemBean> parseQueryDates(String data) throws HttpParseException;

    /**
     * queryDates and queryMyDates share the same page-index shape, and parseQueryDates is the
     * parser here that returns lists of DatingItemBean.
     */
    void queryDates(int pageIndex, INetworkListener networkListener);

    void queryMyDates(int pageIndex, INetworkListener networkListener);

    void saveDate(Map<String, String> params, INetworkListener networkListener);

    /**
     * The parse side yields a boolean while setTacticsSwitch sends the switch as a status String,
     * so callers convert between the two forms.
     */
    boolean parseTacticsSwitch(String data) throws HttpParseException;

    void setTacticsSwitch(String status, INetworkListener networkListener);

    void search(int page, Map<String, String> params, INetworkListener voidINetworkListener);

    void saveUserAttributes(String content, INetworkListener voidINetworkListener);

    void queryUserAttributes(INetworkListener voidINetworkListener);

    /**
     * The int is a page here, while the matching IUserNetwork.recommend names the same int
     * cycleInterval.
     */
    void recommend(int page, INetworkListener voidINetworkListener);

    List<UserInfo> parseRecommend(String data) throws HttpParseException;

    void queryDatesById(String id, INetworkListener voidINetworkListener);

    void queryContactList(INetworkListener voidINetworkListener);

    /**
     * Returns void, so whatever it extracts from the contact list has to be kept by the
     * implementation rather than handed back.
     */
    void parseContactList(String data);

    void readLog(String friendZIUserCode, String message, String status, INetworkListener voidINetworkListener);

    void queryUnreadMsgCount(String status, INetworkListener voidINetworkListener);

    void queryApplicant(int pageIndex, int pageSize, INetworkListener voidINetworkListener);

    void queryNearby(int pageIndex, INetworkListener voidINetworkListener);

    void completeEvaluate(INetworkListener voidINetworkListener);

    void likeVideos(String result, String videoIds, INetworkListener networkListener);

    void searchAdmireUser(int pageIndex, int pageSize, INetworkListener networkListener);

    List<UserInfo> parseSearchAdmireUser(String data) throws HttpParseException;

    void blockUser(String ziUserCode, String reason, INetworkListener networkListener);

    /**
     * Parameter names differ from IUserNetwork.admireUser(status, verifyPay), so match arguments
     * by position, not by name, when mapping between the two interfaces.
     */
    void admireUser(String typeZiUsercodeMedia, String aiListenStatus, INetworkListener networkListener);

    void saveEventLog(HashMap<String, String> eventParams, INetworkListener networkListener);

    void saveSayHiData(String content, INetworkListener networkListener);

    /**
     * verifyPay sends a receipt, password, cycle interval and user code, and parseVerifyPay
     * reduces the reply to a single boolean.
     */
    void verifyPay(String cycleInterval, String receiptData, String password, String ziUserCode, INetworkListener networkListener);

    boolean parseVerifyPay(String data) throws HttpParseException;

    void searUserById(INetworkListener networkListener);

    UserInfo parseSearUserById(String data) throws HttpParseException;

    void queryZIUserCodeText(INetworkListener networkListener);

    /**
     * Returns void, while IUserParser.parseQueryZIUserCodeText returns a String and declares
     * HttpParseException.
     */
    void parseQueryZIUserCodeText(String data);

    void queryDatesByTag(String tag, int pageIndex, int pageSize, INetworkListener networkListener);

    void queryAdmireLog(String status, int pageIndex, int pageSize, INetworkListener networkListener);

    List<LikeListBean> parseQueryAdmireLog(String data) throws HttpParseException;

    void queryVipProduct(String status, String cycleInterval, String os, INetworkListener networkListener);

    void deleteContact(String ziUserCode, INetworkListener networkListener);

    void queryLike(int pageIndex, INetworkListener networkListener);

    void addContact(String targetZiUserCode, INetworkListener networkListener);

    /**
     * Takes one already-parsed JSONObject rather than a raw response string, so it handles a
     * single item instead of a whole reply.
     */
    DatingItemBean parseDatingItemBean(JSONObject jsonObjectitem);

    void queryMatchUserList(String mainVideoId, String searchParam, INetworkListener networkListener);

    List<UserInfo> parseQueryMatchUserList(String data) throws HttpParseException;

    void queryApplyDateLog(String status, int pageIndex, int pageSize, INetworkListener networkListener);

    /**
     * Declared ahead of its request, queryEffectiveChatChance; returns a plain String and declares
     * no HttpParseException.
     */
    String parseEffectiveChatChance(String data);

    void queryEffectiveChatChance(String id, String status, INetworkListener networkListener);

    List<ApplyDateBean> parseQueryApplyDateLog(String data) throws HttpParseException;

    /**
     * Capitalised AdviceDoMain here, but adviceDoMain in IUserNetwork and IUserManager.
     */
    void AdviceDoMain(INetworkListener networkListener);

    void queryCityLike(String longitudeAndLatitude, INetworkListener networkListener);

    List<LocationSearchBean> parseQueryCityLike(String data);

    void queryVideos(int pageIndex, int pageSize, INetworkListener networkListener);

    List<YouTuBeBean> parseQueryVideos(String data) throws HttpParseException;

    /**
     * Parser for queryVipProduct, declared apart from its request and without HttpParseException.
     */
    List<PayItemsBean> parseQueryVipProduct(String data);

    /**
     * An interface cannot require a constructor argument, so the Context an implementation needs
     * arrives through this call.
     */
    void init(Context context);

    /**
     * Also declared in IUserParser; no request method in this interface is named for it.
     */
    List<UserInfo> parseUserInfo(String data) throws  HttpParseException;
}
