/*
 * Draws a full outline circle, then the progress arc over it, then the text on top, all sized from
 * the smaller side of the view.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text in a circle whose outline fills clockwise from the top with the progress (0-100).
 */
public class CircleTextProgressbar extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int outLineColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private int progress;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Stroke style makes both the oval and the arc outlines rather than filled shapes.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the line width keeps the centred stroke inside the view: for 100x80 with
        // width 8, size is 72, the box starts at (14, 4), and the stroke reaches y=0.
        float size = Math.min(getWidth(), getHeight()) - progressLineWidth;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawOval(rect, paint);
        paint.setColor(progressColor);
        // -90 degrees is the top; progress 25 sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
        // The text is drawn last, so it lies over the circle.
        super.onDraw(canvas);
    }
}
