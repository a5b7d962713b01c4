/*
 * Full-screen player for the video given by the "url" extra. handleIntent reads the url, from and
 * isFromNet extras and reports false when the url is null or empty. initContent chooses between
 * two behaviors: a network video is loaded but waits for a tap on the controller image, while any
 * other video starts at once. In both cases, completion shows a toast and closes the activity.
 * onClick handles the controller tap and the leave button.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class VideoPlayActivity extends BaseLibActivity {
    private boolean isFromNet;
    private String url;
    private String from;
    private VideoView videoView;
    private ImageView video_controller;
    private ImageView iv_leave;
    private RelativeLayout video_content;

    @Override
    protected boolean handleIntent() {
        Intent intent = this.getIntent();
        this.url = intent.getStringExtra("url");
        this.from = intent.getStringExtra("from");
        this.isFromNet = intent.getBooleanExtra("isFromNet",false);
        // Returns true only for a non-null, non-empty url. isFromNet defaults to false when the
        // extra is absent.
        return this.url != null && !this.url.isEmpty();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are requested before super.onCreate, so
        // they come ahead of any content being set. requestWindowFeature must run before content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_video_play;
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
        video_content = (RelativeLayout) this.findViewById(R.id.video_content);
        iv_leave = (ImageView) this.findViewById(R.id.video_leave);
        // The leave button uses this activity as its listener, so taps reach onClick below.
        iv_leave.setOnClickListener(this);
        videoView = (VideoView) this.findViewById(R.id.video_view);
        video_controller = (ImageView) findViewById(R.id.video_controller);
        video_controller.setOnClickListener(getOnClickListener());
        // For a network source the URI is set but playback is not started. It begins only when the
        // controller image is tapped.
        if (isFromNet) {//判断是不是网络资源
            Uri uri = Uri.parse(url);
            videoView.setVideoURI(uri);
            // Once playback finishes, a short toast is shown and the activity closes itself.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(getContext(),getResources().getString(R.string.video_play_complete),Toast.LENGTH_SHORT).show();
                    VideoPlayActivity.this.finish();
                }
            });
        } else {
            // For a local source the controller is hidden and made non-clickable, the content is
            // shown, and playback starts immediately.
            video_controller.setVisibility(View.GONE);
            video_content.setVisibility(View.VISIBLE);
            video_controller.setClickable(false);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(getContext(),getResources().getString(R.string.video_play_complete),Toast.LENGTH_SHORT).show();
                    VideoPlayActivity.this.finish();
                }
            });
        }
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
            // Reveals the video area, starts playback and hides the controller, so it cannot be
            // tapped again.
            case R.id.video_controller:
                video_content.setVisibility(View.VISIBLE);
                videoView.start();
                video_controller.setVisibility(View.GONE);
                break;
            // Leaving closes the activity, whether or not the video is still playing.
            case R.id.video_leave:
                finish();
                break;
        }
    }
}
