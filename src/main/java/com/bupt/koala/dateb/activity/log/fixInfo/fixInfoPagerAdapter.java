package com.bupt.koala.dateb.activity.log.fixInfo;

import android.view.View;

import com.bupt.koala.dateb.activity.register.BaseViewPagerAdapter;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per FixInformationItem, in list order. The items must have created their root views.
 */
public class fixInfoPagerAdapter extends BaseViewPagerAdapter {

    public fixInfoPagerAdapter(List<BaseViewGroup> fixInformationList) {
        List<View> viewList = new ArrayList<>();
        for (BaseViewGroup baseViewGroup : fixInformationList) {
            viewList.add(baseViewGroup.getRootView());
        }
        setViewList(viewList);
    }
}
