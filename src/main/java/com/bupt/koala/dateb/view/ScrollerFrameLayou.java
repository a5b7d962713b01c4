/*
 * Lets the user drag this layout vertically with a finger. A down event records the touch point,
 * and each move shifts the view's top and bottom by the vertical distance from that point,
 * applying the new bounds directly through layout().
 */
package com.bupt.koala.dateb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ScrollerFrameLayou extends FrameLayout {
    private int lastX;
    private int lastY;

    public ScrollerFrameLayou(@NonNull Context context) {
        super(context);
    }

    public ScrollerFrameLayou(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerFrameLayou(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for every event, including the down event, keeps the following move events
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int offsetY, left, top, right, bottom;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on down, so each offset is measured from where the touch
                // began, in this view's own coordinates.
                offsetY = y - lastY;
                left = getLeft();
                top = getTop();
                right = getRight();
                bottom = getBottom();

                top =  top + offsetY;

                bottom = getBottom() + offsetY;

                // keep the top edge in place once the bottom sits at the measured height
                if (getMeasuredHeight() == getBottom()) {
                    // Example: with a measured height of 800, bounds 0..800 and offsetY 30, the
                    // result is layout(left, 0, right, 830), which stretches the view downward
                    // instead of moving it; otherwise top and bottom both shift by 30.
                    top = getTop();
                }

                layout(left, top, right, bottom);
                break;
        }
        return true;
    }

    private void setViewAnimation(float top) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, top);
        objectAnimator.setDuration(10);
        objectAnimator.start();
    }


}
