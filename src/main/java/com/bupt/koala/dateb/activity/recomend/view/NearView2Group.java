/*
 * Shows nearby users in a pull-to-refresh list, loaded page by page through
 * UserNetManager.queryNearby. The owner calls firstInit. On the first run it shows a permission
 * dialog, and either answer shows a progress dialog and then sends message 3002 after one second,
 * which dismisses the dialog and builds the list. Only the positive answer also stores the current
 * location. Later calls build the list only while isFirst is true. When the advertising switch is
 * on, requestItemCount counts down the items received. The page that brings it to zero or below is
 * passed to the adapter with a true flag, and that sets isNeedAdIntercept, which stops all further
 * requests.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LocationUtils;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.activity.recomend.adapter.NearAdapter;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MyProgressDialog;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import java.util.List;

/**
 *  附近界面
 */

public class NearView2Group extends BaseViewGroup {
    private PulltoRefreshRecyclerView near_ptrefreshView;
    private String error;
    /**
     * Field initializers run after super(context) returns, so getContext() is already available
     * here and for the adapter below.
     */
    private MyProgressDialog myProgressDialog = new MyProgressDialog(getContext());
    private boolean isFirst = true;
    //当前页
    private int page=1;
    //用来标记是否需要进行广告拦截
    private boolean isNeedAdIntercept = false;
    private NearAdapter adapter = new NearAdapter(getContext());
    //跟随开关的广告拦截
    private int requestItemCount;

    public NearView2Group(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.near_view_group;
    }
    @Override
    public void onInitChildren() {
        super.onInitChildren();
        error = getContext().getResources().getString(R.string.net_error);
        //广告拦截请求需要传递的值requestItemCount
        initAdInterceptCounts();
    }
    /**
     * Runs only when the advertising switch is on, and otherwise leaves requestItemCount at 0. A
     * stored count of 0 falls back to 15, while for example 20 is used as is.
     */
    private void initAdInterceptCounts() {
        if (UserDataManager.getInstance().getAdvertisingSwitch()) {
            int counts = UserDataManager.getInstance().getNearByRefreshCounts();
            LogUtils.d("LikeIntercept", "NearGroup:onInitChildren:查询附近的人可以刷新的次数" + counts);
            if (counts != 0) {
                requestItemCount = counts;
            } else {
                requestItemCount = 15;
            }
        }
    }
    /**
     * The dialog appears only while the stored flag is true. Both buttons clear the flag, so it is
     * shown once. This path reaches initRLView through message 3002 without checking isFirst.
     */
    public void firstInit(){
        boolean isFirstGetNearbyInfo = PreferencesManager.getInstance().getUserPreferences().getIsFirstGetNearbyInfo();
        if(isFirstGetNearbyInfo){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.permission_title);
            builder.setMessage(R.string.permission_content);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myProgressDialog.show();
                    getCurrentLocation();
                    // The one-second delay keeps the progress dialog on screen before message 3002
                    // dismisses it and builds the list.
                    getHandler().sendEmptyMessageDelayed(3002, 1000);
                    PreferencesManager.getInstance().getUserPreferences().saveIsFirstGetNearbyInfo(false);
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myProgressDialog.show();
                    getHandler().sendEmptyMessageDelayed(3002, 1000);
                    PreferencesManager.getInstance().getUserPreferences().saveIsFirstGetNearbyInfo(false);
                }
            });
            builder.show();
        }else{
            if(isFirst){
                initRLView();
            }
        }
    }
    /**
     * 获取位置信息
     */
    private void getCurrentLocation() {
        // The "latitude,longitude" string is saved, and the location listener removed, only if
        // showLocation returns a location. Otherwise nothing is stored, and the list still loads
        // after message 3002.
        LocationUtils locationUtils = LocationUtils.getInstance(getContext());
        Location location = locationUtils.showLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            PreferencesManager.getInstance().getUserPreferences().saveLocation(latitude + "," + longitude);
            locationUtils.removeLocationUpdatesListener();
        }
    }
    private void initRLView() {
        near_ptrefreshView = (PulltoRefreshRecyclerView) getRootView().findViewById(R.id.near_ptrRecyclerview);
        near_ptrefreshView.setVisibility(View.VISIBLE);
        // BOTH enables pull-down and pull-up refresh.
        near_ptrefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        near_ptrefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull down restarts at page 1 and clears the list, while a pull up appends the
                // current page. In both cases the refresh indicator is stopped by a delayed
                // message after one second, whether or not the request has finished.
                page=1;
                getNearData(true);
                getHandler().sendEmptyMessageDelayed(3000, 1000);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getNearData(false);
                getHandler().sendEmptyMessageDelayed(3001, 1000);
            }
        });
        near_ptrefreshView.setAdapter(adapter);
        getNearData(true);
        isFirst = false;
    }
    private void getNearData(boolean isClear){
        // Once intercept mode is set, no request is made. Pulls still end, because their delayed
        // handler messages stop the indicator.
        if (!isNeedAdIntercept) {
            UserNetManager.getInstance().queryNearby(page,new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> result) {
                    List<UserInfo> list = null;
                    try {
                        list = UserNetManager.getInstance().parseNearby(result.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                    if (list != null) {
                        if (UserDataManager.getInstance().getAdvertisingSwitch()) {
                            //做一次判断如果请求到的数据比需要请求的数据少时按照假数据加载项目  全部加载完毕时显示广告
                            if (requestItemCount - list.size() <= 0) {
                                page++;
                                adapter.setData(list, isClear, true);
                                //将该组件需要进行广告拦截的标志赋值为true
                                isNeedAdIntercept = true;
                                //只有在跟随开关状态下并且需要传递的Item数量小于等于0 才需要进行广告拦截
                                return;
                            } else {
                                requestItemCount = requestItemCount - list.size();
                                LogUtils.d("LikeIntercept", "NearGroup:getNearData:查询附近的人可以刷新的次数" + requestItemCount);
                            }
                        }
                        // page advances only after a page parses to a non-null list, so a failed
                        // request is retried at the same page.
                        page++;
                        adapter.setData(list,isClear,false);
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 3000:
                near_ptrefreshView.onRefreshComplete();
                break;
            case 3001:
                near_ptrefreshView.onRefreshComplete();
                break;
            case 3002:
                myProgressDialog.dismiss();
                initRLView();
                break;
        }
        return true;
    }
}
