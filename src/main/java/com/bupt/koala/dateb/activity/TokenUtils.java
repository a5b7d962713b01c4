/*
 * Fetches a new token by POSTing credentials to Api.TOKEN through the app's shared Volley queue
 * and reports the outcome through TokenCallback. A response with code 0 has its token and
 * evaluateSwitch saved through SPUtils before onSuccess runs; any other code, a JSON error or a
 * Volley error ends in onError.
 */
package com.bupt.koala.dateb.activity;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.Utils.MD5Util;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUtils {

    /**
     * The stored user read for the request and the token written from the response both go through
     * this instance.
     */
    private SPUtils mSPUtils;
    private Context mContext;

    public interface TokenCallback{
        public void onSuccess();
        public void onError(String msg);
    }

    public TokenUtils(Context context) {
        mContext = context;
        mSPUtils = new SPUtils(mContext);
    }

    /**
     * Returns at once after queuing; the callback runs later, when Volley delivers the response.
     */
    public void getToken(final TokenCallback mCallback) {
        StringRequest request = new StringRequest(Request.Method.POST, Api.TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject res = new JSONObject(response);
                    if(res.getInt("code") == 0){
                        String token = res.getJSONObject("data").getString("token");
                        // The token is saved before evaluateSwitch is read, so if evaluateSwitch
                        // is missing the new token stays stored yet onError is called with the
                        // JSONException message.
                        mSPUtils.updateToken(token);
                        int evaluateSwitch = res.getJSONObject("data").getInt("evaluateSwitch");
                        mSPUtils.updateEvaluateSwitch(evaluateSwitch);
                        mCallback.onSuccess();
                    }else{
                        mCallback.onError(res.getString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    mCallback.onError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null error neither callback method runs.
                if(error != null){
                    mCallback.onError(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String,String>();
                params.putAll(App.getInstance().getBaseParams());
                params.put("uid", mSPUtils.getUser().getUid() + "");
                params.put("password", MD5Util.MD5(mSPUtils.getUser().getPassword()));
                String location = PreferencesManager.getInstance().getUserPreferences().getLocation();
                params.put("gps", location);
                return params;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }
}
