/*
 * Binds ApplyDateBean entries, read through the base adapter's getItem, to rows for the
 * applicants. Each row shows the applicant's avatar, name and an unread dot. It also shows an info
 * line of age, country, height and weight text and a VIP badge, while the like icon is always
 * hidden. Each bind sets two tap targets: the avatar opens the applicant's profile in
 * HomePage2Activity, and the rest of the row opens a chat with them in NewTalkActivity.
 */
package com.bupt.koala.dateb.activity.dating.date_list;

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
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

public class DateListAdapter extends BaseAdapter<ApplyDateBean> {

    private Context mContext;

    public DateListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_likelist, parent,false);
        return new LikeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The user shown is the applicant from getApplyUserInfo, and it must be non-null because
        // it is read without checks.
        final ApplyDateBean applyDateBean = getItem(position);
        final UserInfo userInfo = applyDateBean.getApplyUserInfo();
        GlideUtils.loadCircle(mContext, userInfo.getHeadPortrait(),((LikeHolder)holder).iv);
        ((LikeHolder)holder).tv_name.setText(userInfo.getNickName());
        ((LikeHolder)holder).like_icon.setVisibility(View.GONE);
        // Only an unread value of exactly "1" shows the dot. Any other value, including null,
        // hides it, which also clears a dot left on a recycled row.
        if("1".equals(applyDateBean.getUnread())){
            ((LikeHolder)holder).iv_dian.setVisibility(View.VISIBLE);
        }else{
            ((LikeHolder)holder).iv_dian.setVisibility(View.GONE);
        }
        ((LikeHolder)holder).tv_name.setTypeface(TextFontUtils.getNumito_boldTypeface(mContext));
        ((LikeHolder)holder).tv_info.setText(userInfo.getAge() + mContext.getString(R.string.sui) + " " +
                userInfo.getCountry() + " " +
                UserInfoUtil.getZIUsHeightText(userInfo.getHeight() + "") + " " +
                UserInfoUtil.getZIUsWeightText(userInfo.getWeight() + ""));
        // A type above zero shows the VIP icon, the same rule the dating cards use for their VIP
        // badge.
        if(userInfo.getType() > 0){
            ((LikeHolder)holder).item_vip_icon.setVisibility(View.VISIBLE);
        }else{
            ((LikeHolder)holder).item_vip_icon.setVisibility(View.GONE);
        }
        ((LikeHolder)holder).iv.setOnClickListener(v -> {
            // The avatar has its own listener, which handles taps on it, so tapping the avatar
            // opens the profile rather than the chat set on the row.
            Intent intent = new Intent(mContext, HomePage2Activity.class);
            intent.putExtra("data",userInfo);
            intent.putExtra("from","LikeListPage");
            mContext.startActivity(intent);
        });
        ((LikeHolder)holder).mView.setOnClickListener(v ->{
            // The chat screen gets the applicant's nickname, uid as a Long, and head portrait as
            // extras.
            Intent intent = new Intent(mContext, NewTalkActivity.class);
            intent.putExtra("name",userInfo.getNickName());
            intent.putExtra("uid",Long.valueOf(userInfo.getUid()));
            intent.putExtra("head",userInfo.getHeadPortrait());
            mContext.startActivity(intent);
        });
    }

    /**
     * Caches the row's child views once per inflated item_likelist row.
     */
    class LikeHolder extends RecyclerView.ViewHolder{
        ImageView iv ;
        TextView tv_name ;
        TextView tv_info ;
        ImageView item_vip_icon;
        ImageView item_facebook_icon;
        ImageView item_video_icon;
        ImageView like_icon ;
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
            // Keeps the whole row so the chat listener covers taps outside the avatar.
            mView = itemView;
        }
    }
}
