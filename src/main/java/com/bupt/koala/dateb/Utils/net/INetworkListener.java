package com.bupt.koala.dateb.Utils.net;

/**
 * HttpHandler calls these on the main thread. On success the result holds the response body as a
 * String.
 */
public interface INetworkListener {
    /**
     * run on main thread
     *
     * @param responseInfo
     */
    <T> void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * run on main thread
     *
     * @param e
     * @param msg
     */
    void onFailure(HttpException e, String msg);
}
