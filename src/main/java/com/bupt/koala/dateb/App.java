/*
 * Sets up process-wide services before any activity runs. It configures Realm's default database
 * with MyMigration, points Api and NetUrlConstants at a host saved under "adviceDomain", registers
 * push with a custom service, creates an external folder and initializes the app's manager
 * singletons. A static reference to itself lets other code reach the Volley queue and the shared
 * request-parameter maps. It also reaches small caches that each save/get pair writes with Java
 * serialization to a fixed private file; each getter returns null when its file is absent or
 * unreadable.
 */
package com.bupt.koala.dateb;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.ActivityManager;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.GooglePayCacheManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.DeviceUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.im.IMMessageManager;
import com.bupt.koala.dateb.activity.message.emoj.EmojiUtils;
import com.bupt.koala.dateb.util.SkuDetails;
import com.jude.utils.JUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class App extends MultiDexApplication {
    /**
     * A "date" folder on external storage. The path is fixed when the class loads, and onCreate
     * creates the folder if it is missing.
     */
    public static File dic = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/date/");
    /**
     * Set in onCreate. Before that, getInstance returns null and getInstanceApplicationContext
     * throws NullPointerException.
     */
    private static App mInstance;
    /**
     * Created lazily by getRequestQueue and then reused.
     */
    private RequestQueue mRequestQueue;
    private String TAG = "volley";

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before the configuration is built and before any Realm is opened.
        Realm.init(this);
        // Version 5 is the value MyMigration reaches after its last step, which moves version 4 to
        // 5. Raising this number needs a matching new step there.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("mineRealm.realm")
                .schemaVersion(5)
                .migration(new MyMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
        // Set before the rest of onCreate, so anything called below that reads getInstance sees
        // this object.
        mInstance = this;
        // Reads a host saved earlier. Api.refresh ignores null or empty, so with nothing saved the
        // built-in Api defaults stay.
        String domain = new SPUtils(this).getByKey("adviceDomain");
        Api.refresh(domain);
        NetUrlConstants.refresh(domain);
        JUtils.initialize(this);
        JUtils.setDebug(true, "date----");
        // Registration callbacks only log the device token or the failure reasons; they change no
        // state.
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.e("NAMM", "onCreate: " + mPushAgent.getRegistrationId());
                Log.e("NAMW", "onCreate: " + deviceToken);
                LogUtils.d("UmengPush", "onCreate: " + mPushAgent.getRegistrationId());
                LogUtils.d("UmengPush", "onCreate: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d("UmengPush", "faile: " + s);
                LogUtils.d("UmengPush", "faile: " + s1);
            }
        });
        // Binds the push alias to the stored user's uid at every start. This relies on getUser
        // returning an object here, because getUid is called on it directly.
        mPushAgent.addExclusiveAlias(String.valueOf(new SPUtils(this).getUser().getUid()), "appSelf", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.e("NAME", s + "");
            }
        });
        // Incoming push messages go to MyPushIntentService, which turns them into notifications.
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        if (!dic.exists()) {
            dic.mkdirs();
        }
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initMoerApplication();
    }
    

    /**
     * ApplicationContextHelper receives the context first. NotificationBroadcastReceiver later
     * uses that context to start MainActivity.
     */
    private void initMoerApplication() {
        ApplicationContextHelper.getInstance().init(this);
        ActivityManager.getInstance().init(this).registerActivityListener();
        PreferencesManager.getInstance().initPreferences(this);
        ToastUtils.init(this);
        AccountManager.getInstance().init(this);
        EmojiUtils.initEmotions(this);
        BaiDuMapManager.getInstance().init(this);
        GooglePayCacheManager.getInstance().init(this);
        IMMessageManager.getInstance().init(this);
    }

    /**
     * Builds the queue on first call with the application context, not an activity, so it does not
     * hold an activity alive; later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public static Context getInstanceApplicationContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * Returns a fresh map on each call, so callers may add keys freely. channel, appId and version
     * are fixed strings, and gps is always empty.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> map = new HashMap<>();
        map.put("devId", DeviceUtil.generateUniqueDeviceId());
        map.put("channel", "201001");
        map.put("lang", getLanguage());
        map.put("appId", "com.bupt.koala.dateb");
        map.put("version", "2.6.1");
        map.put("gps", "");
        return map;
    }

    /**
     * Same fields as getBaseParams, plus uid, sex and token for calls made as the signed-in user.
     */
    public Map<String, String> getHighParams() {
        Map<String, String> map = new HashMap<>();
        map.put("devId", DeviceUtil.generateUniqueDeviceId());
        map.put("channel", "201001");
        map.put("lang", getLanguage());
        map.put("appId", "com.bupt.koala.dateb");
        map.put("version", "2.6.1");
        map.put("gps", "");
        SPUtils spUtils=new SPUtils(this);
        User user= spUtils.getUser();
        map.put("uid", user.getUid() + "");
        // When getUserInfo returns null, getSex throws and the empty catch leaves sex out of the
        // map instead of failing the whole call.
        try {
            map.put("sex", getUserInfo().getSex() + "");
        } catch (Exception e) {
        }
        map.put("token", user.getToken());
        return map;
    }

    /**
     * Any language code containing "zh" is sent as the language string resource, so every Chinese
     * variant maps to one configured value. Other locales send their bare code, for example "en"
     * for English (US).
     */
    private String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        if (locale.getLanguage().contains("zh")) {
            return getString(R.string.language);
        }
        return locale.getLanguage();
    }

    /**
     * Overwrites user.info in private storage. UserInfo must be Serializable, or writeObject
     * throws and the error is only logged.
     */
    public void saveUserInfo(UserInfo info) {
        try {
            FileOutputStream fout = openFileOutput("user.info", MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            outputStream.writeObject(info);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("保存失败");
        }
    }

    /**
     * Returns null when user.info is missing, cannot be deserialized, or holds an incompatible
     * class, so callers must handle null.
     */
    public UserInfo getUserInfo() {
        UserInfo info = null;
        try {
            FileInputStream fileInputStream = openFileInput("user.info");
            // The inner finally closes the file stream even if deserialization throws. The outer
            // catch then logs, and null is returned.
            try {
                ObjectInputStream in = new ObjectInputStream(fileInputStream);
                info = (UserInfo) in.readObject();
                in.close();
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("获取失败");
        }
        return info;
    }

    /**
     * Same pattern as saveUserInfo for the SKU map in sku.info; the map and its SkuDetails values
     * must be serializable.
     */
    public void saveSku(Map<String,SkuDetails> mSkuMap) {
        try {
            FileOutputStream fout = openFileOutput("sku.info", MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            outputStream.writeObject(mSkuMap);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("保存失败");
        }
    }

    public Map<String,SkuDetails> getSkus() {
        Map<String,SkuDetails> mSkuMap = null;
        try {
            FileInputStream fileInputStream = openFileInput("sku.info");
            try {
                ObjectInputStream in = new ObjectInputStream(fileInputStream);
                // The cast checks only that the object is a Map; key and value types are not
                // checked here.
                mSkuMap = (Map<String,SkuDetails>) in.readObject();
                in.close();
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mSkuMap;
    }

    /**
     * Uses freesku.info, so this map is cached apart from the one in sku.info and neither
     * overwrites the other.
     */
    public void saveFreeSku(Map<String,SkuDetails> mSkuMap) {
        try {
            FileOutputStream fout = openFileOutput("freesku.info", MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            outputStream.writeObject(mSkuMap);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getSkus for freesku.info, returning null when the file is missing or unreadable.
     */
    public Map<String,SkuDetails> getFreeSkus() {
        Map<String,SkuDetails> mSkuMap = null;
        try {
            FileInputStream fileInputStream = openFileInput("freesku.info");
            try {
                ObjectInputStream in = new ObjectInputStream(fileInputStream);
                mSkuMap = (Map<String,SkuDetails>) in.readObject();
                in.close();
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("获取失败");
        }
        return mSkuMap;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
