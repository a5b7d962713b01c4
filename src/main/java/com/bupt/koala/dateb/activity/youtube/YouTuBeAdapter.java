/*
 * Binds video entries to list rows that show a YouTube thumbnail, title, uploader avatar and name,
 * like state and count, and a duration and plays line. A thumbnail is fetched through a
 * YouTubeThumbnailView loader when its video id is not yet cached, then kept in an in-memory cache
 * keyed by video id. The loaders are tracked in a map so releaseLoaders can free them, and clear
 * empties the list, cache and loaders together. Tapping a row opens YouTuBePlayActivity with the
 * video id, tapping the like area sends a like request with an immediate UI change, and tapping
 * the avatar looks the uploader up and opens HomePage2Activity.
 */
package com.bupt.koala.dateb.activity.youtube;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTuBeAdapter extends RecyclerView.Adapter implements YouTubeThumbnailView.OnInitializedListener{

    private List<YouTuBeBean>dataList = new ArrayList<YouTuBeBean>();
    private Context mContext;
    /**
     * Thumbnail cache keyed by video id. sizeOf is not overridden, so the limit of maxMemory/8
     * counts entries, not bytes: a 256 MB heap, for example, allows 33,554,432 bitmaps before
     * eviction.
     */
    private LruCache<String,Bitmap> phtoList = new LruCache<String,Bitmap>((int)(Runtime.getRuntime().maxMemory() / 8));

    /**
     * Holds each initialized loader by its view so that releaseLoaders can release them all.
     * Entries are added on thumbnail initialization and removed only by releaseLoaders.
     */
    private Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap
            = new HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader>();

    public YouTuBeAdapter(Context context){
        mContext = context;
    }

    // The list starts over once it holds 18 items or a clear is requested.
    public void setData(List<YouTuBeBean> list,boolean isClear){
        // Example: with 18 items held, a load-more with isClear false still clears the list, cache
        // and loaders, then adds the new 6, leaving 6. With 12 held it appends to reach 18. When
        // the list is empty the new items are added whatever isClear says.
        if(dataList != null && dataList.size() > 0) {
            if (dataList.size() >= 18 || isClear){
                clear();
            }
            dataList.addAll(list);
        }else {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Releasing before clearing means a second call finds an empty map and does nothing. This
     * method is called from clear and from the activity's onDestroy.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : thumbnailViewToLoaderMap.values()) {
            loader.release();
        }
        thumbnailViewToLoaderMap.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.youtube_item,null);
        return new YouTuBeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders are marked not recyclable, so a thumbnail view and the loader bound to it are
        // not rebound to another video id.
        holder.setIsRecyclable(false);
        final YouTuBeBean youTuBeBean = dataList.get(position);
        // A cached bitmap is shown directly and skips thumbnail initialization. Otherwise the view
        // is initialized with DeveloperKey.DEVELOPER_KEY, and the loaded thumbnail is cached for
        // the next bind of the same id.
        if(phtoList.get(youTuBeBean.getVid()) != null){
            ((YouTuBeViewHolder)holder).playerView.setImageBitmap(phtoList.get(youTuBeBean.getVid()));
            LogUtils.d("YouTuBeAdapter","展示Bitmap");
        }else{
            ((YouTuBeViewHolder)holder).playerView.initialize(DeveloperKey.DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {
                   @Override
                   public void onInitializationSuccess(final YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                       // Loads the thumbnail for this row's video id and records the loader so it
                       // can be released later.
                       youTubeThumbnailLoader.setVideo(youTuBeBean.getVid());
                       thumbnailViewToLoaderMap.put(youTubeThumbnailView, youTubeThumbnailLoader);
                       LogUtils.d("YouTuBeAdapter","thumbnailViewToLoaderMap的长度="+thumbnailViewToLoaderMap.size());
                       youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                           @Override
                           public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                // Once the thumbnail is shown, casts the view's drawable to
                                // BitmapDrawable and stores its bitmap under the video id, so
                                // later binds of this id skip the loader.
                                Bitmap bitmap = ((BitmapDrawable)(youTubeThumbnailView.getDrawable())).getBitmap();
                                phtoList.put(youTuBeBean.getVid(),bitmap);
                               LogUtils.d("YouTuBeAdapter","存储Bitmap");
                           }

                           @Override
                           public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                           }
                       });
                   }

                   @Override
                   public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                   }
               });
        }
        ((YouTuBeViewHolder)holder).youtube_play_icon.setVisibility(View.VISIBLE);
        ((YouTuBeViewHolder)holder).title.setText(youTuBeBean.getTitle());
        GlideUtils.LoadCircle(mContext,youTuBeBean.getUserInfo().getHeadPortrait(),((YouTuBeViewHolder)holder).head);
        ((YouTuBeViewHolder)holder).nick_name.setText(youTuBeBean.getUserInfo().getNickName());
        // Already-liked rows get the liked icon and a pink count with no click listener on the
        // like area; only unliked rows can be tapped to like.
        if(youTuBeBean.isIlike()){
            ((YouTuBeViewHolder)holder).like_icon.setImageResource(R.drawable.video_like_icon);
            ((YouTuBeViewHolder)holder).video_number.setTextColor(mContext.getResources().getColor(R.color.pink));
        }else{
            ((YouTuBeViewHolder)holder).like_icon.setImageResource(R.drawable.video_unlike_icon);
            ((YouTuBeViewHolder)holder).video_number_content.setOnClickListener((v) -> {

                    // The guard stops repeated taps from sending further like requests. The icon
                    // and colour change before the request and are restored if it fails, and the
                    // count text stays as it was.
                    if (!youTuBeBean.isIlike()) {
                        youTuBeBean.setIlike(true);
                        // Captured before recolouring so that a failed request can restore exactly
                        // the colours the count had.
                        final ColorStateList oldColors = ((YouTuBeViewHolder) holder).video_number.getTextColors();
                        ((YouTuBeViewHolder) holder).video_number.setTextColor(mContext.getResources().getColor(R.color.pink));
                        ((YouTuBeViewHolder) holder).like_icon.setImageResource(R.drawable.video_like_icon);
                        // Sends the video id and the uploader id. Success needs no action because
                        // the row already shows the liked state.
                        UserNetManager.getInstance().likeVideos(youTuBeBean.getVid(), youTuBeBean.getUid(), new INetworkListener() {
                            @Override
                            public <T> void onSuccess(ResponseInfo<T> responseInfo) {

                            }

                            @Override
                            public void onFailure(HttpException httpException, String msg) {
                                youTuBeBean.setIlike(false);
                                ((YouTuBeViewHolder) holder).video_number.setTextColor(oldColors);
                                ((YouTuBeViewHolder) holder).like_icon.setImageResource(R.drawable.video_unlike_icon);
                            }
                        });
                    }

            });
        }
            ((YouTuBeViewHolder)holder).video_number.setText(getLikeCount(youTuBeBean.getLikeCount()));
            ((YouTuBeViewHolder)holder).video_params.setText(getVideoParams(youTuBeBean));
            // A row tap passes the video id under the extra key "url" to YouTuBePlayActivity.
            holder.itemView.setOnClickListener((v) -> {
                Intent intent = new Intent(mContext,YouTuBePlayActivity.class);
                intent.putExtra("url",youTuBeBean.getVid());
                mContext.startActivity(intent);
            });

        ((YouTuBeViewHolder)holder).head.setOnClickListener((v) -> {
            SkipHomePageActivity(youTuBeBean);
        });
    }

    /**
     * Shows a progress bar, then queries a non-empty uid as a one-element batch. The first parsed
     * UserInfo goes to HomePage2Activity as "data", with "from" set to "YouTuBeActivity". An empty
     * uid, a parse error or an empty result shows the network-error toast, while an HTTP failure
     * only dismisses the progress bar.
     */
    private void SkipHomePageActivity(YouTuBeBean youTuBeBean) {
        MoerProgressbar.show(mContext,1);
        String uid = youTuBeBean.getUid();
        if(TextUtils.isEmpty(uid)){
            ToastUtils.shortToast(R.string.net_error);
            MoerProgressbar.dismiss(mContext);
        }else{
            List<String> list = new ArrayList<>();
            list.add(uid);
            UserNetManager.getInstance().batchQueryUserInfo(list, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    List<UserInfo> userInfos = null;
                    try {
                        // A parse exception is only logged, which leaves userInfos null so that
                        // the branch below reports the error.
                        userInfos = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                    }
                    if(userInfos != null && userInfos.size() > 0) {
                        MoerProgressbar.dismiss(mContext);
                        UserInfo userInfo = userInfos.get(0);
                        Intent intent = new Intent(mContext, HomePage2Activity.class);
                        intent.putExtra("from", "YouTuBeActivity");
                        intent.putExtra("data", userInfo);
                        mContext.startActivity(intent);
                    }else{
                        ToastUtils.shortToast(R.string.net_error);
                        MoerProgressbar.dismiss(mContext);
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String msg) {
                    MoerProgressbar.dismiss(mContext);
                }
            });
        }
    }

    // Formats as "mm:ss | <plays> <views>", plays of 1000 and more shown in k.
    private String getVideoParams(YouTuBeBean youTuBeBean) {
        StringBuffer sb = new StringBuffer();
        // Example: seconds "125" and plays "1500" give minute 2, second 5 and "1k", so the text is
        // "02:05 | 1k " followed by the views string. Minutes are not split into hours, so 3725
        // seconds prints 62:05. Non-numeric input makes Integer.valueOf throw
        // NumberFormatException.
        int seconds = Integer.valueOf(youTuBeBean.getSeconds());
        int second = seconds % 60;
        int minute = seconds / 60;
        int playCount = Integer.valueOf(youTuBeBean.getPlayCount());
        String play = "";
        if(playCount < 1000) {
            play = play + playCount;
        }else{
            // Integer division truncates, so 1999 plays shows as 1k.
            play = playCount/1000 +"k";
        }
        String views = mContext.getResources().getString(R.string.views);
        if(minute < 10){
            sb.append("0").append(minute);
        }else{
            sb.append(minute);
        }
        sb.append(":");
        if(second < 10){
            String orignal = "0" + second;
            sb.append(orignal);
        }else{
            sb.append(second);
        }
        sb.append(" | ").append(play).append(" ").append(views);
        return sb.toString();
    }

    /**
     * Examples: "0" becomes "0.0k", "999" stays "999", and "2500" becomes "2k" by integer
     * division. A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    private String getLikeCount(String likeCount) {
        Integer count = Integer.valueOf(likeCount);
        if(count == 0){
            likeCount = "0.0k";
        }else if(count >= 1000){
            likeCount = (count/1000) + "k";
        }
         return likeCount;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0:dataList.size();
    }

    /**
     * Each bind passes its own anonymous listener to initialize; these adapter-level callbacks
     * have empty bodies.
     */
    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {

    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Looks up each row's views by id once, when the holder is created; onBindViewHolder casts
     * every holder to this type.
     */
    class YouTuBeViewHolder extends RecyclerView.ViewHolder{
        YouTubeThumbnailView playerView;
        TextView video_params;
        TextView title;
        TextView nick_name;
        TextView video_number;
        ImageView like_icon;
        ImageView youtube_play_icon;
        CircleImageView head;
        RelativeLayout video_number_content;
        public YouTuBeViewHolder(View itemView) {
            super(itemView);
            this.playerView = (YouTubeThumbnailView)itemView.findViewById(R.id.YouTubePlayerView);
            this.video_params = (TextView)itemView.findViewById(R.id.video_params);
            this.title = (TextView)itemView.findViewById(R.id.title);
            this.nick_name = (TextView)itemView.findViewById(R.id.nick_name);
            this.video_number = (TextView)itemView.findViewById(R.id.video_number);
            this.like_icon = (ImageView)itemView.findViewById(R.id.like_icon);
            this.youtube_play_icon = (ImageView)itemView.findViewById(R.id.youtube_play_icon);
            this.head = (CircleImageView)itemView.findViewById(R.id.head);
            this.video_number_content = (RelativeLayout)itemView.findViewById(R.id.video_number_content);
        }
    }

    /**
     * Evicts cached thumbnails, empties the list and releases loaders together, so no bitmap or
     * loader outlives the rows it belonged to. setData calls this before adding new items.
     */
    private void clear(){
        if(dataList != null){
            phtoList.evictAll();
            dataList.clear();
            releaseLoaders();
        }
    }
}
