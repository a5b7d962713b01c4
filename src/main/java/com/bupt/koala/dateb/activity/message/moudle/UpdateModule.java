/*
 * Static network helpers built on OkHttpUtils. Three methods send a file as a multipart POST under
 * the field "file", together with the shared parameters from App.getHighParams, to chat, head or
 * record endpoints. getRecord downloads a file with a GET. Every result, success or failure, goes
 * to the callback the caller passes in.
 */
package com.bupt.koala.dateb.activity.message.moudle;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.jude.utils.JUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class UpdateModule {
    public static void updateChat(String path, StringCallback mCallback) {
        JUtils.Log("aaaaaaa", path);
        // The file part uses the full path as its file name. updateHead and updateRecord send the
        // fixed names "head.jpg" and "record.amr" instead.
        PostFormBuilder post = (PostFormBuilder) OkHttpUtils.post()
                .addFile("file", path, new File(path))
                .url(NetUrlConstants.update_chat);
        // The extra parameters are added on top of the file part before the request is built and
        // sent.
        post.params(App.getInstance().getHighParams())
                .build()
                .execute(mCallback);

    }
    /**
     * 上传头像
     * @param file 文件路径
     */
    public static void updateHead(String file, StringCallback callback){
        OkHttpUtils.post()
                .url(NetUrlConstants.update_head)
                .addFile("file", "head.jpg", new File(file))
                .params(App.getInstance().getHighParams())
                .build()
                .execute(callback);
    }
    /**
     * 上传语音文件
     * @param file 文件路径
     */
    public static void updateRecord(String file, StringCallback callback){
        PostFormBuilder post = (PostFormBuilder) OkHttpUtils.post()
                .addFile("file", "record.amr", new File(file))
                .url(Api.RECORD);
        post.params(App.getInstance().getHighParams())
                .build()
                .execute(callback);
    }
    /**
     * 下载语音文件
     */
    public static void getRecord(String url,FileCallBack callBack){
        // The FileCallBack passed in decides where the downloaded body is written and receives the
        // result.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(callBack);
    }
}
