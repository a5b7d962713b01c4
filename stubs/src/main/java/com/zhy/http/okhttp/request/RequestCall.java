// Replacement for okhttputils' RequestCall (com.zhy.http.okhttp.request): runs a built request on
// OkHttp's dispatcher and hands the outcome to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** A null callback runs the request and ignores the outcome. */
    public void execute(final Callback<?> callback) {
        // okhttputils passes the id set with the builder's id(); here the id is always 0. The
        // onBefore and onAfter steps that okhttputils runs around each request do not happen in
        // this stub.
        final int id = 0; // no caller sets a request id
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(callback, call, new IOException("Canceled!"), id);
                    } else if (!response.isSuccessful()) {
                        fail(callback, call, new IOException("request failed , reponse's code is : " + response.code()), id);
                    } else if (callback != null) {
                        deliver(callback, callback.parseNetworkResponse(response, id), id);
                    }
                } catch (Exception e) {
                    fail(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Object result, final int id) {
        OkHttpUtils.runOnMain(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callback.onResponse((T) result, id);
            }
        });
    }

    private static void fail(final Callback<?> callback, final Call call, final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
