/*
 * Builds a scroll view around a frame in which the indicator layer lies under a wrap-width row of
 * title views, all made by the adapter. Each layout pass records every title's bounds in the
 * shared titleBounds list, hands that list to the indicator and replays the last scroll state, so
 * the indicator and the scroll position follow the new sizes. Pager scroll calls store the
 * position and offset, update the leaving and entering titles and the indicator, and scroll the
 * row. Page selection recolours every title.
 */
package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of the adapter's titles over its indicator. While the pager moves,
 * the leaving and entering titles and the indicator follow it, and the row scrolls so that the
 * current title sits at the scroll pivot (a fraction of the width).
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout indicatorContainer;
    private final LinearLayout titleContainer;
    /**
     * Bounds in title-row coordinates, refilled on each layout; the indicator keeps a reference to
     * this same list.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int currentIndex;
    private float currentOffset;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        // Added first, so the indicator is drawn beneath the titles; both sit at the frame's
        // origin, so title bounds are also indicator coordinates.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be both a View and an IPagerTitleView, since it is added here as a
            // view and cast to the interface in the pager callbacks.
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Colours the new titles for the page already stored, which is 0 if none has been selected
        // yet.
        onPageSelected(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) indicator.onPositionDataProvide(titleBounds);
        // Replays the last scroll state so that the indicator and the scroll position use the
        // fresh bounds.
        onPageScrolled(currentIndex, currentOffset, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        currentOffset = positionOffset;
        int count = titleContainer.getChildCount();
        // Positions outside the titles update nothing, although they are still stored.
        if (position < 0 || position >= count) return;
        ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset);
        if (position + 1 < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Before the first layout the bounds list is empty, so the row does not scroll yet.
        if (titleBounds.size() == count) {
            float from = titleBounds.get(position).exactCenterX();
            float to = titleBounds.get(Math.min(position + 1, count - 1)).exactCenterX();
            // Moves the point between the two title centres to the pivot: centres 150 and 250 at
            // offset 0.4 give 190, and a 360 px view with pivot 0.5 scrolls to 190 - 180 = 10;
            // HorizontalScrollView clamps results that fall outside its range.
            scrollView.scrollTo((int) (from + (to - from) * positionOffset - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
    }
}
