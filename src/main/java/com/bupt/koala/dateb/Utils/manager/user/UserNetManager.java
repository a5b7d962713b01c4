/*
 * Gives the app one shared entry point for user, contact, dating, messaging, payment, video and
 * Facebook-login calls. Each request method passes its arguments and the caller's INetworkListener
 * unchanged to one IUserNetwork. Each parse method passes a response string, or one JSONObject, to
 * one IUserParser and returns its result. The one exception is parseQueryZIUserCodeText, which
 * stores its parsed text in preferences instead of returning it. Besides the lazily created
 * singleton and its two collaborators, the manager keeps no state, and no call has to come before
 * another.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import android.content.Context;

import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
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

/**
 * Implements IUserNetManager purely by delegation, so any change to request or parse behaviour
 * belongs in UserNetwork or UserParser, not here.
 */
public class UserNetManager implements IUserNetManager {
    /**
     * volatile is what makes the double-checked locking in getInstance correct: a thread that sees
     * a non-null value also sees the fully constructed object.
     */
    private static volatile UserNetManager instance;

    /**
     * Created once with the singleton, so every caller in the app shares this one network object
     * through the manager.
     */
    private IUserNetwork userNetwork = new UserNetwork();
    /**
     * Shared in the same way as userNetwork, so every parse call goes through this one parser
     * instance.
     */
    private IUserParser userParser = new UserParser();

    /**
     * Private so getInstance is the only way to obtain a manager, keeping the shared collaborators
     * single.
     */
    private UserNetManager() {

    }

    /**
     * Lazily creates the instance on first call and returns that same object on every later call
     * from any thread.
     */
    public static UserNetManager getInstance() {
        // Fast path: once the instance exists, callers return without taking the lock.
        if (instance == null) {
            synchronized (UserNetManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the monitor; without this, two
                // managers could be built.
                if (instance == null) {
                    instance = new UserNetManager();
                }
            }
        }
        return instance;
    }


    /**
     * Does nothing and ignores the Context, so calling it, or not, has no effect on later
     * requests.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public void register(HashMap<String, String> stringStringHashMap, INetworkListener iNetWkListener) {
        // The map and listener are handed on as-is; the manager adds no fields of its own and does
        // not copy the map.
        userNetwork.register(stringStringHashMap,iNetWkListener);
    }

    @Override
    public String parseRegisterData(String data) throws HttpParseException {
        // Any HttpParseException from the parser reaches the caller unchanged; the manager neither
        // catches nor wraps it.
        return userParser.parseRegisterData(data);
    }

    @Override
    public void updateUserInfo(HashMap<String, String> stringStringHashMap, INetworkListener iNetWkListener) {
        userNetwork.updateUserInfo(stringStringHashMap,iNetWkListener);
    }

    @Override
    public boolean parseUpdateUserInfo(String data) throws HttpParseException {
        return userParser.parseUpdateUserInfo(data);
    }

    @Override
    public void searUserById(INetworkListener iNetWkListener) {
        // Takes no id argument, so whatever user the request targets is decided inside the network
        // layer.
        userNetwork.searUserById(iNetWkListener);
    }

    @Override
    public UserInfo parseSearUserById(String data) throws HttpParseException {
        return userParser.parseSearUserById(data);
    }

    @Override
    public void saveEventLog(HashMap<String, String> params, INetworkListener iNetWkListener) {
        userNetwork.saveEventLog(params,iNetWkListener);
    }

    @Override
    public void Login(String loginName, String loginPwd, INetworkListener iNetWkListener) {
        userNetwork.Login(loginName,loginPwd,iNetWkListener);
    }

    /**
     * Receives the password along with the response and, unlike most parse methods here, declares
     * no HttpParseException, so the parser must report failure through the boolean.
     */
    @Override
    public boolean parseLogin(String data, String loginPwd) {
        return userParser.parseLogin(data,loginPwd);
    }

    @Override
    public void queryZIUserCodeText(INetworkListener iNetWkListener) {
        userNetwork.queryZIUserCodeText(iNetWkListener);
    }

    /**
     * Returns nothing: the parsed text goes straight into the ZI user code preferences rather than
     * back to the caller.
     */
    @Override
    public void parseQueryZIUserCodeText(String data) {
        // Java evaluates the argument first, so the setter runs only after parsing succeeds; if
        // parsing throws, the stored value stays as it was.
        try {
            PreferencesManager.getInstance().getZiUserCodeSharedPreferences().setZICodeTextInfo(userParser.parseQueryZIUserCodeText(data));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void queryContactList(INetworkListener iNetWkListener) {
        userNetwork.queryContactList(iNetWkListener);
    }

    @Override
    public void parseContactList(String data) {
        // The parsed result is not returned; whatever parseContactList produces stays inside the
        // parser.
        userParser.parseContactList(data);
    }

    @Override
    public void addContact(String uid, INetworkListener iNetWkListener) {
        userNetwork.addContact(uid, iNetWkListener);
    }

    @Override
    public void deleteContact(String uid, INetworkListener iNetWkListener) {
        userNetwork.deleteContact(uid, iNetWkListener);
    }

    @Override
    public void queryNearby(final int type, INetworkListener iNetWkListener) {
        userNetwork.queryNearby(type,iNetWkListener);
    }

    @Override
    public List<UserInfo> parseNearby(String data) throws HttpParseException {
        // Holding the list in a local before returning changes nothing; the parser's list, or its
        // exception, passes straight through.
        List<UserInfo> mNear = userParser.parseNearBy(data);
        return mNear;
    }

    @Override
    public boolean parseAddContact(String data) throws HttpParseException {
        return userParser.parseAddContact(data);
    }


    @Override
    public void batchQueryUserInfo(List<String> uids, INetworkListener iNetWkListener) {
        // The uid list is passed as the same reference, so changing it after the call affects
        // whatever the network layer does with it.
        userNetwork.batchQueryUserInfo(uids, iNetWkListener);
    }

    @Override
    public List<UserInfo> parseBatchQueryUserInfo(String data) throws HttpParseException {
        return userParser.parseBatchQueryUserInfo(data);
    }

    @Override
    public void admireUser(String type, String uid, INetworkListener iNetWkListener) {
        userNetwork.admireUser(type, uid, iNetWkListener);
    }

    @Override
    public void saveUserAttributes(String passport, INetworkListener iNetWkListener) {
        userNetwork.saveUserAttributes(passport, iNetWkListener);
    }

    @Override
    public void queryEffectiveChatChance(String enChatType, String uid, INetworkListener iNetWkListener) {
        userNetwork.queryEffectiveChatChance(enChatType, uid, iNetWkListener);
    }

    @Override
    public String parseEffectiveChatChance(String data) {
        // Declares no checked exception, unlike the similar parse methods around it.
        return userParser.parseEffectiveChatChance(data);
    }

    @Override
    public void completeEvaluate(INetworkListener iNetWkListener) {
        userNetwork.completeEvaluate(iNetWkListener);
    }

    @Override
    public void queryRegisterUserCounts(INetworkListener iNetWkListener) {
        userNetwork.queryRegisterUserCounts(iNetWkListener);
    }

    @Override
    public String parseRegisterUserCounts(String data) throws HttpParseException {
        return userParser.parseRegisterUserCounts(data);
    }

    @Override
    public void AdviceDoMain(INetworkListener iNetwkListener) {
        // The upper-case interface name maps to the lower-case network method; only the
        // capitalisation differs.
        userNetwork.adviceDoMain(iNetwkListener);
    }

    @Override
    public void queryDates(final int pageIndex, INetworkListener iNetWkListener) {
        userNetwork.queryDates(pageIndex, iNetWkListener);
    }

    @Override
    public List<DatingItemBean> parseQueryDates(String data) throws HttpParseException {
        return userParser.parseQueryDates(data);
    }

    @Override
    public void queryMyDates(int pageIndex, INetworkListener iNetWkListener) {
        userNetwork.queryMyDates(pageIndex, iNetWkListener);
    }

    @Override
    public void saveDate(Map<String, String> params, INetworkListener iNetWkListener) {
        userNetwork.saveDate(params, iNetWkListener);
    }

    @Override
    public void applyDate(String uid, INetworkListener iNetWkListener) {
        userNetwork.applyDate(uid, iNetWkListener);
    }

    @Override
    public void checkDateApply(String tag, String datingId, String uid, INetworkListener iNetWkListener) {
        userNetwork.checkDateApply(tag, datingId, uid, iNetWkListener);
    }

    @Override
    public void queryDatesById(String datingId, INetworkListener iNetWkListener) {
        userNetwork.queryDatesById(datingId, iNetWkListener);
    }

    /**
     * Returns a TalkBean, not a dating type, for an apply-date response.
     */
    @Override
    public TalkBean parseApplyDate(String data) {
        return userParser.parseApplyDate(data);
    }

    @Override
    public DatingItemBean parseDatingItemBean(JSONObject jsonObject) {
        // Takes an already parsed JSONObject rather than a response string, so a caller can turn
        // one item of a larger array into a DatingItemBean.
        return  userParser.parseDatingItemBean(jsonObject);
    }

    @Override
    public void queryMemberList(String isTest, String isAndroid, String uid, INetworkListener iNetWkListener) {
        userNetwork.queryMemberList(isTest, isAndroid, uid, iNetWkListener);
    }

    @Override
    public void queryVipProduct(String isTest, String isAndroid, String country, INetworkListener iNetWkListener) {
        userNetwork.queryVipProduct(isTest, isAndroid, country, iNetWkListener);
    }

    @Override
    public List<PayItemsBean> parseQueryVipProduct(String data) {
        // Like the other parse methods here that omit the throws clause, this one cannot hand
        // HttpParseException to the caller.
        return userParser.parseQueryVipProduct(data);
    }


    @Override
    public void queryCityLike(String city, INetworkListener iNetWkListener) {
        userNetwork.queryCityLike(city, iNetWkListener);
    }

    @Override
    public List<LocationSearchBean> parseQueryCityLike(String data) {
        return userParser.parseQueryCityLike(data);
    }

    @Override
    public void queryUnreadMsgCount(String msgTag, INetworkListener iNetWkListener) {
        userNetwork.queryUnreadMsgCount(msgTag, iNetWkListener);
    }

    @Override
    public void queryApplyDateLog(String msgTag, int pageIndex, int pageSize, INetworkListener iNetWkListener) {
        // The page index and page size go through as given; the manager does no range checks, so
        // zero or negative values reach the network layer untouched.
        userNetwork.queryApplyDateLog(msgTag, pageIndex, pageSize, iNetWkListener);
    }

    @Override
    public void queryAdmireLog(String msgTag, int pageIndex, int pageSize, INetworkListener iNetWkListener) {
        userNetwork.queryAdmireLog(msgTag, pageIndex, pageSize, iNetWkListener);
    }

    @Override
    public void readLog(String msgTag, String logIds, String state, INetworkListener iNetWkListener) {
        // logIds is one string rather than a list, so any joining of several ids is the caller's
        // job.
        userNetwork.readLog(msgTag, logIds, state, iNetWkListener);
    }

    @Override
    public List<LikeListBean> parseQueryAdmireLog(String data) throws HttpParseException {
        return userParser.parseQueryAdmireLog(data);
    }

    @Override
    public  List<ApplyDateBean> parseQueryApplyDateLog(String data) throws HttpParseException {
        return userParser.parseQueryApplyDateLog(data);
    }

    @Override
    public List<Vipbean> parseQueryMemberList(String data) throws HttpParseException {
        return userParser.parseQueryMemberList(data);
    }

    @Override
    public void saveSayHiData(String data, INetworkListener iNetWkListener) {
        userNetwork.saveSayHiData(data,iNetWkListener);
    }

    @Override
    public void search(final int type, Map<String, String> params, final INetworkListener iNetWkListener) {
        userNetwork.search(type, params, iNetWkListener);
    }

    @Override
    public void recommend(final int type, final INetworkListener iNetWkListener) {
        userNetwork.recommend(type,iNetWkListener);
    }

    @Override
    public void searchAdmireUser(final int type, int uid, final INetworkListener iNetWkListener) {
        // This uid is an int, while most other methods here take uid as a String, so callers may
        // need to convert before calling.
        userNetwork.searchAdmireUser(type, uid, iNetWkListener);
    }

    @Override
    public void queryLike(final int type, final INetworkListener iNetWkListener) {
        userNetwork.queryLike(type, iNetWkListener);
    }

    @Override
    public List<UserInfo> parseSearchAdmireUser(String data) throws HttpParseException {
        return userParser.parseSearchAdmireUser(data);
    }

    @Override
    public List<UserInfo> parseRecommend(String data) throws HttpParseException {
        return userParser.parseRecommend(data);
    }

    @Override
    public void queryDatesByTag(String Tag, int pageIndex, int pageSize, INetworkListener iNetWkListener) {
        userNetwork.queryDatesByTag(Tag, pageIndex, pageSize, iNetWkListener);
    }


    @Override
    public void queryApplicant(int datingId, final int type, final INetworkListener iNetWkListener) {
        // datingId is an int here but a String in queryDatesById and checkDateApply, so the same
        // id may need converting depending on which call it feeds.
        userNetwork.queryApplicant(datingId, type, iNetWkListener);
    }

    @Override
    public List<UserInfo> parseUserInfo(String data) throws HttpParseException {
        return userParser.parseUserInfo(data);
    }

    @Override
    public void queryUserAttributes(final INetworkListener iNetWkListener) {
        userNetwork.queryUserAttributes(iNetWkListener);
    }

    @Override
    public void setTacticsSwitch(String passpost, INetworkListener iNetWkListener) {
        // The parameter name passpost is kept as declared; its value goes to the network layer
        // unchanged.
        userNetwork.setTacticsSwitch(passpost,iNetWkListener);
    }

    @Override
    public void verifyPay(String orderID, String json, String payType, String payPlatformToken, INetworkListener iNetWkListener) {
        // The four payment strings keep their order; swapping orderID and payPlatformToken at a
        // call site would compile, because all are Strings.
        userNetwork.verifyPay(orderID, json, payType, payPlatformToken, iNetWkListener);
    }

    @Override
    public boolean parseVerifyPay(String data) throws HttpParseException {
        return userParser.parseVerifyPay(data);
    }

    @Override
    public void blockUser(String isTest, String isAndroid, INetworkListener iNetWkListener) {
        userNetwork.blockUser(isTest, isAndroid, iNetWkListener);
    }

    @Override
    public boolean parseTacticsSwitch(String data) throws HttpParseException {
        // The boolean is the parser's reading of the tactics-switch response, and
        // HttpParseException propagates.
        return userParser.parseTacticsSwitch(data);
    }

    @Override
    public void queryVideos(int nextPageIndex, int limit, INetworkListener iNetWkListener) {
        // nextPageIndex and limit are ints here, unlike queryMatchUserList, which takes offset and
        // limit as Strings.
        userNetwork.queryVideos(nextPageIndex, limit, iNetWkListener);
    }

    @Override
    public void likeVideos(String dateIds, String uids, INetworkListener iNetWkListener) {
        userNetwork.likeVideos(dateIds, uids, iNetWkListener);
    }

    @Override
    public List<YouTuBeBean> parseQueryVideos(String data) throws HttpParseException {
        return userParser.parseQueryVideos(data);
    }

    @Override
    public void loginByFacebook(String passportTag, String fbId, INetworkListener iNetWkListener) {
        // loginByFacebook and bindByFacebook take the same two strings and differ only in which
        // network method receives them.
        userNetwork.loginByFacebook(passportTag, fbId, iNetWkListener);
    }

    @Override
    public void bindByFacebook(String passportTag, String fbId, INetworkListener iNetWkListener) {
        userNetwork.bindByFacebook(passportTag, fbId, iNetWkListener);
    }

    @Override
    public void queryMatchUserList(String offset, String limit, INetworkListener iNetWkListener) {
        // offset and limit are Strings, so any number formatting happens before this call.
        userNetwork.queryMatchUserList(offset, limit, iNetWkListener);
    }

    @Override
    public List<UserInfo> parseQueryMatchUserList(String data) throws HttpParseException {
        return userParser.parseQueryMatchUserList(data);
    }

}
