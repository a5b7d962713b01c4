/*
 * Maps between values in [minValue, maxValue] and x positions along a track inset by the thumb
 * radius, through xOf and valueAt. onDraw uses xOf to place the track, the highlight and the
 * thumbs, while onTouchEvent uses valueAt to turn the finger's x into a value for the thumb picked
 * on touch down. leftValue and rightValue hold the chosen values; in single mode only leftValue is
 * drawn and reported, passed to the listener as both min and max.
 */
package com.bupt.koala.dateb.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar choosing a range [min, max] within the bar's range with two thumbs, or a single
 * value with one thumb. XML: android:min and android:max give the range (default 0 to 100),
 * android:singleLine="true" gives one thumb. The listener hears every change, with isFromUser
 * true when it comes from a drag. Disabled, it ignores touches and is drawn faded.
 */
public class RangeSeekBar extends View {
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.singleLine, android.R.attr.min};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean single;
    private final float thumbRadius, lineHeight;
    private float minValue, maxValue;
    private float leftValue, rightValue;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture's moves.
     */
    private boolean touchingLeft;
    private OnRangeChangedListener onRangeChangedListener;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indexes into the typed array follow the order of ATTRS: 0 is max, 1 is singleLine, 2 is
        // min.
        maxValue = a.getFloat(0, 100);
        single = a.getBoolean(1, false);
        minValue = a.getFloat(2, 0);
        a.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        leftValue = minValue;
        rightValue = maxValue;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        onRangeChangedListener = listener;
    }

    /** Sets the bar's range, keeping the chosen values inside it. */
    public void setRange(float min, float max) {
        float oldLeft = leftValue, oldRight = rightValue;
        minValue = min;
        maxValue = max;
        leftValue = clamp(leftValue);
        rightValue = clamp(rightValue);
        invalidate();
        // Notifies only when clamping to the new range moved a value.
        if (onRangeChangedListener != null && (leftValue != oldLeft || rightValue != oldRight)) {
            onRangeChangedListener.onRangeChanged(this, leftValue, single ? leftValue : rightValue, false);
        }
    }

    /** Sets the lower value; the upper one goes to the end of the range. */
    public void setValue(float value) {
        leftValue = clamp(value);
        rightValue = maxValue;
        invalidate();
        // Unlike setRange, this notifies on every call, even when nothing changed.
        if (onRangeChangedListener != null) onRangeChangedListener.onRangeChanged(this, leftValue, single ? leftValue : rightValue, false);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1 so valueAt never divides by zero, as when the width is still 0 before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        // For a range of 0 to 100, density 1, width 300 and no padding, trackLeft is 12 and
        // trackWidth is 276, so value 50 lands at 12 + 0.5 * 276 = 150. An empty range puts every
        // value at trackLeft.
        return trackLeft() + (span == 0 ? 0 : (value - minValue) / span * trackWidth());
    }

    private float valueAt(float x) {
        // Inverse of xOf, clamped so a finger beyond either end gives that end's value.
        return clamp(minValue + (x - trackLeft()) / trackWidth() * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a thumb's diameter plus 2 px and the vertical padding; the width takes
        // what the parent offers.
        int height = (int) (2 * thumbRadius) + 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // setAlpha follows each setColor because setColor replaces the alpha with the color's own.
        int alpha = isEnabled() ? 255 : 100;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFD7D7D7);
        paint.setAlpha(alpha);
        canvas.drawRect(trackLeft(), cy - lineHeight / 2, trackLeft() + trackWidth(), cy + lineHeight / 2, paint);
        // In single mode the highlight runs from the range start to the thumb; otherwise it runs
        // between the two thumbs.
        float left = xOf(single ? minValue : leftValue), right = xOf(single ? leftValue : rightValue);
        paint.setColor(0xFFFF5A8C);
        paint.setAlpha(alpha);
        canvas.drawRect(left, cy - lineHeight / 2, right, cy + lineHeight / 2, paint);
        drawThumb(canvas, xOf(leftValue), cy, alpha);
        if (!single) drawThumb(canvas, xOf(rightValue), cy, alpha);
    }

    private void drawThumb(Canvas canvas, float x, float y, int alpha) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBBBBBB);
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views, such as a vertically scrolling container, from taking over
                // the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb is picked, and on equal distance the right one. When both
                // thumbs sit on the same value, a touch left of it picks the left thumb, so with
                // both at 50 a touch at 30 moves the left thumb and a touch at 70 the right.
                touchingLeft = single || Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (leftValue == rightValue && value < leftValue);
                // fall through: a tap moves the nearer thumb there
            case MotionEvent.ACTION_MOVE:
                // Each thumb stops at the other, so leftValue never exceeds rightValue; in single
                // mode the only bound is the range's max.
                if (touchingLeft) leftValue = Math.min(value, single ? maxValue : rightValue);
                else rightValue = Math.max(value, leftValue);
                invalidate();
                // Reported on every down and move, even when the value did not change.
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onRangeChanged(this, leftValue, single ? leftValue : rightValue, true);
                }
                return true;
            default:
                return true;
        }
    }
}
