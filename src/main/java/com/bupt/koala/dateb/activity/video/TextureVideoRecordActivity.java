/*
 * Runs a hold-to-record camera screen: pressing the button starts recording to a new file on a
 * background thread and starts a 50 ms progress tick through the activity handler, and releasing
 * the button or reaching the time limit stops it. The fields mIsRecording, progress, downTime and
 * videoPath are shared by the touch handler, the tick messages and the stop callback. A clip held
 * for at least the minimum time shows a progress dialog and, one second later, opens the playback
 * activity with the file path; a shorter clip is deleted and the idle layout returns. Back and
 * skip both leave through the same routing, which depends on the caller's page code.
 */
package com.bupt.koala.dateb.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MediaFileUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.CircleButtonView;
import com.bupt.koala.dateb.view.ColorRangeBar;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.elmetia.openglmedia.render.listener.onStopRecordListener;
import com.elmetia.openglmedia.view.texture.CameraTextureView;

import java.io.File;

public class TextureVideoRecordActivity extends BaseLibActivity implements View.OnTouchListener {


    /**
     * Minimum hold in milliseconds; with TOTAL_TIME it also places the white marker at 3000 /
     * 10000 = 0.3 of the bar.
     */
    private static final long VIDEO_LEAST_TIME = 3000; //秒(毫秒)
    /**
     * Maximum clip length; the progress tick stops recording once progress reaches it.
     */
    private static final long TOTAL_TIME = 10 * 1000; //毫秒

    /**
     * Message codes handled in handleMessage, so the three values must stay distinct.
     */
    private static final int MSG_PROGRESS = 3001 + 2;
    private static final int MSG_UPDATE_PROGRESS = 3001 + 1;
    private static final int MSG_PLAY_VIDEO = 3001;


    private String videoPath;
    private TextView video_start_skip_text;
    private CircleButtonView record_start_icon;
    private CameraTextureView camera_texture_view;
    private LinearLayout text_content;
    private long downTime;
    private ColorRangeBar rangeBar;
    /**
     * Set on press and cleared on release or time-out, so a release after an automatic stop does
     * not stop the recording a second time.
     */
    private boolean mIsRecording = false; // 记录是否结束拍摄
    // 记录进度条当前进度
    private long progress = 0;
    /**
     * Caller page code; only 100 makes leaving route onward instead of just closing.
     */
    private int fromPage;
    private String eventLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Comes before super.onCreate because a window feature must be requested before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean handleIntent() {
        fromPage = getIntent().getIntExtra("fromPage", 0);
        eventLog = getIntent().getStringExtra("eventLog");

        return super.handleIntent();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_texture_video_record;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initContent() {
        EventLogAgentUtil.onEventValue("video_page_come_in", eventLog);

        camera_texture_view = (CameraTextureView) findViewById(R.id.camera_texture_view);
        rangeBar = (ColorRangeBar) findViewById(R.id.range_bar);
        // The marker at 0.3 shows where a clip becomes long enough to keep.
        rangeBar.setWhitePointPosition(VIDEO_LEAST_TIME / (float)TOTAL_TIME);
        rangeBar.showWhitePoint();

        record_start_icon = (CircleButtonView) findViewById(R.id.record_start_icon);
        video_start_skip_text = (TextView) findViewById(R.id.skip);
        text_content = (LinearLayout) findViewById(R.id.text_content);
        record_start_icon.setOnTouchListener(this);

        // Begins in the idle layout, with hints and skip shown and the bar hidden.
        startRecordVideoStep();


        video_start_skip_text.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                EventLogAgentUtil.onEventValue("video_skip_button_clicked", eventLog);
                skipNextActivity();
                break;
        }
    }

    /**
     * With fromPage 100, goes to the purchase screen if the user data flag is set, otherwise to
     * MainActivity; any other caller just finishes back.
     */
    private void skipNextActivity() {
        if(100 == fromPage){
            if(UserDataManager.getInstance().getIsFixInfoHavePayPage()){
                PayUtils.skipBuyActivity(getContext(), "", "TextureVideoRecordActivity");
            }else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            }
            this.finish();
        }else {
            this.finish();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        cameraTextureViewOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraTextureViewOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraTextureViewOnDestroy();
    }

    /**
     * Every pause both stops and releases the camera view, while resume only calls the view's
     * onResume.
     */
    private void cameraTextureViewOnPause() {
        if (camera_texture_view != null) {
            camera_texture_view.onPause();
            camera_texture_view.release();
        }
    }

    private void cameraTextureViewOnResume() {
        if (camera_texture_view != null) {
            camera_texture_view.onResume();
        }
    }

    private void cameraTextureViewOnDestroy() {
        if (camera_texture_view != null) {
            camera_texture_view.destroy();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventLogAgentUtil.onEventValue("video_record_button_clicked", eventLog);
                //开始动画，启动录制
                record_start_icon.startScaleAnimation();
                startRecordVideo();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //判断时间，是否录制
                if (mIsRecording) {
                    record_start_icon.restoreAnimation();
                    // 停止录制
                    boolean time_toolong = System.currentTimeMillis() - downTime >= VIDEO_LEAST_TIME ? true:false;
                    clearRecord(time_toolong);
                }
                // Stops the tick whether or not recording was still active, for example after the
                // 10 s limit already ended it.
                getHandler().removeMessages(MSG_UPDATE_PROGRESS);
                break;
        }
        // Consuming every event makes this view keep receiving the UP or CANCEL that follows a
        // DOWN.
        return true;
    }

    /**
     * 停止录制并回退
     */
    private void clearRecord(boolean brecord) {
        mIsRecording = false;
        endRecord(brecord);
        LogUtils.d("TextureVideoPlayActivityTest", "clearRecord");
        if(brecord == false){
            startRecordVideoStep();
            ToastUtils.shortToast(getContext().getString(R.string.textrecord_video_short_third_seconds));
            progress = 0;
        }

    }

    /**
     * 停止拍摄
     */
    private void endRecord(final boolean brecord) {
        // Captures the path now, so a later press that replaces videoPath cannot change which file
        // this stop acts on.
        final String path = videoPath;
        // Stopping runs off the UI thread; its results reach the UI only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                camera_texture_view.stopRecording(new onStopRecordListener() {
                    @Override
                    public void onStopRecord() {
                        if (!TextUtils.isEmpty(path)) {
                            if (brecord) {
                                LogUtils.d("TextureVideoPlayActivityTest", "" + new File(path).length());
                                // The dialog shows at once, and the playback screen opens after
                                // 1000 ms with the path carried as msg.obj.
                                getHandler().sendEmptyMessage(MSG_PROGRESS);
                                getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_PLAY_VIDEO, path), 1000);
                            } else {
                                // A clip that is too short has its file deleted.
                                MediaFileUtils.deleteMediaFile(path);
                            }
                        }

                    }
                });
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_VIDEO:
                // Dismisses the dialog, closes this screen and passes fromPage and eventLog on, so
                // playback can route the same way.
                MoerProgressbar.dismiss(getContext());
                finish();
                Intent intent = new Intent(this, TextureVideoPlayActivity.class);
                intent.putExtra("fromPage", fromPage);
                intent.putExtra("eventLog", eventLog);
                LogUtils.d("TextureVideoPlayActivityTest", "开启次数");
                intent.putExtra("url", (String) msg.obj);
                startActivity(intent);
                break;

            case MSG_UPDATE_PROGRESS:
                // Each tick adds 50 ms and re-posts itself after 50 ms, so 200 ticks reach 10000
                // ms; the count follows ticks, not the clock.
                progress = progress + 50;
                if (progress >= TOTAL_TIME) {
                    // At the limit the clip is stopped as kept without waiting for release;
                    // clearing mIsRecording makes the later release skip clearRecord.
                    mIsRecording = false;
                    getHandler().removeMessages(MSG_UPDATE_PROGRESS);
                    endRecord(true);
                    LogUtils.d("TextureVideoPlayActivityTest", "endRecord");
                    progress = 0;
                } else {
                    rangeBar.setProgress((progress / (float) TOTAL_TIME));
                    getHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 50);
                }
                break;

            case MSG_PROGRESS:
                // Shows the progress dialog while MSG_PLAY_VIDEO is pending.
                MoerProgressbar.show(getContext(),2);
        }
        return true;
    }

    /**
     * 开始拍摄
     */
    private void startRecordVideo() {
        // The file path must be set before the recording thread reads videoPath, and downTime is
        // taken after the tick has started.
        recordingVideoStep();
        videoPath = MediaFileUtils.initVideoFile(null);
        updateProgress();
        mIsRecording = true;
        downTime = System.currentTimeMillis();
        // Each press starts recording on a new thread.
        new Thread(videoRecordRunable){}.start();
    }

    private Runnable videoRecordRunable = new Runnable() {
        @Override
        public void run() {
            camera_texture_view.startRecording(videoPath,null);
        }
    };

    private void updateProgress() {
        // Resets the count, then posts the first tick.
        progress = 0;
        getHandler().sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * 开始录制
     */
    private void startRecordVideoStep() {
        text_content.setVisibility(View.VISIBLE);
        video_start_skip_text.setVisibility(View.VISIBLE);
        record_start_icon.setVisibility(View.VISIBLE);
        rangeBar.setVisibility(View.GONE);
    }

    /**
     * 录制中
     */
    private void recordingVideoStep() {
        text_content.setVisibility(View.GONE);
        video_start_skip_text.setVisibility(View.GONE);
        record_start_icon.setVisibility(View.VISIBLE);
        rangeBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the skip routing instead of the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipNextActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
