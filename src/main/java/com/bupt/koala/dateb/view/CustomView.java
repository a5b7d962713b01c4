/*
 * Draws a pink circular progress arc in the largest square fitting the view, sweeping progress/max
 * of a full turn from startAngel. start runs a self-rescheduling animation on a 10 ms delay. It
 * grows the arc to two thirds of the maximum while turning it, then shrinks it back to zero while
 * turning faster; reset restores the starting state.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bupt.koala.dateb.R;

public class CustomView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Context mContext;
    private  final RectF mRectF;
    private  final Paint mPaint;
    private  final int mCircleLineStrokeWidth = 6;
    private int mMaxProgress = 100;
    private int mProgress = 0;
    private int startAngel = -90;
    private boolean isNext = false;


    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Clamping both sides to the smaller one keeps the arc circular; a 300x200 view draws in
        // its top-left 200x200 square.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        // 设置画笔相关属性
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.pink));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // 位置
        mRectF.left =mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2; // 右下角y
        // 绘制圆圈，进度条背景
        canvas.drawArc(mRectF, startAngel, ((float) mProgress / mMaxProgress) * 360, false, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public void setProgress(int progress) {
            mProgress = progress;
            invalidate();
    }
    public void setProgressNotInUiThread(int progress) {
        mProgress = progress;
            postInvalidate();
    }

    /**
     * Each tick grows by 2 and turns 4 degrees, or shrinks by 4 and turns 14. With max 100 the
     * threshold is 66 in integer math: progress climbs 0, 2 ... 66, and the call at 66 sets
     * isNext. It then falls 62, 58 ... 2, -2, and the next tick sets 0 and schedules nothing more.
     * isNext stays true, so another start without reset only sets 0.
     */
    public void start(){
        if(mProgress>= getMaxProgress()*2/3){
            isNext = true;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mProgress>getMaxProgress() *2/3 ||isNext){
                    if(isNext&&mProgress>0){
                        mProgress=mProgress -4;
                        startAngel = startAngel+14;
                        setProgress(mProgress);
                        start();
                    }else
                    setProgress(0);
                }else {
                    mProgress = mProgress +2;
                    startAngel = startAngel+4;
                    setProgress(mProgress);
                    start();
                }
            }
        }, 10);

    }

    /**
     * Clears isNext and the angle as well, which start needs in order to run its grow phase again.
     */
    public void reset(){
        mProgress = 0;
        startAngel = -90;
        setProgress(mProgress);
        isNext = false;
    }
}
