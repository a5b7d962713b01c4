/*
 * Binds a list of UserInfo entries to rows of the visitor and like list. onCreateViewHolder
 * inflates item_likelist into a LikeHolder, and onBindViewHolder fills in the avatar, a
 * liker-or-visitor title, the nickname line with the nickname coloured pink, a time-since-online
 * label and an unread dot. Each row's click checks the logged-in user held by App and opens either
 * the purchase screen or HomePage2Activity with the clicked user. onBindViewHolder casts every
 * holder to LikeHolder, so only holders made by onCreateViewHolder may reach it.
 */
package com.bupt.koala.dateb.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.activity.BaseAdapter;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.google.gson.Gson;

public class VisitorAdapter extends BaseAdapter<UserInfo> {
    private ImageUtils mImageUtils;
    private Context mContext;
    private Gson mGson;

    public VisitorAdapter(Context context) {
        mContext = context;
        mImageUtils = new ImageUtils(context);
        mGson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take the RecyclerView's layout params while
        // leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_likelist, parent, false);
        LikeHolder holder = new LikeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final UserInfo userInfo = getItem(position);

        // The avatar is loaded when a portrait id is present; otherwise the default head is shown.
        if (userInfo != null && !userInfo.getHeadPortrait().isEmpty()) {
            // Rows are recycled, so the else branch must reset the image, or a previous row's
            // avatar would stay on screen.
            mImageUtils.loadCircle(userInfo.getHeadPortrait(), ((LikeHolder) holder).iv);
        } else {
            ((LikeHolder) holder).iv.setImageResource(R.mipmap.default_head);
        }

        ((LikeHolder) holder).tv_name.setText((mContext.getResources().getString(userInfo.isLike() ? R.string.visitor_tip_liker : R.string.visitor_tip_visitor)));
        ((LikeHolder) holder).tv_info.setText(SpannableUtils.setTextForeground(userInfo.getNickName() + " " + mContext.getResources().getString(R.string.visitor_tip_checked), 0, userInfo.getNickName().length(), mContext.getResources().getColor(R.color.pink)));


        // The current time is turned into seconds before subtracting, so getLastOnline is compared
        // as seconds and the result is in minutes: now 1000000 s and last online 999400 s gives
        // 600 / 60 = 10.
        long time = (System.currentTimeMillis()/1000 - userInfo.getLastOnline()) / 60;
        ((LikeHolder) holder).tv_time.setText(IntervalUtils.getInterval(time, mContext));

        // Only an unread value of exactly 1 shows the dot, and any other value hides it; the GONE
        // branch is needed because a recycled row keeps its last visibility.
        if (userInfo.getUnread() == 1) {
            ((LikeHolder) holder).iv_dian.setVisibility(View.VISIBLE);
        } else {
            ((LikeHolder) holder).iv_dian.setVisibility(View.GONE);
        }

        //查看用户详情
        ((LikeHolder) holder).mView.setOnClickListener(v -> {

            // Users of the current account's type below 2 with sex 1 are sent to the purchase
            // screen instead of the profile, tagged with the same "VisitorPage" origin string.
            if (App.getInstance().getUserInfo().getType() < 2
                    && App.getInstance().getUserInfo().getSex() ==1) {
                PayUtils.skipBuyActivity(mContext, "VisitorPage");
            } else {
                Intent intent = new Intent(mContext, HomePage2Activity.class);
                // The whole UserInfo goes in as an extra, so UserInfo must be Serializable or
                // Parcelable for this call to compile.
                intent.putExtra("data", userInfo);
                intent.putExtra("from", "VisitorPage");
                mContext.startActivity(intent);
            }
        });
    }


     /**
      * Looks up each view once per row, so binding doesn't repeat findViewById; mView is the whole
      * row and takes the click listener.
      */
     class LikeHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_info;
        TextView tv_time;
        ImageView iv_dian;
        View mView;

        public LikeHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.civ_item_like);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_like_name);
            tv_info = (TextView) itemView.findViewById(R.id.tv_item_like_info);
            tv_time = (TextView) itemView.findViewById(R.id.tv_item_like_time);
            iv_dian = (ImageView) itemView.findViewById(R.id.iv_dian);
            mView = itemView;
        }
    }
}
