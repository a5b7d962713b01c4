/*
 * Backs the photo and voice strip of a dating-post form shown in a RecyclerView. Position 0 opens
 * a multi-image picker, position 1 is a press-and-hold voice recorder, and each later position
 * shows one picked photo with a delete button. Photos are kept as two parallel lists of local
 * paths and uploaded URLs, added through addPhotoListItem and removed by index. Touch-down
 * prepares the shared AudioManager on a worker thread, and its wellPrepared callback posts to
 * mhandler, which shows the recording dialog and starts a thread that polls the level and adds to
 * mTime. On release, short recordings are cancelled, while longer ones are uploaded, their URL is
 * kept in voiceNetUrl and the tile switches to playback.
 */
package com.bupt.koala.dateb.activity.dating.dating_post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Utils.DialogManager;
import com.bupt.koala.dateb.Utils.GlideImageLoader;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.me.module.RecordModule;
import com.bupt.koala.dateb.view.SquareRoundImageView;
import com.jude.utils.JUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DatingPostPhotoAdapter extends RecyclerView.Adapter implements AudioManager.AudioStageListener {
    /**
     * Message codes handled by mhandler; the level thread, the wellPrepared callback and the
     * too-short path all talk to the UI thread through them.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    /**
     * Request code passed to startActivityForResult when the picker opens; the hosting
     * DatingPostActivity must check for this value to receive the chosen images.
     */
    private static final int DatingPostRequestCode = 1;
    /**
     * Parallel to photoLocationPathList: index i in both lists refers to the same photo, which is
     * shown at adapter position i + 2.
     */
    public List<String> photoNetUrlList = new ArrayList<>();
    public List<String> photoLocationPathList = new ArrayList<>();
    RecordModule recordModule = new RecordModule();
    DialogManager mDialogManager;
    AudioManager mAudioManager;
    /**
     * Written on the UI thread and read by the level-polling thread, hence volatile; false ends
     * the polling loop and stops a late MSG_AUDIO_PREPARED from showing the dialog.
     */
    volatile boolean isRecord = false;
    /**
     * Seconds recorded so far, grown by 0.1 per 100 ms tick of the polling thread and compared
     * with 0.6 on release.
     */
    volatile float mTime = 0;
    /**
     * Identity of the current polling thread; a thread that finds it is no longer this value
     * exits, so clearing or replacing it retires older pollers.
     */
    private volatile Thread mLevelThread;
    /**
     * Local path of the last accepted recording, used for playback; emptied by the voice delete
     * button.
     */
    public String file;
    private Context mContext;
    private View.OnClickListener mListener;


    /**
     * Adds a photo only when both its local path and its uploaded URL are non-empty, so the two
     * lists always grow together and keep equal length.
     */
    public void addPhotoListItem(String LocationPath, String netUrlPath) {
        if (!TextUtils.isEmpty(LocationPath) && !TextUtils.isEmpty(netUrlPath)) {
            photoLocationPathList.add(LocationPath);
            photoNetUrlList.add(netUrlPath);
            notifyDataSetChanged();

        }
    }

    /**
     * Removes index position from both lists only if each holds at least position + 1 entries;
     * out-of-range indexes are ignored. The full notifyDataSetChanged rebinds every tile, so the
     * positions captured by delete listeners are refreshed.
     */
    public void removePhotoListItem(int position) {
        if (photoLocationPathList != null && photoNetUrlList != null && photoLocationPathList.size() >= position + 1 && photoNetUrlList.size() >= position + 1) {
            photoLocationPathList.remove(position);
            photoNetUrlList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Registers this adapter as the stage listener of the shared AudioManager, which records under
     * App.dic, so wellPrepared is called back when recording is ready to begin.
     */
    public DatingPostPhotoAdapter(Context context) {
        mContext = context;
        mDialogManager = new DialogManager(context);
        mAudioManager = AudioManager.getInstance(App.dic.getAbsolutePath());
        mAudioManager.setOnAudioStageListener(this);
    }

    /**
     * Inflates one of three layouts by viewType: 0 the add tile, 1 the voice tile, anything else a
     * photo tile; the holder is told the matching type so it looks up the right child views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DatingPostPhotoViewHolder holder = null;
        switch (viewType) {
            case 0:
                View addView = LayoutInflater.from(mContext).inflate(R.layout.dating_post_photo_add_item, null);
                holder = new DatingPostPhotoViewHolder(addView, 0);
                break;
            case 1:
                View sayView = LayoutInflater.from(mContext).inflate(R.layout.dating_post_voice_press_say_item, null);
                holder = new DatingPostPhotoViewHolder(sayView, 1);
                break;
            default:
                View deleteView = LayoutInflater.from(mContext).inflate(R.layout.dating_post_photo_delete_item, null);
                holder = new DatingPostPhotoViewHolder(deleteView, 2);
                break;
        }
        return holder;
    }

    /**
     * Maps position 0 to type 0 and position 1 to type 1; every position from 2 on is a photo,
     * type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        switch (position) {
            case 0:
                itemViewType = 0;
                break;
            case 1:
                itemViewType = 1;
                break;
            default:
                itemViewType = 2;
                break;
        }
        return itemViewType;
    }

    /**
     * URL of the uploaded recording; stays empty until the upload response has code 0, and is
     * reset on upload error, a non-zero code or delete.
     */
    public String voiceNetUrl = "";

    /**
     * Binds each tile by its view type; photo tiles read photoLocationPathList at position - 2
     * because the first two positions are the fixed add and voice tiles.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // The cast below requires the adapter's context to be a DatingPostActivity; the
                // picker allows multi-select of up to 9 images without camera, with 640 by 640
                // output.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setMultiMode(true);
                    imagePicker.setImageLoader(new GlideImageLoader());
                    imagePicker.setShowCamera(false);  //不显示拍照按钮
                    imagePicker.setSelectLimit(9);    //最大选择图片数量
                    imagePicker.setOutPutX(640);
                    imagePicker.setOutPutY(640);
                    ((DatingPostActivity) mContext).startActivityForResult(intent, DatingPostRequestCode);

                });
                break;
            case 1:
                ((DatingPostPhotoViewHolder) holder).dating_post_voice_delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_press_content.setVisibility(View.VISIBLE);
                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setVisibility(View.GONE);
                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_delete_btn.setVisibility(View.GONE);
                        file="";
                        voiceNetUrl="";

                    }
                });
                ((DatingPostPhotoViewHolder) holder).dating_post_voice_press_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Clearing mLevelThread makes any poller left from an earlier press
                            // exit at its next identity check. A pending delayed dismiss is
                            // removed and run at once, so it cannot fire later and cancel this new
                            // recording; it also sets isRecord to false, which is why isRecord is
                            // set to true only afterwards.
                            case MotionEvent.ACTION_DOWN:
                                mLevelThread = null;
                                mTime = 0;
                                if (mhandler.hasMessages(MSG_DIALOG_DIMISS)) {
                                    mhandler.removeMessages(MSG_DIALOG_DIMISS);
                                    mhandler.handleMessage(Message.obtain(mhandler, MSG_DIALOG_DIMISS));
                                }
                                isRecord = true;
                                // Preparing the recorder runs off the main thread. The
                                // wellPrepared callback then posts to mhandler, which shows the
                                // dialog and starts level polling unless the press has already
                                // ended.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        mAudioManager.prepareAudio();
                                    }
                                }.start();
                                break;
                            // mTime is only advanced by the polling thread, so under 0.6 means
                            // fewer than about six 100 ms ticks since the dialog appeared; such a
                            // press shows the too-short dialog, and 1300 ms later
                            // MSG_DIALOG_DIMISS cancels the recording and closes the dialog.
                            case MotionEvent.ACTION_UP:
                                isRecord = false;
                                if (mTime < 0.6) {
                                    mDialogManager.tooShort();
                                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                                } else {
                                    // Release stops the recorder before its file path is read and
                                    // sent to the upload.
                                    mDialogManager.dimissDialog();
                                    mAudioManager.release();
                                    file = mAudioManager.getCurrentFilePath();
                                    recordModule.updateRecord(file, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            voiceNetUrl = "";
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // A JSON parse failure only logs the stack trace,
                                            // leaving voiceNetUrl as it was.
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                JUtils.Log("record", response);
                                                int code = object.getInt("code");
                                                // Only code 0 is treated as success; the URL is
                                                // taken from data.soundUrl.
                                                if (code == 0) {
                                                    JSONObject jsonObject = object.getJSONObject("data");
                                                    String url = jsonObject.getString("soundUrl");
                                                    voiceNetUrl = url;
                                                } else {
                                                    voiceNetUrl = "";
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_press_content.setVisibility(View.GONE);
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setVisibility(View.VISIBLE);
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).setBackgroundResource(R.drawable.anim_receive);
                                    // The frame animation is set as the image background just
                                    // above so this cast to AnimationDrawable matches.
                                    AnimationDrawable anim = (AnimationDrawable) ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.
                                            findViewById(R.id.dating_post_voice_play_content_iv).getBackground();
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setOnClickListener(view -> {
                                                anim.start();
                                                MediaManager.playSound(file, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        ToastUtils.shortToast(R.string.video_play_complete);
                                                        anim.stop();
                                                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).setBackgroundResource(R.drawable.anim_receive);
                                                    }
                                                });
                                    });
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_delete_btn.setVisibility(View.VISIBLE);

                                }
                                break;
                            // Handled the same as ACTION_UP so that a gesture taken over by a
                            // parent view still ends the recording, either as too short or by
                            // uploading it and switching to playback.
                            case MotionEvent.ACTION_CANCEL:
                                isRecord = false;
                                if (mTime < 0.6) {
                                    mDialogManager.tooShort();
                                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                                } else {
                                    mDialogManager.dimissDialog();
                                    mAudioManager.release();
                                    file = mAudioManager.getCurrentFilePath();
                                    recordModule.updateRecord(file, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            voiceNetUrl = "";
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                JUtils.Log("record", response);
                                                int code = object.getInt("code");
                                                if (code == 0) {
                                                    JSONObject jsonObject = object.getJSONObject("data");
                                                    String url = jsonObject.getString("soundUrl");
                                                    voiceNetUrl = url;
                                                } else {
                                                    voiceNetUrl = "";
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_press_content.setVisibility(View.GONE);
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setVisibility(View.VISIBLE);
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).setBackgroundResource(R.drawable.anim_receive);
                                    AnimationDrawable anim = (AnimationDrawable) ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.
                                            findViewById(R.id.dating_post_voice_play_content_iv).getBackground();
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setOnClickListener(view -> {
                                        anim.start();
                                        MediaManager.playSound(file, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                ToastUtils.shortToast(R.string.video_play_complete);
                                                anim.stop();
                                                ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).setBackgroundResource(R.drawable.anim_receive);
                                            }
                                        });
                                    });
                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_delete_btn.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        // Consuming every event, including ACTION_DOWN, keeps the view receiving
                        // the rest of the gesture up to ACTION_UP or ACTION_CANCEL.
                        return true;
                    }
                });
                break;
            case 2:
                // Photo tiles start at position 2, so position 2 shows list entry 0; the image is
                // loaded from the local path at 50 by 50.
                String photoLocationPath = photoLocationPathList.get(position - 2);
                GlideUtils.loadLocalPhoto(mContext, photoLocationPath, ((DatingPostPhotoViewHolder) holder).dating_post_delete_item, 50, 50);
                ((DatingPostPhotoViewHolder) holder).dating_post_delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; this holds because removal
                        // triggers a full rebind that installs fresh listeners.
                        removePhotoListItem(position - 2);
                    }
                });
                break;
        }
    }

    /**
     * Two fixed tiles always precede the photos, so an empty list still yields a count of 2.
     */
    @Override
    public int getItemCount() {
        int count = photoLocationPathList == null ? 0 : photoLocationPathList.size();
        return count + 2;
    }

    private boolean isPlay = false;
    private float lastTime = 0;

    /**
     * Created without a Looper argument, so it runs on the thread that built the adapter;
     * background threads reach the UI only through its messages.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // If the finger lifted before the recorder was ready, isRecord is already false
                // and nothing is shown; otherwise the dialog opens and a new poller is started and
                // recorded in mLevelThread.
                case MSG_AUDIO_PREPARED:
                    if (!isRecord) {
                        break;
                    }
                    mDialogManager.showRecordingDialog();
                    mLevelThread = new Thread(mGetVoiceLevelRunnable);
                    mLevelThread.start();
                    break;

                case MSG_VOICE_CHANGE:
                    // Runs on the handler thread each time the poller ticks, passing 7 to
                    // getVoiceLevel and showing the result in the dialog.
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;

                case MSG_DIALOG_DIMISS:
                    // Exceptions from cancel are swallowed so that the dialog is still dismissed
                    // and isRecord still cleared.
                    try {
                        mAudioManager.cancel();
                    } catch (Exception e) {

                    }
                    mDialogManager.dimissDialog();
                    isRecord = false;
                    break;

                case 0:
                    if (mTime >= 1 && isPlay) {
                        mTime -= 1;
                        mhandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Only posts MSG_AUDIO_PREPARED, so the dialog and poller start on the handler's thread
     * whatever thread makes this callback.
     */
    @Override
    public void wellPrepared() {
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Every 100 ms adds 0.1 to mTime and requests a level refresh; after six ticks mTime is about
     * 0.6, the threshold for keeping a recording. The loop ends once isRecord is false or this
     * thread is no longer mLevelThread; an interrupt is logged and the loop goes on.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {

            while (isRecord) {
                try {
                    Thread.sleep(100);
                    if (!isRecord || Thread.currentThread() != mLevelThread) {
                        break;
                    }
                    mTime += 0.1f;
                    mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Releases the shared recorder and media player; the owner should call this when the screen is
     * destroyed.
     */
    public void onDestroy() {
        mAudioManager.release();
        MediaManager.release();
    }

    /**
     * Holds the child views for one tile type; fields for other types stay null.
     */
    class DatingPostPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView dating_post_delete_btn;
        SquareRoundImageView dating_post_delete_item;
        ImageView dating_post_voice_delete_btn;
        LinearLayout dating_post_voice_play_content;
        LinearLayout dating_post_voice_press_content;

        /**
         * Looks up no child views, so every field stays null.
         */
        public DatingPostPhotoViewHolder(View itemView) {
            super(itemView);
        }

        public DatingPostPhotoViewHolder(View itemView, int type) {
            super(itemView);

            // Types 0 and 1 both look up the voice-tile children, though only the voice tile at
            // position 1 uses them; type 2 finds the photo image and its delete button.
            switch (type) {
                case 0:
                case 1:
                    dating_post_voice_press_content = itemView.findViewById(R.id.dating_post_voice_press_content);
                    dating_post_voice_play_content = itemView.findViewById(R.id.dating_post_voice_play_content);
                    dating_post_voice_delete_btn = itemView.findViewById(R.id.dating_post_voice_delete_btn);
                    break;
                case 2:
                    dating_post_delete_btn = itemView.findViewById(R.id.dating_post_delete_btn);
                    dating_post_delete_item = itemView.findViewById(R.id.dating_post_delete_item);
                    break;
            }

        }
    }
}
