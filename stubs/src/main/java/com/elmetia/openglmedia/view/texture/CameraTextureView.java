// Plain stand-in for the openglmedia camera preview/recorder view (a camera device stand-in): a View
// drawing a dark preview (with a red dot while recording). startRecording notes the path and the start
// time; stopRecording writes a real file at that path (placeholder content naming the recorded length,
// not a playable video) and then calls the listener, on the caller's thread as the recorder does.
package com.elmetia.openglmedia.view.texture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elmetia.openglmedia.render.listener.onStartRecordListener;
import com.elmetia.openglmedia.render.listener.onStopRecordListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CameraTextureView extends View {
    private static final String TAG = "CameraTextureView";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mRecordPath;
    private long mRecordStart;

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Ends a recording left open, without calling anyone. */
    public void release() {
        stopRecording(null);
    }

    public void destroy() {
        release();
    }

    public synchronized void startRecording(String path, onStartRecordListener listener) {
        mRecordPath = path;
        mRecordStart = System.currentTimeMillis();
        postInvalidate();
        if (listener != null) listener.onStartRecord();
    }

    public void stopRecording(onStopRecordListener listener) {
        synchronized (this) {
            if (mRecordPath != null) {
                File file = new File(mRecordPath);
                long duration = System.currentTimeMillis() - mRecordStart;
                try {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        os.write(("camera stand-in recording, " + duration + " ms, "
                                + getWidth() + "x" + getHeight() + "\n").getBytes(StandardCharsets.UTF_8));
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + file, e);
                }
                mRecordPath = null;
                postInvalidate();
            }
        }
        if (listener != null) listener.onStopRecord();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x20, 0x20, 0x20));
        if (mRecordPath != null) {
            float r = 8 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - 3 * r, 3 * r, r, mPaint);
        }
    }
}
