/*
 * Control starts in onInitChildren, which begins billing setup. Whatever the setup result,
 * loadProducts runs next, then loadSkus fills in prices and showProducts builds the rows. A tapped
 * row calls buy, which starts the subscription flow and passes a successful purchase to
 * BuyActivity.verifyPurchase. The purchase result reaches the helper only if the host forwards
 * onActivityResult here, and onDestroy releases the helper. isConnected is set once by setup and
 * decides both whether prices are queried and whether any purchase may start.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.GooglePayCacheManager;
import com.bupt.koala.dateb.Utils.manager.sp.IUserDataPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.util.IabHelper;
import com.bupt.koala.dateb.util.IabResult;
import com.bupt.koala.dateb.util.Inventory;
import com.bupt.koala.dateb.util.Purchase;
import com.bupt.koala.dateb.util.SkuDetails;
import com.bupt.koala.dateb.view.MoerProgressbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Purchase options of MultiTypeBuyActivity for pay type 1 to 3: the VIP products of that type
 * (cached by GooglePayCacheManager at start, or queried with queryVipProduct), one row each with
 * its Google Play price, bought as subscriptions through IabHelper and verified with the server.
 * The host must be an Activity.
 */
public class MultiTypeViewGroup extends BaseViewGroup {
    private static final String TAG = "MultiTypeViewGroup";
    /**
     * Types 1 to 3 pick which preference cache and which price cache are read. Any other value
     * reads neither, so products always come from the server and prices from a query.
     */
    private final int multiType;
    private LinearLayout itemContent;
    private IabHelper mHelper;
    /**
     * Written only in the setup callback, which is also what starts loading, so loadSkus always
     * sees the final value.
     */
    private boolean isConnected = false;
    /**
     * Null or empty until a load succeeds. showProducts iterates it without a null check, and
     * loadSkus, its only caller, runs only after a non-empty list is set.
     */
    private List<PayItemsBean> payItems;
    /**
     * Maps a product id to its Play details. If it stays null or lacks an id, that row falls back
     * to the server price.
     */
    private Map<String, SkuDetails> skus;
    /**
     * The id from the latest buy call, which the purchase callback reads back when it verifies.
     */
    private String mymemberId;

    public MultiTypeViewGroup(Context context, int multiType) {
        super(context);
        this.multiType = multiType;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.multi_type_view_group;
    }

    @Override
    public void onInitChildren() {
        itemContent = (LinearLayout) getRootView().findViewById(R.id.multi_type_items);
        mHelper = new IabHelper(getContext(), BuyActivity.BASE64_ENCODED_PUBLIC_KEY);
        mHelper.enableDebugLogging(true);
        // Products load from this callback rather than right after setup starts, so loadSkus
        // already knows whether billing is connected.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                isConnected = result.isSuccess();
                if (!isConnected) {
                    LogUtils.d(TAG, "billing setup failed: " + result.getResponse());
                    ToastUtils.shortToast(R.string.connet_faile);
                }
                // Loading goes on even after a failed setup: the rows still show with server
                // prices, and buy then refuses.
                loadProducts();
            }
        });
    }

    private void loadProducts() {
        IUserDataPreferences preferences = PreferencesManager.getInstance().getUserDataPreferences();
        // An empty string for unknown types makes the check below treat the cache as missing and
        // query the server.
        String cache = multiType == 1 ? preferences.getMultiTypeOneData()
                : multiType == 2 ? preferences.getMultiTypeTwoData()
                : multiType == 3 ? preferences.getMultiTypeThreeData() : "";
        payItems = TextUtils.isEmpty(cache) ? null : UserNetManager.getInstance().parseQueryVipProduct(cache);
        // A cache that parses to null or to an empty list is treated like no cache.
        if (payItems != null && payItems.size() > 0) {
            loadSkus();
            return;
        }
        MoerProgressbar.show(getContext(), 1);
        UserNetManager.getInstance().queryVipProduct("" + multiType, "0", "1", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(getContext());
                payItems = UserNetManager.getInstance().parseQueryVipProduct(responseInfo.result.toString());
                // An empty or unparsable answer shows a network error and leaves no rows.
                if (payItems != null && payItems.size() > 0) {
                    loadSkus();
                } else {
                    ToastUtils.shortToast(R.string.net_error);
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                MoerProgressbar.dismiss(getContext());
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    /**
     * Prices from GooglePayCacheManager's file for this type, or queried (all ids as
     * subscriptions, as that manager does); the rows are shown whatever the query answers.
     */
    private void loadSkus() {
        GooglePayCacheManager cacheManager = GooglePayCacheManager.getInstance();
        skus = multiType == 1 ? cacheManager.getMultiType_1()
                : multiType == 2 ? cacheManager.getMultiType_2()
                : multiType == 3 ? cacheManager.getMultiType_3() : null;
        // Prices are queried only when billing is connected and the cached map is null or empty. A
        // non-empty cache is used even if it lacks some ids; those rows show the server price.
        if (isConnected && (skus == null || skus.size() == 0)) {
            List<String> subList = new ArrayList<>();
            for (PayItemsBean bean : payItems) {
                subList.add(bean.getMemberId());
            }
            try {
                // The empty list holds the in-app item ids, and every product id is passed as a
                // subscription id.
                mHelper.queryInventoryAsync(true, new ArrayList<String>(), subList, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isSuccess() && inv != null) {
                            // A failed query leaves skus as it was, null or empty, so every row
                            // uses the server price.
                            skus = inv.mSkuMap;
                        }
                        showProducts();
                    }
                });
                // Returning here means showProducts runs once, from the query callback.
                return;
            } catch (IabHelper.IabAsyncInProgressException e) {
                // If another helper operation is still running, control falls through and the rows
                // show with whatever prices are at hand.
                e.printStackTrace();
            }
        }
        showProducts();
    }

    /**
     * One item_param row per product: the months, the Play price (the server price without one),
     * the server's daily cost and the discount tag; a tap buys it.
     */
    private void showProducts() {
        // Clearing first keeps a repeated call from duplicating rows.
        itemContent.removeAllViews();
        for (final PayItemsBean bean : payItems) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_param, itemContent, false);
            ((TextView) view.findViewById(R.id.tv_item_circle)).setText(bean.getCycle() + getContext().getString(R.string.month));
            SkuDetails skuDetails = skus == null ? null : skus.get(bean.getMemberId());
            ((TextView) view.findViewById(R.id.tv_item_price)).setText(skuDetails != null
                    ? skuDetails.getPrice() : bean.getPrice() + " " + bean.getCurrency());
            TextView rijun = (TextView) view.findViewById(R.id.tv_item_rijun);
            // A daily cost of zero or less leaves the layout's own text in this field.
            if (bean.getDailyConsum() > 0) {
                rijun.setText(bean.getDailyConsum() + bean.getCurrency() + getContext().getString(R.string.per_day));
            }
            TextView tag = (TextView) view.findViewById(R.id.tv_item_tag);
            // A discount of 0 hides the tag. A discount of 8 shows "8" followed by the
            // R.string.zhe text on the circle background.
            if (bean.getDiscount() == 0) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setText(bean.getDiscount() + getContext().getString(R.string.zhe));
                tag.setBackgroundResource(R.drawable.tv_circle_bg);
            }
            view.setOnClickListener(v -> buy(bean.getMemberId()));
            itemContent.addView(view);
        }
    }

    private void buy(String memberId) {
        // Without a connected helper, a tap only shows the connection toast.
        if (!isConnected) {
            ToastUtils.shortToast(R.string.connet_faile);
            return;
        }
        mymemberId = memberId;
        // Clears the helper's in-progress flag, which an earlier operation may have left set, so
        // the launch below is not rejected as a concurrent call.
        mHelper.flagEndAsync();
        // Dismissed in the purchase callback, or in the catch if the launch throws.
        MoerProgressbar.show(getContext(), 1);
        try {
            // getContext() must be an Activity for this cast. The result comes back through
            // onActivityResult under BuyActivity.REQUEST_CODE_BUY, and the developer payload is
            // empty.
            mHelper.launchSubscriptionPurchaseFlow((Activity) getContext(), memberId, BuyActivity.REQUEST_CODE_BUY,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            MoerProgressbar.dismiss(getContext());
                            if (result.isSuccess() && purchase != null) {
                                BuyActivity.verifyPurchase((Activity) getContext(), purchase.getOriginalJson(),
                                        purchase.getSignature(), mymemberId, true);
                            } else {
                                LogUtils.d(TAG, "purchase failed: " + result.getResponse() + " " + result.getMessage());
                                // A cancelled or failed flow only logs the helper's response code
                                // and message, then shows a toast.
                                ToastUtils.shortToast(R.string.buy_failed);
                            }
                        }
                    }, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            MoerProgressbar.dismiss(getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must forward its results here. Otherwise the purchase listener never runs and
        // the progress bar stays until onDestroy.
        if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        MoerProgressbar.dismiss(getContext());
        super.onDestroy();
        // Only a helper whose setup succeeded is disposed.
        if (mHelper != null && isConnected) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Cleared so that a late onActivityResult after destruction does nothing.
        mHelper = null;
    }
}
