/*
 * Lets the user pull a scrolling child past its top or its end to trigger a refresh. The indicator
 * frames are laid out just outside this view's bounds, and the view itself scrolls to a negative
 * or positive scrollY to reveal them. onInterceptTouchEvent and onTouchEvent share the gesture
 * fields and both call checkStartDrag, which sets dragging and pullingDown. On release,
 * startRefresh or scrollBack animates the scroll, and refreshing blocks new gestures until
 * onRefreshComplete springs back and hides the indicators.
 */
package com.bupt.koala.dateb.view.pulltorefreshview.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A scrolling view (the refreshable view) with a loading indicator hidden above it and another
 * below. Pulling down while the view is at its top, or up while it is at its end, drags the
 * indicator in; released past the indicator's height it starts a refresh and calls the listener's
 * onPullDownToRefresh or onPullUpToRefresh, otherwise it springs back. The indicator stays until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {
    /**
     * Finger travel is divided by this, so the content moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;
    private final T refreshableView;
    private final FrameLayout header;
    private final FrameLayout footer;
    /**
     * 60 dp in pixels, for example 120 px at density 2; both indicators are this tall, and a pull
     * must reach this distance to refresh.
     */
    private final int indicatorHeight;
    private final int touchSlop;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing, dragging, pullingDown;
    private float initialX, initialY;
    private ValueAnimator animator;

    public enum Mode {
        DISABLED, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Subclasses build their view here, from the base constructor, before their own fields are
        // set, so createRefreshableView must not rely on them.
        refreshableView = createRefreshableView(context);
        header = createIndicator(context);
        footer = createIndicator(context);
        addView(header);
        addView(refreshableView);
        addView(footer);
    }

    protected abstract T createRefreshableView(Context context);

    private static FrameLayout createIndicator(Context context) {
        FrameLayout indicator = new FrameLayout(context);
        indicator.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        indicator.setVisibility(INVISIBLE);
        return indicator;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        scrollBack(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured against the parent's specs only to learn its preferred size, then
        // measured again exactly at the resolved size so it fills this view.
        measureChild(refreshableView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(refreshableView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(refreshableView.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        refreshableView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int exactIndicator = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(exactWidth, exactIndicator);
        footer.measure(exactWidth, exactIndicator);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // Header sits just above the top edge and footer just below the bottom, both out of sight
        // until scrollY brings them in.
        header.layout(0, -indicatorHeight, width, 0);
        refreshableView.layout(0, 0, width, height);
        footer.layout(0, height, width, height + indicatorHeight);
    }

    private boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /** Starts the pull once the finger has moved vertically past the slop toward a free edge. */
    private void checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - initialY, dx = ev.getX() - initialX;
        // The finger must move more than the touch slop, and more vertically than horizontally, so
        // taps and sideways swipes stay with the child.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return;
        if (dy > 0 && isReadyForPullStart() || dy < 0 && isReadyForPullEnd()) {
            dragging = true;
            pullingDown = dy > 0;
            // Restarting from here keeps the slop distance from showing up as a sudden jump.
            initialY = ev.getY();
            // Cancelling runs the old animation's end listener, which for a spring-back to 0 hides
            // both indicators, so the indicator is made visible only after the cancel.
            if (animator != null) animator.cancel();
            (pullingDown ? header : footer).setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) checkStartDrag(ev);
                break;
            default:
                break;
        }
        // Once dragging starts, the gesture is taken from the child and its remaining events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragging = false;
                // Keeping the rest of a gesture that no child took is worthwhile only when the
                // view sits at an edge where a pull could start.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) checkStartDrag(ev);
                if (dragging) {
                    // With FRICTION 2, a finger 200 px below the start gives scrollY -100,
                    // revealing 100 px of the header. Clamping to the pull's own side stops a
                    // reversed finger from revealing the opposite indicator.
                    float pulled = (initialY - ev.getY()) / FRICTION;
                    scrollTo(0, (int) (pullingDown ? Math.min(0, pulled) : Math.max(0, pulled)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a release at or beyond indicatorHeight refreshes, which is about 240 px
                    // of finger travel for 120 px indicators; a cancel always springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= indicatorHeight) {
                        startRefresh();
                    } else {
                        scrollBack(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        // Settles with the indicator fully shown, and since the target is not 0 the indicators
        // stay visible; the listener is called at once, while this animation runs.
        scrollBack(pullingDown ? -indicatorHeight : indicatorHeight);
        if (onRefreshListener == null) return;
        if (pullingDown) onRefreshListener.onPullDownToRefresh(this);
        else onRefreshListener.onPullUpToRefresh(this);
    }

    /** Scrolls to y (0 hides both indicators). */
    private void scrollBack(final int y) {
        if (animator != null) {
            // Listeners are removed before the cancel so the replaced animation's end callback
            // cannot hide indicators that the new animation keeps on screen.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        animator.addUpdateListener(a -> scrollTo(0, (int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Indicators are hidden only after springing fully back to 0, never at a refresh
                // position.
                if (y == 0) {
                    header.setVisibility(INVISIBLE);
                    footer.setVisibility(INVISIBLE);
                }
            }
        });
        animator.start();
    }
}
