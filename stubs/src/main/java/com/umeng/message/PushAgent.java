// Plain stand-in for Umeng push 4.x PushAgent (a push service on this device only): registration gives
// a device token kept in the app's preferences, aliases are kept there too; a push is delivered by
// starting the app's UmengMessageService subclass with the message (see UmengMessageService).
package com.umeng.message;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent sInstance;

    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context;
    }

    /** The first call must come with a live context; a call with a new Application binds the agent to it. */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || (context instanceof Application && sInstance.mContext != context)) {
            sInstance = new PushAgent(context.getApplicationContext());
            anet.channel.util.Utils.context = sInstance.mContext;
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public String getRegistrationId() {
        return prefs().getString("device_token", "");
    }

    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        prefs().edit().putString("alias_" + aliasType, alias).apply();
        callback.onMessage(true, "alias " + aliasType + "=" + alias + " added");
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        boolean had = alias.equals(prefs().getString("alias_" + aliasType, null));
        if (had) prefs().edit().remove("alias_" + aliasType).apply();
        callback.onMessage(had, had ? "alias " + aliasType + " removed" : "alias " + aliasType + "=" + alias + " not found");
    }

    /** Nothing to keep: whoever delivers a push starts that service class directly. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    /** The real SDK reports app launches for its statistics; this device-only service has no one to tell. */
    public void onAppStart() {
    }
}
