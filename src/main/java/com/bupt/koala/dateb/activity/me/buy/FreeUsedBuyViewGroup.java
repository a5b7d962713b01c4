/*
 * Shows a free-trial purchase screen: a page carousel of benefit pages, plus a promo page built
 * from server member data and in-app billing prices, and runs the purchase and server check when
 * the buy button is tapped. Member data comes from a preferences cache or from UserNetManager, and
 * prices from App's cached SkuDetails map or from an IabHelper inventory query; either path ends
 * in showBuyView, which inserts the promo page and starts the auto-advance timer. A tap runs
 * pay_method, then mQueryFinishedListener launches the subscription flow, and onActivityResult
 * consumes the purchase and sends it to startTakeVerifyPay. On a verified payment, paySuccess
 * stores the new user type from the shared type field and finishes the host activity. The Handler
 * timer, bannerIndex and the page listener share the current page index.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.register.BaseViewPagerAdapter;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.util.IabHelper;
import com.bupt.koala.dateb.util.IabResult;
import com.bupt.koala.dateb.util.Inventory;
import com.bupt.koala.dateb.util.Purchase;
import com.bupt.koala.dateb.util.SkuDetails;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.jude.utils.JUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class FreeUsedBuyViewGroup extends BaseViewGroup implements View.OnClickListener {
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Intent extra keys read in onActivityResult to get the purchase JSON and its signature.
     */
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private String TAG = "FreeUsedBuyViewGroup";
    /**
     * Passed to the Purchase constructor in onActivityResult; starts as subs and is only ever set
     * to subs again.
     */
    private String item_type = ITEM_TYPE_SUBS;
    private ViewPager viewPager;
    private LinearLayout dot;
    private BaseViewPagerAdapter baseViewPagerAdapter;
    /**
     * Product ids whose member id lacks "trial"; filled by saveSkus or requestGoogleData and
     * passed as the first id list to queryInventoryAsync. Ids are appended with no duplicate
     * check.
     */
    private List itemList = new ArrayList();
    /**
     * Product ids whose member id contains "trial", passed as the subscription list to
     * queryInventoryAsync.
     */
    private List subList = new ArrayList();
    /**
     * Set true only when IabHelper setup succeeds; pay_method skips another startSetup when true,
     * and onDestroy disposes the helper only when true.
     */
    private boolean isConnected = false;
    private String eventLog;
    // 源页面的来源
    private String sourcePage;
    //被点击须购买的项目的type
    private int type = 0;
    /**
     * First pay item of the third server member entry, set by showBuyView; while null, the buy
     * button shows a failure toast instead of paying.
     */
    private PayItemsBean PayItemBean;
    /**
     * Carousel pages: four benefit pages from genertView, then the promo page inserted at index 0
     * by showBuyView, for five in all.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * 设置每个delayTime执行一次
     */
    private static final int INTERVAL_TIME = 5000;
    /**
     * Message what value for the carousel timer; handleMessage reacts only to this value and
     * stopImageTimerTask removes only this value.
     */
    private static final int MSG_PLAY_NEXT_IMAGE = 3000;

    /**
     * Keeps the statistics value sent with both click and success events, and the source page
     * name; the view itself is built later in onInitChildren.
     */
    public FreeUsedBuyViewGroup(Context context, String eventLog, String sourcePage) {
        super(context);
        this.eventLog = eventLog;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.freeusedbuyviewgroup;
    }

    @Override
    public void onInitChildren() {
        // The four benefit pages are built first; the pager, dot layout and adapter must then be
        // assigned before initGooglePay, because the cached-data path can call showBuyView at once
        // and that uses all three.
        genertView();
        viewPager = (ViewPager) getRootView().findViewById(R.id.view_pager);
        dot = (LinearLayout) getRootView().findViewById(R.id.buy_dot);
        baseViewPagerAdapter = new BaseViewPagerAdapter();
        initGooglePay();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the timer's index in step with manual swipes; the modulo maps the page
                // index onto the dot count.
                bannerIndex.set(position);
                setDot(position % viewList.size(), dot, viewList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        getRootView().findViewById(R.id.buy_btn).setOnClickListener(this);
    }

    /**
     * Inflates four pages, one for each case 1 to 4 in setView, so setView's default branch is
     * never reached from here.
     */
    private void genertView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view1;
        for (int i = 1; i < 5; i++) {
            view1 = layoutInflater.inflate(R.layout.free_used_buy_item, null);
            setView(i, view1);
            viewList.add(view1);
        }
    }

    /**
     * Fills one benefit page with the title, picture and text for slot i and hides its notice
     * line; only the promo page built in showBuyView shows that notice.
     */
    private void setView(int i, View view) {
        TextView text_title;
        ImageView image;
        TextView text_content;
        TextView text_notice;
        text_title = (TextView) view.findViewById(R.id.text_title);
        image = (ImageView) view.findViewById(R.id.image);
        text_content = (TextView) view.findViewById(R.id.text_content);
        text_notice = (TextView) view.findViewById(R.id.text_tip);
        switch (i) {
            case 1:
                text_title.setText(getContext().getResources().getString(R.string.vip_tip_1_title));
                image.setImageResource(R.drawable.free_vip_banner_chat);
                text_content.setText(getContext().getResources().getString(R.string.vip_tip_1_content));
                text_notice.setVisibility(View.GONE);
                break;
            case 2:
                text_title.setText(getContext().getResources().getString(R.string.vip_tip_2_title));
                image.setImageResource(R.drawable.free_vip_banner_look);
                text_content.setText(getContext().getResources().getString(R.string.vip_tip_2_content));
                text_notice.setVisibility(View.GONE);
                break;
            case 3:
                text_title.setText(getContext().getResources().getString(R.string.vip_tip_3_title));
                image.setImageResource(R.drawable.free_vip_banner_circle);
                text_content.setText(getContext().getResources().getString(R.string.vip_tip_3_content));
                text_notice.setVisibility(View.GONE);
                break;
            case 4:
                text_title.setText(getContext().getResources().getString(R.string.vip_tip_4_title));
                image.setImageResource(R.drawable.free_vip_banner_copy);
                text_content.setText(getContext().getResources().getString(R.string.vip_tip_4_content));
                text_notice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置点，position从0开始
     *
     * @param position
     * @param layout
     */
    private void setDot(int position, LinearLayout layout, int count) {
        // Rebuilds the dots from scratch: for example, with count 5 and position 2, the third
        // child is the filled dot and the other four are empty dots.
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                layout.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_dot, null));
            } else {
                layout.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_empty_dot, null));
            }
        }
    }

    /**
     * Billing helper created in initGooglePay and set to null in onDestroy; every later step
     * checks or uses it.
     */
    private IabHelper mHelper;
    /**
     * Product id and member id of the purchase in progress, stored by pay_method; myid drives the
     * launched flow and mymemberId is sent to the server check.
     */
    private String myid;
    private String mymemberId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the activity result first, so that its own purchase listener runs before
        // this method reads the extras.
        if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
        MoerProgressbar.dismiss(getContext());
        String purchaseData = null;
        String dataSignature = null;
        if (data != null) {
            purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // Nothing more happens when the result has no purchase data, for example when the user
            // backs out of the flow.
            if (!TextUtils.isEmpty(purchaseData)) {
                MoerProgressbar.dismiss(getContext());
                LogUtils.d(TAG, "onActivityResult+purchaseData:" + purchaseData);
                LogUtils.d(TAG, "onActivityResult+dataSignature:" + dataSignature);
                LogUtils.d(TAG, "onActivityResult+resultCode:" + resultCode);
                LogUtils.d(TAG, "onActivityResult+requestCode:" + requestCode);
                try {
                     // A JSONException from parsing the purchase data skips both the consume step
                     // and the server check.
                     purchase = new Purchase(item_type, purchaseData, dataSignature);
                    try {

                        // Consuming runs asynchronously and its result is only logged; the server
                        // check below starts at once, without waiting for the consume step.
                        mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                LogUtils.d(TAG, "onActivityResult+onConsumeFinished:+result=" + result.getResponse());
                                if (result.isSuccess()) {
                                    LogUtils.d(TAG, "onActivityResult+onConsumeFinished:消费成功+result=" + result.getResponse() + "purchase" + purchase.toString());
                                } else {
                                  Log.i("nnnnnn","failed===="
                                  );
                                    LogUtils.d(TAG, "onActivityResult+onConsumeFinished:消费失败+result=" + result.getResponse() + "purchase" + purchase.toString());
                                }
                            }
                        });
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        LogUtils.d(TAG, "onActivityResult+onConsumeFinished:+e=" + e.toString());
                        e.printStackTrace();
                    }
                    // Sends the raw purchase JSON and signature together with the stored member id
                    // for server verification.
                    startTakeVerifyPay(purchaseData, dataSignature, mymemberId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, "onActivityResult+onConsumeFinished:+e2=" + e.toString());
                }

            }

        }
    }

    private void initGooglePay() {
        // compute your public key and store it in base64EncodedPublicKey
        String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
        // Turns on the helper's debug logging, then loads member and price data; setup of the
        // billing connection is left to the later steps.
        mHelper = new IabHelper(getContext(), base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        initAlreadyCacheData();
    }

    /**
     * Product id to price details map, taken from App's cache or from a fresh inventory query;
     * getContent looks prices up here.
     */
    private Map<String, SkuDetails> skus;

    /**
     * Picks a loading path: no cached member JSON runs saveSkus, which fetches from the server and
     * then from billing; cached members with no cached prices run requestGoogleData; cached
     * members with cached prices go straight to showBuyView; an empty parsed member list runs
     * saveSkus again.
     */
    private void initAlreadyCacheData() {
        skus = App.getInstance().getFreeSkus();
        String free = PreferencesManager.getInstance().getUserDataPreferences().getFreeVipMemberListData();
        List<Vipbean> vipbeanList = null;
        if (TextUtils.isEmpty(free)) {
            LogUtils.d(TAG,"服务端数据为空，重新请求");
            saveSkus();
        } else {
            try {
                vipbeanList = UserNetManager.getInstance().parseQueryMemberList(free);
            } catch (HttpParseException e) {
                // On a parse error vipbeanList stays null and the branches below run with it.
                e.printStackTrace();
            }
            LogUtils.d(TAG,"服务端数据不为空");
            if (skus == null || skus.size() <= 0) {
                requestGoogleData(vipbeanList);
                LogUtils.d(TAG,"服务端数据不为空，谷歌数据为空，请求谷歌数据");
            } else {
                if (vipbeanList == null || vipbeanList.size() <= 0) {
                    saveSkus();
                } else {
                    showBuyView(vipbeanList);
                }
            }
        }
    }

    /**
     * Fetches the member list from the server, caches the raw JSON in preferences only when it
     * parses to a non-empty list, splits the product ids by the "trial" marker, then sets up
     * billing, queries prices and shows the promo page.
     */
    public void saveSkus() {
        UserNetManager.getInstance().queryMemberList("0", "1","1", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<Vipbean> vipbeanList = null;
                try {
                    vipbeanList = UserNetManager.getInstance().parseQueryMemberList(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (vipbeanList != null && vipbeanList.size() > 0) {
                    PreferencesManager.getInstance().getUserDataPreferences().saveFreeVipMemberListData(responseInfo.result.toString());
                    for (Vipbean vipbean : vipbeanList) {
                        List<PayItemsBean> payItems = vipbean.getPayItems();
                        for (PayItemsBean payItemsBean : payItems) {
                            // Member ids containing "trial" are queried as subscriptions and all
                            // others as one-time items.
                            if (payItemsBean.getMemberId().contains("trial"))
                                subList.add(payItemsBean.getMemberId());
                            else itemList.add(payItemsBean.getMemberId());
                        }
                    }
                    LogUtils.d(TAG,"重新请求：请求服务器数据成功");

                    if (mHelper != null) {
                        // Copied into a final local so the nested billing callbacks can reach the
                        // list.
                        final List<Vipbean> finalVipbeanList = vipbeanList;
                        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                            @Override
                            public void onIabSetupFinished(IabResult result) {
                                if (!result.isSuccess()) {
                                    LogUtils.d(TAG,"重新请求：谷歌初始化失败，原因：result" + result.getResponse());
                                    ToastUtils.shortToast(R.string.connet_faile);
                                } else {
                                    isConnected = true;
                                    LogUtils.d(TAG,"重新请求：谷歌初始化成功，原因：result" + result.getResponse());
                                    //查询iteml数据
                                    try {
                                        MoerProgressbar.show(getContext(), 1);
                                        // Shows a progress dialog; each branch of the query
                                        // callback and the exception path close it again.
                                        mHelper.queryInventoryAsync(true, itemList, subList, new IabHelper.QueryInventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                                if (result.isFailure()) {
                                                    LogUtils.d(TAG,"重新请求：谷歌请求商品信息失败，原因：result" + result.getResponse());
                                                    ToastUtils.shortToast(R.string.connet_faile);
                                                    MoerProgressbar.dismiss(getContext());
                                                } else if (result.getResponse() != 0) {
                                                    ToastUtils.shortToast(result.getMessage());
                                                    MoerProgressbar.dismiss(getContext());
                                                    LogUtils.d(TAG,"重新请求：谷歌请求商品信息失败，原因：result" + result.getResponse());
                                                } else {
                                                    MoerProgressbar.dismiss(getContext());

                                                    Map<String, SkuDetails> skuMap = inv.mSkuMap;

                                                    if (skuMap != null && skuMap.size() > 0) {
                                                        LogUtils.d(TAG,"重新请求：谷歌请求商品信息成功，原因：result" + result.getResponse());
                                                        // Prices are saved into App so the next opening can
                                                        // take the cached path in initAlreadyCacheData.
                                                        App.getInstance().saveFreeSku(skuMap);
                                                        skus = skuMap;
                                                        // Only a non-empty price map leads to the promo
                                                        // page; an empty map just shows a connection failure
                                                        // toast.
                                                        showBuyView(finalVipbeanList);
                                                    } else {
                                                        ToastUtils.shortToast(R.string.connet_faile);
                                                        LogUtils.d(TAG,"重新请求：谷歌请求商品信息失败，原因：sku为空");
                                                    }
                                                }
                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {
                                        e.printStackTrace();
                                        LogUtils.d(TAG,"重新请求：谷歌请求商品信息失败，原因：异常" + e.toString());
                                        MoerProgressbar.dismiss(getContext());
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "mHelper 为空！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when parsing failed or the list came back empty; no toast is shown
                    // in this case.
                    LogUtils.d("BuyActivityEvent", "支付UI不能展示的原因服务端获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                LogUtils.d("BuyActivityEvent", "支付UI不能展示的原因服务端获取数据失败");
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    /**
     * Builds the promo page from the third member entry, so vipbeanList needs at least three
     * entries; when that entry has no pay items, no promo page is added and the timer is not
     * started.
     */
    private void showBuyView(List<Vipbean> vipbeanList) {
        Vipbean vipbean = vipbeanList.get(2);
        List<PayItemsBean> payItems = vipbean.getPayItems();
        if (payItems != null && payItems.size() > 0) {
            // The first pay item becomes the product bought by the buy button.
            PayItemBean = payItems.get(0);
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.free_used_buy_item, null);
            TextView text_title = (TextView) view1.findViewById(R.id.text_title);
            ImageView image = (ImageView) view1.findViewById(R.id.image);
            TextView text_content = (TextView) view1.findViewById(R.id.text_content);
            TextView text_notice = (TextView) view1.findViewById(R.id.text_tip);
            text_title.setText(getTitle());
            image.setImageResource(R.drawable.free_buy_first_icon);
            text_content.setText(getContent(PayItemBean));
            text_notice.setText(R.string.free_vip_tip);
            // Inserted at the front so the promo page is the first page shown; the adapter gets
            // the full list only now.
            viewList.add(0, view1);
            baseViewPagerAdapter.setViewList(viewList);
            viewPager.setAdapter(baseViewPagerAdapter);
            // Right after setup bannerIndex is still 0, so the first dot is the filled one.
            setDot(bannerIndex.get() % viewList.size(), dot, viewList.size());
            // Auto-advance starts only once the promo page exists, so the carousel stays still if
            // loading fails.
            startImageTimerTask();
        }
    }

    /**
     * Returns an empty string when no prices are loaded or the item's id has no SkuDetails entry;
     * otherwise the price and month label are joined and formatted into free_vip_content, for
     * example a price of "$4.99" and a label "month" fill in "$4.99/month".
     */
    private String getContent(PayItemsBean payItemsBean) {
        String content = getContext().getResources().getString(R.string.free_vip_content);
        if (skus == null || skus.size() <= 0) {
            return "";
        } else {
            SkuDetails skuDetails = skus.get(payItemsBean.getMemberId());
            if (skuDetails == null) {
                return "";
            }
            String price = skuDetails.getPrice();
            String mon = getContext().getResources().getString(R.string.mon);
            String str = price + "/" + mon;
            return String.format(content, str);
        }
    }

    /**
     * Formats the free word into the title and colours its first occurrence pink; the span runs
     * from that index over the free word's length.
     */
    private SpannableString getTitle() {
        String title = getContext().getResources().getString(R.string.free_vip_title);
        String free = getContext().getResources().getString(R.string.free);
        String format = String.format(title, free);
        SpannableString spannableString = SpannableUtils.setTextForeground(format, format.indexOf(free), format.indexOf(free) + free.length(), getContext().getResources().getColor(R.color.pink));
        return spannableString;
    }

    /**
     * Splits the cached members' product ids into the two lists, sets up billing, queries prices,
     * caches them in App and shows the promo page, in the same order as saveSkus but without the
     * server request.
     */
    private void requestGoogleData(List<Vipbean> vipbeanList) {
        for (Vipbean vipbean : vipbeanList) {
            List<PayItemsBean> payItems = vipbean.getPayItems();
            for (PayItemsBean payItemsBean : payItems) {
                if (payItemsBean.getMemberId().contains("trial"))
                    subList.add(payItemsBean.getMemberId());
                else itemList.add(payItemsBean.getMemberId());
            }
        }
        if (mHelper != null) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        LogUtils.d(TAG,"请求谷歌数据：谷歌服务初始化失败,原因：result="+result.getResponse());
                        ToastUtils.shortToast(R.string.connet_faile);
                    } else {
                        isConnected = true;
                        LogUtils.d(TAG,"请求谷歌数据：谷歌服务初始化成功,原因：result="+result.getResponse());
                        //查询iteml数据
                        try {
                            MoerProgressbar.show(getContext(), 1);
                            // The same result handling as in saveSkus: failure, non-zero response
                            // and empty price map each end the loading with a toast, and only the
                            // success path shows the promo page.
                            mHelper.queryInventoryAsync(true, itemList, subList, new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                    if (result.isFailure()) {
                                        Log.i("pay", result.toString());
                                        LogUtils.d(TAG,"请求谷歌数据：获取商品信息失败,原因：result="+result.getResponse());
                                        ToastUtils.shortToast(R.string.connet_faile);
                                        MoerProgressbar.dismiss(getContext());
                                    } else if (result.getResponse() != 0) {
                                        JUtils.Toast(result.getMessage());
                                        LogUtils.d(TAG,"请求谷歌数据：获取商品信息失败,原因：result="+result.getResponse());
                                        MoerProgressbar.dismiss(getContext());
                                    } else {
                                        MoerProgressbar.dismiss(getContext());

                                        Map<String, SkuDetails> skuMap = inv.mSkuMap;

                                        if (skuMap != null && skuMap.size() > 0) {
                                            LogUtils.d(TAG,"请求谷歌数据：获取商品信息成功,原因：result="+result.getResponse());
                                            App.getInstance().saveFreeSku(skuMap);
                                            skus = skuMap;
                                            showBuyView(vipbeanList);
                                        } else {
                                            ToastUtils.shortToast(R.string.connet_faile);
                                            LogUtils.d(TAG,"请求谷歌数据：获取商品信息失败,原因：sku为空；result="+result.getResponse());
                                        }
                                    }
                                }
                            });
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            LogUtils.d(TAG,"请求谷歌数据：获取商品信息失败,原因：异常"+e.toString());
                            e.printStackTrace();
                            MoerProgressbar.dismiss(getContext());
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "mHelper 为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after pay_method's inventory query; any failure ends with a toast, and success opens
     * the purchase flow with request code 10001, whose result returns through onActivityResult.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                LogUtils.d(TAG,"谷歌支付模块的调起，失败的原因"+result.getResponse());
                JUtils.Toast(result.getMessage());
                MoerProgressbar.dismiss(getContext());
            } else if (result.getResponse() != 0) {
                JUtils.Toast(result.getMessage());
                LogUtils.d(TAG,"谷歌支付模块的调起，失败的原因"+result.getResponse());
                MoerProgressbar.dismiss(getContext());
            } else {
                // The progress dialog stays up while the purchase flow is open; onActivityResult
                // and the purchase listener close it.
                MoerProgressbar.show(getContext(), 1);
                try {
                    if (myid.endsWith("xd")) item_type = ITEM_TYPE_SUBS;
                    LogUtils.d(TAG,"谷歌支付模块的调起，成功的原因"+result.getResponse());
                    // The flow is always launched as a subscription, with myid as the product and
                    // a fixed payload string; the context must be a FreeUserBuyActivity or the
                    // cast throws.
                    mHelper.launchSubscriptionPurchaseFlow((FreeUserBuyActivity) getContext(), myid, 10001,
                            mPurchaseFinishedListener, "\"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ\"");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    LogUtils.d(TAG,"谷歌支付模块的调起，失败的原因+异常"+e.toString());
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Closes the progress dialog; only failures show a toast, because successful purchases are
     * handled by onActivityResult's consume and server check.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            MoerProgressbar.dismiss(getContext());
            if (result.isSuccess()) {
                LogUtils.d(TAG,"谷歌支付结果的回调，成功的原因；result+"+result.getResponse());
            } else {
                LogUtils.d(TAG,"谷歌支付结果的回调，失败的原因；result+"+result.getResponse());
                LogUtils.d(TAG,"谷歌支付结果的回调，失败的原因；result+"+result.getMessage());
                ToastUtils.shortToast(R.string.buy_failed);
                MoerProgressbar.dismiss(getContext());
            }
        }
    };
    /**
     * Purchase built in onActivityResult and handed to consumeAsync.
     */
    Purchase purchase = null;
    /**
     * Ends any async operation the helper still marks as running, records the purchase type from
     * memberId, then queries the single product, setting up billing first if it is not yet
     * connected; mQueryFinishedListener continues from there.
     */
    private void pay_method(final String id,final String memberId ) {
        if (mHelper != null)mHelper.flagEndAsync();
        //判断支付项目的属性
        if (memberId.contains("trial")) type = 1;
        else if (memberId.contains("zuanshi")) {
            type = 2;
        } else type = 3;
        // Setup runs only when no earlier setup has succeeded; a failed setup leaves isConnected
        // false, so the next tap tries again.
        if (!isConnected) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        isConnected = false;
                        ToastUtils.shortToast(R.string.connet_faile);
                        LogUtils.d(TAG,"点击继续，谷歌初始化失败原因+"+result.getResponse());
                    } else {
                        isConnected = true;
                        myid = id;
                        mymemberId = memberId;
                        // Local lists that hide the fields, so only the product being bought is
                        // queried; an id containing "trial" goes in the subscription list.
                        List<String> itemList = new ArrayList<>();
                        List<String> subList = new ArrayList<>();
                        if (id.contains("trial")) {
                            subList.add(id);
                        } else {
                            itemList.add(id);
                        }
                        LogUtils.d(TAG,"点击继续，谷歌初始化成功原因+"+result.getResponse());
                        try {
                            MoerProgressbar.show(getContext(), 1);
                            LogUtils.d(TAG,"点击继续，开始调用支付模块+");
                            mHelper.queryInventoryAsync(true, itemList, subList, mQueryFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                            LogUtils.d(TAG,"点击继续，支付模块调用失败：异常"+e.toString());
                        }
                    }
                }
            });
        } else {
            // Already-connected path: the same id storage and single-product query, without a new
            // setup.
            isConnected = true;
            myid = id;
            mymemberId = memberId;
            List itemList = new ArrayList<>();
            List subList = new ArrayList<>();
            if (id.contains("trial")) {
                subList.add(id);
            } else {
                itemList.add(id);
            }
            try {
                MoerProgressbar.show(getContext(), 1);
                mHelper.queryInventoryAsync(true, itemList, subList, mQueryFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Lets startTakeVerifyPay retry once when the server says the payment is not verified; it is
     * never reset, so at most one retry happens for the life of this view.
     */
    private boolean isFirstFailuer = true;

    /**
     * Sends the purchase to the server; a parse error counts as not verified. Not verified
     * triggers one resend with the same data, and any later refusal ends silently; a network
     * failure only shows a toast and does not retry.
     */
    private void startTakeVerifyPay(final String purchaseData, final String dataSignature, final String mymemberId) {
        MoerProgressbar.show(getContext(), 1);
        UserNetManager.getInstance().verifyPay("1", purchaseData, dataSignature, mymemberId, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(getContext());
                boolean b = false;
                try {
                    b = UserNetManager.getInstance().parseVerifyPay(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (b) {
                    paySuccess();
                } else {
                    if (isFirstFailuer) {
                        startTakeVerifyPay(purchaseData, dataSignature, mymemberId);
                        isFirstFailuer = false;
                    }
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
     * Records the success event, stores the purchased type in the saved UserInfo and in
     * AccountManager, then returns a result with success=true and closes the host activity.
     */
    private void paySuccess() {
        ToastUtils.shortToast(R.string.buy_success);
        EventLogAgentUtil.onEventValue("freeTrialPaySuccess", eventLog);
        UserInfo userInfo = App.getInstance().getUserInfo();
        // The type comes from the last pay_method call, for example 1 for a "trial" member id.
        userInfo.setType(type);
        App.getInstance().saveUserInfo(userInfo);
        AccountManager.getInstance().update(userInfo);
        Intent data = new Intent();
        data.putExtra("success", true);
        ((FreeUserBuyActivity) getContext()).setResult(0, data);
        ((FreeUserBuyActivity) getContext()).finish();
    }

    /**
     * Opens MainActivity on top of the current task without finishing this screen.
     */
    private void skipToMain() {
        Intent mIntent = new Intent(getContext(), MainActivity.class);
        getContext().startActivity(mIntent);
    }

    /**
     * Removing any pending tick first keeps only one timer message queued, so repeated calls do
     * not speed up the carousel.
     */
    public void startImageTimerTask() {
        stopImageTimerTask();
        // 开始轮播效果

        getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_PLAY_NEXT_IMAGE), INTERVAL_TIME);
    }

    /**
     * 停止轮播图切换任务
     */
    private void stopImageTimerTask() {
        // 清除掉之前发送的消息
        getHandler().removeMessages(MSG_PLAY_NEXT_IMAGE);
    }

    /**
     * Index of the current carousel page, shared by the page listener, handleMessage and
     * showBuyView.
     */
    private AtomicInteger bannerIndex = new AtomicInteger(0);

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.what == MSG_PLAY_NEXT_IMAGE) {
            if (viewPager != null && viewList != null) {
                // Read from the pager, so a manual swipe since the last tick is taken into
                // account.
                bannerIndex.set(viewPager.getCurrentItem());
                // On the last page it jumps back to page 0 without animation; with five pages,
                // index 4 goes to 0 and index 2 goes to 3 with animation.
                if (bannerIndex.get() == viewList.size() - 1) {
                    bannerIndex.set(0);
                    viewPager.setCurrentItem(bannerIndex.get(), false);
                } else {
                    viewPager.setCurrentItem(bannerIndex.incrementAndGet());

                }
                // Each tick schedules the next one, so the carousel runs until stopImageTimerTask
                // removes the message.
                startImageTimerTask();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same member id is passed as both the product id and the member id.
            case R.id.buy_btn:
                if (PayItemBean != null) {
                    EventLogAgentUtil.onEventValue("clickedGoFreeTrialButton", eventLog);
                    pay_method(PayItemBean.getMemberId(), PayItemBean.getMemberId());
                } else {
                    ToastUtils.shortToast(R.string.operate_failed);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Closes any progress dialog still open before the base class tears down.
        MoerProgressbar.dismiss(getContext());
        super.onDestroy();
        if (mHelper != null) {
            try {
                // The helper is disposed only after a successful setup; an async operation still
                // running makes dispose throw, and that exception is only printed.
                if (isConnected) mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Set to null in every case, so the null checks before helper use skip it once the view is
        // destroyed.
        mHelper = null;
    }
}
