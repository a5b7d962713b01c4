/*
 * Sends an invite for a target user id as a Volley POST to Api.INVITE and reports the outcome
 * through one InviteCallback. The callback has to be set before inviteRecord is called, because
 * every reply path calls it with no null check. A JSON reply whose "code" is 0 counts as success;
 * any other code, a body that is not valid JSON, or a network error goes to onError.
 */
package com.bupt.koala.dateb.activity.recomend.module;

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

public class InviteRecordModuel {

    private InviteCallback mInviteCallback;

    public void setInviteCallback(InviteCallback inviteCallback) {
        mInviteCallback = inviteCallback;
    }

    /**
     * The request is queued on the app-wide queue and this method returns at once; the callback
     * fires later, when Volley delivers the reply.
     */
    public void inviteRecord(final int targit){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.INVITE, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JUtils.Log(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 0){
                        mInviteCallback.onInviteSuccess();
                    } else {
                        mInviteCallback.onError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mInviteCallback.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mInviteCallback.onError();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Sent as the form field targetUid, so 42 becomes "42". The shared parameters from
                // getHighParams are merged afterwards, so a key of the same name there would
                // overwrite it.
                map.put("targetUid" ,targit + "");
                map.putAll(App.getInstance().getHighParams());
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(stringRequest);
    }

    public interface InviteCallback {
        void onInviteSuccess();
        void onError();
    }
}
