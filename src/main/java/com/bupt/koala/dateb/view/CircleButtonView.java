/*
 * Draws a record button from one animated fraction: at 0 a ring of 0.75 of the half-size around a
 * white core of 0.55, and at 1 a ring of 1.0 around a red core of 0.35. Both radii move linearly
 * between these.
 */
package com.bupt.koala.dateb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round record button: a grey ring around a white core. While recording the ring grows and the
 * core shrinks and turns red; restoreAnimation brings it back.
 */
public class CircleButtonView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction; // 0 idle, 1 recording
    private ValueAnimator animator;

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScaleAnimation() {
        animateTo(1f);
    }

    public void restoreAnimation() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        // Cancelling and starting from the current fraction lets a reversal mid-way continue
        // smoothly, for example from 0.4 back to 0, still over 200 ms.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, target).setDuration(200);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0x99DDDDDD);
        canvas.drawCircle(cx, cy, r * (0.75f + 0.25f * fraction), paint);
        // The core is red at any fraction above 0, so it stays red while restoring until the value
        // reaches 0.
        paint.setColor(fraction > 0 ? 0xFFFF4444 : Color.WHITE);
        canvas.drawCircle(cx, cy, r * (0.55f - 0.2f * fraction), paint);
    }
}
