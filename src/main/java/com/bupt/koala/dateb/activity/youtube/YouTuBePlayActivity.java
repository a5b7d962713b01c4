package com.bupt.koala.dateb.activity.youtube;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one video of the video list. The "url" extra holds the YouTube video id, which the player
 * loads once it is initialized with the developer key.
 */
public class YouTuBePlayActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(videoId)) {
            ToastUtils.shortToast(R.string.operate_failed);
            finish();
            return;
        }
        setContentView(R.layout.activity_you_tu_be_play);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        YouTubePlayerView playerView = new YouTubePlayerView(this);
        ((FrameLayout) findViewById(R.id.youtube_play_content)).addView(playerView);
        playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already holds the video and its position.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        ToastUtils.shortToast(R.string.operate_failed);
    }
}
