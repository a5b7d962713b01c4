/*
 * Binds a list of nearby users to RecyclerView rows, each of which starts HomePage2Activity with
 * that user. It can also turn the final row into an advertisement whose click calls
 * PayUtils.skipBuyActivity. setData fills the list and sets the advertisement flag.
 * getItemViewType then marks the last position as type 1 while the flag is on, and
 * onCreateViewHolder and onBindViewHolder choose the layout and bindings from that type. The row
 * text is built from UserInfo fields by getUserInfo and getStatus.
 */
package com.bupt.koala.dateb.activity.recomend.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UserInfo> dataList = new ArrayList<>();
    private boolean isNeedAdIntercept;
    private final ImageUtils imageUtils;

    public NearAdapter(Context context) {
        mContext = context;
        imageUtils = new ImageUtils(mContext);
    }

    /**
     * A null list is ignored, and both the data and the advertisement flag stay unchanged. The old
     * items are dropped when isClear is set or when more than 60 are held, so the list then
     * restarts with only the new page instead of growing further.
     */
    public void setData(List<UserInfo> list, boolean isClear, boolean isNeedAdIntercept) {
        if (null != list) {
            if (null != dataList && (isClear || dataList.size() > 60)) {
                dataList.clear();
            }
            this.isNeedAdIntercept = isNeedAdIntercept;
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.near_rv_item, null);
            holder = new NearViewHolder(item);
        } else {
            View adItem = LayoutInflater.from(mContext).inflate(R.layout.nearby_ad_item, null);
            holder = new NearAdViewHolder(adItem);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // While the flag is on, the advertisement takes the position of the last UserInfo, so that
        // user is not shown as a row. An empty list has no position to match.
        return isNeedAdIntercept && position == (dataList.size() - 1) ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it back into its pool
        // for reuse by other positions.
        holder.setIsRecyclable(false);
        if (getItemViewType(position) == 0) {
            final UserInfo userInfo = dataList.get(position);
            imageUtils.loadCircle(userInfo.getHeadPortrait(),((NearViewHolder) holder).user_head);
            // Any value other than 0 shows the video badge.
            int isVideoCertified = userInfo.getUserAttributes().getIsVideoCertified();
            ((NearViewHolder) holder).video_authentication
                    .setVisibility(isVideoCertified == 0 ? View.GONE : View.VISIBLE);
            ((NearViewHolder) holder).user_nickName.setText(userInfo.getNickName());
            ((NearViewHolder) holder).user_info.setText(getUserInfo(userInfo));
            ((NearViewHolder) holder).user_soliloquy.setText(userInfo.getSoliloquy());
            ((NearViewHolder) holder).user_status.setText(getStatus(userInfo));
            ((NearViewHolder) holder).user_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HomePage2Activity receives the whole UserInfo and a tag naming this page as
                    // the source.
                    Intent intent = new Intent(mContext, HomePage2Activity.class);
                    intent.putExtra("data", userInfo);
                    intent.putExtra("from", "NearByPage");
                    mContext.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 1) {
            // The interception event is logged on every bind of the advertisement row, not once
            // per list.
            EventLogAgentUtil.onEventValue("home_nearby_ad_intercept");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayUtils.skipBuyActivity(mContext, "NearByPage");
                    EventLogAgentUtil.onEventValue("home_nearby_ad_clicked");
                }
            });
        }
    }

    private String getStatus(UserInfo userInfo) {
        long last = userInfo.getLastOnline();
        // lastOnline is taken as seconds and the difference as whole minutes. For example, a
        // current time of 1,000,000 s and a last value of 996,400 s give 3,600 s, or 60 minutes.
        // IntervalUtils formats those 60 minutes, and the result follows the distance prefix, as
        // in "2.5km | " plus the interval.
        long time = (System.currentTimeMillis() / 1000 - last) / 60;
        String status = userInfo.getDistance() + "km | ";
        String interval = IntervalUtils.getInterval(time, mContext);
        return status + interval;
    }

    /**
     * Each part appears only when set: age 0, an empty city, height 0 or weight 0 are left out.
     * Age 25 and city Rome with no height or weight give "25yrs Rome ".
     */
    private String getUserInfo(UserInfo userInfo) {
        StringBuilder builder = new StringBuilder();

        if (userInfo.getAge() != 0)
            builder.append(userInfo.getAge() + "yrs" + " ");
        if (!TextUtils.isEmpty(userInfo.getLifeCity())) {
            builder.append(userInfo.getLifeCity() + " ");
        }
        if (userInfo.getHeight() != 0) {
            builder.append(UserInfoUtil.getZIUsHeightText(userInfo.getHeight() + ""));
        }
        if (userInfo.getWeight() != 0) {
            builder.append(UserInfoUtil.getZIUsWeightText(userInfo.getWeight() + " "));
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class NearViewHolder extends RecyclerView.ViewHolder {
        CircleImageView user_head;
        ImageView video_authentication;
        TextView user_nickName;
        TextView user_info;
        TextView user_soliloquy;
        TextView user_status;
        RelativeLayout user_content;

        public NearViewHolder(View itemView) {
            super(itemView);
            user_head = (CircleImageView) itemView.findViewById(R.id.near_user_content_image);
            video_authentication = (ImageView) itemView.findViewById(R.id.near_user_content_video_authentication);
            user_nickName = (TextView) itemView.findViewById(R.id.near_user_content_nickname);
            user_info = (TextView) itemView.findViewById(R.id.near_user_content_info);
            user_soliloquy = (TextView) itemView.findViewById(R.id.near_user_content_soliloquy);
            user_status = (TextView) itemView.findViewById(R.id.near_user_content_status);
            user_content = (RelativeLayout) itemView.findViewById(R.id.near_user_content);
        }
    }

    class NearAdViewHolder extends RecyclerView.ViewHolder {
        public NearAdViewHolder(View itemView) {
            super(itemView);
            TextView near_ad_btn = (TextView) itemView.findViewById(R.id.near_ad_btn);
        }
    }
}
