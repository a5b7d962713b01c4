/*
 * Fragment for the recommendation screen, with two swipeable pages, "recommend" and "near", under
 * a MagicIndicator tab bar, plus a city label and a say-hi entry. onCreate builds both page groups
 * once, before any view exists. onCreateView binds the injected views, restores the saved area
 * from SPUtils, and wires the ViewPager, the Adapter and the indicator together. Tapping the city
 * label opens NewSearchActivity for a result. onActivityResult passes the returned criteria to the
 * recommend page and updates the label. onDestroyView clears the injected fields.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.activity.recomend.NewSearchActivity;
import com.bupt.koala.dateb.activity.recomend.RecommendViewGroup;
import com.bupt.koala.dateb.view.TopIndicatorBar;
import com.bupt.koala.dateb.view.magicIndictor.MagicIndicator;
import com.bupt.koala.dateb.view.magicIndictor.ViewPagerHelper;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.CommonNavigator;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerTitleView;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.titles.ColorFlipPagerTitleView;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页Fragment
 */

public class Recomend2Fragment extends Fragment implements View.OnClickListener {


    /**
     * These four fields are assigned by ButterKnife.inject in onCreateView and set back to null in
     * onDestroyView, so they hold views only between those two calls.
     */
    @InjectView(R.id.say_hi_content)
    RelativeLayout sayHiContent;
    @InjectView(R.id.indictor_content)
    FrameLayout indictorContent;
    @InjectView(R.id.tv_city_recomend)
    TextView tvCityRecomend;
    @InjectView(R.id.Recommend_content)
    FrameLayout RecommendContent;

    private MagicIndicator recommend_magic_indicator;
    private View mView;
    private TopIndicatorBar topIndicatorBar;
    /**
     * Tab titles in page order. Index 0 is recommend and index 1 is near, which must match the
     * order of viewContainer and the position checks in onPageSelected.
     */
    int[] titleRes = {R.string.recomend, R.string.near};
    /**
     * Holds the root views of the two page groups, filled once in init. The Adapter serves
     * position i from index i of this list.
     */
    private List<View> viewContainer = new ArrayList<View>();
    private NearView2Group nearViewGroup;
    private RecommendViewGroup recommendViewGroup;
    private SPUtils mSpUtils;
    //地区
    private String area;
    /**
     * True while a search filter is in effect. It is set from the saved area in onCreateView and
     * from the returned criteria in onActivityResult.
     */
    private boolean isSearch = false;
    private short state = -1;
    private short age = -1;
    private short height = -1;
    private short salary = -1;
    private short attitued = -1;
    private short expect = -1;
    /**
     * Request code used when NewSearchActivity is started from the city label.
     */
    private static final int RequestCode_NewSearchActivity = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init and kept, because onCreateView reads the saved area through it.
        mSpUtils = new SPUtils(getActivity());
        // The page groups are built here rather than in onCreateView, so they survive view
        // re-creation. When the pager is rebuilt, the Adapter detaches their root views from the
        // old parent.
        init();
    }


    private void init() {


        // Both groups follow the same order: construct, createRootView(null), then init, and only
        // after that is getRootView added to the list.
        recommendViewGroup = new RecommendViewGroup(getActivity());
        recommendViewGroup.createRootView(null);
        recommendViewGroup.init();
        nearViewGroup = new NearView2Group(getActivity());
        nearViewGroup.createRootView(null);
        nearViewGroup.init();
        // The order of these two adds fixes the page positions: recommend at 0 and near at 1.
        viewContainer.add(recommendViewGroup.getRootView());
        viewContainer.add(nearViewGroup.getRootView());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_recomend2, null);
        ButterKnife.inject(this, mView);
        // A non-empty saved area is shown on the label and marks the search as active. An empty
        // one leaves the label with its layout text and isSearch false.
        area= mSpUtils.getRecommendArea();
        if (!TextUtils.isEmpty(area)) {
            tvCityRecomend.setText(area);
            isSearch = true;
        }

        tvCityRecomend.setOnClickListener(this);
        sayHiContent.setOnClickListener(this);

        //设置viewpager
        final ViewPager viewPager = new ViewPager(getActivity());
        // The pager is created in code and fills RecommendContent. It is final because the tab
        // click listeners below capture it.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        Adapter adapter = new Adapter();
        viewPager.setAdapter(adapter);
        RecommendContent.addView(viewPager);
        recommend_magic_indicator = (MagicIndicator) mView.findViewById(R.id.recommend_magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                // Gives two tabs, which must equal the Adapter's count of two pages from
                // viewContainer.
                return titleRes.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(titleRes[index]);
                // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX rather
                // than sp.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_16));
                simplePagerTitleView.setNormalColor(getActivity().getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(getActivity().getResources().getColor(R.color.pink));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Line height, width and corner radius are given in dp and converted to pixels
                // through OneUtils.dip2px.
                indicator.setLineHeight(OneUtils.dip2px(6));
                indicator.setLineWidth(OneUtils.dip2px(20));
                indicator.setRoundRadius(OneUtils.dip2px(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                indicator.setColors(
                        getActivity().getResources().getColor(R.color.pink));
                return indicator;
            }
        });
        recommend_magic_indicator.setNavigator(commonNavigator);
        // Ties the indicator to this pager once both the navigator and the adapter are set.
        ViewPagerHelper.bind(recommend_magic_indicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventLogAgentUtil.onEventValue("home_recomond_page");
                } else if (position == 1) {
                    nearViewGroup.firstInit();
                    EventLogAgentUtil.onEventValue("home_nearby_page");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return mView;


    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreateView reach this switch.
        switch (v.getId()) {
            case R.id.say_hi_content:
                // 跳转到NewSayHiActivity
                Intent sayhi_intent = new Intent();
                // The target activity is named by a string, so the class is resolved only at run
                // time. A wrong name fails at startActivity with ActivityNotFoundException.
                sayhi_intent.setClassName(getActivity(),
                        "com.bupt.koala.dateb.activity.sayhi.view.NewSayHiActivity");
                getActivity().startActivity(sayhi_intent);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                EventLogAgentUtil.onEventValue("sayhi_page");
                break;
            case R.id.tv_city_recomend:
                // 跳转到搜索Activity
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                // Using the fragment's own startActivityForResult routes the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, RequestCode_NewSearchActivity);
                getActivity().overridePendingTransition(R.anim.in_right_to_left, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // viewContainer is initialized at its declaration and filled in init, so this returns
            // 2 in practice.
            return viewContainer == null ? 0 : viewContainer.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is reused whenever its page is instantiated again. It must
            // leave any earlier parent first, because addView throws IllegalStateException for a
            // view that already has a parent.
            View view = viewContainer.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // The page view itself is the key, which isViewFromObject matches by identity.
            return viewContainer.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but stays in viewContainer, so the page group
            // keeps its state until it is shown again.
            container.removeView(viewContainer.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // With no data Intent, the area, the search flag and the label all stay as they were.
        if(data==null){
            return;
        }
        // 接收搜索页传过来的值，进行展示
        if(!TextUtils.isEmpty(data.getStringExtra("area"))){
            area = data.getStringExtra("area");
        }
        String onlineStatus=data.getStringExtra("onlineStatus");//区间内是否正在线上
        String nearBy=data.getStringExtra("nearBy");//附近的
        String ageScope=data.getStringExtra("ageScope");//区间内年龄值
        String newMember=data.getStringExtra("newMember");//新成员
        String ethnicities=data.getStringExtra("ethnicities");//区间内的民族
        // When every criterion is empty, the flag is cleared and recommendViewGroup is told that
        // no search is active.
        if(TextUtils.isEmpty(area)&&TextUtils.isEmpty(onlineStatus)&&
                TextUtils.isEmpty(nearBy)&&TextUtils.isEmpty(ageScope)&&
                TextUtils.isEmpty(newMember)&&TextUtils.isEmpty(ethnicities)){
            isSearch =false;
            if(recommendViewGroup!=null){
                recommendViewGroup.setNewSearchData(isSearch,onlineStatus,nearBy,ageScope,newMember,ethnicities,area);
            }
        }
        else{
            // Any single non-empty criterion marks the search as active. Both branches pass the
            // same seven values and differ only in the isSearch flag.
            isSearch=true;
            if(recommendViewGroup!=null){
                recommendViewGroup.setNewSearchData(isSearch,onlineStatus,nearBy,ageScope,newMember,ethnicities,area);
            }

        }
        // The label shows "不限" when no area is set, otherwise it shows the area.
        if(TextUtils.isEmpty(area)){
            tvCityRecomend.setText("不限");
        }else{
            tvCityRecomend.setText(area);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    }
