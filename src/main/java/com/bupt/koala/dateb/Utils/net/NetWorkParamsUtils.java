/*
 * Keeps a process-wide connectivity flag and builds default request parameters. The flag changes
 * only when initNetworkStatus or setNetWorkConnect runs.
 */
package com.bupt.koala.dateb.Utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkParamsUtils {

    private static boolean isNetWorkConnect = false;

    public static boolean isNetWorkConnect() {
        return isNetWorkConnect;
    }

    public static void setNetWorkConnect(boolean isNetWorkConnect) {
        NetWorkParamsUtils.isNetWorkConnect = isNetWorkConnect;
    }

    /**
     * A missing ConnectivityManager, no active network, an unavailable one, or any exception all
     * leave the flag false. Only an available active network sets it true.
     */
    public static void initNetworkStatus(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    NetWorkParamsUtils.setNetWorkConnect(true);
                    return;
                }
            }
        } catch (Exception e) {
        }
        NetWorkParamsUtils.setNetWorkConnect(false);
    }

    /**
     * Returns a new, empty RequestParams on each call.
     */
    public static RequestParams getAppRequestParams() {
        RequestParams requestParams = getAppRequestVersionParams();
        return requestParams;
    }

    public static RequestParams getAppRequestVersionParams() {
        RequestParams requestParams = new RequestParams();

        return requestParams;
    }
}
