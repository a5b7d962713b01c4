package com.bupt.koala.dateb.Utils;

import android.media.MediaRecorder;

import com.bupt.koala.dateb.Utils.utils.LogUtils;

import java.io.File;
import java.util.UUID;

/**
 * One shared voice recorder writing AMR files into a folder. prepareAudio() may run off the main
 * thread; the listener's wellPrepared() is called on that thread once recording has started.
 */
public class AudioManager {

    public interface AudioStageListener {
        void wellPrepared();
    }

    private static AudioManager instance;

    private MediaRecorder mRecorder;
    private final String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStageListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public synchronized void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mCurrentFilePath);
            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;
        } catch (Exception e) {
            LogUtils.d("AudioManager", "record failed: " + e);
            release();
            return;
        }
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /**
     * Level from 1 to maxLevel of the current input, or 1 when not recording.
     */
    public synchronized int getVoiceLevel(int maxLevel) {
        if (isPrepared && mRecorder != null) {
            try {
                return Math.min(maxLevel, maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1);
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    /**
     * Stops recording and keeps the file; getCurrentFilePath() still names it.
     */
    public synchronized void release() {
        isPrepared = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // stop() right after start() has no data to keep
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public synchronized void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
