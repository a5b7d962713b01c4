// Plain stand-in for the openglmedia GL video view (a renderer stand-in): a TextureView that plays the
// given file through android.media.MediaPlayer onto its surface (audio only until the surface exists).
// A file the player cannot play is logged and kept.
package com.elmetia.openglmedia.view.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * The MediaPlayer is built on the first playVideo after a URL is set and is kept until release or
 * a different URL. Loop, volume and mute are stored, so a player built later picks them up. A
 * surface that arrives after playback has started is attached then. A destroyed surface is
 * detached and freed, and the player keeps running.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoTextureView";
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mUrl;
    private boolean mLoop;
    private boolean mMuted;
    private float mVolume = 1f;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public synchronized void setPlayUrl(String url) {
        if (mUrl != null && !mUrl.equals(url)) releasePlayer();
        mUrl = url;
    }

    /** Starts the file from where it was paused, or from its start. */
    public synchronized void playVideo() {
        if (mUrl == null) return;
        if (mPlayer != null) {
            if (!mPlayer.isPlaying()) mPlayer.start();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mUrl);
            player.setLooping(mLoop);
            if (mSurface != null) player.setSurface(mSurface);
            player.prepare();
            mPlayer = player;
            applyVolume();
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + mUrl, e);
            player.release();
        }
    }

    public synchronized void pauseVideo() {
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
    }

    public synchronized void setLoopPlay(boolean loop) {
        mLoop = loop;
        if (mPlayer != null) mPlayer.setLooping(loop);
    }

    public synchronized void setVolume(float volume) {
        mVolume = volume;
        applyVolume();
    }

    public synchronized void startVolume() {
        mMuted = false;
        applyVolume();
    }

    public synchronized void stopVolume() {
        mMuted = true;
        applyVolume();
    }

    private void applyVolume() {
        float v = mMuted ? 0f : mVolume;
        if (mPlayer != null) mPlayer.setVolume(v, v);
    }

    public void onResume() {
    }

    public void onPause() {
        pauseVideo();
    }

    public synchronized void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) mPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
