/*
 * Keeps one float offset for the scroll position, with row i centred at i times the item height,
 * and derives every drawn row, index and resting place from it. Touch moves the offset directly.
 * Release picks a target (a tapped row, a fling's end or the nearest row) that scrollTo stores as
 * restOffset and then animates to. The selected index is reported only when an animation ends on a
 * different row. Without cycling the offset is clamped to the first and last rows; with cycling it
 * is unbounded and indexes wrap with floorMod.
 */
package com.bupt.koala.dateb.view.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings showing VISIBLE_ITEMS rows; the middle row is the selection, drawn in
 * the focus colour between two divider lines. Dragged or flung, it comes to rest on a row; a tap
 * on another row turns that row to the middle. The listener hears the index each time the wheel
 * comes to rest on a new row. Unless cycling is disabled the items repeat endlessly.
 */
public class WheelView extends View {
    /**
     * Rows shown at once; onMeasure makes the view this many rows tall.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop, minFlingVelocity;
    private List<String> items = new ArrayList<>();
    private int textColorNormal = 0xFFBBBBBB, textColorFocus = 0xFF0288CE;
    private DividerConfig dividerConfig = new DividerConfig();
    private boolean cycleDisable;
    private float offset;     // scroll position in pixels: row i is centred at offset i * itemHeight
    /**
     * Set before each animation starts, so getSelectedIndex already returns the destination while
     * the wheel moves.
     */
    private float restOffset; // where the wheel comes to rest
    /**
     * Last index reported or set; the listener hears only indexes that differ from it.
     */
    private int selectedIndex;
    private float downY, lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        private boolean visible = true;
        private int color = 0xFF83CDE6;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(16f);
    }

    public void setItems(List<String> items, int index) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Out-of-range indexes are clamped: index 7 with 5 items selects 4, and -1 selects 0.
        selectedIndex = this.items.isEmpty() ? 0 : Math.max(0, Math.min(index, this.items.size() - 1));
        stopAnimation();
        offset = restOffset = selectedIndex * itemHeight();
        invalidate();
    }

    public int getSelectedIndex() {
        return indexAt(restOffset);
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private float itemHeight() {
        // Rows are 2.4 times the text size: 16 sp at density 3 and font scale 1 is 48 px, so rows
        // are 115.2 px and the view is 576 px tall plus padding.
        return textPaint.getTextSize() * 2.4f;
    }

    private boolean cycling() {
        return !cycleDisable && items.size() > 1;
    }

    private int indexAt(float position) {
        if (items.isEmpty()) return 0;
        int raw = Math.round(position / itemHeight());
        // Rounds to the nearest row; when cycling, raw -1 with 4 items wraps to 3, and otherwise
        // it is clamped to 0.
        return cycling() ? Math.floorMod(raw, items.size()) : Math.max(0, Math.min(items.size() - 1, raw));
    }

    private float clampOffset(float position) {
        // Without cycling the offset stays between row 0 and the last row; with cycling any value
        // is valid.
        return cycling() ? position : Math.max(0, Math.min((items.size() - 1) * itemHeight(), position));
    }

    private float snap(float position) {
        return clampOffset(Math.round(position / itemHeight()) * itemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float itemHeight = itemHeight(), centerY = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Three rows on each side of the nearest one are drawn, one more than fit, so that rows
        // half scrolled in at the edges still appear.
        int base = Math.round(offset / itemHeight), half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int raw = base + k;
            // Without cycling, raw is the index, and rows before the first or after the last are
            // skipped.
            int index = cycling() ? Math.floorMod(raw, items.size()) : raw;
            if (index < 0 || index >= items.size()) continue;
            float y = centerY + raw * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Only the row within half a row of the centre, the one between the dividers, gets the
            // focus colour.
            textPaint.setColor(distance < 0.5f ? textColorFocus : textColorNormal);
            // setAlpha comes after setColor, which would reset it; alpha fades with distance, so a
            // row 2 rows away gets 255 * (1 - 2 / 3.5), about 109.
            textPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (half + 0.5f))));
            // Offsetting by half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        if (dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                // An interrupted animation is dropped along with its listener, so the rest point
                // becomes wherever the wheel was stopped.
                restOffset = offset;
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset and brings later rows to the middle.
                offset = clampOffset(offset + lastY - event.getY());
                restOffset = offset;
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap turns the tapped row to the middle: in a 576 px view, a tap at y 420
                    // is 132 px below the centre, which rounds to 1 row forward.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    scrollTo(snap(offset + steps * itemHeight()), 250);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is negated because the offset grows as the finger moves up; the
                    // half-range bounds leave the fling effectively unbounded, and clampOffset and
                    // snap are applied afterwards.
                    scroller.fling(0, (int) offset, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    // The fling's end point is clamped and snapped to a row, and the turn lasts at
                    // most 1.2 seconds.
                    scrollTo(snap(clampOffset(scroller.getFinalY())), Math.min(scroller.getDuration(), 1200));
                } else {
                    // Slow releases settle on the nearest row in 150 ms.
                    scrollTo(snap(offset), 150);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void stopAnimation() {
        if (animator == null) return;
        // Listeners are removed first, because cancel fires onAnimationEnd, which would report the
        // interrupted target.
        animator.removeAllListeners();
        animator.cancel();
        animator = null;
    }

    /** Turns the wheel to target and tells the listener where it rests. */
    private void scrollTo(float target, int duration) {
        restOffset = target;
        animator = ValueAnimator.ofFloat(offset, target).setDuration(Math.max(duration, 1));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Lands exactly on the target even if the last frame fell short of it.
                offset = restOffset;
                int index = indexAt(restOffset);
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (onItemSelectListener != null) onItemSelectListener.onSelected(index);
                }
                invalidate();
            }
        });
        animator.start();
    }
}
