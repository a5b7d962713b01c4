/*
 * Contract for a request task. An implementer supplies the method, URL and parameters and
 * registers listeners, then starts the request and gets back an HttpHandler for cancelling or
 * polling.
 */
package com.bupt.koala.dateb.Utils.net;

import java.util.List;

public interface INetworkTask {
    HttpMethod getHttpMethod();

    String getServerAddress();

    String getIMServerAddress();

    String getUrl();

    RequestParams getRequestParams();

    /**
     * 请求单个请求请注意，需要回收HttpHandler
     */
    HttpHandler requestNetwork();

    /**
     * 发起请求
     *
     * @param isThrottleFirst 为true时回调监听器列表，否则回调单个监听器
     */
    HttpHandler requestNetwork(boolean isThrottleFirst);

    /**
     * 单个监听器
     *
     * @param networkListener
     */
    void setNetworkListener(INetworkListener networkListener);

    /**
     * 多个监听器监听同一个请求
     *
     * @param networkListeners
     */
    void setNetworkListener(List<INetworkListener> networkListeners);

    /**
     * Appends to the listener list that requestNetwork(true) notifies, not to the single listener.
     */
    void addNetworkListener(INetworkListener networkListener);
}
