/*
 * Holds every server address as a mutable static string. The static block fills them from
 * Api.defaultDomain when the class first loads. refresh overwrites all of them for a new domain.
 * HTTP endpoints use the http scheme and the chat socket uses ws, all under the domain's /core/
 * path. A value copied out before a refresh keeps the old domain.
 */
package com.bupt.koala.dateb.Utils.constants;

import com.bupt.koala.dateb.Api;

/**
 * Server addresses of the Retrofit calls, the uploads and the chat socket, built from one domain
 * like Api. refresh(domain) rebuilds them all.
 */
public class NetUrlConstants {
    /**
     * Also the domain the static block starts from.
     */
    public static final String defaultDomain = Api.defaultDomain;

    /**
     * BASE_URL ends with a slash, as a Retrofit base URL must; update_head and update_chat are
     * full upload addresses.
     */
    public static String BASE_URL, BASE_IM, IM, update_head, update_chat;
    /**
     * Each field names one .do endpoint under a module folder: user, ct, im, log, date, pay, video
     * or city.
     */
    public static String login, register, bindByFacebook, loginByFacebook, searUserById, updateUserInfo,
            saveUserAttributes, queryUserAttributes, setTacticsSwitch, queryCodeText, queryContactList, addContact,
            deleteContact, batchQueryUserInfo, queryNearby, recommend, search, searchAdmireUser, queryMatchUserList,
            admireUser, queryLike, completeEvalute, queryRegisterUserCounts, adviceDoMain, blockUser, saveSayHiData,
            queryAdmireLog, queryEffectiveChatChance, saveEventLog, queryDates, queryMyDates, queryDatesByTag,
            queryDatesById, saveDate, applyDate, checkDateApply, queryApplicant, queryApplyDateLog, readLog,
            queryUnreadMsgCount, queryMemberList, queryVipProduct, verifyPay, queryVideos, likeVideos, queryCityLike;

    static {
        // Runs once at class load, so every field is set before its first use.
        refresh(defaultDomain);
    }

    public static void refresh(String domain) {
        if (null == domain || domain.equals("")) {
            return;
        }
        BASE_URL = "http://" + domain + "/";
        // BASE_IM is the socket prefix and IM adds "chat" to it; both use ws instead of http.
        BASE_IM = "ws://" + domain + "/core/im/";
        IM = "ws://" + domain + "/core/im/chat";
        // Upload addresses for head portraits and chat files.
        update_head = "http://" + domain + "/core/user/uploadHeadPortrait.do";
        update_chat = "http://" + domain + "/core/im/chat/uploadFile.do";

        login = "http://" + domain + "/core/user/login.do";
        register = "http://" + domain + "/core/user/register.do";
        bindByFacebook = "http://" + domain + "/core/user/bindByFacebook.do";
        loginByFacebook = "http://" + domain + "/core/user/loginByFacebook.do";
        searUserById = "http://" + domain + "/core/user/searUserById.do";
        updateUserInfo = "http://" + domain + "/core/user/updateUser.do";
        saveUserAttributes = "http://" + domain + "/core/user/saveUserAttributes.do";
        queryUserAttributes = "http://" + domain + "/core/user/queryUserAttributes.do";
        setTacticsSwitch = "http://" + domain + "/core/user/setTacticsSwitch.do";
        // Lives under /core/ct/ rather than /core/user/.
        queryCodeText = "http://" + domain + "/core/ct/queryZlUserCodeText.do";
        queryContactList = "http://" + domain + "/core/user/queryContactList.do";
        addContact = "http://" + domain + "/core/user/addContact.do";
        deleteContact = "http://" + domain + "/core/user/deleteContact.do";
        batchQueryUserInfo = "http://" + domain + "/core/user/batchQueryUserInfo.do";
        queryNearby = "http://" + domain + "/core/user/queryNearby.do";
        recommend = "http://" + domain + "/core/user/recommend.do";
        search = "http://" + domain + "/core/user/search.do";
        searchAdmireUser = "http://" + domain + "/core/user/searchAdmireUser.do";
        queryMatchUserList = "http://" + domain + "/core/user/queryMatchUserList.do";
        admireUser = "http://" + domain + "/core/user/admire.do";
        queryLike = "http://" + domain + "/core/user/queryLike.do";
        completeEvalute = "http://" + domain + "/core/user/completeEvalute.do";
        queryRegisterUserCounts = "http://" + domain + "/core/user/queryRegisterUserCounts.do";
        adviceDoMain = "http://" + domain + "/core/user/adviceDoMain.do";
        blockUser = "http://" + domain + "/core/user/blockUser.do";
        saveSayHiData = "http://" + domain + "/core/user/saveSayHiData.do";
        queryAdmireLog = "http://" + domain + "/core/user/queryAdmireLog.do";
        // Sits under the im module, not under user or date.
        queryEffectiveChatChance = "http://" + domain + "/core/im/queryEffectiveChatChance.do";
        saveEventLog = "http://" + domain + "/core/log/saveEventLog.do";
        queryDates = "http://" + domain + "/core/date/queryDates.do";
        queryMyDates = "http://" + domain + "/core/date/queryMyDates.do";
        queryDatesByTag = "http://" + domain + "/core/date/queryDatesByTag.do";
        queryDatesById = "http://" + domain + "/core/date/queryDatesById.do";
        saveDate = "http://" + domain + "/core/date/saveDate.do";
        applyDate = "http://" + domain + "/core/date/applyDate.do";
        checkDateApply = "http://" + domain + "/core/date/checkDateApply.do";
        queryApplicant = "http://" + domain + "/core/date/queryApplicant.do";
        queryApplyDateLog = "http://" + domain + "/core/date/queryApplyDateLog.do";
        readLog = "http://" + domain + "/core/date/readLog.do";
        queryUnreadMsgCount = "http://" + domain + "/core/date/queryUnreadMsgCount.do";
        queryMemberList = "http://" + domain + "/core/pay/queryMemberList.do";
        queryVipProduct = "http://" + domain + "/core/pay/queryVipProduct.do";
        // Has an extra iab segment under /core/pay/.
        verifyPay = "http://" + domain + "/core/pay/iab/verify.do";
        queryVideos = "http://" + domain + "/core/video/queryVideos.do";
        likeVideos = "http://" + domain + "/core/video/likeVideos.do";
        // Last assignment. A new endpoint needs a field above and a line here, or it stays null.
        queryCityLike = "http://" + domain + "/core/city/queryCityLike.do";
    }
}
