/*
 * Computes the line's rectangle on each pager scroll from the stored title bounds, then draws it
 * as a rounded rectangle along the bottom edge. The left and right edges each move from the
 * current title toward the next one by their own interpolator, so different interpolators let the
 * line stretch and shrink as it travels. The colour is picked from the colours array by page
 * position.
 */
package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Rounded line at the bottom, under the current title. In MODE_EXACTLY it is lineWidth wide and
 * centred on the title, otherwise as wide as the title. Between pages its left edge moves by the
 * start interpolator and its right edge by the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * Any other mode value, including the default 0, makes the line span the whole title.
     */
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<Rect> titleBounds;
    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = {0xFF000000};

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3 dp high and 10 dp wide, converted to pixels by the screen density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        // Keeps the list itself, which the navigator refills after each layout, so the next scroll
        // uses the new bounds.
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds == null || position < 0 || position >= titleBounds.size()) return;
        Rect current = titleBounds.get(position);
        // On the last page, next is the current title, so the line stays where it is.
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float left = left(current), right = right(current);
        float nextLeft = left(next), nextRight = right(next);
        // With linear interpolators, a title from 0 to 100, the next title from 100 to 220 and an
        // offset of 0.5 give a line from 50 to 160.
        lineRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        // Colours repeat by page: with two colours, pages 0, 2 and 4 use the first one.
        paint.setColor(colors[position % colors.length]);
        invalidate();
    }

    private float left(Rect title) {
        // In MODE_EXACTLY, a title centred at 100 with lineWidth 30 gives a line from 85 to 115.
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
