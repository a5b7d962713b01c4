/*
 * Base class for request tasks. A subclass supplies the URL, the HTTP method and the parameters,
 * registers one listener or a list, and then calls requestNetwork. That builds a Retrofit-backed
 * HttpHandler, marks it LOADING, and subscribes either the list or the single listener, as
 * isThrottleFirst selects.
 */
package com.bupt.koala.dateb.Utils.net;

import android.os.Handler;
import android.os.Looper;

import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class NetWorkTask implements INetworkTask {
    private static final String TAG = NetWorkTask.class.getSimpleName();

    private INetworkListener networkListener;

    private List<INetworkListener> networkListeners;

    private Handler handler;

    public NetWorkTask() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Retrofit 请求数据Task
     */
    public HttpHandler requestRetrofitNetwork(boolean useHttps, boolean isThrottleFirst) {
        HttpHandler httpHandler = RetrofitNetworkUtils.getRetrofitHttpHandler(getRequestParams(), (useHttps ? getUrl().replaceFirst("http", "https") : getUrl()), getHttpMethod());
        if (httpHandler != null) {
            httpHandler.setLoading();
            if (isThrottleFirst) {
                // The list may be null, and then results only update the handler's state.
                httpHandler.enqueue(networkListeners);
            } else {
                httpHandler.enqueue(networkListener);
            }
        }
        return httpHandler;
    }

    @Override
    public HttpHandler requestNetwork() {
        return requestRetrofitNetwork(false, false);
    }

    @Override
    public HttpHandler requestNetwork(boolean isThrottleFirst) {
        return requestRetrofitNetwork(false, isThrottleFirst);
    }

    @Override
    public String getServerAddress() {
        return NetUrlConstants.BASE_URL;
    }

    @Override
    public String getIMServerAddress() {
        return NetUrlConstants.BASE_IM;
    }

    @Override
    public void setNetworkListener(INetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void setNetworkListener(List<INetworkListener> networkListeners) {
        this.networkListeners = networkListeners;
    }

    @Override
    public void addNetworkListener(INetworkListener networkListener){
        // The list is created on first use, so adding works without a prior
        // setNetworkListener(List). A later setNetworkListener(List) replaces the whole list,
        // including listeners added here.
        if(networkListeners == null){
            networkListeners = new ArrayList<>();
        }
        networkListeners.add(networkListener);
    }

    @Override
    public abstract RequestParams getRequestParams();

    public abstract String getUrl();

    public abstract HttpMethod getHttpMethod();
}
