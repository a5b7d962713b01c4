/*
 * Retrofit endpoints that take the whole target URL on each call and return the raw body.
 * downloadFile streams the body instead of buffering it.
 */
package com.bupt.koala.dateb.Utils.net;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitService {
    @POST
    Observable<ResponseBody> requestPost(@Url String url);

    @GET
    Observable<ResponseBody> requestGet(@Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
