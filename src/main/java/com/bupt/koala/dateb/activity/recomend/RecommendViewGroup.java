/*
 * Shows a pull-to-refresh grid of recommended users and loads it one page at a time from the
 * network, switching to a filtered search once setNewSearchData is called. The first load arrives
 * through onRequestLoadData. Later pull-down and pull-up gestures reset or advance the shared page
 * counter and call getRecommendData or getSearchData, chosen by isSearch. Both callbacks parse the
 * response into UserInfo objects and pass them to NewRecommendAdapter, replacing its list on a
 * reset and appending on load-more, then refresh the HeaderAndFooterWrapper around it. Each
 * gesture also posts a delayed handler message, and handleMessage closes the refresh indicator
 * when that message arrives.
 */
package com.bupt.koala.dateb.activity.recomend;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.recomend.adapter.NewRecommendAdapter;
import com.bupt.koala.dateb.activity.recomend.adapter.SecondItemDecoration;
import com.bupt.koala.dateb.base.DataRefreshTask;
import com.bupt.koala.dateb.base.IDataRefreshTask;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerGridView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;
import com.bupt.koala.dateb.view.pulltorefreshview.internal.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendViewGroup extends BaseViewGroup {
     private PulltoRefreshRecyclerGridView rlv_recommend;
    /**
     * Handler message codes posted one second after a pull-down or a pull-up; handleMessage ends
     * the refresh animation for both.
     */
    static final private int downRefresh = 3000;
    static final private int upLoadMore = 3001;

    /**
     * 1-based page index. A pull-down or a new search resets it to 1, and a pull-up increments it
     * before the request is sent and takes the increment back when the request fails.
     */
    private int page = 1;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private String onlineStatus;
    private String nearby;
    private String ageScope;
    private String newMember;
    private String ethnicities;
    private String area;
    /**
     * Set by setNewSearchData and read by both gestures to send the next request to the search
     * call; onDestroy sets it back to false.
     */
    private boolean isSearch = false;
    /**
     * Countdown used only while the advertising switch is on: received pages are not added and
     * their sizes are subtracted until it is no larger than a page's size. It keeps its default of
     * 0 when the switch is off at init.
     */
    private int requestItemCount;
    /**
     * 暂存search数据
     */
    Map<String, String> map = new HashMap<>();

    public RecommendViewGroup(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the search mode and filters here makes any later pull-down fetch plain
        // recommendations.
        isSearch = false;
        map.clear();
    }

    private NewRecommendAdapter mAdapter;
    private SPUtils mSputils;

    @Override
    public int getRootViewResId() {
        return R.layout.recommend_view_group;
    }

    @Override
    public void onInitChildren() {
        super.onInitChildren();
        // Must run before the wrapper is built below, because it creates mAdapter; otherwise the
        // wrapper would be given a null adapter.
        initToolClass();
        initAdInterceptCounts();
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.content);
        rlv_recommend = new PulltoRefreshRecyclerGridView(getContext());
        rlv_recommend.getRefreshableView().addItemDecoration(new SecondItemDecoration());
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        // BOTH enables the pull-down refresh and pull-up load-more callbacks registered next.
        rlv_recommend.setMode(PullToRefreshBase.Mode.BOTH);
        rlv_recommend.setAdapter(headerAndFooterWrapper);
        rlv_recommend.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 下拉刷新
                EventLogAgentUtil.onEventValue("nearby_refresh_times");
                onDownRefresh();
                // The indicator is closed by this fixed one-second timer through handleMessage,
                // not by the network callback, so it can close before the data arrives.
                getHandler().sendEmptyMessageDelayed(downRefresh, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                EventLogAgentUtil.onEventValue("nearby_loading_times");
                onUpLoadMore();
                getHandler().sendEmptyMessageDelayed(upLoadMore, 1000);
            }
        });

        content.addView(rlv_recommend);
    }

    private void addFootView() {

    }

    private void onUpLoadMore() {
        // The page is raised before the request so that a failing callback can lower it again,
        // leaving the counter on the last page that loaded.
        page++;
        if (isSearch) {
            getSearchData(false);
        } else {
            getRecommendData(false);
        }
    }

    private void onDownRefresh() {
        // Reloads from page 1 with isClear true, so the adapter replaces its list instead of
        // appending to it.
        page = 1;
        if (isSearch) {
            getSearchData(true);
        } else {
            getRecommendData(true);
        }
    }

    /**
     * 初始化广告拦截计数器
     */
    private void initAdInterceptCounts() {
        if (UserDataManager.getInstance().getAdvertisingSwitch()) {
            int recommendRefreshCounts = UserDataManager.getInstance().getRecommendRefreshCounts();
            LogUtils.d("LikeIntercept", "Recommend:onInitChildren:查询推荐的人可以刷新的次数" + recommendRefreshCounts);
            // A stored count of 0 falls back to 99; any other value is used as it is.
            if (0 != recommendRefreshCounts) {
                this.requestItemCount = recommendRefreshCounts;
            } else {
                this.requestItemCount = 99;
            }
        }
    }

    private void initToolClass() {
        mAdapter = new NewRecommendAdapter(getContext());
        mSputils = new SPUtils(getContext());
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        List<IDataRefreshTask> task = new ArrayList<>();
        // Registers the key that onRequestLoadData checks, so the first load arrives through that
        // callback.
        task.add(new DataRefreshTask(268500993, 0));
        return task;
    }

    @Override
    public void onRequestLoadData(int key) {
        // Only the key registered in getDataRefreshTasks triggers a load; it shows the progress
        // bar, which the callback dismisses, and fetches the current page with isClear true.
        if (key == 268500993) {
            MoerProgressbar.show(getContext(), 2);
            getRecommendData(true);
        }
    }


    /**
     * isClear true is passed for page 1 and replaces the adapter's list; false appends and lets a
     * failure undo the page increment made by onUpLoadMore.
     */
    private void getRecommendData(final boolean isClear) {
        UserNetManager.getInstance().recommend(page, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<UserInfo> list = null;
                try {
                    list = UserNetManager.getInstance().parseRecommend(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    // list stays null after a parse error, so the empty branch below also shows
                    // the error toast.
                    if (!isClear) page--;
                }
                if (null != list && list.size() > 0) {
                    if (UserDataManager.getInstance().getAdvertisingSwitch()) {
                        // Example with the switch on: a count of 99 and a page of 20 leave 79 and
                        // add nothing; once the count is 20 or less, that page is added and the
                        // count stays as it is.
                        if (requestItemCount - list.size() > 0) {
                            requestItemCount = requestItemCount - list.size();
                        } else {
                            mAdapter.addAll(list, isClear);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    } else {
                        mAdapter.addAll(list, isClear);
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.shortToast(R.string.net_error);
                }
                // Dismissed on every success path, including the empty-list one.
                MoerProgressbar.dismiss(getContext());
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
              ToastUtils.shortToast(R.string.net_error);
                // Only a failed load-more rolls the page back; a failed refresh keeps page at 1.
                if (!isClear) page--;
                MoerProgressbar.dismiss(getContext());
            }
        });
    }

    /**
     * Same flow as getRecommendData, except that it sends the filter map and dismisses the
     * progress bar before parsing rather than after.
     */
    private void getSearchData(final boolean isClear) {
        UserNetManager.getInstance().search(page, map, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(getContext());
                List<UserInfo> list = null;
                try {
                    list = UserNetManager.getInstance().parseRecommend(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    if (!isClear) page--;
                }
                if (null != list && list.size() > 0) {
                    if (UserDataManager.getInstance().getAdvertisingSwitch()) {
                        if (requestItemCount - list.size() > 0) {
                            requestItemCount = requestItemCount - list.size();
                        } else {
                            mAdapter.addAll(list, isClear);
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    } else {
                        mAdapter.addAll(list, isClear);
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.shortToast(R.string.net_error);
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                MoerProgressbar.dismiss(getContext());
                ToastUtils.shortToast(R.string.net_error);
                if (!isClear) page--;
            }
        });
    }

    /**
     * Stores the filters, rebuilds map from them and reloads from page 1 at once. The request made
     * here is always a search, even with isSearch false; that flag only decides where later
     * gestures go.
     */
    public void setNewSearchData(boolean isSearch, String onlineStatus, String nearby, String ageScope,
                                 String newMember, String ethnicities, String area) {
        this.isSearch = isSearch;
        this.onlineStatus = onlineStatus;
        this.nearby = nearby;
        this.ageScope = ageScope;
        this.newMember = newMember;
        this.ethnicities = ethnicities;
        this.area = area;
        map.clear();
        // Only non-empty filters are sent, and some go under other key names: nearby is sent as
        // nearBy and area as searchCityCode.
        if (!TextUtils.isEmpty(onlineStatus))
            map.put("onlineStatus", onlineStatus);
        if (!TextUtils.isEmpty(nearby))
            map.put("nearBy", nearby);
        if (!TextUtils.isEmpty(ageScope))
            map.put("ageScope", ageScope);
        if (!TextUtils.isEmpty(newMember))
            map.put("newMember", newMember);
        if (!TextUtils.isEmpty(ethnicities))
            map.put("ethnicities", ethnicities);
        if (!TextUtils.isEmpty(area))
            map.put("searchCityCode", area);
        MoerProgressbar.show(getContext(), 1);
        page = 1;
        getSearchData(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any non-null message, including unknown codes, is reported as handled.
        if (msg == null) return false;
        switch (msg.what) {
            case downRefresh:
                rlv_recommend.onRefreshComplete();
                break;
            case upLoadMore:
                rlv_recommend.onRefreshComplete();
                break;
        }
        return true;
    }

}
