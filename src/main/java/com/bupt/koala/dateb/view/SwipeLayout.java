/*
 * Turns a horizontal drag into one offset that moves the content and the menu together.
 * Interception starts a drag only after a sideways move past the touch slop, so taps and vertical
 * scrolls still reach the children and the parent. From then on, onTouchEvent keeps the offset
 * between minus the menu width and 0. On release the row animates fully open or fully closed, and
 * the animator's end handler updates the open flag, calling the listener only when that flag
 * changes. Each layout pass applies the stored offset again.
 */
package com.bupt.koala.dateb.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row that slides left to uncover a menu. Child 0 is the row's content, child 1 the menu (for
 * example a delete button), laid out just right of the content. A horizontal drag moves both;
 * on release the row opens if more than half of the menu shows, else it closes. The listener
 * hears when the row comes to rest open or closed.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private onSwipeListener listener;
    private float downX, downY, lastX;
    private boolean dragging, open;
    private int offset; // left of the content: 0 closed, -menu width open
    private ValueAnimator animator;

    public interface onSwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setonSwipeListener(onSwipeListener listener) {
        this.listener = listener;
    }

    public void closeLayout() {
        animateTo(0);
    }

    private int menuWidth() {
        // Without a menu child the width is 0, which holds the offset at 0 and stops checkDrag
        // from starting a drag.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts both children back at their gravity positions, so the stored offset is
        // applied again, clamped in case the menu width has changed.
        setOffset(Math.max(-menuWidth(), Math.min(0, offset)));
    }

    private void setOffset(int x) {
        offset = x;
        if (getChildCount() < 2) return;
        View content = getChildAt(0), menu = getChildAt(1);
        // Puts the content's left edge at x, then butts the menu against the content's right edge;
        // with a 120 px menu and x = -70, the content starts at -70 and 70 px of the menu show.
        content.offsetLeftAndRight(x - content.getLeft());
        menu.offsetLeftAndRight(content.getRight() - menu.getLeft());
    }

    private void animateTo(int target) {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd and would
            // otherwise report the interrupted target as reached.
            animator.removeAllListeners();
            animator.cancel();
        }
        final boolean toOpen = target != 0;
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(a -> setOffset((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (toOpen == open) return;
                open = toOpen;
                if (listener == null) return;
                if (open) listener.onOpen(SwipeLayout.this);
                else listener.onClose(SwipeLayout.this);
            }
        });
        animator.start();
    }

    /** Starts the drag once the finger has moved further sideways than up or down. */
    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && menuWidth() > 0) {
            dragging = true;
            // Drag movement is measured from here, so the slop travelled before the drag began
            // does not make the row jump.
            lastX = ev.getX();
            // Stops a scrolling parent such as a list from taking the gesture once the row is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            default:
                break;
        }
        // Once dragging, the rest of the gesture is taken from the child that got the down event;
        // until then the children receive it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    setOffset(Math.max(-menuWidth(), Math.min(0, offset + (int) (ev.getX() - lastX))));
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Opens when more than half of the menu shows: with a 120 px menu, an offset
                    // of -70 is below -60 and opens to -120, while -50 closes to 0.
                    animateTo(offset < -menuWidth() / 2 ? -menuWidth() : 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
