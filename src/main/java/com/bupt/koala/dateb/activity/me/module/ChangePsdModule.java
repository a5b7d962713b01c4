/*
 * Sends a password change to the server. changePsd posts both passwords, each passed through
 * MD5Util.MD5, together with the App.getInstance().getHighParams() values to Api.CHANGE_PSD on the
 * shared Volley queue, then reports the outcome to the one registered ChangepsdCallback.
 * setCallback must be called before the reply arrives, because every response path calls the
 * callback directly.
 */
package com.bupt.koala.dateb.activity.me.module;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.Utils.MD5Util;
import com.jude.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdModule {

    public void setCallback(ChangepsdCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Only one listener is held. The listeners read this field when the reply comes in, so a later
     * setCallback also takes over replies to requests already sent.
     */
    private ChangepsdCallback mCallback;

    public void changePsd(String old, String newpsd) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.CHANGE_PSD, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JUtils.Log(s);
                    JSONObject obj = new JSONObject(s);
                    // A reply such as {"code":0} counts as success, and any other code forwards
                    // the server's msg text. A body that is not JSON, or that lacks code or msg,
                    // goes to onError with the parse message.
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
                Map<String, String> map = new HashMap<>();
                map.put("oldPwd", MD5Util.MD5(old));
                map.put("newPwd", MD5Util.MD5(newpsd));
                map.putAll(App.getInstance().getHighParams());
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    public interface ChangepsdCallback {
        void onSuccess();

        void onError(String error);
    }
}
