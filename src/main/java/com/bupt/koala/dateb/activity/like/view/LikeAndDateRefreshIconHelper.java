package com.bupt.koala.dateb.activity.like.view;

import android.view.View;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Process-wide holder of the new-like and new-date-application tip icons. refreshIcon asks the
 * server for the unread counts of the "likeMe", "match" and "applyMyDate" logs, shows or hides
 * the registered icons, and keeps which list the like page and the date list should open with.
 */
public class LikeAndDateRefreshIconHelper {

    private static volatile LikeAndDateRefreshIconHelper instance;

    /**
     * Keyed by view id: R.id.like_tip_icon and R.id.date_tip_icon.
     */
    protected final HashMap<Integer, View> observers = new HashMap<>();

    /**
     * LikeListActivity's first tab: "match" while new matches are unread, else "likeMe".
     */
    private String likeType = "likeMe";
    /**
     * Unread applications to my dates. DateListActivity shows the invited badge when it is not 0.
     */
    private int dateType = 0;

    public static LikeAndDateRefreshIconHelper getInstance() {
        if (instance == null) {
            synchronized (LikeAndDateRefreshIconHelper.class) {
                if (instance == null) {
                    instance = new LikeAndDateRefreshIconHelper();
                }
            }
        }
        return instance;
    }

    public String getLikeType() {
        return likeType;
    }

    public int getDateType() {
        return dateType;
    }

    /**
     * One view per id: registering again under the same id replaces the earlier view.
     */
    public void registerObserver(int id, View view) {
        if (view == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        observers.put(id, view);
    }

    public void clearObserver() {
        observers.clear();
        likeType = "likeMe";
        dateType = 0;
    }

    public void refreshIcon() {
        UserNetManager.getInstance().queryUnreadMsgCount("likeMe,match,applyMyDate", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("code", -1) == 0 && data != null) {
                        int likeMe = data.optInt("likeMe");
                        int match = data.optInt("match");
                        likeType = match > 0 ? "match" : "likeMe";
                        dateType = data.optInt("applyMyDate");
                        notifyChanged(R.id.like_tip_icon, likeMe + match > 0);
                        notifyChanged(R.id.date_tip_icon, dateType > 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    private void notifyChanged(int id, boolean isShow) {
        View view = observers.get(id);
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
