/*
 * Sends two kinds of form POST through the app's shared Volley queue and reports the results
 * through callback interfaces. getVipInfo posts a type to the user-type endpoint; a JSON reply
 * with code 0 has its data array parsed by Gson into Vipbean objects, and any other code sends msg
 * to onError. update_pay posts purchase data, signature and memberId to the pay endpoint; code 0
 * means success, and a non-zero code is reported and then sent again once in this instance's
 * lifetime. Both requests add the app's shared parameters, and each callback must be set before a
 * request completes because the listeners call it directly.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoModule {

    /**
     * Receives every outcome of getVipInfo: the parsed list, the server msg, a JSON exception
     * message or a Volley error message.
     */
    private VipCallback mCallback;

    public void setCallback(VipCallback callback) {
        this.mCallback = callback;
    }

    public void getVipInfo(final int type){
        StringRequest request = new StringRequest(Request.Method.POST, Api.USER_TYPE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("aaaaaa",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing or non-integer code throws JSONException, which reaches
                            // onError through the catch below.
                            int code = object.getInt("code");
                            if(code == 0) {
                                JSONArray array = object.getJSONArray("data");
                                Gson gson = new Gson();
                                // A TypeToken is needed because Gson cannot get the List<Vipbean>
                                // element type from a plain class literal.
                                List<Vipbean> list =  gson.fromJson(array.toString(),new TypeToken<List<Vipbean>>(){}.getType());
                                mCallback.onSuccess(list);
                            }
                                else {
                                // If msg is absent, getString throws before this call, and the
                                // catch reports the exception message instead.
                                mCallback.onError(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mCallback.onError(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors can carry a null message, and the callback then receives null.
                mCallback.onError(error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when the request is sent. putAll runs after type, so a shared parameter
                // named type would replace it.
                Map<String,String> map = new HashMap<>();
                map.put("type", type+"");
                map.putAll(App.getInstance().getHighParams());
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }


    public interface VipCallback {

        void onSuccess(List<Vipbean> list);

        void onError(String msg);
    }



    private UpdatePayCallback mPayCallback;
    public void setPayCallback(UpdatePayCallback callback) {
        this.mPayCallback = callback;
    }

    /**
     * One flag per instance, never reset: only the first non-zero pay reply in the instance's life
     * triggers a resend.
     */
    boolean isFirstRequest = true;   //默认支付失败后显示服务器错误(只能请求一次);

    public void  update_pay( final String purchase_data, final String signature,final String memberId){
        StringRequest request = new StringRequest(Request.Method.POST, Api.PAY
            , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JUtils.Log(response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code ==0) {
                        mPayCallback.onUpdateSuccess();
                    } else {
                      // The error is reported before the resend, so the caller sees onError even
                      // when the second attempt may later succeed.
                      mPayCallback.onError(object.getString("msg"));
                        if(isFirstRequest) {
                            // Resends with the same three values. The flag is cleared right after
                            // queuing, and because the reply comes back later, the flag is already
                            // false by then.
                            update_pay(purchase_data,signature,memberId);
                            isFirstRequest = false;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body only prints the stack trace; no pay callback fires in that
                    // case.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network-level failures are reported once and are not resent, unlike non-zero
                // codes.
                mPayCallback.onError(error.getMessage());
                JUtils.Log(error.getMessage()+"");
            }
        }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("purchase_data", purchase_data);
                        map.put("signature", signature);
                        map.put("memberId", memberId);
                        // Added after the three purchase fields, so a shared key with the same
                        // name would override them.
                        map.putAll(App.getInstance().getHighParams());
                            return map;
                    }
                };
        App.getInstance().getRequestQueue().add(request);
    }

    /**
     * Receives the pay outcome: onUpdateSuccess for code 0, and onError otherwise.
     */
    public interface UpdatePayCallback {
        void onError(String msg);

        void onUpdateSuccess();
    }
}
