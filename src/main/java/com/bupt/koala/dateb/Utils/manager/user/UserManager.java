/*
 * Runs the current user's contact, profile, text and like actions by starting requests on
 * UserNetManager with anonymous listeners. On success the response result is passed as a string to
 * the matching UserNetManager parse method. Failures are ignored, and only the like actions log
 * their outcome. Contact additions and removals skip the network and go directly to the user
 * preferences.
 */
package com.bupt.koala.dateb.Utils.manager.user;

import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;

public class UserManager implements IUserManager {

    private volatile static UserManager instance = null;

    private UserManager() {}

    /**
     * Double-checked locking on a volatile field; the private constructor leaves this method as
     * the only way to obtain the shared instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void queryUserContactList() {
        UserNetManager.getInstance().queryContactList(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                // Parsing is left to UserNetManager; a null result would throw here, since
                // toString is called without a check.
                UserNetManager.getInstance().parseContactList(responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {

            }
        });
    }
    @Override
    public void addContact(String uid) {
        // Stores locally only, and no request is sent; removeContact mirrors this.
        PreferencesManager.getInstance().getUserPreferences().addContact(uid);
    }

    @Override
    public void removeContact(String uid) {
        PreferencesManager.getInstance().getUserPreferences().removeContact(uid);
    }

    @Override
    public void adviceDoMain() {
    }

    @Override
    public void queryZIUserCodeText() {
        UserNetManager.getInstance().queryZIUserCodeText(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                LogUtils.d("UserManager",responseInfo.result.toString());
                UserNetManager.getInstance().parseQueryZIUserCodeText(responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {

            }
        });
    }

    @Override
    public void queryUserAndUpdate() {
        UserNetManager.getInstance().searUserById(new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    // The parse can throw HttpParseException, which is caught and only printed, so
                    // a bad response leaves stored user data unchanged by this call.
                    UserNetManager.getInstance().parseSearUserById(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {

            }
        });
    }

    @Override
    public void admireUser(String admireId) {
        // "1" is the like type sent to the server; unAdmireUser sends "-1" and superLikeUser sends
        // "2".
        admireUserNetUrl("1", admireId);
    }

    @Override
    public void unAdmireUser(String admireId) {
        admireUserNetUrl("-1", admireId);
    }

    @Override
    public void superLikeUser(String admireId) {
        admireUserNetUrl("2", admireId);
    }

    @Override
    public void readLog(String key) {
        // Sends the key with the fixed values "all" and an empty string; the response and any
        // failure are ignored.
        UserNetManager.getInstance().readLog(key, "all", "", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {

            }

            @Override
            public void onFailure(HttpException httpException, String msg) {

            }
        });
    }


    private void admireUserNetUrl(final String admireType, final String admireId) {
        //admireType 1关注，-1取消关注，2超级喜欢
        if (!TextUtils.isEmpty(admireId)) {
            UserNetManager.getInstance().admireUser(admireType, admireId, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {

                    // The parameters are final because the anonymous listener captures them for
                    // these log lines.
                    LogUtils.d("admireUserNetUrl", "成功+" + admireType + "+ID:" + admireId);
                }

                @Override
                public void onFailure(HttpException httpException, String msg) {
                    LogUtils.d("admireUserNetUrl", "失败+" + admireType + "+ID:" + admireId);
                }
            });
        }
    }
}
