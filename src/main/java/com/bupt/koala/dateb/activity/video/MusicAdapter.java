/*
 * Backs a horizontal picker of background sounds. Row 0 is "original voice", and rows 1..9 each
 * pair a cover image with a downloadable audio clip. A tap on a clip row plays it from
 * App.dic/HomePageVoice when the file exists and is non-empty. Otherwise the clip is downloaded
 * there first, then played through MediaManager. Every tap reports to the listener: false/null for
 * row 0, true plus the audio file for a clip. The listener must be set before any row is tapped.
 */
package com.bupt.koala.dateb.activity.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.Call;

public class MusicAdapter extends RecyclerView.Adapter {

    private Context mContext;//上下文
    /**
     * Indexed by clip number, which is the adapter position minus 1. It runs parallel to voiceUrl
     * and fileUrl, which must keep the same length and order.
     */
    private String[] imageUrl = new String[]{
            "http://cdn.example/bg/cover/donggan.png",
            "http://cdn.example/bg/cover/huankuai.png",
            "http://cdn.example/bg/cover/kuaile.png",
            "http://cdn.example/bg/cover/langman.png",
            "http://cdn.example/bg/cover/qingxin.png",
            "http://cdn.example/bg/cover/quwei.png",
            "http://cdn.example/bg/cover/shanggan.png",
            "http://cdn.example/bg/cover/zhiyu.png",
            "http://cdn.example/bg/cover/shuhuan.png"};

    private String[] voiceUrl = new String[]{
            "http://cdn.example/bg/mp3/donggan.aac",
            "http://cdn.example/bg/mp3/huankuai.aac",
            "http://cdn.example/bg/mp3/kuaile.aac",
            "http://cdn.example/bg/mp3/langman.aac",
            "http://cdn.example/bg/mp3/qingxin.aac",
            "http://cdn.example/bg/mp3/quwei.aac",
            "http://cdn.example/bg/mp3/shanggan.aac",
            "http://cdn.example/bg/mp3/zhiyu.aac",
            "http://cdn.example/bg/mp3/shuhuan.aac"};
    /**
     * Local cache names; entry i is where voiceUrl[i] is saved and looked up.
     */
    private String[] fileUrl = new String[]{
            "donggan.aac",
            "huankuai.aac",
            "kuaile.aac",
            "langman.aac",
            "qingxin.aac",
            "quwei.aac",
            "shanggan.aac",
            "zhiyu.aac",
            "shuhuan.aac"};
    /**
     * Indexed by adapter position directly, so it holds one more entry than the clip arrays, with
     * row 0's label first. Its length sets the item count.
     */
    private int[] textUrl = new int[]{
            R.string.origin_voice,
            R.string.dong_gan,
            R.string.huan_kuai,
            R.string.kuai_le,
            R.string.lang_man,
            R.string.qing_xin,
            R.string.qu_wei,
            R.string.shang_gan,
            R.string.zhi_yu,
            R.string.shu_huan};

    public MusicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.music_item, parent, false);
        MusicAdapter.musicViewHolder holder = new MusicAdapter.musicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((musicViewHolder) holder).music_text.setText(textUrl[position]);
        if (position == 0) {//原声按键 位置为 0
            ((musicViewHolder) holder).music_icon.setImageResource(R.drawable.origal_voice_icon);
            // Row 0 tells the listener to drop the background sound, then stops any playing clip.
            holder.itemView.setOnClickListener(view -> {
                changeVideoBgListener.onChangeVideoBgListener(false, null);
                MediaManager.release();
            });
        } else {
            // Shifts by one to skip row 0. For example, position 3 uses index 2 for its cover, and
            // a tap plays clip index 2.
            GlideUtils.Load(mContext, imageUrl[position-1], ((musicViewHolder) holder).music_icon);
            holder.itemView.setOnClickListener(view -> playSound(position-1));
        }
    }

    private void playSound(int position) {
        File RootFile = new File(App.dic.getAbsolutePath(), "HomePageVoice");
        File mp3File = new File(RootFile.getAbsolutePath(), fileUrl[position]);
        // A zero-length file is treated as missing and downloaded again, so an empty cache file
        // from a broken download is not played.
        if (mp3File.exists() && mp3File.length() > 0) {
            playLocalSound(mp3File);
        } else {
            MoerProgressbar.show(mContext, 2);
            // Downloads into the same directory and name that the cache check reads, so later taps
            // find the file locally.
            UpdateModule.getRecord(voiceUrl[position], new FileCallBack(RootFile.getAbsolutePath(), fileUrl[position]) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MoerProgressbar.dismiss(mContext);
                    ToastUtils.shortToast(R.string.net_error);
                }

                @Override
                public void onResponse(File response, int id) {
                    // Plays first and then dismisses the spinner. Nothing is played on error, and
                    // the listener is not called.
                    playLocalSound(response);
                    MoerProgressbar.dismiss(mContext);
                }
            });
        }
    }

    private void playLocalSound(File mp3File) {
        // The listener learns of the file before playback starts; a null listener throws here.
        changeVideoBgListener.onChangeVideoBgListener(true, mp3File);
        // Stops any clip already playing, so only one sound plays at a time.
        MediaManager.release();
        // Checked again because this also receives downloaded files, which may be empty.
        if (mp3File.exists() && mp3File.length() > 0) {
            MediaManager.playSound(mp3File.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // position 0 is the original-voice item, followed by one item per music
        return textUrl.length;
    }

    class musicViewHolder extends RecyclerView.ViewHolder {
        CircleImageView music_icon;
        TextView music_text;

        public musicViewHolder(View itemView) {
            super(itemView);
            music_icon = (CircleImageView) itemView.findViewById(R.id.music_icon);
            music_text = (TextView) itemView.findViewById(R.id.music_text);
        }
    }

    /**
     * Notified on every row tap. It has no null check, so setChangeVideoBgListener must be called
     * before items are clickable.
     */
    private changeVideoBgListener changeVideoBgListener;

    public void setChangeVideoBgListener(changeVideoBgListener listener) {
        changeVideoBgListener = listener;
    }
}
