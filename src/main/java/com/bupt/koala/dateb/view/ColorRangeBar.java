/*
 * Draws a horizontal bar filled from the left edge to a fraction of the view's width, with an
 * optional thin white marker at another fraction. setProgress converts a 0..1 value to a pixel end
 * point using the width cached by onMeasure, rebuilds the fill shader over that span and schedules
 * a redraw. onDraw then paints the fill and, once showWhitePoint has been called and the fill is
 * non-empty, the marker.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

public class ColorRangeBar extends View{

    private Context mContext;
    private Paint mColorPaint;

    private int mWidth;
    private int mHeight;
    private float mCurrentPosition;

    private int mRedColor;
    private int mBlueColor;

    private Paint mWhitePaint;
    private float mWhitePointWidth;
    private boolean mShowWhitePoint = false;
    private float mWhitePointPosition = 0.3f;


    public ColorRangeBar(Context context) {
        this(context,null);
    }

    public ColorRangeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    /**
     * Both paints are created once and reused by every draw. The fill paint takes its colors from
     * the shader that setProgress installs, and both end colors are read from the pink resource.
     */
    private void init(){
        mColorPaint = new Paint();
        mColorPaint.setDither(true);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.FILL);

        mWhitePaint = new Paint();
        mWhitePaint.setDither(true);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(Color.WHITE);

        mRedColor = ContextCompat.getColor(mContext,R.color.pink);
        mBlueColor = ContextCompat.getColor(mContext,R.color.pink);
    }

    public void clearProgress() {
        setProgress(0);
    }

    public void showWhitePoint(){
        mShowWhitePoint = true;
        mWhitePointWidth = ApplicationContextHelper.getInstance().getContext().getResources().
                getDimensionPixelSize(R.dimen.gap_3);
    }

    /**
     * pos is a fraction of the width and is not range-checked; the default 0.3 on a 400 px bar
     * puts the marker's left edge at 120 px.
     */
    public void setWhitePointPosition(float pos){
        mWhitePointPosition = pos;
    }

    /**
     * Out-of-range values are ignored and leave the old fill on screen. With width 400, 0.25 gives
     * an end point of 100 px and a gradient over x 0..100. Before the first measure the width is
     * 0, so the bar stays empty.
     */
    public void setProgress(float process){
        if(process < 0 || process > 1){
            return;
        }
        mCurrentPosition = mWidth * process;
        mColorPaint.setShader(new LinearGradient(0,0,mCurrentPosition,mHeight,mRedColor,mBlueColor, Shader.TileMode.CLAMP));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0,0,mCurrentPosition,mHeight,mColorPaint);
        // The marker is placed by width alone, so it is drawn at its fraction even when the fill
        // stops short of it.
        if(mShowWhitePoint && mCurrentPosition > 0){
            canvas.drawRect(mWidth * mWhitePointPosition,0,mWidth * mWhitePointPosition+mWhitePointWidth,mHeight,mWhitePaint);
        }
    }
}
