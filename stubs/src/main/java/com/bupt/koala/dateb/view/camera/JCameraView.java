// Plain stand-in for the project's JCameraView (a camera device stand-in; the listeners are the
// project's own in view.camera.lisenter): a dark preview with a return button and a capture button.
// Holding the button records (a real file under the save path, placeholder content naming the recorded
// length, not a playable video); a release after at least MIN_RECORD_MS shows cancel/confirm, and
// confirm hands the file and a first-frame bitmap to JCameraLisenter.recordSuccess. A tap takes a
// picture when the features allow it. Missing camera or microphone permission goes to the ErrorLisenter.
package com.bupt.koala.dateb.view.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.view.camera.lisenter.ErrorLisenter;
import com.bupt.koala.dateb.view.camera.lisenter.JCameraLisenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Each press checks the camera permission, and also the microphone permission unless only capture
 * is enabled. On release, the time held picks the result: with both features, a hold of 1500 ms or
 * more records and a shorter one takes a picture, while in record-only mode a short hold only
 * shows a toast. Capture and confirm pass the listener a dark bitmap of the view's size, at least
 * 1x1.
 */
public class JCameraView extends FrameLayout {
    private static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    private static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    private static final int BUTTON_STATE_BOTH = 0x103;
    private static final long MIN_RECORD_MS = 1500;

    private String mSavePath;
    private int mFeatures = BUTTON_STATE_BOTH;
    private int mMediaQuality;
    private ErrorLisenter mErrorLisenter;
    private JCameraLisenter mJCameraLisenter;
    private final TextView mCapture;
    private final LinearLayout mChoice;
    private long mPressTime;
    private File mVideo;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        TextView back = button("Back");
        back.setOnClickListener(v -> {
            if (mJCameraLisenter != null) mJCameraLisenter.quit();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mCapture = button("Hold to record");
        mCapture.setOnTouchListener((v, event) -> onCaptureTouch(event));
        addView(mCapture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mChoice = new LinearLayout(context);
        TextView cancel = button("Cancel");
        cancel.setOnClickListener(v -> {
            if (mVideo != null) mVideo.delete();
            showChoice(false);
        });
        TextView confirm = button("Confirm");
        confirm.setOnClickListener(v -> {
            showChoice(false);
            if (mJCameraLisenter != null) mJCameraLisenter.recordSuccess(mVideo.getAbsolutePath(), frame());
        });
        mChoice.addView(cancel);
        mChoice.addView(confirm);
        mChoice.setVisibility(GONE);
        addView(mChoice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setSaveVideoPath(String path) {
        mSavePath = path;
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
    }

    public void setFeatures(int features) {
        mFeatures = features;
        mCapture.setText(features == BUTTON_STATE_ONLY_CAPTURE ? "Tap to capture"
                : features == BUTTON_STATE_ONLY_RECORDER ? "Hold to record" : "Tap to capture, hold to record");
    }

    /** Bit rate the recorder would use; the placeholder file notes it. */
    public void setMediaQuality(int quality) {
        mMediaQuality = quality;
    }

    public void setErrorLisenter(ErrorLisenter errorLisenter) {
        mErrorLisenter = errorLisenter;
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        mJCameraLisenter = jCameraLisenter;
    }

    private boolean granted(String permission) {
        return getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean onCaptureTouch(MotionEvent event) {
        boolean canRecord = mFeatures != BUTTON_STATE_ONLY_CAPTURE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!granted(Manifest.permission.CAMERA)) {
                    if (mErrorLisenter != null) mErrorLisenter.onError();
                    return false;
                }
                if (canRecord && !granted(Manifest.permission.RECORD_AUDIO)) {
                    if (mErrorLisenter != null) mErrorLisenter.AudioPermissionError();
                    return false;
                }
                mPressTime = System.currentTimeMillis();
                if (canRecord) mCapture.setText("Recording...");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long held = System.currentTimeMillis() - mPressTime;
                setFeatures(mFeatures);
                if (canRecord && held >= MIN_RECORD_MS) {
                    saveVideo(held);
                } else if (mFeatures != BUTTON_STATE_ONLY_RECORDER) {
                    if (mJCameraLisenter != null) mJCameraLisenter.captureSuccess(frame());
                } else {
                    Toast.makeText(getContext(), "Recording too short", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return true;
    }

    private void saveVideo(long durationMs) {
        String dir = mSavePath != null ? mSavePath : getContext().getFilesDir().getAbsolutePath();
        mVideo = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            FileOutputStream os = new FileOutputStream(mVideo);
            try {
                os.write(("camera stand-in recording, " + durationMs + " ms, " + mMediaQuality + " bit/s\n")
                        .getBytes(StandardCharsets.UTF_8));
            } finally {
                os.close();
            }
            showChoice(true);
        } catch (IOException e) {
            if (mErrorLisenter != null) mErrorLisenter.onError();
        }
    }

    private void showChoice(boolean show) {
        mChoice.setVisibility(show ? VISIBLE : GONE);
        mCapture.setVisibility(show ? GONE : VISIBLE);
    }

    /** The preview as it looks now: a plain dark frame of the view's size. */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x20, 0x20, 0x20));
        return bitmap;
    }
}
