/*
 * Turns server JSON responses for accounts, users, dates, videos, payments and city search into
 * app beans, and for register and login also persists the session. Many methods first pass the raw
 * response through the inherited getResultData and parse the payload it returns, while others read
 * top-level fields such as code, data or pageList straight from the raw text. Register and login
 * share one sequence: build a User from the token fields, save it with SPUtils, store the
 * mixSwitch, ethnicity and evaluate switches, then convert userInfo with Gson and hand it to App
 * and AccountManager. Date items, whether they come from a single object, a page list or an
 * apply-log entry, are all built by getDatingItemBean. JSON errors are caught and printed, so
 * callers get null, false or a default value rather than a JSONException.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.User;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.net.BaseNetworkCreator;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.applyUserInfo;
import com.bupt.koala.dateb.activity.dating.dating_bean.partakeUserBean;
import com.bupt.koala.dateb.activity.like.view.LikeListBean;
import com.bupt.koala.dateb.activity.me.buy.PayItemsBean;
import com.bupt.koala.dateb.activity.me.buy.Vipbean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.search.LocationSearchBean;
import com.bupt.koala.dateb.activity.youtube.YouTuBeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; the methods that use Gson create a fresh instance on each call.
 */
public class UserParser extends BaseNetworkCreator implements IUserParser {

    /**
     * register
     *
     * @param result
     * @return "0" on success, null if the data could not be parsed
     * @throws HttpParseException
     */
    @Override
    public String parseRegisterData(String result) throws HttpParseException {
        // An HttpParseException is not caught here and reaches the caller; a JSONException from
        // any required field below leaves code null, so the caller sees a failed registration.
        String resultData = getResultData(result);
        String code = null;
        try {
            JSONObject jsObj = new JSONObject(resultData);
            //facebook注册成功后添加统计
            String isFB = new SPUtils(ApplicationContextHelper.getInstance().getContext()).getByKey("reg_fb_ok_clicked");
            // The stats event fires only when the stored reg_fb_ok_clicked flag holds that same
            // text and the server marks the account as newUser; the flag is then removed so a
            // later register parse does not count it again. Because && short-circuits, newUser is
            // read only when the flag matches, and if it is then missing getBoolean throws and
            // nothing below is saved.
            if (isFB.equals("reg_fb_ok_clicked") && jsObj.getBoolean("newUser")) {
                EventLogAgentUtil.onEventValue("reg_ok", "reg_fb_ok_clicked");
                new SPUtils(ApplicationContextHelper.getInstance().getContext()).removeKey("reg_fb_ok_clicked");
            }
            //存个User
            User user = new User();
            // expire, originalPassword, token and uid are required: getLong, getString and getInt
            // throw when they are absent, which skips every save below, while mixSwitch uses
            // optString and falls back to an empty string.
            user.setExpire(jsObj.getLong("expire"));
            user.setMixSwitch(jsObj.optString("mixSwitch"));
            user.setPassword(jsObj.getString("originalPassword"));
            user.setToken(jsObj.getString("token"));
            user.setUid(jsObj.getInt("uid"));

            PreferencesManager.getInstance().getUserPreferences().saveMixSwitch(jsObj.optString("mixSwitch"));
            //种族
            String ethnicitiesSwitch = TextUtils.isEmpty(jsObj.optString("ethnicitiesSwitch"))?"0":jsObj.optString("ethnicitiesSwitch");
            PreferencesManager.getInstance().getUserDataPreferences().saveEthnicitiesSwitch("1".equals(ethnicitiesSwitch));


            // save token
            SPUtils spUtils = new SPUtils(ApplicationContextHelper.getInstance().getContext());
            // The User is saved before userInfo is read, so if userInfo is missing or malformed
            // the token is already stored but App and AccountManager are not updated and the
            // method still returns null.
            spUtils.saveInfo(user);

            //存个评估开关
            int evaluateSwitch = jsObj.getInt("evaluateSwitch");
            spUtils.updateEvaluateSwitch(evaluateSwitch);

            JSONObject userjson = jsObj.getJSONObject("userInfo");
            Gson gson = new Gson();
            // Gson maps the userInfo object onto UserInfo by field name; the same instance is then
            // given to App and to AccountManager so both hold the current profile.
            UserInfo userInfo = gson.fromJson(userjson.toString(), UserInfo.class);

            App.getInstance().saveUserInfo(userInfo);
            AccountManager.getInstance().update(userInfo);
            // "0" is set only after every save above has run.
            code = "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * register user counts
     * 成功返回注册人数
     *
     * @param result
     * @return
     * @throws HttpParseException
     */
    @Override
    public String parseRegisterUserCounts(String result) throws HttpParseException {
        String resultData = getResultData(result);
        // userCounts keeps "0" only when the payload is not a JSON object; if it parses but lacks
        // userStatistics, optString returns an empty string rather than "0".
        String userCounts = "0";
        try {
            JSONObject jsObj = new JSONObject(resultData);
            userCounts = jsObj.optString("userStatistics");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userCounts;
    }

    /**
     * Unlike parseRegisterData, this takes the whole response including code, and stores the
     * password the caller passed in psd instead of one sent by the server. It returns true only on
     * code 0 with every required data field present.
     */
    @Override
    public boolean parseLogin(String resultData, String psd) {
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // code must be present and numeric, otherwise getInt throws and the method returns
            // false without calling handleCode.
            boolean result = jsonObject.getInt("code") == 0;
            if (result) {
                JSONObject jsObj = jsonObject.getJSONObject("data");

                User user = new User();
                user.setExpire(jsObj.getLong("expire"));
                user.setMixSwitch(jsObj.optString("mixSwitch"));
                PreferencesManager.getInstance().getUserPreferences().saveMixSwitch(jsObj.optString("mixSwitch"));
                // Same rule as in parseRegisterData: only the text "1" stores true, and a missing
                // value counts as "0".
                String ethnicitiesSwitch = TextUtils.isEmpty(jsObj.optString("ethnicitiesSwitch"))?"0":jsObj.optString("ethnicitiesSwitch");
                PreferencesManager.getInstance().getUserDataPreferences().saveEthnicitiesSwitch("1".equals(ethnicitiesSwitch));
                user.setToken(jsObj.getString("token"));
                user.setUid(jsObj.getInt("uid"));
                user.setPassword(psd);

                // save token
                SPUtils spUtils = new SPUtils(App.getInstance());
                spUtils.saveInfo(user);

                //存个评估开关
                int evaluateSwitch = jsonObject.getJSONObject("data").getInt("evaluateSwitch");
                spUtils.updateEvaluateSwitch(evaluateSwitch);

                JSONObject jsonObject2 = jsObj.getJSONObject("userInfo");
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(jsonObject2.toString(), UserInfo.class);
                App.getInstance().saveUserInfo(userInfo);
                AccountManager.getInstance().update(userInfo);
                return true;
            } else {
                // Any non-zero code is passed to the inherited handleCode together with msg and
                // uri, both defaulting to empty strings, and the method then falls through to
                // return false.
                int code = jsonObject.optInt("code");
                String uri = jsonObject.optString("uri", "");
                String msg = jsonObject.optString("msg", "");
                handleCode(code, msg, uri);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public UserInfo parseSearUserById(String result) throws HttpParseException {
        UserInfo userInfo = null;
        String resultData = getResultData(result);
        try {
            JSONObject jsObj = new JSONObject(resultData);

            Gson gson = new Gson();
            userInfo = gson.fromJson(jsObj.toString(), UserInfo.class);

            App.getInstance().saveUserInfo(userInfo);
            AccountManager.getInstance().update(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * query the user info by Zi user code
     *
     * @param result
     * @return
     * @throws HttpParseException
     */
    @Override
    public String parseQueryZIUserCodeText(String result) throws HttpParseException {
        // Returns the payload from getResultData without parsing it, leaving its interpretation to
        // the caller.
        String resultData = getResultData(result);
        return resultData;
    }

    /**
     * @param resultText
     */
    @Override
    public void parseContactList(String resultText) {
        try {
            // Here getResultData sits inside the try and the catch takes any Exception, so an
            // HttpParseException is swallowed too and saveContactList is simply not called.
            String resultData = getResultData(resultText);
            JSONArray jsonArray = new JSONArray(resultData);
            // Parsing into a JSONArray first means only text that forms a valid array is saved;
            // the array is serialized again before storing.
            PreferencesManager.getInstance().getUserPreferences().saveContactList(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<UserInfo> parseNearBy(String result) throws HttpParseException {
        List<UserInfo> results = null;
        Gson gson = new Gson();
        String resultData = getResultData(result);
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // getJSONArray throws when pageList is missing, which the catch turns into a null
            // result; an empty array yields an empty list from Gson.
            JSONArray jsonArray = jsonObject.getJSONArray("pageList");
            results = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public boolean parseAddContact(String result) throws HttpParseException {
        getResultData(result);
        boolean isSuccess = false;
        try {
            // Success is decided by the top-level code of the full response, compared as text: a
            // numeric 0 reads as "0" through optString and passes, while any other value or a
            // missing code gives false.
            JSONObject jsonObjects = new JSONObject(result);
            String code = jsonObjects.optString("code");
            isSuccess = judgeNetRequestIsSuccess(code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public List<UserInfo> parseBatchQueryUserInfo(String result) throws HttpParseException {
        List<UserInfo> results = null;
        Gson gson = new Gson();
        String resultData = getResultData(result);

        try {
            // The payload must itself be a JSON array; a JSON object here throws and null is
            // returned.
            JSONArray jsonObject = new JSONArray(resultData);
            results = gson.fromJson(jsonObject.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public String parseEffectiveChatChance(String result) {
        try {
            // Example: {"code":0,"data":{"effectiveChatChance":3}} returns "3"; the same with an
            // empty or absent chance returns "0", and any non-zero code or unparsable text also
            // ends at the final "0".
            JSONObject resultJson = new JSONObject(result);
            String code = resultJson.optString("code");
            if ("0".equals(code)) {
                JSONObject jsonObject = resultJson.optJSONObject("data");
                String chance = jsonObject.optString("effectiveChatChance");
                chance = TextUtils.isEmpty(chance) ? "0" : chance;
                return chance;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Shared success test: only the exact text "0" counts, so values such as "00" or " 0" are
     * failures.
     */
    private boolean judgeNetRequestIsSuccess(String code) {
        return "0".equals(code);
    }

    /**
     * 服务器返回的单条约会信息
     *
     * @param jsonObject
     * @return
     */
    @Override
    public DatingItemBean parseDatingItemBean(JSONObject jsonObject) {
        // Delegates to the same builder used for list items, so a single date and a page of dates
        // are filled identically.
        DatingItemBean datingItemBeanlist = getDatingItemBean(jsonObject);
        return datingItemBeanlist;
    }

    /**
     * 服务器返回约会信息
     *
     * @param result
     * @return
     * @throws HttpParseException
     */
    @Override
    public List<DatingItemBean> parseQueryDates(String result) throws HttpParseException {
        String resultData = getResultData(result);
        List<DatingItemBean> datingItemBeanlist = null;
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // optJSONArray yields null for a missing pageList and parseDatingItem then returns
            // null, so callers get null both for no page and for an empty page, never an empty
            // list.
            JSONArray jsonArray = jsonObject.optJSONArray("pageList");
            datingItemBeanlist = parseDatingItem(jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datingItemBeanlist;
    }


    /**
     * @param resultData
     * @return
     */
    @Override
    public TalkBean parseApplyDate(String resultData) {
        TalkBean talkBean = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultData);
            talkBean = new TalkBean();
            // The message time is the local clock in whole seconds and the id comes from
            // MessageUtils rather than the server. Every field read uses an opt method, so missing
            // keys become 0 or empty, and only text that is not a JSON object returns null.
            talkBean.setDate(System.currentTimeMillis() / 1000);
            talkBean.setFrom(jsonObject.optLong("from"));
            talkBean.setFromName(jsonObject.optString("fromName"));
            talkBean.setId(MessageUtils.getMessageId());
            talkBean.setIsShowTip(jsonObject.optInt("isShowTip"));
            talkBean.setText(jsonObject.optString("text"));
            talkBean.setTo(jsonObject.optLong("to"));
            talkBean.setType(jsonObject.optInt("type"));
            // The video flag is stored as the text "false", not as a boolean.
            talkBean.setLocalVideoFile("false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return talkBean;
    }

    /**
     * 解析约会列表
     *
     * @param jsonArray
     */
    private List<DatingItemBean> parseDatingItem(JSONArray jsonArray) {
        List<DatingItemBean> datingItemBeanlist = null;

        // Null or zero-length input returns null rather than an empty list; otherwise each element
        // is built by getDatingItemBean and kept in array order.
        if (jsonArray != null && jsonArray.length() != 0) {
            datingItemBeanlist = new ArrayList<DatingItemBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                DatingItemBean datingItemBean = getDatingItemBean(jsonObject);
                datingItemBeanlist.add(datingItemBean);
            }
        }
        return datingItemBeanlist;
    }

    @NonNull
    private DatingItemBean getDatingItemBean(JSONObject jsonObject) {
        // Every top-level date field is read with optString, so a missing key becomes an empty
        // string and numeric ids such as uid come back as text.
        DatingItemBean datingItemBean = new DatingItemBean();
        datingItemBean.setAddress(jsonObject.optString("address"));
        datingItemBean.setContent(jsonObject.optString("content"));
        datingItemBean.setCountry(jsonObject.optString("country"));
        datingItemBean.setDate_object(jsonObject.optString("date_object"));
        datingItemBean.setDate_pay(jsonObject.optString("date_pay"));
        datingItemBean.setDate_time(jsonObject.optString("date_time"));
        datingItemBean.setId(jsonObject.optString("id"));
        datingItemBean.setQuality(jsonObject.optString("quality"));
        datingItemBean.setTitle(jsonObject.optString("title"));
        datingItemBean.setUid(jsonObject.optString("uid"));
        datingItemBean.setUserType(jsonObject.optString("userType"));
        //-----------------------userInfo------------------------//
        UserInfo userInfo = new UserInfo();
        // Only the profile fields listed below are copied by hand; any other userInfo keys are
        // ignored, unlike the Gson-based parsers in this class.
        JSONObject userInfoObject = jsonObject.optJSONObject("userInfo");
        userInfo.setAge(userInfoObject.optInt("age"));
        userInfo.setHeadPortrait(userInfoObject.optString("headPortrait"));
        userInfo.setHeight(userInfoObject.optInt("height"));
        userInfo.setLastOnline(userInfoObject.optInt("lastOnline"));
        userInfo.setNickName(userInfoObject.optString("nickName"));
        userInfo.setProvince(userInfoObject.optString("province"));
        userInfo.setSex(userInfoObject.optInt("sex"));
        userInfo.setUid(userInfoObject.optInt("uid"));
        userInfo.setType(userInfoObject.optInt("type"));
        userInfo.setFacebook(userInfoObject.optString("facebook"));
        userInfo.setIsVideoCertified(userInfoObject.optInt("isVideoCertified"));
        datingItemBean.setUserInfo(userInfo);

        //------------------parterUserlist------------------//

        List<partakeUserBean> partakeUserList = new ArrayList<partakeUserBean>();
        // The null check in the loop condition lets a missing partakeUserList produce an empty
        // list, so the bean always receives a non-null participant list.
        JSONArray partakeUserListJsonArray = jsonObject.optJSONArray("partakeUserList");
        for (int i = 0; partakeUserListJsonArray != null && i < partakeUserListJsonArray.length(); i++) {
            partakeUserBean partakeUserBean = new partakeUserBean();
            JSONObject partakeJsonObject = partakeUserListJsonArray.optJSONObject(i);
            partakeUserBean.setUid(partakeJsonObject.optString("uid"));
            partakeUserBean.setHeadPortrait(partakeJsonObject.optString("headPortrait"));
            partakeUserBean.setNickName(partakeJsonObject.optString("nickName"));
            partakeUserList.add(partakeUserBean);
        }
        datingItemBean.setPartakeUserList(partakeUserList);

        //------------------解析Records-----------------//
        String records = jsonObject.optString("records");

        try {
            JSONArray jsonArray;
            jsonArray = new JSONArray(records);
            if (jsonArray != null) {
                List<String> strings = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    strings.add(jsonArray.optString(i));
                }
                datingItemBean.setRecords(strings);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        //-------------------解析pictures------------------//
        String pictures = jsonObject.optString("pictures");
        // Same text-then-array path as records, with the same outcome: a missing or non-array
        // pictures value leaves pictures unset.
        try {
            JSONArray jsonArray2;
            jsonArray2 = new JSONArray(pictures);
            if (jsonArray2 != null) {
                List<String> strings = new ArrayList<String>();
                for (int i = 0; i < jsonArray2.length(); i++) {
                    strings.add(jsonArray2.optString(i));
                }
                datingItemBean.setPictures(strings);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        return datingItemBean;
    }


    /**
     * query member list
     *
     * @param response
     * @return
     * @throws HttpParseException
     */
    @Override
    public List<Vipbean> parseQueryMemberList(String response) throws HttpParseException {
        List<Vipbean> vipbeans = null;
        String result = getResultData(response);
        try {
            // The payload must be a JSON array; Gson maps each element to a Vipbean by field name,
            // and a failure to parse the array returns null.
            JSONArray jsonArray = new JSONArray(result);
            Gson gson = new Gson();
            vipbeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<Vipbean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipbeans;
    }

    @Override
    public boolean parseUpdateUserInfo(String result) throws HttpParseException {
        // Success is decided entirely by the inherited getResponseResult; nothing from the body is
        // kept.
        return getResponseResult(result);
    }


    @Override
    public List<UserInfo> parseSearchAdmireUser(String result) throws HttpParseException {
        List<UserInfo> results = null;
        String resultData = getResultData(result);
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // Same pageList-to-Gson path as parseNearBy: a missing pageList returns null, an empty
            // one an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("pageList");

            Gson gson = new Gson();

            results = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public List<UserInfo> parseRecommend(String result) throws HttpParseException {
        List<UserInfo> results = null;
        String resultData = getResultData(result);
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // Same pageList-to-Gson path as parseNearBy and parseSearchAdmireUser.
            JSONArray jsonArray = jsonObject.getJSONArray("pageList");

            Gson gson = new Gson();
            results = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * @param result
     * @return
     * @throws HttpParseException
     */
    @Override
    public List<UserInfo> parseUserInfo(String result) throws HttpParseException {
        List<UserInfo> userInfo = null;
        String resultData = getResultData(result);
        try {
            // Expects the payload to be a JSON array and returns every element as a UserInfo, the
            // same shape as parseBatchQueryUserInfo.
            JSONArray jsonObject = new JSONArray(resultData);
            Gson gson = new Gson();
            userInfo = gson.fromJson(jsonObject.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    @Override
    public boolean parseVerifyPay(String result) throws HttpParseException {
        // Same inherited success check as parseUpdateUserInfo.
        return getResponseResult(result);
    }

    /**
     * 解析战术开关状态
     *
     * @param jsonObjects
     * @return
     */
    @Override
    public boolean parseTacticsSwitch(String jsonObjects) throws HttpParseException {
        // Reports the switch only through the inherited success check; no switch value is read
        // from the body.
        return getResponseResult(jsonObjects);
    }

    @Override
    public List<YouTuBeBean> parseQueryVideos(String result) throws HttpParseException {
        List<YouTuBeBean> youTuBeBeanList = null;
        // getResponseResult gates the parse, and when it returns false the result stays null. The
        // list is then read from pageList of the raw response, not from a getResultData payload.
        if (getResponseResult(result)) {
            try {
                JSONObject jsonObjects = new JSONObject(result);
                JSONArray jsonArray = jsonObjects.optJSONArray("pageList");
                youTuBeBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on a non-object element, and the catch then discards
                    // the partial list and returns null.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    YouTuBeBean shortVideoListBean = new YouTuBeBean();
                    UserInfo userInfo = new UserInfo();
                    shortVideoListBean.setAuthor(jsonObject.optString("author"));
                    shortVideoListBean.setIlike(jsonObject.optBoolean("ilike"));
                    shortVideoListBean.setLikeCount(jsonObject.optString("likeCount"));
                    shortVideoListBean.setPlayCount(jsonObject.optString("playCount"));
                    shortVideoListBean.setSeconds(jsonObject.optString("seconds"));
                    shortVideoListBean.setTitle(jsonObject.optString("title"));
                    shortVideoListBean.setUid(jsonObject.optString("uid"));
                    shortVideoListBean.setVid(jsonObject.optString("vid"));
                    // Only the author's avatar, nick name and uid are copied, into a fresh
                    // UserInfo created for each video.
                    JSONObject userInfoObject = jsonObject.optJSONObject("userInfo");
                    userInfo.setHeadPortrait(userInfoObject.optString("headPortrait"));
                    userInfo.setNickName(userInfoObject.optString("nickName"));
                    userInfo.setUid(userInfoObject.optInt("uid"));
                    shortVideoListBean.setUserInfo(userInfo);
                    youTuBeBeanList.add(shortVideoListBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                youTuBeBeanList = null;
            }
        }
        return youTuBeBeanList;
    }

    @Override
    public List<UserInfo> parseQueryMatchUserList(String response) throws HttpParseException {
        List<UserInfo> results = null;
        String resultData = getResultData(response);
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // Same pageList-to-Gson path as parseNearBy; a missing pageList returns null.
            JSONArray jsonArray = jsonObject.getJSONArray("pageList");

            Gson gson = new Gson();
            results = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfo>>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }


    /**
     * 充值首页解析列表
     *
     * @param result
     * @return
     */
    @Override
    public List<PayItemsBean> parseQueryVipProduct(String result) {
        List<PayItemsBean> payItemsList = null;
        PayItemsBean payItemsBean = null;
        try {
            JSONObject dataObj = new JSONObject(result);
            // Reads data.payItems from the raw response without getResultData; a missing or empty
            // payItems array returns null rather than an empty list.
            dataObj = dataObj.optJSONObject("data");
            JSONArray jsonArray = dataObj.optJSONArray("payItems");
            if (null != jsonArray && jsonArray.length() > 0) {
                payItemsList = new ArrayList<PayItemsBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    payItemsBean = new PayItemsBean();
                    JSONObject payObj = jsonArray.optJSONObject(i);
                    payItemsBean.setCurrency(payObj.optString("currency"));
                    // Numeric fields use optInt, so an absent value becomes 0; price is kept as an
                    // int rather than a decimal.
                    payItemsBean.setCycle(payObj.optInt("cycle"));
                    payItemsBean.setDailyConsum(payObj.optInt("dailyConsum"));
                    payItemsBean.setDiscount(payObj.optInt("discount"));
                    payItemsBean.setMemberId(payObj.optString("memberId"));
                    payItemsBean.setPrice(payObj.optInt("price"));
                    payItemsList.add(payItemsBean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            payItemsList = null;
        }
        return payItemsList;
    }

    /**
     * 定位默认搜索列表
     *
     * @param result
     * @return
     */
    @Override
    public List<LocationSearchBean> parseQueryCityLike(String result) {
        List<LocationSearchBean> locationSearchBeanList = null;
        LocationSearchBean locationSearchBean = null;
        JSONObject dataObj = null;
        JSONArray dataArray = null;
        try {
            dataObj = new JSONObject(result);
            // pageList is read from the top level of the raw response; a missing or empty array
            // yields null.
            dataArray = dataObj.optJSONArray("pageList");
            if (null != dataArray && dataArray.length() > 0) {
                locationSearchBeanList = new ArrayList<LocationSearchBean>();
                for (int i = 0; i < dataArray.length(); i++) {
                    locationSearchBean = new LocationSearchBean();
                    JSONObject jsonObject = dataArray.optJSONObject(i);
                    locationSearchBean.setCityCode(jsonObject.optString("cityCode"));
                    locationSearchBean.setCityDesc(jsonObject.optString("cityDesc"));
                    // Every entry from this list is given the fixed type 2, whatever the server
                    // sends.
                    locationSearchBean.setType(2);
                    locationSearchBeanList.add(locationSearchBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            locationSearchBeanList = null;
        }
        return locationSearchBeanList;
    }

    @Override
    public List<LikeListBean> parseQueryAdmireLog(String response) throws HttpParseException {
        List<LikeListBean> likeListBeanList = null;
        String result = getResultData(response);
        JSONObject dataJsonObject = null;
        JSONArray jsonArray = null;
        try {
            dataJsonObject = new JSONObject(result);
            jsonArray = dataJsonObject.optJSONArray("pageList");
            Gson gson = new Gson();
            // Gson maps each pageList element to LikeListBean by field name.
            likeListBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<LikeListBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return likeListBeanList;
    }

    /**
     * 解析申请记录
     */
    @Override
    public List<ApplyDateBean> parseQueryApplyDateLog(String result) throws HttpParseException {
        List<ApplyDateBean> applyDateBeanList = null;
        String resultData = getResultData(result);
        JSONObject dataJsonObject = null;
        JSONArray jsonArray = null;
        try {
            dataJsonObject = new JSONObject(resultData);
            jsonArray = dataJsonObject.optJSONArray("pageList");
            Gson gson = new Gson();
            // The list is created before the loop, so an empty pageList gives an empty list here,
            // unlike parseQueryDates which returns null in that case.
            applyDateBeanList = new ArrayList<ApplyDateBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ApplyDateBean applyDateBean = new ApplyDateBean();
                applyDateBean.setApplyTime(jsonObject.optString("applyTime"));
                applyDateBean.setApplyUid(jsonObject.optString("applyUid"));
                applyDateBean.setId(jsonObject.optString("id"));
                applyDateBean.setStatus(jsonObject.optString("status"));
                applyDateBean.setUnread(jsonObject.optString("unread"));

                // dateInfo reuses getDatingItemBean so apply records carry the same date shape as
                // the date lists, while applyUserInfo goes through Gson; a key that is absent
                // leaves that field unset.
                if (jsonObject.has("dateInfo")) {
                    DatingItemBean datingItemBean = getDatingItemBean(jsonObject.optJSONObject("dateInfo"));
                    applyDateBean.setDatingItemBean(datingItemBean);
                }
                if (jsonObject.has("applyUserInfo")) {
                    applyUserInfo applyUserInfo = gson.fromJson(jsonObject.optJSONObject("applyUserInfo").toString(), applyUserInfo.class);
                    applyDateBean.setApplyUserInfo(applyUserInfo);
                }
                applyDateBeanList.add(applyDateBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards the entries parsed so far and returns null for the whole
            // log.
            applyDateBeanList = null;
        }
        return applyDateBeanList;
    }
}
