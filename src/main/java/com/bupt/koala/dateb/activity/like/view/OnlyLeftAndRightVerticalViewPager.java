/*
 * A vertical pager that, on each move, compares horizontal and vertical distance from the
 * touch-down point. When horizontal travel dominates, the parent may intercept the gesture;
 * otherwise interception is blocked. Every event is still passed on to VerticalViewPager.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class OnlyLeftAndRightVerticalViewPager extends VerticalViewPager {
    float downX;
    float downY;
    private float moveX;
    private float moveY;

    public OnlyLeftAndRightVerticalViewPager(Context context) {
        super(context);
    }

    public OnlyLeftAndRightVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Down at (100,100) and a move to (130,110) give moveX 30 and moveY 10, so the
                // parent is allowed to intercept. Equal distances fall to the vertical branch and
                // block the parent.
                moveX = Math.abs(ev.getX() - downX);
                moveY = Math.abs(ev.getY() - downY);
                if (moveX > moveY) {
                    //父View拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);

                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);

                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return super.onTouchEvent(ev);
    }

}
