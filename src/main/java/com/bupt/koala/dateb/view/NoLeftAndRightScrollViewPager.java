/*
 * Disables user paging by refusing every touch, so touches go to the page views and the pager
 * itself never drags.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: its pages change only through setCurrentItem.
 */
public class NoLeftAndRightScrollViewPager extends ViewPager {

    public NoLeftAndRightScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
