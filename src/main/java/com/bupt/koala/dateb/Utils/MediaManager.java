/*
 * Keeps one static MediaPlayer that playSound creates once and then resets and reuses. pause and
 * resume track isPause, so resume only restarts a clip this class paused. release frees the
 * player, and the next playSound builds a new one. All state is static, with no locking.
 */
package com.bupt.koala.dateb.Utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bupt.koala.dateb.Utils.utils.LogUtils;

/**
 * One shared player for voice clips: a new playSound stops the previous clip.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset puts the player back in the idle state, so the next playSound can set
                    // a source; returning false makes Android call the completion listener.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // Stops the current clip and clears its source, since setDataSource fails on a player
            // that already has one.
            mMediaPlayer.reset();
        }
        isPause = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            LogUtils.d("MediaManager", "play failed: " + e);
            mMediaPlayer.reset();
            // A failed clip ends the same way a finished one does: the listener is still called.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Prevents resume from starting a player that was never paused or was reset since.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }
}
