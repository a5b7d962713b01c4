/*
 * Fetches the purchasable VIP products for the user's pay type from the app server, then asks
 * Google Play billing for their SKU details and caches them on the device. The flow runs through
 * callbacks: startInitGoogleCacheManager starts billing setup, onIabSetupFinishedListener queries
 * the server and, when the product list is non-empty, fills subList with member ids and starts the
 * inventory query, and queryInventoryFinishedListener writes the returned SKU map to a private
 * file. multiPayType, which must be 1, 2 or 3 for anything to be stored, picks both the preference
 * key for the raw server response and the file name. init must run before
 * startInitGoogleCacheManager or any save or get call, because all of them use the stored context.
 */
package com.bupt.koala.dateb.Utils.manager;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.me.buy.PayItemsBean;
import com.bupt.koala.dateb.util.IabHelper;
import com.bupt.koala.dateb.util.IabResult;
import com.bupt.koala.dateb.util.Inventory;
import com.bupt.koala.dateb.util.SkuDetails;
import com.jude.utils.JUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GooglePayCacheManager {
    /**
     * volatile so that a thread passing the unlocked first check in getInstance sees a fully
     * constructed instance, not a partly published one.
     */
    private static volatile GooglePayCacheManager instance;

    private Context context;
    /**
     * Read once when the singleton is built, so a pay type changed later in UserDataManager is not
     * seen by this object.
     */
    private final int multiPayType;
    /**
     * Created fresh on each startInitGoogleCacheManager call and shared with both callbacks, which
     * start the inventory query through it.
     */
    IabHelper mHelper;
    /**
     * Passed as the in-app item list to the inventory query; it is cleared before each query and
     * nothing is added, so only subscription SKUs are requested.
     */
    List itemList = new ArrayList();
    /**
     * Subscription SKU ids for the inventory query, rebuilt from the server's member ids each time
     * the product query returns items.
     */
    List subList = new ArrayList();

    private GooglePayCacheManager() {
        multiPayType = UserDataManager.getInstance().getMultiPayType();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from building two instances.
     */
    public static GooglePayCacheManager getInstance() {
        if (instance == null) {
            synchronized (GooglePayCacheManager.class) {
                if (instance == null) {
                    instance = new GooglePayCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the context used for billing setup and for every file read and write; a later call
     * replaces the earlier context.
     */
    public void init(Context context) {
        this.context = context;
    }


    /**
     * Results arrive only through onIabSetupFinishedListener and then
     * queryInventoryFinishedListener, and failures show a toast instead of being returned to the
     * caller.
     */
    public void startInitGoogleCacheManager() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        if (mHelper != null) {
            mHelper.startSetup(onIabSetupFinishedListener);
        } else {
            ToastUtils.shortToast("mHelper is null");
        }
    }

    private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            if (result.isSuccess()) {

                // The raw response string is stored unchanged under the pay type's key, and its
                // parsed member ids become the SKU ids; a null or empty parse leaves both lists
                // and the stored data untouched.
                UserNetManager.getInstance().queryVipProduct("" + multiPayType, "0", "1", new INetworkListener() {
                    @Override
                    public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                        List<PayItemsBean> payItems = UserNetManager.getInstance().parseQueryVipProduct(responseInfo.result.toString());
                        if (null != payItems && payItems.size() > 0) {

                            // Cleared before refilling so that SKU ids from an earlier run do not
                            // pile up; without this, a second run would query duplicate ids.
                            subList.clear();
                            itemList.clear();
                            if (multiPayType == 1) {
                                PreferencesManager.getInstance().getUserDataPreferences().saveMultiTypeOneData(responseInfo.result.toString());
                            } else if (multiPayType == 2) {
                                PreferencesManager.getInstance().getUserDataPreferences().saveMultiTypeTwoData(responseInfo.result.toString());
                            } else if (multiPayType == 3) {
                                PreferencesManager.getInstance().getUserDataPreferences().saveMultiTypeThreeData(responseInfo.result.toString());
                            }

                            if (null != payItems && payItems.size() > 0) {
                                for (int i = 0; i < payItems.size(); i++) {
                                    subList.add(payItems.get(i).getMemberId());
                                }
                            }
                            if (mHelper != null) {
                                try {
                                    // If another async billing operation is still running, the
                                    // helper throws and this query is skipped with only a stack
                                    // trace, so nothing is cached in this run.
                                    mHelper.queryInventoryAsync(true, itemList, subList, queryInventoryFinishedListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }

                    @Override
                    public void onFailure(HttpException httpException, String msg) {
                        ToastUtils.shortToast(R.string.net_error);//网络异常
                    }
                });
            } else {
                LogUtils.d("MainActivity", result.toString());
                ToastUtils.shortToast(R.string.connet_faile);//连接Google失败
            }
        }
    };

    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                ToastUtils.shortToast(R.string.connet_faile);//连接Google失败
            } else if (result.getResponse() != 0) {
                ToastUtils.shortToast(result.getMessage());
            } else {
                // Reads the inventory's map field directly, keyed by SKU id; a null or empty map
                // is treated as a failure and leaves any earlier cache file in place.
                Map<String, SkuDetails> mSkuMap = inv.mSkuMap;

                if (null != mSkuMap && mSkuMap.size() > 0) {
                    if (multiPayType == 1) {
                        saveMultiType_1(mSkuMap);
                    } else if (multiPayType == 2) {
                        saveMultiType_2(mSkuMap);
                    } else if (multiPayType == 3) {
                        saveMultiType_3(mSkuMap);
                    }
                } else {
                    ToastUtils.shortToast(R.string.connet_faile);//连接Google失败
                    return;
                }
            }
        }
    };


    /**
     * Writes the whole map with Java object serialization into the app-private file
     * twomultitype.info, replacing its earlier contents; if the write fails, for example on a
     * value that cannot be serialized, only a log message is written.
     */
    public void saveMultiType_2(Map<String, SkuDetails> mSkuMap) {
        try {
            FileOutputStream fout = context.openFileOutput("twomultitype.info", context.MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            // 将这个对象信息写入低层输出流中
            outputStream.writeObject(mSkuMap);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("保存失败");
        }
    }

    /**
     * Returns the map saved by saveMultiType_2, or null if the file does not exist yet or cannot
     * be read or deserialized, so callers must check for null.
     */
    public Map<String, SkuDetails> getMultiType_2() {
        Map<String, SkuDetails> mSkuMap = null;
        try {
            FileInputStream fileInputStream = context.openFileInput("twomultitype.info");
            ObjectInputStream in = new ObjectInputStream(fileInputStream);
            mSkuMap = (Map<String, SkuDetails>) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSkuMap;
    }


    /**
     * Same as saveMultiType_2 but for pay type 3, written to threemultitype.info.
     */
    public void saveMultiType_3(Map<String, SkuDetails> mSkuMap) {
        try {
            FileOutputStream fout = context.openFileOutput("threemultitype.info", context.MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            // 将这个对象信息写入低层输出流中
            outputStream.writeObject(mSkuMap);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("保存失败");
        }
    }

    /**
     * Reads back threemultitype.info; null when the file is absent or unreadable.
     */
    public Map<String, SkuDetails> getMultiType_3() {
        Map<String, SkuDetails> mSkuMap = null;
        try {
            FileInputStream fileInputStream = context.openFileInput("threemultitype.info");
            ObjectInputStream in = new ObjectInputStream(fileInputStream);
            mSkuMap = (Map<String, SkuDetails>) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSkuMap;
    }

    /**
     * Pay type 1 counterpart of saveMultiType_2, written to onemultitype.info.
     */
    public void saveMultiType_1(Map<String, SkuDetails> mSkuMap) {
        try {
            FileOutputStream fout = context.openFileOutput("onemultitype.info", context.MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fout);
            // 将这个对象信息写入低层输出流中
            outputStream.writeObject(mSkuMap);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            JUtils.Log("保存失败");
        }
    }

    /**
     * Reads onemultitype.info; null on any failure, including before the first successful
     * inventory query for pay type 1.
     */
    public Map<String, SkuDetails> getMultiType_1() {
        Map<String, SkuDetails> mSkuMap = null;
        try {
            FileInputStream fileInputStream = context.openFileInput("onemultitype.info");
            ObjectInputStream in = new ObjectInputStream(fileInputStream);
            mSkuMap = (Map<String, SkuDetails>) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSkuMap;
    }

}
