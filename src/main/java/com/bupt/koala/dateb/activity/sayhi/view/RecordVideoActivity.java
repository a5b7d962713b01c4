/*
 * Full-screen camera screen that records a video with JCameraView and returns the saved file path
 * to its caller. The caller passes a "from" extra, and recordSuccess switches on it to choose the
 * result code and extras. Camera errors, a missing audio permission or quitting close the screen.
 */
package com.bupt.koala.dateb.activity.sayhi.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.MyProgressDialog;
import com.bupt.koala.dateb.view.camera.JCameraView;
import com.bupt.koala.dateb.view.camera.lisenter.ErrorLisenter;
import com.bupt.koala.dateb.view.camera.lisenter.JCameraLisenter;

import java.io.File;

public class RecordVideoActivity extends BaseLibActivity {

    private JCameraView mCameraView;

    private UpdateModule updateModule;
    private MyProgressDialog myProgressDialog;
    /**
     * Set from the "from" extra in handleIntent and matched against the three constants below in
     * recordSuccess.
     */
    private String from;

    private final String sayhiActivity = "SayhiActivity";
    private final String TalkActivity = "TalkActivity";
    private final String EditInfoActivity = "EditInfoActivity";

    /**
     * Result codes returned to the talk and edit-info callers. The say-hi caller receives the
     * literal code 4.
     */
    private final int talkResultCode = 4;
    private final int EditResultCode = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android accepts requestWindowFeature only before content is added, so the window is made
        // full screen ahead of super.onCreate.
        fullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_video;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected boolean handleIntent() {
        String fromLast = getIntent().getStringExtra("from");
        // A missing or empty "from" extra makes this return false, and from is left unset.
        if(TextUtils.isEmpty(fromLast)) return false;
        from = fromLast;
        return true;
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initContent() {
        mCameraView = (JCameraView) findViewById(R.id.video_camera_view);
        initCameraView();
    }

    private void initCameraView() {
        // Recordings are saved in a Video directory inside App.dic.
        mCameraView.setSaveVideoPath(new File(App.dic, "Video").getAbsolutePath());
        mCameraView.setFeatures(258);
        mCameraView.setMediaQuality(2000000);
        mCameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // A denied audio permission shows a hint toast before closing, while onError
                // closes without a message.
                Toast.makeText(RecordVideoActivity.this, R.string.permission_recode_audio_hint, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        mCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Each matched case puts the recorded file path under "url", sets the result and
                // finishes. Only the talk case also sends the first frame as a byte array under
                // "bitmap". A value that matches no case leaves the screen open.
                switch(from){
                    case sayhiActivity:
                        Intent intent = new Intent();
                        intent.putExtra("url",url);
                        setResult(4,intent);
                        finish();
                        break;

                    case TalkActivity:
                        Intent intentTemp = new Intent();
                        intentTemp.putExtra("url",url);
                        intentTemp.putExtra("bitmap",OneUtils.bitmapTransformByteArray(firstFrame));
                        setResult(talkResultCode,intentTemp);
                        finish();
                        break;

                    case EditInfoActivity:
                        Intent editIntent = new Intent();
                        editIntent.putExtra("url",url);
                        setResult(EditResultCode,editIntent);
                        finish();
                        break;
                }
            }

            @Override
            public void quit() {
                finish();
            }
        });
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    private void fullScreen() {
        // API 19 and newer hide the title and set the fullscreen window flag. Older versions use
        // the fullscreen system UI flag on the decor view instead.
        if (Build.VERSION.SDK_INT >= 19) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
