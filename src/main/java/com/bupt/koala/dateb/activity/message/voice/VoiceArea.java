/*
 * Turns a press-and-hold on the record icon into a voice message. Touch down starts recording and
 * a 50 ms tick loop, sliding outside the cancel box marks the clip for cancellation, and release
 * or the 20 s limit finishes it. The tick loop is posted through getHandler() and handled in
 * handleMessage, which grows VOICE_LENGTH, moves the progress bar and rewrites the hint text. A
 * finished clip of at least one second is uploaded with UpdateModule, and a successful reply
 * becomes a type-3 TalkBean handed to the deliverMessageListener. VOICE_LENGTH, isRecod and
 * isCancel are shared by every step, and reset() clears them together.
 */
package com.bupt.koala.dateb.activity.message.voice;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.ColorRangeBar;
import com.jude.utils.JUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceArea extends BaseViewGroup implements View.OnTouchListener {
    private String TAG = VoiceArea.class.getSimpleName();

    private static final int MSG_AUDIO_PREPARED = 4001;
    private static final int MSG_DIALOG_DIMISS = 4003;
    private static final int MSG_START_RECORD = 4004;

    /**
     * Clips shorter than this, counted in ms of handler ticks, are rejected in RecordFinish
     * instead of being uploaded.
     */
    private static final long VIDEO_LEAST_TIME = 1000;    //最小的录音时间
    /**
     * At 50 ms per tick, 400 ticks reach this value and force RecordFinish.
     */
    private static final long TOTAL_TIME = 20000;     //最长20S
    private float mTime = 0;

    private ColorRangeBar progress_bar; //进度条
    private ImageView voice_area_record_icon;  //录音的按钮
    private RelativeLayout voice_area_time_content;  //录音的时候文字提醒的提醒
    private TextView voice_area_time_text;  //录音的时候文字提醒的文字
    private AudioManager mAudioManager;  //录音的管理类

    private int width;     //判断取消录音的区域宽度
    private int height;    //判断取消录音的区域高度

    /**
     * Counted from handler ticks rather than read from the recorder.
     */
    private long VOICE_LENGTH = 0;           //录音的时长

    private boolean isRecod = false;        //是否正在录音
    private boolean isCancel = false;       //是否取消录音

    private onRecordVoiceActionListener onMotionEventActionListener;

    private String file;//音频文件的路径

    private deliverMessageListener deliverMessageListener;

    private long uid;
    private int myUid;

    /**
     * myUid and uid become the from and to fields of every TalkBean this view builds.
     */
    public VoiceArea(Context context, int myUid, long uid) {
        super(context);
        this.myUid = myUid;
        this.uid = uid;
    }

    public void setonMotionEventActionListener(onRecordVoiceActionListener onMotionEventActionListener) {
        this.onMotionEventActionListener = onMotionEventActionListener;
    }

    public void setDeliverMessageListener(deliverMessageListener deliverMessageListener){
        this.deliverMessageListener = deliverMessageListener;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.voice_area;
    }

    //手指按下的x的坐标
    float downX;
    //手指按下的y的坐标
    float downY;

    @Override
    public void onInitChildren() {
        // The audio manager has to exist before the touch listener is attached, because a press
        // calls prepareAudio on it.
        initRecord();
        progress_bar = (ColorRangeBar) getRootView().findViewById(R.id.progress_bar);
        voice_area_record_icon = (ImageView) getRootView().findViewById(R.id.voice_area_record_icon);
        voice_area_record_icon.setOnTouchListener(this);
        voice_area_time_content = (RelativeLayout) getRootView().findViewById(R.id.voice_area_time_content);
        voice_area_time_text = (TextView) getRootView().findViewById(R.id.voice_area_time_text);
        voice_area_time_content.setVisibility(View.GONE);
        // A finger that moves more than half of either size away from the press point counts as
        // having left the button.
        width = OneUtils.dip2px(100);
        height = OneUtils.dip2px(100);
        LogUtils.d(TAG, "控件高度===" + width);
    }

    /**
     * Returning true keeps this view as the target of the gesture, so the MOVE, UP and CANCEL
     * events of the same press reach voiceRecordEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        voiceRecordEvent(v, event);
        return true;
    }

    /**
     * @param view
     * @param event 录音按钮的状态改变
     */
    private void voiceRecordEvent(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "ACTION_DOWN");
                downX = event.getX();
                downY = event.getY();
                LogUtils.d(TAG, "downX=" + downX);
                LogUtils.d(TAG, "downY=" + downY);
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the press point, not from the icon edges. With the
                // 100dp box, moving more than 50dp in x or y sets cancel, and moving back inside
                // clears it.
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);
                if (moveX > width / 2 || moveY > height / 2) {   //判断手指滑出控件的坐标
                    isCancel = true;
                    voice_area_record_icon.setImageResource(R.drawable.voice_area_record_cancel);
                } else {
                    isCancel = false;
                    voice_area_record_icon.setImageResource(R.drawable.voice_area_record_ing);
                }
                break;
            case MotionEvent.ACTION_UP:
                RecordFinish();
                LogUtils.d(TAG, "ACTION_UP");
                break;

            // The system took the gesture away. The cancel icon is shown, and after 1300 ms
            // MSG_DIALOG_DIMISS resets the state and cancels the recorder.
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d(TAG, "ACTION_OUTSIDE");
                voice_area_record_icon.setImageResource(R.drawable.voice_area_record_cancel);
                getHandler().sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                break;
        }
    }

    private void startRecord() {
        isRecod = true;
        // The hint area only appears when a listener is set.
        if (onMotionEventActionListener != null) {
            onMotionEventActionListener.onStartRecord();
            voice_area_time_content.setVisibility(View.VISIBLE);
        }
        LogUtils.d(TAG, "ACTION_DOWN");
        voice_area_record_icon.setImageResource(R.drawable.voice_area_record_ing);
        // The first tick comes 50 ms after the press. Each tick schedules the next one until reset
        // removes any that are pending.
        getHandler().sendEmptyMessageDelayed(MSG_START_RECORD, 50);
        // prepareAudio runs off the UI thread. The tick loop does not wait for it, so VOICE_LENGTH
        // counts from the press.
        new Thread() {
            public void run() {
                super.run();
                mAudioManager.prepareAudio();
            }
        }.start();
    }

    /**
     * 录音时间超过20S或者录音结束
     */
    private void RecordFinish() {
        // Also runs from the 20 s tick path while the finger is still down. The later UP then
        // finds isRecod false and only hides the hint.
        onMotionEventActionListener.onFinishRecord();
        voice_area_time_content.setVisibility(View.GONE);
        if (isRecod) {
            LogUtils.d(TAG, "ACTION_UP+ACTION_CANCEL");
            voice_area_record_icon.setImageResource(R.drawable.voice_area_record_start);
            // Example: a release after 17 ticks gives 850 ms, which is below 1000. The clip is
            // dropped through MSG_DIALOG_DIMISS, which resets the state and cancels the recorder.
            if (VOICE_LENGTH < VIDEO_LEAST_TIME) {//时间太短
                LogUtils.d(TAG, "时间短");
                ToastUtils.shortToast(R.string.record_is_short);
                getHandler().sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 50);
            } else {
                // The recorder is released first, and then the path of the clip it wrote is read.
                mAudioManager.release();
                file = mAudioManager.getCurrentFilePath();//获取文件的目录
                LogUtils.d(TAG, "录音的文件" + file);
                // A release outside the cancel box deletes the clip and skips the upload.
                if (isCancel) {
                    new File(file).delete(); //删除文件
                    reset();
                    return;
                }
                mTime = 0;
                UpdateModule.updateChat(file, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.shortToast(R.string.operate_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JUtils.Log(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only code 0 delivers a message. Any other code, or a JSON error,
                            // changes nothing apart from logging.
                            if (code == 0) {
                                String fileUrl = jsonObject.getJSONObject("data").getString("fileUrl");
                                // Type 3 is the type used for the uploaded clip, and the bean's
                                // text carries the returned file URL.
                                TalkBean talkBean = getTalkbean(3, fileUrl);
                                if (deliverMessageListener != null) {
                                    deliverMessageListener.onDeliverMessageListener(talkBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The state is cleared right after the upload call, whatever its reply. The callback
            // needs only uid, myUid and the URL.
            reset();
        }
    }


    private void initRecord() {
        // Recordings are written under App.dic.
        mAudioManager = AudioManager.getInstance(App.dic.getAbsolutePath());
        mAudioManager.setOnAudioStageListener(new AudioManager.AudioStageListener() {
            @Override
            public void wellPrepared() {
                getHandler().sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DIALOG_DIMISS:
                reset();
                try {
                    // Any exception from cancel is ignored, because reset has already run.
                    mAudioManager.cancel();
                } catch (Exception e) {
                }

                break;
            case MSG_START_RECORD:
                // Each tick adds 50 ms. Example: after 120 ticks VOICE_LENGTH is 6000, the bar
                // shows 0.3 and the hint shows 6 seconds.
                VOICE_LENGTH += 50;
                if (VOICE_LENGTH >= TOTAL_TIME) {
                    // At 400 ticks the clip is finished as if the finger had been released.
                    RecordFinish();
                    reset();
                } else {
                    progress_bar.setProgress((VOICE_LENGTH / 20000f));
                    getHandler().sendEmptyMessageDelayed(MSG_START_RECORD, 50);
                    // Integer division floors to whole seconds, so 1950 ms shows as 1.
                    getVoiceAreaTimeText(voice_area_time_text, (VOICE_LENGTH / 1000));
                }
                break;
        }
        return false;
    }

    /**
     * 文字提醒
     *
     * @param textView
     * @param time
     */
    private void getVoiceAreaTimeText(TextView textView, long time) {
        String qian;
        // Example: time 7 gives ( 7" ), which is placed into the string resource through its
        // format placeholder.
        String timeString = "( " + (int) time + "\" )";
        // While recording normally, only the time part is colored pink, found at its first index
        // in the formatted text. In cancel mode the whole hint is pink.
        if (!isCancel) {
            qian = getContext().getResources().getString(R.string.voice_area_up_cancel);
            String format = String.format(qian, timeString);
            textView.setText(SpannableUtils.setTextForeground(format,
                    format.indexOf(timeString),
                    format.indexOf(timeString) + timeString.length(),
                    getContext().getResources().getColor(R.color.pink)));
        } else {
            qian = getContext().getResources().getString(R.string.voice_area_release_cancel);
            String format = String.format(qian, timeString);
            textView.setText(SpannableUtils.setTextForeground(format, 0,
                    format.length(),
                    getContext().getResources().getColor(R.color.pink)));
        }
    }

    public interface onRecordVoiceActionListener {
        void onStartRecord();

        void onFinishRecord();

        void onReset();
    }



    /**
     * Builds an outgoing message from myUid to uid with a timestamp in seconds and the sender's
     * nickname. The id comes from MessageUtils.
     */
    public TalkBean getTalkbean(int type, String text) {

        TalkBean talkBean = new TalkBean();
        talkBean.setDate(System.currentTimeMillis() / 1000);
        talkBean.setFrom(myUid); // 自己
        talkBean.setText(text);
        talkBean.setFromName(App.getInstance().getUserInfo().getNickName() + "");
        talkBean.setTo(uid); // 对方
        talkBean.setId(MessageUtils.getMessageId());
        talkBean.setType(type);
        return talkBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both the media player helper and the recorder when the view is destroyed.
        MediaManager.release();
        mAudioManager.release();
    }

    /**
     * Returns to idle: zeroes the length, clears both flags, empties the bar, drops pending ticks
     * so the loop stops, tells the listener and hides the hint.
     */
    private void reset() {
        VOICE_LENGTH = 0;
        isRecod = false;
        isCancel = false;
        progress_bar.setProgress(VOICE_LENGTH / 20000f);
        getHandler().removeMessages(MSG_START_RECORD);
        onMotionEventActionListener.onReset();
        voice_area_time_content.setVisibility(View.GONE);
    }
}
