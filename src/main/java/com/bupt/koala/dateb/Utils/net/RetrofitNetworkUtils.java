/*
 * Turns a RequestParams, a URL and a method into a ready-to-start HttpHandler. Each call builds a
 * new OkHttpClient whose interceptor adds the query parameters and headers, and turns non-empty
 * body parameters into a form POST. Each call also builds a new Retrofit service on that client.
 * The request is sent only when the returned handler is enqueued. The result is null for methods
 * other than POST and GET.
 */
package com.bupt.koala.dateb.Utils.net;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class RetrofitNetworkUtils {
    private static final String TAG = "RetrofitNetworkUtils";

    @Nullable
    public static HttpHandler getRetrofitHttpHandler(RequestParams requestParams, String url, HttpMethod httpMethod) {
        HttpHandler httpHandler = null;
        Context context = ApplicationContextHelper.getInstance().getContext();
        // The SSL parameters are static and shared, so they are set up on the first call and
        // reused by every later client.
        if (HttpsUtil2.mSSlParams == null) {
            HttpsUtil2.initSSLParams(context, 0, null);
        }
        // With null RequestParams all three maps are null, and the interceptor only rebuilds the
        // URL unchanged.
        final Map<String, String> finalDefHeaders = requestParams == null ? null : requestParams.getHeaders();
        final Map<String, String> finalQueryStringParams = requestParams == null ? null : requestParams.getQueryStringParams();
        final Map<String, String> finalBodyParams = requestParams == null ? null : requestParams.getBodyParams();
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request oldRequest = chain.request();
                        // 添加新的参数
                        HttpUrl.Builder authorizedUrlBuilder = oldRequest.url().newBuilder();
                        if (finalQueryStringParams != null && finalQueryStringParams.size() > 0) {
                            for (String queryStringParamKey : finalQueryStringParams.keySet()) {
                                // Example: {page=2} on ".../list" gives ".../list?page=2", added
                                // after any query already in the URL. addQueryParameter encodes
                                // the value.
                                authorizedUrlBuilder.addQueryParameter(queryStringParamKey, finalQueryStringParams.get(queryStringParamKey));
                            }
                        }

                        // 新的请求
                        Request.Builder newRequestBuilder = oldRequest.newBuilder().url(authorizedUrlBuilder.build());

                        if (finalDefHeaders != null && finalDefHeaders.size() > 0) {
                            for (String headerKey : finalDefHeaders.keySet()) {
                                // addHeader adds to any existing header of the same name and does
                                // not replace it.
                                newRequestBuilder.addHeader(headerKey, finalDefHeaders.get(headerKey));
                            }
                        }

                        // Non-empty body parameters make the request a form POST, whichever method
                        // is chosen below. Null values are skipped, so {uid=7, gps=null} sends
                        // only uid=7.
                        if (finalBodyParams != null && finalBodyParams.size() > 0) {
                            FormBody.Builder bodyBuilder = new FormBody.Builder();
                            for (String bodyParamKey : finalBodyParams.keySet()) {
                                String bodyParamValue = finalBodyParams.get(bodyParamKey);
                                if (bodyParamValue == null) {
                                    continue;
                                }
                                bodyBuilder.add(bodyParamKey, bodyParamValue);
                            }
                            newRequestBuilder.post(bodyBuilder.build());
                        }
                        Response response = chain.proceed(newRequestBuilder.build());
                        return response;
                    }
                })
                .connectTimeout(5, TimeUnit.SECONDS)
                .sslSocketFactory(HttpsUtil2.mSSlParams.sSLSocketFactory, HttpsUtil2.mSSlParams.trustManager)
                .hostnameVerifier(HttpsUtil2.getHostnameVerifier())
                .build();

        // BASE_URL only resolves relative URLs. An absolute URL passed through @Url replaces it.
        RetrofitService retrofitService = new Retrofit.Builder()
                .baseUrl(NetUrlConstants.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(RetrofitService.class);

        Observable<ResponseBody> observable = null;
        // Only POST and GET build an Observable. Any other method leaves it null, and the method
        // then returns null.
        if (httpMethod.equals(HttpMethod.POST)) {

            observable = retrofitService.requestPost(url);
        } else if (httpMethod.equals(HttpMethod.GET)) {
            observable = retrofitService.requestGet(url);
        }
        if (observable != null) {
            httpHandler = new HttpHandler(observable);
        }
        return httpHandler;
    }
}
