package com.bupt.koala.dateb.view.DragSlopLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Two children: child 0 (the main view) fills the layout, child 1 (the drag view) lies over it and
 * is dragged up from its collapsed height (its android:minHeight, else a quarter of the layout)
 * until it is fully shown. Released, it settles open or collapsed by the fling or the halfway
 * line. Once fully up, the attached ScrollView scrolls; scrolled back to its top, a downward drag
 * moves the drag view again. The listener hears every position: the visible height, the opened
 * fraction (0 collapsed, 1 fully up) and whether it moved up.
 */
public class DragSlopLayout extends FrameLayout {
    private final ViewDragHelper helper;
    private View dragView;
    private ScrollView attachScrollView;
    private OnDragPositionListener dragPositionListener;
    private int dragTop = -1; // top of the drag view, -1 before the first layout
    private int collapsedTop, expandedTop;
    private ValueAnimator animator;

    public interface OnDragPositionListener {
        void onDragPosition(int visibleHeight, float percent, boolean isUp);
    }

    public DragSlopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                boolean scrolled = attachScrollView != null && attachScrollView.getScrollY() > 0;
                return child == dragView && !(dragTop == expandedTop && scrolled);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return collapsedTop - expandedTop;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.max(expandedTop, Math.min(collapsedTop, top));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dragTop = top;
                dispatchPosition(dy < 0);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                boolean up = Math.abs(yvel) > helper.getMinVelocity() ? yvel < 0
                        : dragTop < (collapsedTop + expandedTop) / 2;
                settleTo(up ? expandedTop : collapsedTop);
            }
        });
    }

    public void setAttachScrollView(ScrollView scrollView) {
        attachScrollView = scrollView;
    }

    public void setDragPositionListener(OnDragPositionListener listener) {
        dragPositionListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) return;
        dragView = getChildAt(1);
        int height = getHeight();
        int min = dragView.getMinimumHeight();
        expandedTop = Math.max(0, height - dragView.getMeasuredHeight());
        collapsedTop = Math.max(expandedTop, height - (min > 0 ? Math.min(min, height) : height / 4));
        boolean first = dragTop < 0;
        dragTop = first ? collapsedTop : Math.max(expandedTop, Math.min(collapsedTop, dragTop));
        dragView.offsetTopAndBottom(dragTop - dragView.getTop());
        if (first) dispatchPosition(false);
    }

    private void settleTo(int top) {
        if (animator != null) animator.cancel();
        final int from = dragTop;
        animator = ValueAnimator.ofInt(from, top).setDuration(250);
        animator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            dragView.offsetTopAndBottom(value - dragView.getTop());
            dragTop = value;
            dispatchPosition(top < from);
        });
        animator.start();
    }

    private void dispatchPosition(boolean isUp) {
        if (dragPositionListener == null) return;
        int range = collapsedTop - expandedTop;
        float percent = range == 0 ? 0 : (collapsedTop - dragTop) / (float) range;
        dragPositionListener.onDragPosition(getHeight() - dragTop, percent, isUp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && animator != null) animator.cancel();
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
        return true;
    }
}
