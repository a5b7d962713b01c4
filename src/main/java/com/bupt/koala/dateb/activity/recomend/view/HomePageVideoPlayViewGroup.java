/*
 * Plays one user's video in a view group and caches the file on disk as uid.mp4 in a
 * "HomePageVideo" folder. Attaching to the window resumes the texture view and then either plays
 * the cached file or downloads it with OkHttpUtils, playing the download only if the view is still
 * attached. Detaching pauses and releases the view, resets isFirstInit, and starts a background
 * thread that empties the cache folder once it holds more than 100 files. The click handler and
 * both playback paths share isHasVoice, so newly started playback keeps the user's current mute
 * choice. For type 2, a blurred cover and a button open a popup that offers video verification, a
 * purchase screen, or dismissal.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.FastBlurUtil;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.video.TextureVideoRecordActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.CenterTextView;
import com.bupt.koala.dateb.view.PopupDialog;
import com.elmetia.openglmedia.view.texture.VideoTextureView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

//我的（主页）视频播放页面
public class HomePageVideoPlayViewGroup extends BaseViewGroup implements View.OnClickListener{
    private String TAG="HomePageVideoPlayViewGroup";
    /**
     * Starts false, so videos begin muted. onClick toggles it, and both playback paths read it
     * when they start.
     */
    private boolean isHasVoice=false;
    private VideoTextureView video_texture_view;
    /**
     * True after construction and again after each release in videoTextureVideoOnDestory. It
     * decides whether an attach fully resumes the view or only calls playVideo.
     */
    private boolean isFirstInit=true;
    /**
     * Set on attach and cleared on detach. The download callback checks it so a finished download
     * is never played into a view that was already released.
     */
    private boolean isAttached=false;
    private ProgressBar loading;
    private String url;
    /**
     * Only the value 2 changes behaviour in this class: it shows the blocked cover and the
     * go_to_video button.
     */
    private int type;
    /**
     * Names the cached file (uid + ".mp4") and is the value sent with the view event.
     */
    private String uid;
    //来源 主页 点赞
    private String from;
    /**
     * from must not be null by the time onInitChildren runs, because that method calls from.equals
     * on it.
     */
    public HomePageVideoPlayViewGroup(Context context,int type,String url,String uid,String from) {
        super(context);
        this.url=url;
        this.type=type;
        this.uid=uid;
        this.from=from;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.homepage_video_play_viewgroup;
    }

    @Override
    public void onInitChildren() {
        video_texture_view = (VideoTextureView) getRootView().findViewById(R.id.video_texture_view);
        // Only the two literal values wire up a voice icon. Any other value leaves both icons as
        // the layout defines them, with no click listener.
        if(from.equals("UserSpacePage")){
            getRootView().findViewById(R.id.home_page_voice_icon).setOnClickListener(this);
            getRootView().findViewById(R.id.home_page_voice_icon).setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.like_voice_icon).setVisibility(View.GONE);
        }else if(from.equals("LikePageRequestCode")){
            getRootView().findViewById(R.id.like_voice_icon).setOnClickListener(this);
            getRootView().findViewById(R.id.home_page_voice_icon).setVisibility(View.GONE);
            getRootView().findViewById(R.id.like_voice_icon).setVisibility(View.VISIBLE);
        }
        loading = (ProgressBar) getRootView().findViewById(R.id.loading);
        //该视频用户未实名认证
        if(2==type){
            View unplay_layout = getRootView().findViewById(R.id.unplay_layout);
            unplay_layout.setVisibility(View.VISIBLE);
            ImageView iv_thumb= (ImageView) getRootView().findViewById(R.id.iv_thumb);
            // The thumbnail is a blurred copy of a black background drawable, not a frame of the
            // video.
            Bitmap bg_bitmap = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.black_color_bg);
            Bitmap blur_bitmap =  FastBlurUtil.toBlur(bg_bitmap,10);
            iv_thumb.setImageBitmap(blur_bitmap);
            getRootView().findViewById(R.id.go_to_video).setOnClickListener(this);
        }
    }
    private void startDownLoad(){
        // This folder path is built the same way here, in the download target and in deleteFile.
        // All three must match, or downloads would never be found as cache hits or cleaned up.
        File rootFile=new File(App.dic.getAbsolutePath(), "HomePageVideo");
        File[] files = rootFile.listFiles();
        if(null!=files){
            LogUtils.d(TAG,"files.length+=："+files.length);
        }
        File VideoFile=new File(rootFile.getAbsolutePath(), uid+".mp4");
        // On a cache hit the video plays at once and the spinner hides. On a miss the spinner
        // stays visible until the download succeeds or fails.
        if (VideoFile.exists()) {
            // Volume is stopped before playVideo and then set afterwards to match isHasVoice.
            video_texture_view.stopVolume();
            video_texture_view.setPlayUrl(VideoFile.toString());
            video_texture_view.playVideo();
            loading.setVisibility(View.GONE);
            if(isHasVoice){
                video_texture_view.setVolume(0.6f);
                video_texture_view.startVolume();
            }else{
                video_texture_view.stopVolume();
            }
            EventLogAgentUtil.onEventValue("userSpaceDetail_viewed_times",uid+"");
        }else{
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(new File(App.dic.getAbsolutePath(), "HomePageVideo").getAbsolutePath(), uid+".mp4") {

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            LogUtils.d("HomePageVideoPlayViewGroup",""+progress);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure this logs and hides the loading spinner; nothing plays.
                            LogUtils.d("HomePageVideoPlayViewGroup",""+e.toString());
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            LogUtils.d(TAG,"FileName=:"+response.toString());
                            LogUtils.d(TAG,"FileLength=:"+response.length());
                            // The spinner is hidden even when the view is detached. The early
                            // return then leaves the downloaded file cached without touching the
                            // released player.
                            loading.setVisibility(View.GONE);
                            if(!isAttached){
                                return;
                            }
                            video_texture_view.stopVolume();
                            video_texture_view.setPlayUrl(response.toString());
                            video_texture_view.playVideo();
                            if(isHasVoice){
                                video_texture_view.setVolume(0.6f);
                                video_texture_view.startVolume();
                            }else{
                                video_texture_view.stopVolume();
                            }
                            EventLogAgentUtil.onEventValue("userSpaceDetail_viewed_times",uid+"");
                        }
                    });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG,"onResume");
    }
    @Override
    public void onAttachedToWindow(View view) {
        super.onAttachedToWindow(view);
        isAttached=true;
        // The view is resumed before startDownLoad, so on a first attach onResume and setLoopPlay
        // run before setPlayUrl and playVideo.
        videoTextureVideoOnResume();

        startDownLoad();

        LogUtils.d(TAG,"onAttachedToWindow");
    }
    @Override
    public void onDetachedFromWindow(View view) {
        super.onDetachedFromWindow(view);
        LogUtils.d(TAG,"onDetachedFromWindow");
        // Playback is paused and released on the UI thread; cache cleanup then runs on a
        // background thread.
        isAttached=false;
        videoTextureVideoOnPause();
        videoTextureVideoOnDestory();
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG,"onPause");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void videoTextureVideoOnResume() {
        if (video_texture_view != null) {
            // onResume and looping are set on the first attach after creation or release; other
            // attaches only restart playback.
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
     * The view is released, then paused, and isFirstInit is reset, so the next attach calls
     * onResume and setLoopPlay again instead of only playVideo.
     */
    private void videoTextureVideoOnDestory() {
        if (video_texture_view != null) {
            video_texture_view.release();
            video_texture_view.onPause();
            isFirstInit = true;
            new Thread(() -> {
                deleteFile();
            }).start();
        }
    }
    /**
     * Deletes only when the folder holds more than 100 entries, and then deletes every one. For
     * example, 101 files removes all 101, while 100 files removes none.
     */
    private void deleteFile(){
        File rootFile=new File(App.dic.getAbsolutePath(), "HomePageVideo");
        File[] files = rootFile.listFiles();
        if(null!=files&&files.length>100){
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Both voice icons share one toggle. Unmuting uses the same 0.6 volume as the playback
        // paths, and the clicked view is cast to ImageView to swap its icon.
        switch (v.getId()) {
            case R.id.home_page_voice_icon:
            case R.id.like_voice_icon:
                    LogUtils.d(TAG,"voice_icon点击");
                    if(isHasVoice){
                        isHasVoice=false;
                        video_texture_view.stopVolume();
                        ((ImageView)v).setImageResource(R.drawable.video_voice_close_icon);
                    }else{
                        isHasVoice=true;
                        video_texture_view.setVolume(0.6f);
                        video_texture_view.startVolume();
                        ((ImageView)v).setImageResource(R.drawable.video_voice_open_icon);
                    }
                break;
            case R.id.go_to_video:
                EventLogAgentUtil.onEventValue("userSpaceDetail_video_authentication_times");
                // A new popup is built on every click, and the context must be an Activity for
                // this cast. The first button starts video recording with an eventLog extra and
                // closes the popup. The second opens the purchase flow and leaves the popup open.
                // The third only closes it.
                PopupDialog popupDialog=new PopupDialog((Activity) getContext(), R.layout.homepage_vip_video_intercept_popup_dialog);
                View popupView = popupDialog.getPopupView();
                CenterTextView centerTextView=new CenterTextView(getContext(),null);
                centerTextView.setText(R.string.finish_video_authentication_show_more);
                centerTextView.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX. getDimension already returns pixels, so
                // the size is not scaled a second time.
                centerTextView.setTextSize(0,getContext().getResources().getDimension(R.dimen.text_14));
                centerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout contain= (LinearLayout) popupView.findViewById(R.id.contain);
                contain.addView(centerTextView);
                TextView title= (TextView) popupView.findViewById(R.id.dialog_title);
                title.setText(R.string.homepage_video_authentication);
                popupView.findViewById(R.id.first_text).setOnClickListener(view -> {
                    EventLogAgentUtil.onEventValue("userSpaceDetail_video_authentication_clicked");
                    Intent video_authentication_intent = new Intent(getContext(), TextureVideoRecordActivity.class);
                    video_authentication_intent.putExtra("eventLog","space_not_vip_no_video_check_video");
                    getContext().startActivity(video_authentication_intent);
                    popupDialog.dismiss();
                });
                popupView.findViewById(R.id.second_text).setOnClickListener(view -> PayUtils.skipBuyActivity(getContext(),"userSpaceDetail_video_vip_buy_clicked","UserSpacePage"));
                popupView.findViewById(R.id.thir_text).setOnClickListener(view -> {
                    popupDialog.dismiss();
                });
                popupDialog.getWindow().setWindowAnimations(R.style.popup_animation);
                popupDialog.show();
                break;
            default:
                break;
        }
    }
}
