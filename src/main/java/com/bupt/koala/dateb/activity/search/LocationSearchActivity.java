/*
 * Hosts a LocationSearchViewGroup for choosing a location and seeds it with the caller's current
 * location when one is passed in the intent.
 */
package com.bupt.koala.dateb.activity.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class LocationSearchActivity extends BaseLibActivity {

    /**
     * Null when the intent has no "location" extra. Otherwise it is a type 0 bean, the type the
     * adapter renders as the current-location row.
     */
    private LocationSearchBean location;


    @Override
    protected boolean handleIntent() {
        String locationDesc = getIntent().getStringExtra("location");
        if(!TextUtils.isEmpty(locationDesc)){
            location = new LocationSearchBean();
            location.setCityDesc(locationDesc);
            location.setType(0);
        }
        // Returns the base class's result, so the location extra is optional and only seeds the
        // bean.
        return super.handleIntent();

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        // The bean from handleIntent, which may be null, is passed in here.
        LocationSearchViewGroup locationSearchViewGroup = new LocationSearchViewGroup(getContext(),location);
        locationSearchViewGroup.createRootView(null);
        locationSearchViewGroup.setOnClickListener(getOnClickListener());
        locationSearchViewGroup.init();
        content.addView(locationSearchViewGroup.getRootView());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initBottomBar() {

    }
}
