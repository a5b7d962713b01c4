/*
 * RecyclerView adapter that shows a list of LikeListBean rows. The type string given at
 * construction ("likeMe", "iLike" or "match") sets the like icon, controls the unread dot, and
 * adds an extra when a row is tapped. Tapping the avatar opens HomePage2Activity with the row's
 * UserInfo. Tapping anywhere else on the row opens NewTalkActivity to chat with that user.
 */
package com.bupt.koala.dateb.activity.like.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.activity.BaseAdapter;
import com.bupt.koala.dateb.activity.like.view.LikeListBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

/**
 * 点赞列表的适配器 适用于（like me like match ilike）
 */

public class LikeListAdapter extends BaseAdapter<LikeListBean> {

    private Context mContext;

    /**
     * Compared against "likeMe", "iLike" and "match"; the row click handler calls type.equals, so
     * it must not be null.
     */
    private String type;

    public LikeListAdapter(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false gives the row the parent's layout params without attaching it, because
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_likelist, parent, false);
        return new LikeListAdapter.LikeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LikeListBean data = getItem(position);
        UserInfo userInfo = data.getUserInfo();
        GlideUtils.loadCircle(mContext, userInfo.getHeadPortrait(), ((LikeHolder) holder).iv);
        ((LikeHolder) holder).tv_name.setText(userInfo.getNickName());
        // Each known type sets like_icon explicitly, because holders are reused across rows and
        // would otherwise keep the previous row's state.
        if ("likeMe".equals(type)) {
            ((LikeHolder) holder).like_icon.setVisibility(View.VISIBLE);
            ((LikeHolder) holder).like_icon.setImageResource(R.drawable.like_list_item_like_me);
        } else if ("iLike".equals(type)) {
            ((LikeHolder) holder).like_icon.setVisibility(View.GONE);
        } else if ("match".equals(type)) {
            ((LikeHolder) holder).like_icon.setImageResource(R.drawable.like_list_item_match);
            ((LikeHolder) holder).like_icon.setVisibility(View.VISIBLE);
        }
        // The dot shows only for an unread value of exactly "1"; "0" or null hides it, and the
        // iLike list never shows it.
        if ("1".equals(data.getUnread())) {
            if ("iLike".equals(type)) {
                ((LikeHolder) holder).iv_dian.setVisibility(View.GONE);
            } else {
                ((LikeHolder) holder).iv_dian.setVisibility(View.VISIBLE);
            }

        } else {
            ((LikeHolder) holder).iv_dian.setVisibility(View.GONE);
        }

        ((LikeHolder) holder).tv_name.setTypeface(TextFontUtils.getNumito_boldTypeface(mContext));
        ((LikeHolder) holder).tv_info.setText(userInfo.getAge() + mContext.getString(R.string.sui) + " " + userInfo.getCountry() + " " + UserInfoUtil.getZIUsHeightText("" + userInfo.getHeight()) + " " + UserInfoUtil.getZIUsWeightText("" + userInfo.getWeight()));

        // Any type above zero shows the VIP icon, for example 1 shows it and 0 hides it.
        if (userInfo.getType() > 0) {
            ((LikeHolder) holder).item_vip_icon.setVisibility(View.VISIBLE);
        } else {
            ((LikeHolder) holder).item_vip_icon.setVisibility(View.GONE);
        }

        ((LikeHolder) holder).iv.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, HomePage2Activity.class);
            // The whole UserInfo travels as an intent extra, so it has to be Serializable or
            // Parcelable.
            intent.putExtra("data", userInfo);
            intent.putExtra("from", "LikeListPage");
            mContext.startActivity(intent);
        });

        ((LikeHolder) holder).mView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewTalkActivity.class);
            intent.putExtra("name", userInfo.getNickName());
            // Long.valueOf stores the uid as a boxed Long extra for the chat screen to read.
            intent.putExtra("uid", Long.valueOf(userInfo.getUid()));
            intent.putExtra("head", userInfo.getHeadPortrait());
            // Only rows from the match list tell the chat screen the conversation came from a
            // like.
            if (type.equals("match")) {
                intent.putExtra("messageType", "like");
            }
            mContext.startActivity(intent);
        });

    }

    /**
     * Looks up each child view once per inflated row so that binding can reuse the references.
     */
    class LikeHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView item_vip_icon;
        ImageView item_facebook_icon;
        ImageView item_video_icon;
        ImageView like_icon;
        TextView tv_name;
        TextView tv_info;
        ImageView iv_dian;
        View mView;

        public LikeHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.civ_item_like);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_like_name);
            tv_info = (TextView) itemView.findViewById(R.id.tv_item_like_info);

            item_vip_icon = (ImageView) itemView.findViewById(R.id.item_vip_icon);
            item_facebook_icon = (ImageView) itemView.findViewById(R.id.item_facebook_icon);
            item_video_icon = (ImageView) itemView.findViewById(R.id.item_video_icon);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            iv_dian = (ImageView) itemView.findViewById(R.id.iv_dian);
            mView = itemView;
        }
    }


}
