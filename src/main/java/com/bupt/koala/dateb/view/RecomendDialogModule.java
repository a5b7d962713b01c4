/*
 * Sends one POST to Api.SAYHI with the given uid string plus the app's high params and reports the
 * outcome through SayhiCallback. setCallback must run before sayHi, since every outcome calls
 * mCallback. onSuccess fires only for a reply whose code is 0; another code, an unparseable body
 * or a network error each call onError.
 */
package com.bupt.koala.dateb.view;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.jude.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecomendDialogModule {
    private SayhiCallback mCallback;
    public void setCallback(SayhiCallback callBack){
        this.mCallback = callBack;
    }
    public void sayHi(final String uids){
        StringRequest request = new StringRequest(Request.Method.POST, Api.SAYHI, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JUtils.Log(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getInt("code")==0) {
                        mCallback.onSuccess();
                    }else{
                        mCallback.onError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mCallback.onError();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<String, String>();
                map.putAll(App.getInstance().getHighParams());
                // uids is added after the high params, so it replaces any uids entry they contain.
                map.put("uids",uids);
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    public interface SayhiCallback{
        void onError();
        void onSuccess();
    }
}
