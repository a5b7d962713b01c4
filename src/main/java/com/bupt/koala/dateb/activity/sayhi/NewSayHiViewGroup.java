/*
 * Builds the compose panel of a greeting screen: a text box plus a four-column grid whose first
 * three tiles add photos, record a hold-to-talk voice clip and record a video, followed by one
 * tile per attached photo or video. Picked photos are compressed and uploaded, and recorded videos
 * are uploaded. Each successful upload appends a pair of entries, the local path to LocalDataList
 * and the returned URL to NetDataList, so both lists stay the same length and index-aligned. Voice
 * recording runs through AudioManager callbacks, a level-polling thread and Handler messages, and
 * the finished clip is uploaded to fill voiceNetUrl.
 */
package com.bupt.koala.dateb.activity.sayhi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.AudioManager;
import com.bupt.koala.dateb.Utils.DialogManager;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.utils.ImagePickerUtils;
import com.bupt.koala.dateb.Utils.utils.SkipIntentUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.me.module.RecordModule;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.recomend.view.VideoPlayActivity;
import com.bupt.koala.dateb.activity.sayhi.view.NewSayHiActivity;
import com.bupt.koala.dateb.activity.sayhi.view.RecordVideoActivity;
import com.bupt.koala.dateb.activity.sayhi.view.SayHiBean;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.SquareRoundImageView;
import com.jude.utils.JUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Receives recorder readiness through wellPrepared and does the UI side of recording in
 * handleMessage. The photo picker and video recorder are launched from the hosting
 * NewSayHiActivity, and their results are processed in onActivityResult.
 */
public class NewSayHiViewGroup extends BaseViewGroup implements onActivityResult, AudioManager.AudioStageListener {
    /**
     * Posted from wellPrepared once the recorder is ready; handleMessage then shows the recording
     * dialog and starts level polling, but only if the finger is still down.
     */
    private static final int MSG_AUDIO_PREPARED = 3001;
    /**
     * Posted 1300 ms after a too-short recording, or handled at once when a new press arrives
     * first; it cancels the recorder, closes the dialog and clears isRecord.
     */
    private static final int MSG_DIALOG_DIMISS = 3003;
    /**
     * Posted by the level thread after each 100 ms tick, so the dialog's volume display is updated
     * through the handler instead of from that thread.
     */
    private static final int MSG_VOICE_CHANGE = 3002;
    private EditText edit;
    private FrameLayout content;
    private SayHiAdapter sayHiAdapter;
    /**
     * Local file paths of attached photos and videos, in grid order from position 3; entry i here
     * and entry i in NetDataList describe the same attachment.
     */
    private List<SayHiBean> LocalDataList = new ArrayList<>();
    /**
     * Uploaded URLs for the same attachments as LocalDataList, index for index; its size is what
     * the nine-attachment cap checks.
     */
    public List<SayHiBean> NetDataList = new ArrayList<>();
    /**
     * view类型
     **/
    //相册
    private static final int PhotoType = 10;
    //语音
    private static final int VoiceType = 11;
    //视频
    private static final int VideoType = 12;
    /**
     * Shows the recording, volume-level and too-short states for the voice tile, and is dismissed
     * when a take ends.
     */
    DialogManager mDialogManager;
    /**
     * Records the voice clip under the App.dic directory; getCurrentFilePath gives the file once
     * the recorder is released.
     */
    AudioManager mAudioManager;
    /**
     * Request codes that route results in onActivityResult: 2 for the image grid picker, 4 for the
     * video recorder.
     */
    private static final int PhotoRequestCode = 2;
    private static final int VideoRequestCode = 4;
    /**
     * Cleared only when RECORD_AUDIO is denied in initPermission; while false, pressing the voice
     * tile shows a hint instead of recording.
     */
    boolean isCanRecord = true;
    /**
     * Server URL of the uploaded voice clip; empty when there is no clip, the upload failed or the
     * server answered with a non-zero code.
     */
    public String voiceNetUrl = "";
    /**
     * Copy of the text box content, refreshed after every edit by the TextWatcher.
     */
    public String sayHiText = "";
    private static final int MSG_DIALOG_RESET = 0x00;
    /**
     * Set on press and cleared on release, cancel or dismissal. It is volatile because the level
     * thread reads it to decide when to stop, and MSG_AUDIO_PREPARED is ignored if it is already
     * false.
     */
    volatile boolean isRecord = false;
    public NewSayHiViewGroup(Context context) {
        super(context);
    }

    /**
     * Layout inflated as this view group's root; onInitChildren expects it to contain say_hi_edit
     * and rlv_content.
     */
    @Override
    public int getRootViewResId() {
        return R.layout.new_sayhi_viewgroup;
    }

    /**
     * Wires up the recorder, the permission request, the grid and the text watcher. The
     * RecyclerView is created in code and added into the rlv_content frame rather than taken from
     * the layout.
     */
    @Override
    public void onInitChildren() {
        mDialogManager = new DialogManager(getContext());
        // Asks for storage, camera and microphone at once; the answers arrive asynchronously and
        // only update isCanRecord and show toasts.
        initPermission();
        mAudioManager = AudioManager.getInstance(App.dic.getAbsolutePath());
        // Registers this object so wellPrepared is called when the recorder has been prepared.
        mAudioManager.setOnAudioStageListener(this);
        edit = (EditText) getRootView().findViewById(R.id.say_hi_edit);
        content = (FrameLayout) getRootView().findViewById(R.id.rlv_content);

        RecyclerView recyclerView = new RecyclerView(getContext());
        // Four columns, so the three action tiles and the first attachment share the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        sayHiAdapter = new SayHiAdapter();
        recyclerView.setAdapter(sayHiAdapter);
        content.addView(recyclerView);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the full current text after each change, so sayHiText follows the field
                // as the user types.
                sayHiText = edit.getText().toString();
            }
        });


    }

    /**
     * Runs when AudioManager reports the recorder prepared; posting MSG_AUDIO_PREPARED moves the
     * dialog display and the polling thread start onto the handler.
     */
    @Override
    public void wellPrepared() {
        getHandler().sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Grid adapter over the two shared lists: positions 0 to 2 are the photo, voice and video
     * action tiles, and each position p from 3 on shows LocalDataList entry p - 3. For example,
     * with two photos attached getItemCount is 5 and position 4 binds LocalDataList.get(1).
     */
    class SayHiAdapter extends RecyclerView.Adapter {
        private SayHiAdapter() {
        }

        /**
         * Appends one attachment to both lists together and refreshes the grid; if either bean is
         * null nothing is added, which keeps the two lists the same length.
         */
        public void addPhotoListItem(SayHiBean localBean, SayHiBean netBean) {
            if (localBean != null && netBean != null) {
                NetDataList.add(netBean);
                LocalDataList.add(localBean);
                notifyDataSetChanged();
            }
        }

        /**
         * Removes the attachment at list index position (grid position minus 3) from both lists;
         * an index at or past the end of either list is ignored instead of throwing.
         */
        public void removePhotoListItem(int position) {
            if (LocalDataList != null && NetDataList != null && NetDataList.size() >= position + 1 && LocalDataList.size() >= position + 1) {
                LocalDataList.remove(position);
                NetDataList.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * Fixed tiles get the constants 10 to 12; later positions return the stored entry type, 2
         * for photos and 4 for videos as set in onActivityResult, so the two ranges do not
         * overlap.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return PhotoType;
                case 1:
                    return VoiceType;
                case 2:
                    return VideoType;
                default:
                    // For example, position 5 returns the type of LocalDataList.get(2), which then
                    // picks the photo or video layout.
                    return LocalDataList == null ? 3 : LocalDataList.get(position - 3).type;
            }
        }

        /**
         * Inflates one layout per view type; types 2 and 4 are attachment tiles with a delete
         * button, and type 4 also has a play button.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DatingPostPhotoViewHolder holder = null;
            switch (viewType) {
                case 4:
                    View deleteVideoView = LayoutInflater.from(getContext()).inflate(R.layout.dating_post_video_delete_item, null);
                    holder = new DatingPostPhotoViewHolder(deleteVideoView, viewType);
                    break;
                case 2:
                    View deleteView = LayoutInflater.from(getContext()).inflate(R.layout.dating_post_photo_delete_item, null);
                    holder = new DatingPostPhotoViewHolder(deleteView, viewType);
                    break;
                case PhotoType:
                    View addView = LayoutInflater.from(getContext()).inflate(R.layout.dating_post_photo_add_item, null);
                    holder = new DatingPostPhotoViewHolder(addView, viewType);
                    break;
                case VoiceType:
                    View sayView = LayoutInflater.from(getContext()).inflate(R.layout.dating_post_voice_press_say_item, null);
                    holder = new DatingPostPhotoViewHolder(sayView, viewType);
                    break;
                case VideoType:
                    View videoView = LayoutInflater.from(getContext()).inflate(R.layout.dating_post_video_add_item, null);
                    holder = new DatingPostPhotoViewHolder(videoView, viewType);
                    break;

            }
            return holder;
        }

        /**
         * Attaches click and touch handlers for each tile. The handlers capture position as it was
         * at bind time and use position - 3 as the list index.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 2:
                    // The thumbnail comes from the local path at 50 by 50, so previewing needs no
                    // network.
                    String photoLocationPath = LocalDataList.get(position - 3).content;
                    GlideUtils.loadLocalPhoto(getContext(), photoLocationPath, ((DatingPostPhotoViewHolder) holder).dating_post_delete_item, 50, 50);
                    ((DatingPostPhotoViewHolder) holder).dating_post_delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Grid position 3 is list index 0, so position - 3 addresses the same
                            // entry in both lists.
                            removePhotoListItem(position - 3);
                        }
                    });

                    break;
                case PhotoType:
                    // Opens the image grid picker unless nine attachments already exist;
                    // ImagePickerUtils configures the picker first, and the result comes back with
                    // PhotoRequestCode.
                    holder.itemView.setOnClickListener(v -> {
                        // Photos and videos share this count, so once NetDataList holds 9 entries
                        // both add tiles refuse.
                        if (NetDataList.size() >= 9) {
                            ToastUtils.shortToast(R.string.max_ten);
                            return;
                        }
                        Intent intent = new Intent(getContext(), ImageGridActivity.class);
                        ImagePickerUtils.setNewSayHiPhotoImagePicker();
                        ((NewSayHiActivity) getContext()).startActivityForResult(intent, PhotoRequestCode);
                    });
                    break;
                case VoiceType:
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
                                case MotionEvent.ACTION_DOWN:
                                    // Without RECORD_AUDIO only a hint is shown; the gesture is
                                    // still consumed.
                                    if (!isCanRecord) {
                                        ToastUtils.shortToast(R.string.permission_recode_audio_hint);
                                        return true;
                                    }
                                    // Clearing mLevelThread makes any earlier polling thread fail
                                    // its identity check and exit; mTime restarts the duration
                                    // count at 0.
                                    mLevelThread = null;
                                    mTime = 0;
                                    // A too-short take from the previous press may still have its
                                    // delayed dismiss pending; handling it now cancels that
                                    // recorder and closes its dialog before the new recording
                                    // starts, instead of 1300 ms later in the middle of it.
                                    if (getHandler().hasMessages(MSG_DIALOG_DIMISS)) {
                                        getHandler().removeMessages(MSG_DIALOG_DIMISS);
                                        handleMessage(Message.obtain(getHandler(), MSG_DIALOG_DIMISS));
                                    }
                                    isRecord = true;
                                    // prepareAudio runs off the UI thread; the dialog appears only
                                    // after wellPrepared posts MSG_AUDIO_PREPARED.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            mAudioManager.prepareAudio();
                                        }
                                    }.start();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    isRecord=false;
                                    // mTime grows by 0.1 for each 100 ms tick, so a value below
                                    // 0.6 means fewer than six ticks, roughly under 0.6 seconds;
                                    // such a take is shown as too short and cancelled by the
                                    // delayed MSG_DIALOG_DIMISS.
                                    if (mTime < 0.6f) {
                                        mDialogManager.tooShort();
                                        getHandler().sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                                    } else {
                                        // The recorder is released before the path is read, so the
                                        // file that is uploaded and played back is the finished
                                        // clip.
                                        mDialogManager.dimissDialog();
                                        mAudioManager.release();
                                        file = mAudioManager.getCurrentFilePath();
                                        // The upload runs while the tile already switches to its
                                        // play state; voiceNetUrl stays empty until the server
                                        // answers.
                                        recordModule.updateRecord(file, new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                voiceNetUrl = "";
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    org.json.JSONObject object = new org.json.JSONObject(response);
                                                    JUtils.Log("record", response);
                                                    // Only code 0 carries data.soundUrl; any other code,
                                                    // or onError, leaves voiceNetUrl empty, while a JSON
                                                    // parse failure keeps its previous value.
                                                    if (object.getInt("code") == 0) {
                                                        String url = object.getJSONObject("data").getString("soundUrl");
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
                                        // The frame animation is the drawable just set as
                                        // background; the same instance is started on each play
                                        // and stopped on completion.
                                        AnimationDrawable anim = (AnimationDrawable) ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).getBackground();
                                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setOnClickListener((v1) -> {
                                            anim.start();
                                            MediaManager.playSound(file, new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    //恢复初始状态
                                                    ToastUtils.shortToast(R.string.video_play_complete);
                                                    // Stops the frame animation and sets the background
                                                    // again so the icon returns to its initial state.
                                                    anim.stop();
                                                    ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).setBackgroundResource(R.drawable.anim_receive);
                                                }
                                            });
                                        });

                                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_delete_btn.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Same handling as ACTION_UP, so a gesture taken over by a parent
                                // still ends the recording and either discards or keeps the take.
                                case MotionEvent.ACTION_CANCEL:
                                    isRecord = false;
                                    if (mTime < 0.6f) {
                                        mDialogManager.tooShort();
                                        getHandler().sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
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
                                                    org.json.JSONObject object = new org.json.JSONObject(response);
                                                    JUtils.Log("record", response);
                                                    if (object.getInt("code") == 0) {
                                                        String url = object.getJSONObject("data").getString("soundUrl");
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
                                        AnimationDrawable anim = (AnimationDrawable) ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.findViewById(R.id.dating_post_voice_play_content_iv).getBackground();
                                        ((DatingPostPhotoViewHolder) holder).dating_post_voice_play_content.setOnClickListener((v1) -> {
                                            anim.start();
                                            MediaManager.playSound(file, new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    //恢复初始状态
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
                            return true;
                        }

                    });
                    break;
                // Video attachment tile: the thumbnail is taken from the local file, delete
                // removes the pair from both lists, and play opens VideoPlayActivity on the local
                // path with isFromNet false.
                case 4:
                    ((DatingPostPhotoViewHolder) holder).dating_post_delete_item.setImageBitmap(OneUtils.getVideoThumb2(LocalDataList.get(position - 3).content));
                    ((DatingPostPhotoViewHolder) holder).dating_post_delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removePhotoListItem(position - 3);
                        }
                    });

                    ((DatingPostPhotoViewHolder) holder).video_play_btn.setOnClickListener(view -> {
                        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                        intent.putExtra("from", "SayHi");
                        intent.putExtra("url", LocalDataList.get(position - 3).content);
                        intent.putExtra("isFromNet", false);//是否来自网络下载
                        getContext().startActivity(intent);
                    });
                    break;
                case VideoType:
                    // Recording video needs read and write access to App.dic; without it the user
                    // is offered a settings screen and nothing else is checked.
                    holder.itemView.setOnClickListener((v) -> {
                        if (!App.dic.canWrite() || !App.dic.canRead()) {
                            //没有SD权限
                            ToastUtils.shortToast(R.string.open_sd);
                            // The manufacturer string picks a vendor-specific permission screen
                            // for two brands and the generic app settings screen for all others.
                            String name = Build.MANUFACTURER;
                            new AlertDialog.Builder(getContext()).setTitle(R.string.tishi).setMessage(R.string.open_sd)
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (name.contains("HUAWEI")) {
                                        SkipIntentUtils.gotoHuaweiPermissionSetting(getContext());
                                    } else if (name.contains("Xiaomi")) {
                                        SkipIntentUtils.gotoXiaoMiPermissionSetting(getContext());
                                    } else {
                                        SkipIntentUtils.goIntentSetting(getContext());
                                    }
                                }
                            }).show();
                            return;
                        }
                        // Same shared limit as the photo tile, counted over photos and videos
                        // together.
                        if (NetDataList.size() >= 9) {
                            ToastUtils.shortToast(R.string.max_ten);
                            return;
                        }
                        Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                        // The recorder's result carries the local path in the "url" extra, which
                        // onActivityResult reads under VideoRequestCode.
                        intent.putExtra("from", "SayhiActivity");
                        ((NewSayHiActivity) getContext()).startActivityForResult(intent, VideoRequestCode);
                    });
                    break;
            }
        }

        /**
         * Three fixed tiles plus one per attachment; with an empty list the grid still shows the
         * three action tiles.
         */
        @Override
        public int getItemCount() {
            return 3 + ((LocalDataList == null) ? 0 : LocalDataList.size());
        }

        /**
         * One holder class serves every tile; only the fields that belong to the inflated layout
         * are looked up, and the others stay null.
         */
        class DatingPostPhotoViewHolder extends RecyclerView.ViewHolder {
            SquareRoundImageView dating_post_delete_item;
            ImageView dating_post_delete_btn;
            ImageView video_play_btn;

            LinearLayout dating_post_voice_press_content;
            LinearLayout dating_post_voice_play_content;
            ImageView dating_post_voice_delete_btn;
            public DatingPostPhotoViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The three action tiles share one lookup of the voice-tile views; onBindViewHolder
             * only reads those fields for VoiceType.
             */
            public DatingPostPhotoViewHolder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case VoiceType:
                    case VideoType:
                    case PhotoType:
                        dating_post_voice_press_content = (LinearLayout) itemView.findViewById(R.id.dating_post_voice_press_content);
                        dating_post_voice_play_content = (LinearLayout) itemView.findViewById(R.id.dating_post_voice_play_content);
                        dating_post_voice_delete_btn = (ImageView) itemView.findViewById(R.id.dating_post_voice_delete_btn);
                        break;
                    // Photo attachment: the thumbnail image and its delete button.
                    case 2:
                        dating_post_delete_btn = (ImageView) itemView.findViewById(R.id.dating_post_delete_btn);
                        dating_post_delete_item = (SquareRoundImageView) itemView.findViewById(R.id.dating_post_delete_item);
                        break;
                    // Video attachment: the photo fields plus the play button.
                    case 4:
                        dating_post_delete_btn = (ImageView) itemView.findViewById(R.id.dating_post_delete_btn);
                        dating_post_delete_item = (SquareRoundImageView) itemView.findViewById(R.id.dating_post_delete_item);
                        video_play_btn = (ImageView) itemView.findViewById(R.id.video_play_btn);
                        break;


                }
            }
        }
    }

    /**
     * Requests three permissions through RxPermissions, which emits one Permission per name.
     * Denials only produce a toast, except RECORD_AUDIO, whose answer also sets isCanRecord.
     */
    private void initPermission() {
        // The context is cast to NewSayHiActivity, so this view group has to be hosted by that
        // activity or the cast throws.
        RxPermissions rxPermission = new RxPermissions((NewSayHiActivity) getContext());
        rxPermission
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        switch (permission.name) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                if (!permission.granted) {
                                    ToastUtils.shortToast(R.string.permission_white_external_hint);
                                }
                                break;
                            case Manifest.permission.CAMERA:
                                if (!permission.granted) {
                                    ToastUtils.shortToast(R.string.permission_camera_hint);
                                }
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                if (!permission.granted) {
                                    // A later grant sets the flag back to true, so it follows the
                                    // latest answer for the microphone.
                                    isCanRecord = false;
                                    ToastUtils.shortToast(R.string.permission_recode_audio_hint);
                                } else {
                                    isCanRecord = true;
                                }
                                break;
                        }

                    }
                });
    }

    //语音files name
    public String file;

    /**
     * Uploads the recorded voice file; its callbacks in the voice tile's touch handler write
     * voiceNetUrl.
     */
    RecordModule recordModule = new RecordModule();

    /**
     * Runs the UI-side steps of recording and of the delayed dismiss. Returns true for every
     * message, including codes it does not handle.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DIALOG_RESET:
                if (mTime >= 1 && isPlay) {
                    mTime -= 1;
                    getHandler().sendEmptyMessageDelayed(MSG_DIALOG_RESET, 1000);
                }
                break;
            case MSG_AUDIO_PREPARED:
                // The finger may have lifted before preparation finished; then no dialog is shown
                // and no polling thread starts.
                if (!isRecord) {
                    break;
                }
                mDialogManager.showRecordingDialog();
                // The new thread becomes mLevelThread, the only thread whose loop keeps counting.
                mLevelThread = new Thread(mGetVoiceLevelRunnable);
                mLevelThread.start();
                break;
            case MSG_VOICE_CHANGE:
                // Reads the recorder's current level and shows it in the dialog.
                mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                break;
            case MSG_DIALOG_DIMISS:
                // Any exception from cancel is swallowed, so the dialog is still dismissed and
                // isRecord cleared.
                try {
                    mAudioManager.cancel();
                } catch (Exception e) {
                }
                mDialogManager.dimissDialog();
                isRecord=false;

                break;

        }

        return true;
    }

    /**
     * Seconds recorded so far, added to by the level thread in 0.1 steps and read on release;
     * volatile because the UI thread and the level thread both use it.
     */
    volatile float mTime = 0;
    /**
     * Current polling thread; a thread that finds it no longer matches this value stops, so each
     * new press retires older threads.
     */
    private volatile Thread mLevelThread;
    private float lastTime = 0;
    /**
     * Handles results from the image picker and the video recorder; nothing happens when data is
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case PhotoRequestCode:
                    // Selected images from the picker, in the order they were picked.
                    ArrayList<ImageItem> Localimages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Plain array of the same paths in the same order, or null when nothing was
                    // picked, in which case compression is skipped.
                    String[] filePath = imageCompression(Localimages);
                    try {
                        if (filePath != null && filePath.length > 0) {
                            // Tiny is initialised with the application context before each batch.
                            Tiny.getInstance().init((Application) ApplicationContextHelper.getInstance().getContext());
                            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                            //使用采样率压缩
                            options.isKeepSampling = true;
                            // Compresses all paths in one batch and reports every output file in a
                            // single callback; the uploads then run one per file.
                            Tiny.getInstance().source(filePath).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                                @Override
                                public void callback(boolean isSuccess, String[] outfile) {
                                    // Compressed files are uploaded when compression succeeds;
                                    // otherwise the original paths are uploaded, so a compression
                                    // failure still attaches the photos.
                                    if (isSuccess) {
                                        if (outfile != null && outfile.length > 0) {
                                            for (int i = 0; i < outfile.length; i++) {
                                                // j is a final copy of i so each asynchronous
                                                // callback pairs its URL with its own file.
                                                final int j = i;
                                                // Each upload is independent: entries are appended
                                                // in the order responses arrive, which need not
                                                // match picking order, and a failed upload adds
                                                // nothing.
                                                UpdateModule.updateChat(outfile[i], new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        try {
                                                            org.json.JSONObject photoObject = new org.json.JSONObject(response);
                                                            if (photoObject.optInt("code") == 0) {
                                                                String netPhotoUrl = photoObject.optJSONObject("data").optString("fileUrl");
                                                                SayHiBean netUrlBean = new SayHiBean();
                                                                SayHiBean locolPathBean = new SayHiBean();
                                                                // Both beans carry type 2, which getItemViewType
                                                                // returns for photo entries so the photo tile layout
                                                                // is used.
                                                                netUrlBean.setType(2);
                                                                netUrlBean.setContent(netPhotoUrl);

                                                                locolPathBean.setType(2);
                                                                locolPathBean.setContent(outfile[j]);

                                                                sayHiAdapter.addPhotoListItem(locolPathBean, netUrlBean);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        //压缩失败
                                        if (filePath != null && filePath.length > 0) {
                                            for (int i = 0; i < filePath.length; i++) {
                                                final int j = i;
                                                UpdateModule.updateChat(filePath[i], new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        try {
                                                            org.json.JSONObject photoObject = new org.json.JSONObject(response);
                                                            if (photoObject.optInt("code") == 0) {
                                                                String netPhotoUrl = photoObject.optJSONObject("data").optString("fileUrl");
                                                                SayHiBean netUrlBean = new SayHiBean();
                                                                SayHiBean locolPathBean = new SayHiBean();
                                                                netUrlBean.setType(2);
                                                                netUrlBean.setContent(netPhotoUrl);

                                                                locolPathBean.setType(2);
                                                                locolPathBean.setContent(filePath[j]);

                                                                sayHiAdapter.addPhotoListItem(locolPathBean, netUrlBean);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        // If setting up or starting compression throws, the original picked paths
                        // are uploaded the same way.
                        if (Localimages != null && Localimages.size() > 0) {
                            for (int i = 0; i < Localimages.size(); i++) {
                                final int j = i;
                                UpdateModule.updateChat(Localimages.get(i).path, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            org.json.JSONObject photoObject = new org.json.JSONObject(response);
                                            if (photoObject.optInt("code") == 0) {
                                                String netPhotoUrl = photoObject.optJSONObject("data").optString("fileUrl");
                                                SayHiBean netUrlBean = new SayHiBean();
                                                SayHiBean locolPathBean = new SayHiBean();
                                                netUrlBean.setType(2);
                                                netUrlBean.setContent(netPhotoUrl);

                                                locolPathBean.setType(2);
                                                locolPathBean.setContent(Localimages.get(j).path);

                                                sayHiAdapter.addPhotoListItem(locolPathBean, netUrlBean);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    }
                    break;
                // Video result: a single local file from RecordVideoActivity, uploaded before it
                // appears in the grid.
                case VideoRequestCode:
                    //本地视频路径
                    String localUrl = data.getStringExtra("url");
                    //上传视频，获取网络地址
                    UpdateModule.updateChat(localUrl, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.shortToast(R.string.operate_failed);

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("code") == 0) {
                                    String videoUrl = jsonObject.optJSONObject("data").optString("fileUrl");
                                    SayHiBean VideolocolPathBean = new SayHiBean();
                                    SayHiBean VideoNetBean = new SayHiBean();
                                    // Type 4 selects the video tile layout with a thumbnail and a
                                    // play button.
                                    VideolocolPathBean.setType(4);
                                    VideolocolPathBean.setContent(localUrl);

                                    VideoNetBean.setType(4);
                                    VideoNetBean.setContent(videoUrl);
                                    sayHiAdapter.addPhotoListItem(VideolocolPathBean, VideoNetBean);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }


    }
    private boolean isPlay = false;//点击播放按钮


    /**
     * Polls every 100 ms while recording, adding 0.1 to mTime and asking the handler to refresh
     * the volume display. It stops once isRecord is false or another thread has replaced it as
     * mLevelThread; an interrupt is only logged and the loop goes on.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecord) {
                try {
                    Thread.sleep(100);
                    // Checked again after the sleep, so a release during the sleep adds no extra
                    // tick.
                    if (!isRecord || Thread.currentThread() != mLevelThread) {
                        break;
                    }
                    mTime += 0.1f;
                    getHandler().sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Releases playback and the recorder when the view group is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        if (mAudioManager != null) {
            mAudioManager.release();
        }
    }

    /**
     * Playback follows the view's lifecycle: it is resumed here and paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    /**
     * 取出待压缩图片的路径
     *
     * @param images 压缩图片位置集合
     */

    private String[] imageCompression(ArrayList<ImageItem> images) {
        // Returns null rather than an empty array for a null or empty list; for two picked images
        // it returns their two paths in the same order.
        String[] ss = null;
        if (images != null && images.size() > 0) {
            ss = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                ss[i] = images.get(i).path;
            }
        }
        return ss;
    }

}
