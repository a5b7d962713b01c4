/*
 * Wraps each user, contact, date, video, payment and login call of the server API in a single
 * fire-and-forget request. Every public method builds one anonymous NetWorkTask whose three
 * overrides supply a URL from NetUrlConstants, a RequestParams object and an HTTP verb. It then
 * attaches the caller's INetworkListener and calls requestNetwork, so results come back only
 * through that listener and no method returns a value. Parameters start from one of three
 * NetWorkUtil factories (app, base or event-log) and then gain the call-specific body fields.
 * Caller arguments are captured as final variables and read only when the task asks for its
 * parameters.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import com.bupt.koala.dateb.Utils.MD5Util;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.net.HttpMethod;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.INetworkTask;
import com.bupt.koala.dateb.Utils.net.NetWorkTask;
import com.bupt.koala.dateb.Utils.net.NetWorkUtil;
import com.bupt.koala.dateb.Utils.net.RequestParams;
import com.bupt.koala.dateb.Utils.net.ThrottleFirstNetworkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each interface method creates a new task object, so one UserNetwork can issue any number of
 * concurrent calls without the calls sharing request data through the instance.
 */
public class UserNetwork implements IUserNetwork {


    private ThrottleFirstNetworkHelper throttleFirstNetworkHelper = new ThrottleFirstNetworkHelper();

    public UserNetwork() {
    }

    /**
     * Posts only what getAppRequestParams provides, with no call-specific field, so anything the
     * server needs must already be in those shared app parameters.
     */
    @Override
    public void queryZIUserCodeText(final INetworkListener listener) {

        // The three overrides fully describe the request: the URL constant, the parameter set and
        // the verb. Every method below repeats this shape and differs only in these three answers.
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryCodeText;
            }

            @Override
            public RequestParams getRequestParams() {
                return NetWorkUtil.getAppRequestParams();
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // The listener is attached before requestNetwork is called, so the task already knows
        // where to deliver its result when the request is started.
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * register is one of the few calls that starts from getBaseRequestParams instead of
     * getAppRequestParams. It forwards every entry of the caller's map as a body field of a POST.
     */
    @Override
    public void register(final HashMap<String, String> map, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.register;
            }

            @Override
            public RequestParams getRequestParams() {

                // The base factory is used here, so only base fields plus the map entries are
                // sent; none of the app-parameter fields are added.
                RequestParams requestParams = NetWorkUtil.getBaseRequestParams();
                // 返回一个Set集合，集合中包含map中所有的key值
                if (map != null && map.size() > 0) {
                    // A null or empty map skips the loop, and only the base parameters are posted.
                    // With a HashMap the keys come out in hash order, not insertion order, so the
                    // server must not depend on field order.
                    Set<String> stringSet = map.keySet();
                    for (String key : stringSet) {
                        // Each value is fetched by its key and passed through unchanged; a null
                        // value reaches addBodyParameter as null, and what it then does is up to
                        // RequestParams.
                        requestParams.addBodyParameter(key, map.get(key));
                    }
                }

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Fetches the contact list with a GET carrying only the app parameters; the caller supplies
     * nothing but the listener.
     */
    @Override
    public void queryContactList(final INetworkListener listener) {

        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryContactList;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts the single field targetUid with the app parameters. deleteContact below builds the
     * same body and differs only in its URL constant.
     */
    @Override
    public void addContact(final String targetUid, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.addContact;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("targetUid", targetUid);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }

        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Same body as addContact, with targetUid under the same key, but sent to the deleteContact
     * URL; the server distinguishes the two calls by endpoint alone.
     */
    @Override
    public void deleteContact(final String targetUid, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.deleteContact;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("targetUid", targetUid);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }

        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends the page number as a GET parameter, with no limit field, so the page size is decided
     * on the server.
     */
    @Override
    public void queryNearby(final int page, final INetworkListener listener) {

        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryNearby;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // The int is turned into its decimal text by string concatenation; for example,
                // page 2 becomes "2" and page -1 becomes "-1". No range check is done here.
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }

        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();


    }

    /**
     * Posts the admired user's id and a flag string; both are forwarded as given, so the accepted
     * flag values are defined by the server, not checked here.
     */
    @Override
    public void admireUser(final String flag, final String admireUid, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.admireUser;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("admireUid", admireUid);
                requestParams.addBodyParameter("flag", flag);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends a list of uids as one comma-joined string in the uids field, built by getUidsStr when
     * the task asks for parameters.
     */
    @Override
    public void batchQueryUserInfo(final List<String> list, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.batchQueryUserInfo;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // Joining happens inside getRequestParams, so the list is read at request time and
                // is not copied when batchQueryUserInfo is called.
                String str = getUidsStr(list);
                // getUidsStr returns an empty string for a null or empty list; that case is
                // replaced with "0" so the uids field is never blank. For example, an empty list
                // posts uids=0, and ["7","9"] posts uids=7,9.
                if (str == null || str.isEmpty()) {
                    str = "0";
                }
                requestParams.addBodyParameter("uids", str);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();

    }


    /**
     * Posts the caller's data unchanged under the key jsonString; nothing here parses or validates
     * it, so the caller must pass text the server accepts.
     */
    @Override
    public void saveUserAttributes(final String data, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.saveUserAttributes;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("jsonString", data);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * Queries with a GET carrying targetUid and type; both strings are forwarded unchanged, with
     * no defaults.
     */
    @Override
    public void queryEffectiveChatChance(final String targetUid, final String type, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.queryEffectiveChatChance;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("targetUid", targetUid);
                requestParams.addBodyParameter("type", type);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * Posts only the app parameters to the completeEvalute URL, so the server must identify the
     * user from those shared fields.
     */
    @Override
    public void completeEvaluate(final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.completeEvalute;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }


    /**
     * Uses the base factory and a GET with no extra fields, so this count query sends none of the
     * app-parameter fields.
     */
    @Override
    public void queryRegisterUserCounts(final INetworkListener listener) {

        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryRegisterUserCounts;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getBaseRequestParams();
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Logs in with the base parameters plus uid and a password digest, sent as a GET. The name is
     * used as it stands.
     */
    @Override
    public void Login(final String uid, final String password, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.login;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getBaseRequestParams();
                requestParams.addBodyParameter("uid", uid);
                // The password goes through MD5Util.MD5 before it is added, so the body carries
                // the digest string rather than the text the caller passed. The uid is forwarded
                // unchanged.
                requestParams.addBodyParameter("password", MD5Util.MD5(password));
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * A base-parameter GET with no call-specific fields, like queryRegisterUserCounts, so it
     * carries none of the app-parameter fields.
     */
    @Override
    public void adviceDoMain(final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.adviceDoMain;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getBaseRequestParams();
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Forwards every entry of the caller's map like register does, but starts from the app
     * parameters and uses GET instead of POST.
     */
    @Override
    public void updateUserInfo(final HashMap<String, String> map, final INetworkListener listener) {


        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {

                return NetUrlConstants.updateUserInfo;

            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // 返回一个Set集合，集合中包含map中所有的key值
                if (map != null && map.size() > 0) {
                    // An empty or null map leaves only the app parameters. Keys follow HashMap
                    // iteration order, and the map is read when parameters are built, not when
                    // updateUserInfo is called.
                    Set<String> stringSet = map.keySet();
                    for (String key : stringSet) {
                        requestParams.addBodyParameter(key, map.get(key));
                    }
                }

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends a GET with only the app parameters; the caller passes no identifier, so the server
     * must read what it needs from the shared app fields.
     */
    @Override
    public void searUserById(final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.searUserById;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * The only call that starts from getEventLogRequestParams. It posts those fields plus every
     * entry of the caller's map.
     */
    @Override
    public void saveEventLog(final HashMap<String, String> map, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.saveEventLog;
            }

            @Override
            public RequestParams getRequestParams() {

                // Using the event-log factory means this request does not carry the app parameter
                // set the other calls use, unless that factory adds the same fields itself.
                RequestParams requestParams = NetWorkUtil.getEventLogRequestParams();


                // Any map keys that match fields already set by the factory are added again, and
                // how such a repeated key is handled depends on RequestParams.
                if (map != null && map.size() > 0) {
                    Set<String> stringSet = map.keySet();
                    for (String key : stringSet) {
                        requestParams.addBodyParameter(key, map.get(key));
                    }
                }
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Pages through the user's own dates with a fixed page size of 20. queryDates below sends the
     * same fields to a different URL.
     */
    @Override
    public void queryMyDates(final int page, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.queryMyDates;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // The limit is fixed at "20" rather than taken from the caller. Page 3 therefore
                // asks for the fourth or third block of 20, depending on whether the server counts
                // from 0 or 1.
                requestParams.addBodyParameter("limit", "20");
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * Same limit of 20 and page field as queryMyDates, sent by GET to the queryDates URL.
     */
    @Override
    public void queryDates(final int page, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.queryDates;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("limit", "20");
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * Takes a general Map, so the field order follows whatever implementation the caller passes.
     * Every entry is sent as a parameter of a GET.
     */
    @Override
    public void saveDate(final Map<String, String> params, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.saveDate;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                // A null or empty map sends only the app parameters; the map is not copied, so
                // entries changed before getRequestParams runs are what get sent.
                if (params != null && params.size() > 0) {
                    Set<String> stringSet = params.keySet();
                    for (String key : stringSet) {
                        requestParams.addBodyParameter(key, params.get(key));
                    }
                }
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends one dateId by GET; the id string is forwarded unchanged.
     */
    @Override
    public void applyDate(final String dateId, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.applyDate;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                requestParams.addBodyParameter("dateId", dateId);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends three fields by GET; note that the applyId argument is sent under the key applyUid,
     * not applyId.
     */
    @Override
    public void checkDateApply(final String applyId, final String dateId, final String result, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.checkDateApply;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                // The server reads this value as applyUid, so the caller must pass the applicant's
                // uid through the applyId argument.
                requestParams.addBodyParameter("applyUid", applyId);
                requestParams.addBodyParameter("dateId", dateId);
                requestParams.addBodyParameter("result", result);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * The ids string is forwarded as given. Unlike batchQueryUserInfo, no joining or empty-to-"0"
     * fallback is done here, so the caller must format the list.
     */
    @Override
    public void queryDatesById(final String ids, final INetworkListener listener) {

        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryDatesById;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("ids", ids);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts group, freeTrial and type as strings. queryVipProduct builds the same three fields and
     * differs only in its URL.
     */
    @Override
    public void queryMemberList(final String group, final String freeTrial, final String type, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryMemberList;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                // The fields are added in the order type, freeTrial, group, which is the reverse
                // of the method's argument order.
                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("freeTrial", freeTrial);
                requestParams.addBodyParameter("group", group);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts the caller's text as content together with a fixed isDefault flag.
     */
    @Override
    public void saveSayHiData(final String params, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.saveSayHiData;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("content", params);
                // isDefault is always "0" from this method, so this call cannot mark the text as
                // the default entry.
                requestParams.addBodyParameter("isDefault", "0");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * Combines caller-supplied filters with paging: the map entries go in first, then a fixed
     * limit of 33 and the caller's page.
     */
    @Override
    public void search(final int page, final Map<String, String> map, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.search;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                if (map != null && map.size() > 0) {
                    Set<String> stringSet = map.keySet();
                    for (String key : stringSet) {
                        requestParams.addBodyParameter(key, map.get(key));
                    }
                }
                // limit and page are added after the map, so a map that already holds either key
                // adds that key a second time. Which value wins depends on RequestParams and the
                // server.
                requestParams.addBodyParameter("limit", "33");
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Asks for one page of 33 recommendations, filtered by the current account's life city code.
     */
    @Override
    public void recommend(final int page, final INetworkListener listener) {

        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.recommend;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("page", page + "");
                requestParams.addBodyParameter("limit", "33");
                // The city code is read from AccountManager when the parameters are built, not
                // when recommend is called. getAccount() must return an account at that moment,
                // because its getter is called directly.
                requestParams.addBodyParameter("searchCityCode", AccountManager.getInstance().getAccount().getLifeCityCode());
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Page and limit both come from the caller; for example, page 1 with limit 20 sends "1" and
     * "20". Neither is range-checked.
     */
    @Override
    public void searchAdmireUser(final int page, final int limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.searchAdmireUser;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("limit", limit + "");
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends only a limit, with no page field, so every call asks for the same first slice of up to
     * limit results.
     */
    @Override
    public void queryLike(final int limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryLike;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("limit", limit + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * A GET with paging plus a tag string; the int values are stringified as in the other paging
     * calls, and the tag is forwarded unchanged.
     */
    @Override
    public void queryDatesByTag(final String tag, final int limit, final int page, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryDatesByTag;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("limit", limit + "");
                requestParams.addBodyParameter("page", page + "");
                requestParams.addBodyParameter("tag", tag);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }

    /**
     * A paged GET with caller-chosen limit and page and no other call-specific field.
     */
    @Override
    public void queryApplicant(final int limit, final int page, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryApplicant;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("limit", limit + "");
                requestParams.addBodyParameter("page", page + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        // 一定要在任务中，将监听器设置给NetworkTask对象
        networkTask.setNetworkListener(listener);
        // 请求网络
        networkTask.requestNetwork();
    }


    /**
     * Reads the attributes with a GET and only the app parameters; saveUserAttributes is the POST
     * that writes them as jsonString.
     */
    @Override
    public void queryUserAttributes(final INetworkListener listener) {


        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryUserAttributes;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();

    }

    /**
     * Sends the switch value by GET as the string the caller gives; the accepted values are
     * decided by the server.
     */
    @Override
    public void setTacticsSwitch(final String tacticsSwitch, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.setTacticsSwitch;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("tacticsSwitch", tacticsSwitch);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts the purchase data, signature, member id and free-trial flag for server-side checking.
     * None of them is inspected or altered on this side.
     */
    @Override
    public void verifyPay(final String freeTrial, final String purchase_data, final String signature, final String memberId, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.verifyPay;
            }

            @Override
            public RequestParams getRequestParams() {
                // The body order is purchase_data, signature, memberId, freeTrial, which differs
                // from the argument order, where freeTrial comes first.
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("purchase_data", purchase_data);
                requestParams.addBodyParameter("signature", signature);
                requestParams.addBodyParameter("memberId", memberId);
                requestParams.addBodyParameter("freeTrial", freeTrial);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts two fields, with the target's uid sent under the key beReported and type as given.
     */
    @Override
    public void blockUser(final String uid, final String type, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.blockUser;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // The uid argument is renamed to beReported here, so the server sees it only under
                // that key.
                requestParams.addBodyParameter("beReported", uid);
                requestParams.addBodyParameter("type", type);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * A paged GET for videos where both page and limit come from the caller and are sent as
     * decimal strings.
     */
    @Override
    public void queryVideos(final int page, final int limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.queryVideos;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("page", page + "");
                requestParams.addBodyParameter("limit", limit + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.GET;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts the video id and a uid; the uid is passed in explicitly by the caller rather than
     * taken from the account.
     */
    @Override
    public void likeVideos(final String videoId, final String uid, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.likeVideos;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                // videoId is sent under the short key vid, which is the name the server must
                // expect.
                requestParams.addBodyParameter("vid", videoId);
                requestParams.addBodyParameter("uid", uid);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Starts from the base parameters, like Login, and posts the token and fb_id.
     */
    @Override
    public void loginByFacebook(final String userToken, final String fb_id, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.loginByFacebook;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getBaseRequestParams();
                requestParams.addBodyParameter("userToken", userToken);
                requestParams.addBodyParameter("fb_id", fb_id);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Sends the same userToken and fb_id fields as loginByFacebook, but starts from the app
     * parameters and uses the bindByFacebook URL.
     */
    @Override
    public void bindByFacebook(final String userToken, final String fb_id, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.bindByFacebook;
            }

            @Override
            public RequestParams getRequestParams() {
                // Using the app factory here, while loginByFacebook uses the base factory, is the
                // only difference between the two bodies besides the URL.
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("userToken", userToken);
                requestParams.addBodyParameter("fb_id", fb_id);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Page and limit arrive as strings and are forwarded without conversion or checks, so a null
     * argument reaches addBodyParameter as null rather than as the text "null".
     */
    @Override
    public void queryMatchUserList(final String page, final String limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryMatchUserList;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("page", page);
                requestParams.addBodyParameter("limit", limit);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Same group, freeTrial and type fields, in the same body order as queryMemberList, posted to
     * the queryVipProduct URL.
     */
    @Override
    public void queryVipProduct(final String group, final String freeTrial, final String type, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryVipProduct;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                requestParams.addBodyParameter("type", type);
                requestParams.addBodyParameter("freeTrial", freeTrial);
                requestParams.addBodyParameter("group", group);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * The keyWord argument is posted under the lowercase key keyword and is not trimmed or checked
     * here.
     */
    @Override
    public void queryCityLike(final String keyWord, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryCityLike;
            }

            @Override
            public RequestParams getRequestParams() {

                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                requestParams.addBodyParameter("keyword", keyWord);

                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts one tags string with the app parameters; the caller chooses which tags to count and
     * formats them.
     */
    @Override
    public void queryUnreadMsgCount(final String tags, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {
            @Override
            public String getUrl() {
                return NetUrlConstants.queryUnreadMsgCount;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();

                requestParams.addBodyParameter("tags", tags);
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * A paged POST filtered by tag. queryAdmireLog below builds the same three fields for a
     * different URL.
     */
    @Override
    public void queryApplyDateLog(final String tag, final int page, final int limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {

            @Override
            public String getUrl() {
                return NetUrlConstants.queryApplyDateLog;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("tag", tag);
                requestParams.addBodyParameter("page", page + "");
                requestParams.addBodyParameter("limit", limit + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Same tag, page and limit body as queryApplyDateLog, posted to the queryAdmireLog URL.
     */
    @Override
    public void queryAdmireLog(final String tag, final int page, final int limit, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.queryAdmireLog;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("tag", tag);
                requestParams.addBodyParameter("page", page + "");
                requestParams.addBodyParameter("limit", limit + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Posts a tag with uids and dateId strings to the readLog URL.
     */
    @Override
    public void readLog(final String tag, final String uids, final String dateId, final INetworkListener listener) {
        INetworkTask networkTask = new NetWorkTask() {


            @Override
            public String getUrl() {
                return NetUrlConstants.readLog;
            }

            @Override
            public RequestParams getRequestParams() {
                RequestParams requestParams = NetWorkUtil.getAppRequestParams();
                requestParams.addBodyParameter("tag", tag);
                // Concatenating with "" turns a null uids or dateId into the four-character text
                // "null" instead of passing null, so the server receives a literal string in that
                // case.
                requestParams.addBodyParameter("uids", uids + "");
                requestParams.addBodyParameter("dateId", dateId + "");
                return requestParams;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return HttpMethod.POST;
            }
        };
        networkTask.setNetworkListener(listener);
        networkTask.requestNetwork();
    }

    /**
     * Joins the list with commas and no spaces. A null or empty list gives "", and
     * batchQueryUserInfo then replaces that with "0".
     */
    private String getUidsStr(List<String> list) {
        StringBuilder str = new StringBuilder();
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                // A comma is added after every element except the last. For ["a","b","c"], i=0
                // adds "a,", i=1 adds "b,", and i=2 adds "c", giving "a,b,c". A one-element list
                // gives just that element.
                if (i != list.size() - 1) {
                    str.append(list.get(i) + ",");
                } else {
                    // A null element is appended as the text "null", here and in the comma branch
                    // above, so nulls are not skipped.
                    str.append(list.get(i));
                }
            }
        }
        return str.toString();
    }

}
