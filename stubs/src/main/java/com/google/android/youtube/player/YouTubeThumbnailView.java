// Plain stand-in for the YouTube Android Player API YouTubeThumbnailView (a video service that reaches
// no network): an ImageView whose initialize() answers onInitializationSuccess with a loader. The loader
// draws a thumbnail for the video id (a colour taken from the id, a play mark and the id) as a
// BitmapDrawable and then reports onThumbnailLoaded, later on the main thread.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        this(context, null);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the key and always succeeds; the real view can call onInitializationFailure, for
     * example with SERVICE_MISSING when the YouTube app is absent.
     */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, new Loader());
            }
        });
    }

    /**
     * A local placeholder; the real loader downloads the video's thumbnail and may report
     * onThumbnailError, which this loader never does.
     */
    private Bitmap drawThumbnail(String videoId) {
        Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int hash = videoId.hashCode();
        canvas.drawColor(Color.rgb(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Path play = new Path();
        play.moveTo(210, 140);
        play.lineTo(210, 220);
        play.lineTo(280, 180);
        play.close();
        canvas.drawPath(play, paint);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(videoId, 240, 320, paint);
        return bitmap;
    }

    private class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener mListener;
        private boolean mReleased;

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            mListener = listener;
        }

        @Override
        public void setVideo(final String videoId) {
            if (mReleased) throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mReleased) return;
                    setImageDrawable(new BitmapDrawable(getResources(), drawThumbnail(videoId)));
                    if (mListener != null) mListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                }
            });
        }

        @Override
        public void release() {
            mReleased = true;
        }
    }
}
