/*
 * Builds the form body parameters for app requests. getBaseRequestParams covers the device,
 * channel, language, app id, version and location. getAppRequestParams adds the stored user's uid,
 * sex and token on top of those. getEventLogRequestParams carries only the device id.
 */
package com.bupt.koala.dateb.Utils.net;

import android.text.TextUtils;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.User;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.DeviceUtil;
import com.bupt.koala.dateb.activity.log.view.UserUtils;

import java.util.Locale;

public class NetWorkUtil {
    public static RequestParams getAppRequestParams() {
        RequestParams requestParams = getBaseRequestParams();

        SPUtils spUtils = new SPUtils(ApplicationContextHelper.getInstance().getContext());
        // Expects SPUtils to hold a user. Concatenating with "" sends uid and sex as text.
        User user = spUtils.getUser();
        requestParams.addBodyParameter("uid", "" + user.getUid());
        requestParams.addBodyParameter("sex", "" + UserUtils.getUserInfo().getSex());
        requestParams.addBodyParameter("token", user.getToken());
        return requestParams;
    }

    public static RequestParams getBaseRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("devId", DeviceUtil.generateUniqueDeviceId());
        requestParams.addBodyParameter("channel", "201001");
        requestParams.addBodyParameter("lang", getLanguage());
        requestParams.addBodyParameter("appId", "com.bupt.koala.dateb");
        requestParams.addBodyParameter("version", "2.6.1");

        // 地理位置信息
        requestParams.addBodyParameter("gps", "");
        // gps is first set to empty so the key is always present. A non-empty stored location is
        // then added under the same key.
        String location = PreferencesManager.getInstance().getUserPreferences().getLocation();
        if (!TextUtils.isEmpty(location)) {
            requestParams.addBodyParameter("gps", location);
        }

        return requestParams;
    }

    public static String getLanguage() {
        Locale l = ApplicationContextHelper.getInstance().getContext().getResources().getConfiguration().locale;
        // Any language code containing "zh" is replaced by the app's language string resource.
        // Other locales send the raw code, for example "en".
        return l.getLanguage().contains("zh") ? ApplicationContextHelper.getInstance().getContext().getString(R.string.language) : l.getLanguage();
    }

    public static RequestParams getEventLogRequestParams() {
        // Carries no user fields, only the device id.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("devId", DeviceUtil.generateUniqueDeviceId());
        return requestParams;
    }
}
