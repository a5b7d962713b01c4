/*
 * Uploads a local image as a multipart POST to Api.UPDATE_PHOTO with App's high params and passes
 * the server's string response to a StringCallback, which must be set through
 * setImageUpdateCallback before updateImage is called.
 */
package com.bupt.koala.dateb.activity.sayhi.module;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class ImageModule {



    private StringCallback imageUpdateCallback;

    public void setImageUpdateCallback(StringCallback imageUpdateCallback) {
        this.imageUpdateCallback = imageUpdateCallback;
    }

    public void updateImage(String imagePath){
        // The multipart field is "files", and the uploaded file name is the current time in
        // milliseconds plus ".jpg", whatever imagePath is called.
        OkHttpUtils.post()
                .addFile("files", System.currentTimeMillis() + ".jpg", new File(imagePath))
                .url(Api.UPDATE_PHOTO)
                .params(App.getInstance().getHighParams())
                .build()
                .execute(imageUpdateCallback);
    }

}
