/*
 * Pushes profile edits and image uploads for the current user to the server. The two editInfo
 * variants post form fields with Volley to Api.EDIT_INFO, while update, updatePhoto and updateHead
 * send multipart files through OkHttpUtils to their own endpoints; every request also carries
 * App.getInstance().getHighParams(). Results reach the caller through three separate callback
 * fields, one per kind of request, each of which must be registered with its setter before the
 * matching reply comes back; update alone hands the raw reply to a caller-supplied StringCallback.
 * Parsed replies share one shape: code 0 means success, and otherwise msg holds the error text.
 */
package com.bupt.koala.dateb.activity.me.module;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoModule {
    /**
     * Receives the outcome of both editInfo variants.
     */
    private EditCallback mCallback;
    /**
     * Receives the parsed photo list or the error from updatePhoto.
     */
    private UpdatePhotoCallback mUpdatePhotoCallback;
    /**
     * Receives the new image address or the error from updateHead.
     */
    private UpdateHeadCallback mUpdateHeadCallback;

    public void setCallback(final EditCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Ints equal to -1 and null or empty strings are left out of the request. Several server field
     * names differ from the parameter names: edu becomes education, textinfo becomes soliloquy,
     * expects becomes expectedPartner, attitude becomes sexAttitude and name becomes nickName.
     */
    public void editInfo(final String name, final int age, final int height, final int weight, final int job, final int salary, final int edu, final String textinfo, final String expects, final int attitude, final String province) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.EDIT_INFO, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JUtils.Log(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("code") == 0) {
                        mCallback.onSuccess();
                    } else {
                        mCallback.onError(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mCallback.onError(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The high params go in first, so a profile field with the same key would
                // overwrite them. For example, age 25 with every other int at -1 and every string
                // empty sends only age=25 besides the high params.
                map.putAll(App.getInstance().getHighParams());
                if (age != -1) {
                    map.put("age", "" + age);
                }
                if (height != -1) {
                    map.put("height", "" + height);
                }
                if (weight != -1) {
                    map.put("weight", "" + weight);
                }
                if (job != -1) {
                    map.put("job", "" + job);
                }
                if (edu != -1) {
                    map.put("education", "" + edu);
                }
                if (!TextUtils.isEmpty(expects)) {
                    map.put("expectedPartner", expects);
                }
                if (salary != -1) {
                    map.put("salary", "" + salary);
                }
                if (!TextUtils.isEmpty(textinfo)) {
                    map.put("soliloquy", textinfo);
                }
                if (attitude != -1) {
                    map.put("sexAttitude", "" + attitude);
                }
                if (!TextUtils.isEmpty(name)){
                    map.put("nickName", name);
                }
                if (!TextUtils.isEmpty(province)){
                    map.put("province", province);
                }
                JUtils.Log(map.toString());
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts caller-built fields as they are. The raw map is merged into a String map unchecked, so
     * its keys and values must already be strings.
     */
    public void editInfo(final HashMap params) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.EDIT_INFO, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JUtils.Log(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("code") == 0) {
                        mCallback.onSuccess();
                    } else {
                        mCallback.onError(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mCallback.onError(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.putAll(App.getInstance().getHighParams());
                // Caller entries are merged after the high params, so a caller key overrides a
                // high-param value of the same name.
                map.putAll(params);
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    /**
     * Uploads the file at path as form part file, named bg.jpg, to Api.UPDATE_BG. The reply is not
     * parsed here and goes straight to the given callback.
     */
    public void update(String path, StringCallback callback) {
        OkHttpUtils.post().addFile("file", "bg.jpg", new File(path)).url(Api.UPDATE_BG).params(App.getInstance().getHighParams()).build().execute(callback);
    }

    /**
     * 更新图片
     */
    public void updatePhoto(String path, int secret, int reid) {
        // secret is always sent, while replaceId is sent only when reid is not -1, so passing -1
        // omits it entirely.
        Map<String, String> map = new HashMap<String, String>();
        JUtils.Log("secret-------", "" + secret);
        map.put("secret", "" + secret);
        if (reid != -1) {
            map.put("replaceId", "" + reid);
        }
        map.putAll(App.getInstance().getHighParams());
        JUtils.Log(path);
        // The part is named files, and its file name is built from the current time in
        // milliseconds plus .jpg.
        OkHttpUtils.post().addFile("files", System.currentTimeMillis() + ".jpg", new File(path)).url(Api.UPDATE_PHOTO).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mUpdatePhotoCallback.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JUtils.Log(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 0) {
                        // On success, the data.photoList array is turned back into text and mapped
                        // by Gson onto PhotoBean objects. A missing data or photoList raises
                        // JSONException and lands in onError.
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("photoList");
                        JUtils.Log(arr.toString());
                        Gson gson = new Gson();
                        List<PhotoBean> list = gson.fromJson(arr.toString(), new TypeToken<List<PhotoBean>>() {
                        }.getType());
                        mUpdatePhotoCallback.onSuccess(list);
                    } else {
                        mUpdatePhotoCallback.onError(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mUpdatePhotoCallback.onError(e.getMessage());
                }
            }
        });
    }

    public void setUpdatePhotoCallback(UpdatePhotoCallback updatePhotoCallback) {
        mUpdatePhotoCallback = updatePhotoCallback;
    }

    public interface UpdatePhotoCallback {
        void onSuccess(List<PhotoBean> photoBeanList);

        void onError(String msg);
    }

    public interface EditCallback {
        void onSuccess();

        void onError(String msg);
    }


    /**
     * 更新头像
     */
    public void updateHead(String path) {
        // Uploads the image as part file, named head.jpg, to NetUrlConstants.update_head. On code
        // 0 the new image address is read from data.imgUrl.
        OkHttpUtils.post().url(NetUrlConstants.update_head).addFile("file", "head.jpg", new File(path)).params(App.getInstance().getHighParams()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mUpdateHeadCallback.onUpdateHeadError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JUtils.Log(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 0) {
                        mUpdateHeadCallback.onUpdateHeadSuccess(obj.getJSONObject("data").getString("imgUrl"));
                    } else {
                        mUpdateHeadCallback.onUpdateHeadError(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mUpdateHeadCallback.onUpdateHeadError(e.getMessage());
                }
            }
        });
    }

    public void setUpdateHeadCallback(UpdateHeadCallback callback) {
        mUpdateHeadCallback = callback;
    }

    public interface UpdateHeadCallback {
        void onUpdateHeadSuccess(String url);

        void onUpdateHeadError(String msg);
    }
}
