/*
 * Loops playback of a just-recorded local video, lets the user pick a background track, and
 * uploads the result as the account's video certification. handleIntent reads the local path and
 * initContent starts playback and opens the music panel. The MusicAdapter reports each track
 * choice through onChangeVideoBgListener. The upload click either mixes that track in with
 * EpEditor.music or uploads directly. uploadVideo then sends the file and gets its server URL, and
 * upLoadVideoUrl saves that URL as a user attribute, updates the cached account and shows a dialog
 * whose dismissal leads to skipNextActivity.
 */
package com.bupt.koala.dateb.activity.video;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.userAttributes;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MediaFileUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.CenterTextView;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.PopupDialog;
import com.elmetia.openglmedia.view.texture.VideoTextureView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TextureVideoPlayActivity extends BaseLibActivity implements changeVideoBgListener {
    private String TAG = "TextureVideoPlayActivityTest";
    /**
     * url starts as the local path from the intent and is replaced by the mixed file's path once
     * mixing succeeds; netVideoUrl stays empty until a file upload returns a fileUrl.
     */
    private String url, netVideoUrl;
    private VideoTextureView video_texture_view;
    private FrameLayout music_rlv_content;
    private RecyclerView recyclerView;
    private MusicAdapter musicAdapter;
    private LinearLayout music_content;
    /**
     * Only the first onResume starts the view's own resume and looping; every later resume just
     * restarts playback.
     */
    private boolean isFirstInit = true;
    /**
     * Both fields are written together by onChangeVideoBgListener, so they always hold the
     * adapter's latest choice.
     */
    private boolean isChangeVideoBg = false;
    private File changeVideoFile ;
    /**
     * Defaults to 0 when the extra is absent; only the value 100 makes skipNextActivity open
     * another screen.
     */
    private int fromPage;
    private String eventLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate because
        // requestWindowFeature has to come before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean handleIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        fromPage = intent.getIntExtra("fromPage", 0);
        eventLog = intent.getStringExtra("eventLog");
        // Returns false when the url extra is absent or an empty string, since there is then no
        // file to play or upload.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_texture_video_play;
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
        video_texture_view = findViewById(R.id.video_texture_view);
        findViewById(R.id.video_finish_left).setOnClickListener(getOnClickListener());
        findViewById(R.id.video_finish_upload).setOnClickListener(getOnClickListener());
        findViewById(R.id.music_icon).setOnClickListener(getOnClickListener());
        findViewById(R.id.close_music_icon).setOnClickListener(getOnClickListener());
        music_rlv_content = findViewById(R.id.music_rlv_content);
        music_content = findViewById(R.id.music_content);
        // Playback begins here, but looping is only turned on in the first onResume.
        video_texture_view.setPlayUrl(url);
        video_texture_view.playVideo();
        // The list and adapter are created lazily, attached once to the container, and the panel
        // starts out visible.
        getMusicRlv().setAdapter(getMusicAdapter());
        music_rlv_content.addView(getMusicRlv());
        showMusicRlv();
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
            case R.id.video_finish_left:
                // Going back re-opens the recording screen with the same fromPage and eventLog,
                // and finish removes this screen from the back stack.
                EventLogAgentUtil.onEventValue("video_back_button_clicked",eventLog);
                Intent intent = new Intent(this, TextureVideoRecordActivity.class);
                intent.putExtra("fromPage", fromPage);
                intent.putExtra("eventLog",eventLog);
                startActivity(intent);
                finish();
                break;
            case R.id.music_icon:
                showMusicRlv();
                break;
            case R.id.video_finish_upload:
                MediaManager.release();
                EventLogAgentUtil.onEventValue("video_upload_button_clicked",eventLog);
                // The upload callbacks dismiss this progress bar on success and on each error they
                // report.
                MoerProgressbar.show(getContext(),2);
                // With a background track picked, changeBgVideo takes over and uploads the mixed
                // file once mixing ends, so this path returns early.
                if (isChangeVideoBg) {
                    changeBgVideo();
                    return;
                }
                // A non-empty netVideoUrl means the file already reached the server on an earlier
                // attempt whose attribute save failed, so only the save is repeated.
                if(TextUtils.isEmpty(netVideoUrl)){
                    uploadVideo();
                }else{
                    upLoadVideoUrl(netVideoUrl);
                }

                break;
            case R.id.close_music_icon:
                dismissMusicRlv();
                break;
        }
    }

    private void changeBgVideo() {
        // Without the flag or a chosen track file that exists and has data, the recording is
        // uploaded unchanged, as when mixing fails.
        if (!isChangeVideoBg || changeVideoFile == null || !changeVideoFile.exists() || changeVideoFile.length() <= 0) {
            uploadVideo();
            return;
        }
        // The mixed output goes to a new file path, leaving the original recording in place.
        String hasChangedVideoFile = MediaFileUtils.initVideoFile(null);
        // Mixes the chosen track into the recording at url and writes the result to the new path;
        // the callbacks decide which file gets uploaded.
        EpEditor.music(url, changeVideoFile.getAbsolutePath(), hasChangedVideoFile, 0, 1, new OnEditorListener() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "改变成功");
                // From here on, url points to the mixed file, so the upload and the saved local
                // path both use it. The mixed file is always new, so it is always uploaded.
                url = hasChangedVideoFile;
                uploadVideo();
            }

            @Override
            public void onFailure() {
                // url is left unchanged here, so the original recording without the track is
                // uploaded.
                LogUtils.d(TAG, "改变失败");
                uploadVideo();
            }

            @Override
            public void onProgress(float v) {
                LogUtils.d(TAG, "改变进度条" + v);
            }
        });
    }

    /**
     * Only visibility changes; the list stays attached, so reopening keeps its state.
     */
    private void dismissMusicRlv() {
        music_content.setVisibility(View.GONE);
    }

    private void showMusicRlv() {
        music_content.setVisibility(View.VISIBLE);
    }

    /**
     * Built once as a horizontal list and reused, which keeps initContent from adding a second
     * view to the container.
     */
    private RecyclerView getMusicRlv() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        return recyclerView;
    }

    /**
     * Created once, with this activity registered to receive track choices.
     */
    private RecyclerView.Adapter getMusicAdapter() {
        if (musicAdapter == null) {
            musicAdapter = new MusicAdapter(getContext());
            musicAdapter.setChangeVideoBgListener(this);
        }
        return musicAdapter;
    }

    /**
     * Uploads the file at url. A response with code 0 yields data.fileUrl, which is kept in
     * netVideoUrl and passed on to upLoadVideoUrl. A non-zero code, a network error or an
     * unparsable body shows the network error toast and hides the progress bar.
     */
    private void uploadVideo() {
        UpdateModule.updateChat(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.shortToast(R.string.net_error);
                MoerProgressbar.dismiss(getContext());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject videoJsonObject = new JSONObject(response);
                    if (videoJsonObject.optInt("code") == 0) {
                        netVideoUrl = videoJsonObject.optJSONObject("data").optString("fileUrl");
                        upLoadVideoUrl(netVideoUrl);
                    } else {
                        ToastUtils.shortToast(R.string.net_error);
                        MoerProgressbar.dismiss(getContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.shortToast(R.string.net_error);
                    MoerProgressbar.dismiss(getContext());
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. The request body is a JSON object with one
     * key, videoCertifiedUrl, holding the server URL.
     */
    private void upLoadVideoUrl(final String netVideoUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoCertifiedUrl", netVideoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserNetManager.getInstance().saveUserAttributes(jsonObject.toString(), new INetworkListener() {
            @Override
            public < T > void onSuccess(ResponseInfo< T > responseInfo) {
                EventLogAgentUtil.onEventValue("video_upload_successed",eventLog);
                MoerProgressbar.dismiss(getContext());
                // The dialog appears before the account is updated; leaving the screen happens
                // only when the dialog is dismissed.
                startUploadFinishDialog();
                // The cached account is brought in line with the server. An empty userAttributes
                // object is created first when none exists, so the setter has a target.
                UserInfo account = AccountManager.getInstance().getAccount();
                if (account.getUserAttributes() == null) {
                    account.setUserAttributes(new userAttributes());
                }
                account.getUserAttributes().setVideoCertifiedUrl(netVideoUrl);
                // Stores url as the local video path, which is the mixed file when mixing
                // succeeded and the original recording otherwise.
                PreferencesManager.getInstance().getUserDataPreferences().saveLocalVideoPath(url);
                AccountManager.getInstance().update(account);
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                ToastUtils.shortToast(R.string.net_error);
                MoerProgressbar.dismiss(getContext());
            }
        });
    }

    private void startUploadFinishDialog() {
        // The positive button is hidden, so the negative button is the one visible way to close
        // the dialog.
        PopupDialog popupDialog = new PopupDialog(this, R.string.video_upload_success, R.string.ok, R.string.no);
        popupDialog.getBtn_dialog_positive().setVisibility(View.GONE);
        popupDialog.setNegativeBtnTextColor(getContext().getResources().getColor(R.color.pink));
        popupDialog.setDialogTitleTextColor(getContext().getResources().getColor(R.color.black));
        popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
        CenterTextView textView = new CenterTextView(getContext(), null);
        textView.setText(R.string.upload_video_tip);
        textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(textView);
        popupDialog.show();
        // Dismissing here fires the dismiss listener below, so any way the dialog closes ends in
        // skipNextActivity.
        popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                popupDialog.dismiss();
                return true;
            }
        });
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                skipNextActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the on-screen back button, the back key does not return to recording; it leaves
        // the flow through skipNextActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipNextActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This screen always finishes. Only when fromPage is 100 does another screen open: the buy
     * page when the pay-page flag is set, otherwise MainActivity. Any other fromPage just closes.
     */
    private void skipNextActivity() {
        finish();
        //来自指定页面时跳转到购买页或首页
        if(100 == fromPage){
            if(UserDataManager.getInstance().getIsFixInfoHavePayPage()) {
                PayUtils.skipBuyActivity(getContext(), "", "TextureVideoRecordActivity");
            }else{
                Intent intent = new Intent(getContext(),MainActivity.class);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        videoTextureVideoOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoTextureVideoOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoTextureVideoOnDestory();
    }

    /**
     * After a pause, playVideo resumes playback; the first call instead starts the view and turns
     * on looping.
     */
    private void videoTextureVideoOnResume() {
        if (video_texture_view != null) {
            if (isFirstInit) {
                video_texture_view.onResume();
                video_texture_view.setLoopPlay(true);
                isFirstInit = false;
            } else {
                video_texture_view.playVideo();
            }
        }
    }


    private void videoTextureVideoOnPause() {
        if (video_texture_view != null) {
            video_texture_view.pauseVideo();
        }
    }

    /**
     * release and onPause run on a new background thread after super.onDestroy, so the UI thread
     * does not wait for them.
     */
    private void videoTextureVideoOnDestory() {
        if (video_texture_view != null) {
            new Thread(() -> {
                video_texture_view.release();
                video_texture_view.onPause();
            }).start();

        }
    }

    @Override
    public void onChangeVideoBgListener(boolean isChangeBg, File changeBg) {
        changeVideoFile = changeBg;
        isChangeVideoBg = isChangeBg;
    }
}
