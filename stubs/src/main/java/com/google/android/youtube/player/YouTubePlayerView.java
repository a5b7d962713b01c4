// Plain stand-in for the YouTube Android Player API YouTubePlayerView (a video service that reaches no
// network): initialize() answers onInitializationSuccess later on the main thread with a player; the
// view shows which video the player was asked to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mVideoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void loadVideo(String videoId) {
                        mVideoId = videoId;
                        invalidate();
                    }
                }, false);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (mVideoId != null) canvas.drawText("\u25B6 " + mVideoId, getWidth() / 2f, getHeight() / 2f, mPaint);
    }
}
