/*
 * Shows recommended users as grid cells with an avatar, a shortened nickname with age, distance,
 * an online-status dot and verification badges. Tapping the avatar starts HomePage2Activity.
 * addAll and clear are the only calls that change the list, and both refresh the whole view. The
 * click passes the tapped user, the full current list and the position.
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
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewRecommendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<UserInfo> dataList = new ArrayList<>();
    private ImageUtils mUtils;

    public NewRecommendAdapter(Context context) {
        mContext = context;
        mUtils = new ImageUtils(mContext);
    }


    public void addAll(List<UserInfo> list, boolean isClear) {
        if (null != list) {
            // The old items are dropped when isClear is set or when more than 180 (30 × 6) are
            // held. Load-more therefore keeps appending pages up to that size, and then the list
            // holds only the newest page.
            if (null != dataList && (dataList.size() > 30 * 6 || isClear)) {
                dataList.clear();
            }
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addAll with isClear, this leaves the list empty until the next addAll.
     */
    public void clear() {
        if (null != dataList) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_recommend_item, parent, false);
        RecomendHolder holder = new RecomendHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserInfo userInfo = dataList.get(position);

        // An empty portrait URL skips the load and shows the default avatar.
        if (! TextUtils.isEmpty(userInfo.getHeadPortrait())){
            GlideUtils.LoadCircle(mContext, userInfo.getHeadPortrait(), ((RecomendHolder) holder).userContentImageView);
        } else {
            ((RecomendHolder) holder).userContentImageView.setImageResource(R.mipmap.default_head);
        }
        ((RecomendHolder) holder).userContentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomePage2Activity.class);
                intent.putExtra("data", userInfo);
                // dataList is never reassigned after its initializer, so it is always that
                // ArrayList, which implements Serializable, and the cast holds.
                intent.putExtra("dataList", (Serializable) dataList);
                intent.putExtra("position", position);
                intent.putExtra("from", "RecommendPage");
                mContext.startActivity(intent);
            }
        });
        ((RecomendHolder) holder).userContentNickName
                .setText( getNickName(userInfo.getNickName(), userInfo.getUid()) + "," + userInfo.getAge());
        // A distance of exactly "0.0" clears the text. A null distance would throw here.
        if (! userInfo.getDistance().equals("0.0")){
            ((RecomendHolder) holder).userContentInfo
                    .setText(userInfo.getDistance() + "km");
        } else {
            ((RecomendHolder) holder).userContentInfo.setText("");
        }
        // The dot compares seconds: more than 43,200 s (12 hours) since lastOnline gives the
        // yellow dot, otherwise it is green, so a login 3 hours ago (10,800 s) stays green. In the
        // lines after it, the Facebook badge shows only when the global switch is on and the user
        // has a non-empty Facebook value, and the video badge shows only for a value of exactly 1.
        long currentDate = System.currentTimeMillis()/1000;
        long lastLogin = userInfo.getLastOnline();
        ((RecomendHolder) holder).online_status_icon.setImageResource(
                (currentDate - lastLogin) > 3600*12? R.drawable.recommend_yellow_circle_icon :
                        R.drawable.recommend_green_circle_icon);
        ((RecomendHolder) holder).recommend_facebook_authentication_icon.setVisibility(UserDataManager.getInstance().getFaceBookSwitch()?
                (TextUtils.isEmpty(userInfo.getFacebook())?View.GONE:View.VISIBLE):View.GONE);
        ((RecomendHolder) holder).recommend_video_authentication_icon.setVisibility(userInfo.getUserAttributes()
                .getIsVideoCertified()==1?View.VISIBLE:View.GONE);
    }

    /**
     * 拼接昵称
     */
    private String getNickName(String nickName, int uid) {
        String nickNameConcat = nickName;
        if (!TextUtils.isEmpty(nickNameConcat)) {
            // Names of 7 or more characters keep their first three, then "..." and the last
            // character, so "Alexander" (9) becomes "Ale...r" and appears as "Ale...r,28" with age
            // 28. A six-character name stays whole, and a null or empty name is replaced by the
            // uid.
            if (nickNameConcat.length() >= 7) {
                nickNameConcat = nickNameConcat.substring(0, 3)
                        .concat("...")
                        .concat(nickNameConcat.charAt(nickNameConcat.length() - 1) + "");
            }
        } else {
            nickNameConcat = uid + "";
        }
        return nickNameConcat;
    }

    /**
     * 拼接用户基本信息
     */
    private String getUserInfoString(UserInfo userInfo) {
        // Joins city, distance, age and height, putting "/" before each part after the city.
        // Because age + "" is never empty, the age part is always added, even for 0. City Rome,
        // distance "3.2", age 28 and height 0 give "Rome/3.2km/28yrs".
        StringBuilder builder = new StringBuilder();
        String city = userInfo.getLifeCity();
        String distance = userInfo.getDistance();
        int height = userInfo.getHeight();
        int age = userInfo.getAge();
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }

        if (!TextUtils.isEmpty(distance)) {
            builder.append("/" + distance + "km");
        }

        if (!TextUtils.isEmpty(age + "")) {
            builder.append("/" + age + "yrs");
        }

        if (height != 0) {
            String heightStr = UserInfoUtil.getZIUsHeightText(height + "");
            builder.append(TextUtils.isEmpty(heightStr) ? "" : ("/" + heightStr));
        }
        return builder.toString();
    }

    class RecomendHolder extends RecyclerView.ViewHolder {
        ImageView userContentImageView;
        TextView userContentNickName;
        TextView userContentInfo;
        ImageView online_status_icon;
        ImageView recommend_video_authentication_icon;
        ImageView recommend_facebook_authentication_icon;


        public RecomendHolder(View itemView) {
            super(itemView);
            userContentImageView = (ImageView) itemView.findViewById(R.id.new_recommend_item_iv);
            userContentNickName = (TextView) itemView.findViewById(R.id.new_recommend_item_nick);
            userContentInfo = (TextView) itemView.findViewById(R.id.new_recommend_item_distance);
            online_status_icon = (ImageView) itemView.findViewById(R.id.online_status);
            recommend_facebook_authentication_icon = (ImageView) itemView.findViewById(R.id.recommend_facebook_authentication_icon);
            recommend_video_authentication_icon = (ImageView) itemView.findViewById(R.id.recommend_video_authentication_icon);
        }
    }
}
