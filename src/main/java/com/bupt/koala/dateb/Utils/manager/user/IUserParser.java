/*
 * Declares the conversions from response strings into results: booleans for yes-or-no replies,
 * Strings for counts and text, and beans or lists of beans for users, dates, products, videos and
 * locations. Most methods declare HttpParseException for input they cannot parse; parseLogin,
 * parseApplyDate, parseDatingItemBean, parseContactList, parseEffectiveChatChance,
 * parseQueryCityLike and parseQueryVipProduct do not.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.like.view.LikeListBean;
import com.bupt.koala.dateb.activity.me.buy.PayItemsBean;
import com.bupt.koala.dateb.activity.me.buy.Vipbean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.search.LocationSearchBean;
import com.bupt.koala.dateb.activity.youtube.YouTuBeBean;

import java.util.List;

import org.json.JSONObject;

public interface IUserParser {

    /**
     * Takes the reply status separately from its data.
     */
    public boolean parseLogin(String status, String datas);

    public List<UserInfo> parseNearBy(String data) throws HttpParseException;

    public boolean parseUpdateUserInfo(String data) throws HttpParseException;

    public String parseRegisterData(String data) throws HttpParseException;

    public List<Vipbean> parseQueryMemberList(String data) throws HttpParseException;

    public TalkBean parseApplyDate(String data);

    public boolean parseAddContact(String data) throws HttpParseException;

    public List<UserInfo> parseBatchQueryUserInfo(String data) throws HttpParseException;

    public String parseRegisterUserCounts(String data) throws HttpParseException;

    public List<UserInfo> parseRecommend(String data) throws HttpParseException;

    public List<DatingItemBean> parseQueryDates(String data) throws HttpParseException;

    public boolean parseTacticsSwitch(String data) throws HttpParseException;

    public List<UserInfo> parseUserInfo(String data) throws HttpParseException;

    /**
     * Works on one JSONObject item instead of a whole reply string, so it can be applied item by
     * item.
     */
    public DatingItemBean parseDatingItemBean(JSONObject jsonObjectItem);

    /**
     * Returns nothing, so the parsed contacts stay with the implementation.
     */
    void parseContactList(String data);

    /**
     * Returns the parsed text and may throw, whereas the IUserNetManager method of this name
     * returns void.
     */
    public String parseQueryZIUserCodeText(String data) throws HttpParseException;


    List<ApplyDateBean> parseQueryApplyDateLog(String data) throws HttpParseException;


    boolean parseVerifyPay(String data) throws HttpParseException;


    /**
     * Returns one UserInfo, unlike the user parsers that return lists.
     */
    UserInfo parseSearUserById(String data) throws HttpParseException;

    List<LikeListBean> parseQueryAdmireLog(String data) throws HttpParseException;

    List<UserInfo> parseSearchAdmireUser(String data) throws HttpParseException;

    String parseEffectiveChatChance(String data);

    List<UserInfo> parseQueryMatchUserList(String data) throws HttpParseException;

    List<LocationSearchBean> parseQueryCityLike(String data);

    List<PayItemsBean> parseQueryVipProduct(String data);

    List<YouTuBeBean> parseQueryVideos(String data) throws HttpParseException;


}
