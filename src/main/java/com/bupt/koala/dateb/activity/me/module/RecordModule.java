/*
 * Moves voice recordings through OkHttpUtils. updateRecord posts the file as part file, named
 * record.amr, with the high params to Api.RECORD, and getRecord fetches a URL by GET; both leave
 * the reply to the caller's callback.
 */
package com.bupt.koala.dateb.activity.me.module;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class RecordModule {

    public void updateRecord(String path, StringCallback callback){
        OkHttpUtils.post().addFile("file", "record.amr", new File(path)).url(Api.RECORD).params(App.getInstance().getHighParams()).build().execute(callback);
    }

    public void getRecord(String url, FileCallBack callback){
        OkHttpUtils.get().url(url).build().execute(callback);
    }
}
