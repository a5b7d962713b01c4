/*
 * Runs the purchase in stages: billing setup in initData, then the member list, then the price
 * lookup and the list, and at last buyClick and the Play flow, whose result IabHelper gets through
 * onActivityResult. isConnected gates every Play call after setup. mymemberId carries the product
 * picked in buyClick to the purchase callback. A good purchase goes to the static verifyPurchase,
 * which can also be called from elsewhere in the package with any activity.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.PayTipRefreshHelper;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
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
 * VIP purchase screen for pay type 0: the tip banner, the products of the member list (cached by
 * MainActivity or queried here) with their Google Play prices, and the purchase through IabHelper,
 * verified with the server. Opened from the pay-failure tip (isPayTip, payId) it starts buying
 * that product again at once. A failed purchase sets that tip.
 */
public class BuyActivity extends BaseLibActivity implements ParamAdapter.OnBuyClick {
    private static final String TAG = "BuyActivity";
    /**
     * handleActivityResult matches this code to the running purchase flow.
     */
    static final int REQUEST_CODE_BUY = 10001;
    static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private String eventLog;
    /**
     * Only read in finish, to choose whether to open the main screen.
     */
    private String sourcePage;
    private String from;
    /**
     * Set together with payId by the pay-failure tip; both are used once, after setup.
     */
    private boolean isPayTip;
    private String payId;
    private RecyclerView recyclerView;
    private IabHelper mHelper;
    /**
     * True once billing setup succeeded; purchases are refused before that.
     */
    private boolean isConnected = false;
    /**
     * Set in buyClick and read when the Play result arrives, since the listener is not told which
     * product was picked.
     */
    private String mymemberId;

    @Override
    protected boolean handleIntent() {
        eventLog = getIntent().getStringExtra("eventLog");
        sourcePage = getIntent().getStringExtra("sourcePage");
        from = getIntent().getStringExtra("from");
        isPayTip = getIntent().getBooleanExtra("isPayTip", false);
        payId = getIntent().getStringExtra("payId");
        if (TextUtils.isEmpty(eventLog)) {
            eventLog = "";
        }
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_buy;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        FrameLayout banner_content = (FrameLayout) findViewById(R.id.banner_content);
        BuyBannerViewGroup buyBannerViewGroup = new BuyBannerViewGroup(getContext(), from);
        buyBannerViewGroup.createRootView(banner_content);
        buyBannerViewGroup.init();
        banner_content.addView(buyBannerViewGroup.getRootView());
    }

    @Override
    protected void initContent() {
        recyclerView = (RecyclerView) findViewById(R.id.buy_param_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initBottomBar() {
        findViewById(R.id.left).setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        EventLogAgentUtil.onEventValue("vipPage_comein", eventLog);
        mHelper = new IabHelper(this, BASE64_ENCODED_PUBLIC_KEY);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Set before loadMemberList, because showPayItems checks it to decide on the price
                // query.
                isConnected = result.isSuccess();
                if (!isConnected) {
                    LogUtils.d(TAG, "billing setup failed: " + result.getResponse());
                    ToastUtils.shortToast(R.string.connet_faile);
                }
                // The list loads even when setup failed; the prices then come only from the cache.
                loadMemberList();
                if (isConnected && isPayTip && !TextUtils.isEmpty(payId)) {
                    // payId serves both as the Play product id and as the member id sent to the
                    // server.
                    buyClick(payId, payId);
                }
            }
        });
    }

    /**
     * The member list MainActivity cached at start, or the same query (no free trial) when there
     * is none yet; a fresh reply is cached the same way.
     */
    private void loadMemberList() {
        List<Vipbean> vipbeanList = null;
        String cache = PreferencesManager.getInstance().getUserDataPreferences().getVipMemberListData();
        if (!TextUtils.isEmpty(cache)) {
            try {
                vipbeanList = UserNetManager.getInstance().parseQueryMemberList(cache);
            } catch (HttpParseException e) {
                e.printStackTrace();
            }
        }
        if (vipbeanList != null && vipbeanList.size() > 0) {
            showPayItems(vipbeanList);
            return;
        }
        MoerProgressbar.show(getContext(), 1);
        UserNetManager.getInstance().queryMemberList("0", "0", "1", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(getContext());
                List<Vipbean> list = null;
                try {
                    list = UserNetManager.getInstance().parseQueryMemberList(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    // The raw reply is cached only when it parsed to a non-empty list, so a bad
                    // reply is never stored.
                    PreferencesManager.getInstance().getUserDataPreferences().saveVipMemberListData(responseInfo.result.toString());
                    showPayItems(list);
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
     * Lists the pay items of every member kind. ParamAdapter reads the cached SKU prices, so
     * without a cache the prices are queried first (ids ending in "xd" as subscriptions, as
     * MainActivity does); the list is shown whatever that query answers.
     */
    private void showPayItems(List<Vipbean> vipbeanList) {
        final List<PayItemsBean> payItems = new ArrayList<>();
        List<String> itemList = new ArrayList<>();
        List<String> subList = new ArrayList<>();
        for (Vipbean vipbean : vipbeanList) {
            if (vipbean.getPayItems() == null) {
                continue;
            }
            for (PayItemsBean bean : vipbean.getPayItems()) {
                payItems.add(bean);
                // An id such as "month_xd" goes to the subscription list; every other id is
                // queried as a one-time item.
                if (bean.getMemberId().endsWith("xd")) {
                    subList.add(bean.getMemberId());
                } else {
                    itemList.add(bean.getMemberId());
                }
            }
        }
        Map<String, SkuDetails> skus = App.getInstance().getSkus();
        // The query runs only when billing is up and no prices are cached yet.
        if (isConnected && (skus == null || skus.size() == 0)) {
            try {
                mHelper.queryInventoryAsync(true, itemList, subList, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isSuccess() && inv != null && inv.mSkuMap != null && inv.mSkuMap.size() > 0) {
                            App.getInstance().saveSku(inv.mSkuMap);
                        }
                        setParamAdapter(payItems);
                    }
                });
                // The adapter is then built in the callback. If another async call is running, the
                // code falls through and shows the list without fresh prices.
                return;
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        setParamAdapter(payItems);
    }

    private void setParamAdapter(List<PayItemsBean> payItems) {
        ParamAdapter paramAdapter = new ParamAdapter(this, this);
        paramAdapter.addAll(payItems);
        recyclerView.setAdapter(paramAdapter);
    }

    @Override
    public void buyClick(String orderId, String memberId) {
        if (!isConnected) {
            ToastUtils.shortToast(R.string.connet_faile);
            return;
        }
        mymemberId = memberId;
        // Clears the helper's in-progress flag, which an unfinished inventory query may have left,
        // so the launch is not refused.
        mHelper.flagEndAsync();
        MoerProgressbar.show(getContext(), 1);
        try {
            // Every product goes through the subscription flow, with an empty payload.
            mHelper.launchSubscriptionPurchaseFlow(this, orderId, REQUEST_CODE_BUY, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            // There will be no result callback, so the progress bar is closed here.
            MoerProgressbar.dismiss(getContext());
        }
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            MoerProgressbar.dismiss(getContext());
            if (result.isSuccess() && purchase != null) {
                // canRetry true allows exactly one re-send if the server refuses.
                verifyPurchase(BuyActivity.this, purchase.getOriginalJson(), purchase.getSignature(), mymemberId, true);
            } else {
                LogUtils.d(TAG, "purchase failed: " + result.getResponse() + " " + result.getMessage());
                // Lets the main screen's pay tip offer this product again.
                PayTipRefreshHelper.getInstance().setPayFailure(true);
                PayTipRefreshHelper.getInstance().setId(mymemberId);
                ToastUtils.shortToast(R.string.buy_failed);
            }
        }
    };

    /**
     * Sends a Play purchase to the server (verifyPay, not a free trial). A confirmed purchase makes
     * the account a member of the bought kind ("trial" 1, "zuanshi" 2, any other 3, as in
     * FreeUsedBuyViewGroup), clears the pay tip and closes the buy screen; a refused one is sent
     * once more when canRetry.
     */
    static void verifyPurchase(final Activity activity, final String purchaseData, final String signature,
                               final String memberId, final boolean canRetry) {
        MoerProgressbar.show(activity, 1);
        UserNetManager.getInstance().verifyPay("0", purchaseData, signature, memberId, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(activity);
                // A reply that fails to parse counts as refused.
                boolean isPaid = false;
                try {
                    isPaid = UserNetManager.getInstance().parseVerifyPay(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (isPaid) {
                    ToastUtils.shortToast(R.string.buy_success);
                    PayTipRefreshHelper.getInstance().setPayFailure(false);
                    PayTipRefreshHelper.getInstance().setId("");
                    UserInfo userInfo = App.getInstance().getUserInfo();
                    // The "trial" test comes first, so an id containing both "trial" and "zuanshi"
                    // gives 1.
                    userInfo.setType(memberId.contains("trial") ? 1 : memberId.contains("zuanshi") ? 2 : 3);
                    // Saved both in the app and in the account manager, so the two copies agree.
                    App.getInstance().saveUserInfo(userInfo);
                    AccountManager.getInstance().update(userInfo);
                    // Goes through this class's finish when the activity is a BuyActivity.
                    activity.finish();
                } else if (canRetry) {
                    // Passing false caps the verification at two verifyPay requests.
                    verifyPurchase(activity, purchaseData, signature, memberId, false);
                } else {
                    ToastUtils.shortToast(R.string.buy_failed);
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                MoerProgressbar.dismiss(activity);
                // A network failure is not retried, unlike a refused purchase.
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    /**
     * As in MultiTypeBuyActivity: closing a buy screen opened from these pages goes on to the main
     * screen.
     */
    @Override
    public void finish() {
        // Any other source page just closes this screen.
        if ("TextureVideoRecordActivity".equals(sourcePage) || "RegisterPage".equals(sourcePage)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper turns the Play result into an mPurchaseFinishedListener call.
        if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Closed first so that no progress bar is left over this activity.
        MoerProgressbar.dismiss(getContext());
        super.onDestroy();
        // dispose is skipped when setup failed.
        if (mHelper != null && isConnected) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Cleared so that a later onActivityResult skips the helper.
        mHelper = null;
    }
}
