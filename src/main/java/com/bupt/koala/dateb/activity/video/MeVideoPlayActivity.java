/*
 * A screen that plays the user's certification video. A tap on play uses the locally saved file if
 * it exists. Otherwise it downloads the account's video URL into App.dic/HomePageVideo/<uid>.mp4,
 * saves that path to preferences and plays the file, so later visits play from disk. The right
 * top-bar button closes this screen and opens the recorder. The texture view is resumed with
 * looping on each onResume and released on a background thread in onDestroy.
 */
package com.bupt.koala.dateb.activity.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.elmetia.openglmedia.view.texture.VideoTextureView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class MeVideoPlayActivity extends BaseLibActivity {

    private String localVideoUrl;
    private String netVideoUrl;
    private VideoTextureView video_view;
    private View bg;
    private ImageView image_play;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_me_video_play;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.setTopBarBackground(R.color.translate);
        topBar.setDividerInvisible();
        // Sets the back label on the left, the title in the middle and the re-record label on the
        // right. The right label's click reaches onClick as R.id.right.
        topBar.initTitle(getString(R.string.back), 0, getString(R.string.me_authentication_video), getString(R.string.reset_Recording), 0);
    }

    @Override
    protected void initContent() {
        // Both sources are read once here and not refreshed. A download in this session updates
        // preferences, but localVideoUrl keeps its old value.
        localVideoUrl= PreferencesManager.getInstance().getUserDataPreferences().getLocalVideoPath();
        netVideoUrl= AccountManager.getInstance().getAccount().getUserAttributes().getVideoCertifiedUrl();
        image_play = (ImageView) findViewById(R.id.play);
        bg = (View) findViewById(R.id.bg);
        image_play.setOnClickListener(getOnClickListener());
        video_view = (VideoTextureView) findViewById(R.id.video_view);

    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            // Finishes this screen first, then opens the recorder with eventLog "me_video" as the
            // only extra.
            case R.id.right:
                finish();
                Intent intent = new Intent(getContext(), TextureVideoRecordActivity.class);
                intent.putExtra("eventLog", "me_video");
                startActivity(intent);
                break;
            case R.id.play:
                // The local file wins only if the path is non-empty and the file exists on disk.
                // If neither source is usable, the tap does nothing and the play button stays
                // visible.
                if (!TextUtils.isEmpty(localVideoUrl) && new File(localVideoUrl).exists()) {
                    v.setVisibility(View.GONE);
                    bg.setVisibility(View.GONE);
                    startLocalVideoPlay();
                } else if (!TextUtils.isEmpty(netVideoUrl)) {
                    // Only the play button is hidden here; the background view stays until the
                    // download finishes in onResponse.
                    v.setVisibility(View.GONE);
                    startNetVideoPlay();
                }
                break;
        }
    }
    //本地播放
    private void startLocalVideoPlay(){
        video_view.setPlayUrl(localVideoUrl);
        video_view.playVideo();
    }
    //网络播放
    private void startNetVideoPlay(){
        // The spinner shown here is dismissed in both onError and onResponse.
        MoerProgressbar.show(getContext(),2);
        // The target name depends only on the uid, so each download overwrites the same file.
        OkHttpUtils.get().url(netVideoUrl).build().execute(new FileCallBack(new File(App.dic.getAbsolutePath(),"HomePageVideo")
                .getAbsolutePath(), AccountManager.getInstance().getAccount().getUid() + ".mp4") {
            @Override
            public void inProgress(float progress, long total, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                MoerProgressbar.dismiss(getContext());
                ToastUtils.shortToast(R.string.net_error);
            }

            @Override
            public void onResponse(File response, int id) {
                MoerProgressbar.dismiss(getContext());
                bg.setVisibility(View.GONE);
                // Stores the downloaded path so the next visit to this screen takes the local
                // branch without downloading.
                PreferencesManager.getInstance().getUserDataPreferences()
                        .saveLocalVideoPath(response.getAbsolutePath());
                video_view.setPlayUrl(response.getAbsolutePath());
                video_view.playVideo();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video_view!=null) {
            // release and onPause run on a new thread, so onDestroy returns without waiting for
            // them.
            new Thread(() -> {
                video_view.release();
                video_view.onPause();
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground and turns looping back on each time.
        videoTextureVideoOnResume();
    }


    private void videoTextureVideoOnResume() {
        if (null != video_view) {
            video_view.onResume();
            video_view.setLoopPlay(true);
        }
    }

}
