/*
 * Adapts a list of ready views to a ViewPager. Each page object is the view itself: it is added to
 * the container when instantiated and removed when destroyed. getItemPosition lets setViewList
 * move or drop pages that are already on screen.
 */
package com.bupt.koala.dateb.activity.register;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of ready views, one page per view in list order.
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    /**
     * Replaces the pages; views no longer in the list are dropped from the pager.
     */
    public void setViewList(List<View> viewList) {
        // Null becomes an empty list. The given list is kept, not copied, so later changes to it
        // need another notifyDataSetChanged.
        this.viewList = viewList == null ? new ArrayList<View>() : viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view still attached to another parent would make addView throw, so it is detached
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = viewList.indexOf(object);
        // Returning the view's current index, or POSITION_NONE, makes notifyDataSetChanged move
        // kept views and destroy removed ones.
        return index >= 0 ? index : POSITION_NONE;
    }
}
