/*
 * Hosts the recommendation tab. It shows a RecommendViewGroup, or a permission prompt when
 * location access is missing. A tap on the prompt's button requests location permission, and a
 * grant rebuilds the content. The header icons open the search screen or the say-hi screen.
 * Filters returned from the search screen are passed into the current RecommendViewGroup.
 * rxPermissions is created in onCreate because initViewGroup, called from onCreateView, depends on
 * it.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.recomend.NewSearchActivity;
import com.bupt.koala.dateb.activity.recomend.RecommendViewGroup;
import com.tbruyelle.rxpermissions.RxPermissions;

public class NewRecomendFragment extends Fragment implements View.OnClickListener {

    private static final int RequestCode_NewSearchActivity = 0;
    private View mView;
    //是否在搜索状态
    private boolean isSearch = false;
    private FrameLayout content;
    private RecommendViewGroup recommendViewGroup;
    private SPUtils mSpUtils;
    private RxPermissions rxPermissions;
    public NewRecomendFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are bound to the host activity, so they must be created after the fragment
        // is attached.
        mSpUtils = new SPUtils(getActivity());
        rxPermissions = new RxPermissions(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent.
        mView = inflater.inflate(R.layout.fragment_new_recomend, null);
        content = (FrameLayout) mView.findViewById(R.id.Recommend_content);
        mView.findViewById(R.id.say_hi_content).setOnClickListener(this);
        mView.findViewById(R.id.recommend_right_icon).setOnClickListener(this);
        // The content is built here, and built again from onPermissionResult after a grant.
        initViewGroup();
        return mView;
    }

    /**
     * Clears the container and then adds exactly one child. If isNeedPurchaseVIP is true, the
     * recommendation view is shown without checking location. Otherwise it is shown only when fine
     * location is granted. The permission view never sets recommendViewGroup, so the field can
     * stay null; later callers check for that.
     */
    private void initViewGroup() {

        content.removeAllViews();
        if (PayUtils.isNeedPurchaseVIP()) {
            recommendViewGroup = new RecommendViewGroup(getActivity());
            recommendViewGroup.createRootView(null);
            recommendViewGroup.init();
            content.addView(recommendViewGroup.getRootView());
        } else if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            recommendViewGroup = new RecommendViewGroup(getActivity());
            recommendViewGroup.createRootView(null);
            recommendViewGroup.init();
            content.addView(recommendViewGroup.getRootView());
        } else {
            PermissionViewGroup permissionViewGroup = new PermissionViewGroup(getContext());
            permissionViewGroup.createRootView(null);
            // The listener is set before init so that permission_btn clicks reach onClick's
            // permission_btn case.
            permissionViewGroup.setOnClickListener(this);
            permissionViewGroup.init();
            content.addView(permissionViewGroup.getRootView());
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

            case R.id.recommend_right_icon:
                //新搜索
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                startActivityForResult(intent, RequestCode_NewSearchActivity);
                // Exit animation 0 means the current screen has no exit animation.
                getActivity().overridePendingTransition(R.anim.in_right_to_left, 0);//弹出新搜索页面
                break;
            case R.id.say_hi_content:
                //sayHi
                Intent sayHiIntent = new Intent();
                // The say-hi screen is started by class name, without a result request.
                sayHiIntent.setClassName(getActivity(), "com.bupt.koala.dateb.activity.sayhi.view.NewSayHiActivity");
                getActivity().startActivity(sayHiIntent);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                EventLogAgentUtil.onEventValue("sayhi_page");
                break;
            case R.id.permission_btn:
                // Both fine and coarse location are requested, and the subscriber gets one Boolean
                // result.
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(isPermission -> this.onPermissionResult(isPermission));
                break;
            default:
                break;
        }
    }

    final void onPermissionResult(Boolean isPermission) {
        // On a grant, location is now granted, so initViewGroup replaces the prompt with the
        // recommendation view.
        if (isPermission) {
            initViewGroup();
            ToastUtils.shortToast(R.string.success);
        } else {
            ToastUtils.shortToast(R.string.permission_access_coarse_location_hint);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private String area;
    /**
     * Each of these starts at -1.
     */
    private short state = -1, age = -1, height = -1, salary = -1, attitued = -1, expect = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // An empty city code keeps the previous area. Once an area is set, the all-empty
            // branch below is never reached again.
            if (!TextUtils.isEmpty(data.getStringExtra("searchCityCode"))) {
                area = data.getStringExtra("searchCityCode");
            }
            String onlineStatus = data.getStringExtra("onlineStatus");
            String nearBy = data.getStringExtra("nearBy");
            String ageScope = data.getStringExtra("ageScope");
            String newMember = data.getStringExtra("newMember");
            String ethnicities = data.getStringExtra("ethnicities");
            // When every filter is empty, the flag is cleared and the view group is told that no
            // search is active.
            if (TextUtils.isEmpty(area) && TextUtils.isEmpty(onlineStatus) && TextUtils.isEmpty(nearBy) && TextUtils.isEmpty(ageScope) && TextUtils.isEmpty(newMember) && TextUtils.isEmpty(ethnicities)) {
                isSearch = false;
                if (recommendViewGroup != null) {
                    recommendViewGroup.setNewSearchData(isSearch, onlineStatus, nearBy, ageScope, newMember, ethnicities, area);
                }
            } else {
                isSearch = true;
                if (recommendViewGroup != null) {
                    recommendViewGroup.setNewSearchData(isSearch, onlineStatus, nearBy, ageScope, newMember, ethnicities, area);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the view group in recommendViewGroup is destroyed here; the permission view group
        // is never stored in a field.
        if (recommendViewGroup != null) {
            recommendViewGroup.onDestroy();
        }
    }
}
