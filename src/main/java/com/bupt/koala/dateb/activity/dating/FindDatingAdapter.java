/*
 * RecyclerView adapter that renders dating entries as cards and opens DatingDetailActivity when a
 * card is tapped. setData replaces or appends items, and it first clears the list whenever it
 * already holds more than 40. Each bind fills the poster's avatar, name, title, optional text,
 * first picture, pay and time labels, last-online interval, address and three badges. The taskId
 * given at construction only decides which click event is logged and which from extra goes with
 * the detail intent.
 */
package com.bupt.koala.dateb.activity.dating;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_detail.DatingDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FindDatingAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty and is never reassigned here, so getItemCount returns 0 until the first
     * setData.
     */
    private List<DatingItemBean> dataList =new ArrayList<>();
    private final ImageUtils imageUtils;
    /**
     * Compared with two fixed ids in the click handler; any other value skips both the logging and
     * the from extra.
     */
    private int taskId;
    public FindDatingAdapter(Context context,int taskId){
        mContext=context;
        imageUtils=new ImageUtils(context);
        this.taskId=taskId;
    }

    /**
     * A null list is ignored. Otherwise the old items are dropped if isClear is true or more than
     * 40 are held, and then the new ones are appended. Example: with 45 items held, a load-more of
     * 10 clears the 45, leaving just those 10.
     */
    public void setData(List<DatingItemBean> list,boolean isClear){
        if(list!=null){
            if (dataList!=null&&(isClear||dataList.size()>40))dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, as RecyclerView requires
        // of view holders.
        View v= LayoutInflater.from(mContext).inflate(R.layout.dating_obj_item,parent,false);
        return new FindDatingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each item must carry a non-null UserInfo, which is read several times below. Badges set
        // later follow these rules: VIP shows when type is above 0; Facebook shows only when the
        // global switch is on and the user's Facebook field is non-empty; video shows when the
        // certified flag is non-zero.
        final DatingItemBean datingItemBean=dataList.get(position);
        UserInfo userInfo=datingItemBean.getUserInfo();
        GlideUtils.LoadCircle(mContext, datingItemBean.getUserInfo().getHeadPortrait(), ((FindDatingViewHolder)holder).dating_obj_item_head);
        ((FindDatingViewHolder)holder).dating_obj_item_name.setTypeface(TextFontUtils.getNumito_boldTypeface(mContext));

        ((FindDatingViewHolder)holder).dating_obj_item_name.setText(""+datingItemBean.getUserInfo().getNickName());
        ((FindDatingViewHolder)holder).dating_obj_item_content_type.setText(datingItemBean.getTitle());
        // The text block is hidden when content is null or empty. Visibility is set in both
        // branches because recycled holders keep their previous state.
        if (TextUtils.isEmpty(datingItemBean.getContent())){
            ((FindDatingViewHolder)holder).dating_obj_item_thing_content.setVisibility(View.GONE);
        }else {
            ((FindDatingViewHolder)holder).dating_obj_item_thing_content.setVisibility(View.VISIBLE);
            ((FindDatingViewHolder)holder).dating_obj_item_content_thing.setText(datingItemBean.getContent());
        }
        // Only the first picture is loaded, and with none the image view is hidden. In the lines
        // below, a pay or time code of "0" uses a string resource, and any other code n reads
        // array entry n-1, so "2" gives index 1. Integer.parseInt throws on a non-numeric code.
        if (datingItemBean.getPictures()!=null&&datingItemBean.getPictures().size()>0){
            GlideUtils.LoadDatingItem(mContext,datingItemBean.getPictures().get(0),((FindDatingViewHolder)holder).dating_obj_item_picture);
            ((FindDatingViewHolder)holder).dating_obj_item_picture.setVisibility(View.VISIBLE);
        }else {
            ((FindDatingViewHolder)holder).dating_obj_item_picture.setVisibility(View.GONE);
        }
        ((FindDatingViewHolder)holder).dating_obj_item_who_chase.setText("0".equals(datingItemBean.getDate_pay())?mContext.getString(R.string.dating_pay_boy):ArrayConstants.DatingPay[Integer.parseInt(datingItemBean.getDate_pay())-1]);
        ((FindDatingViewHolder)holder).dating_obj_item_content_time.setText("0".equals(datingItemBean.getDate_time())?mContext.getString(R.string.dating_now): ArrayConstants.DatingTime[Integer.parseInt(datingItemBean.getDate_time())-1]);
        ((FindDatingViewHolder)holder).dating_obj_item_visit_time.setText(IntervalUtils.getIntervalTime(datingItemBean.getUserInfo().getLastOnline(),mContext)+mContext.getResources().getString(R.string.dating_come_here));
        ((FindDatingViewHolder)holder).dating_obj_item_content_location.setText(datingItemBean.getAddress());

        ((FindDatingViewHolder)holder).date_certified_content_vip.setVisibility((userInfo.getType()>0)?View.VISIBLE:View.GONE);
        ((FindDatingViewHolder)holder).date_certified_content_facebook.setVisibility(UserDataManager.getInstance().getFaceBookSwitch()?(TextUtils.isEmpty(userInfo.getFacebook())?View.GONE:View.VISIBLE):View.GONE);
        ((FindDatingViewHolder)holder).date_certified_content_video.setVisibility((userInfo.getIsVideoCertified()!=0)?View.VISIBLE:View.GONE);

        // A new listener is set on every bind so it captures this position's item. The detail
        // screen receives the whole item with isNeedNet set to false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DatingDetailActivity.class);
                intent.putExtra("isNeedNet",false);
                intent.putExtra("datingDetail", datingItemBean);
                // 按所在页面的任务id区分统计来源
                switch (taskId){
                    // -2146959358 is the id that DatingObjectViewGroup passes in; -2146959359 is
                    // the only other id with its own event and from value.
                    case -2146959359:{
                        EventLogAgentUtil.onEventValue("datePage_findDateCell_clicked");
                        intent.putExtra("from","FindDatingPage");
                        break;
                    }
                    case -2146959358: {
                        EventLogAgentUtil.onEventValue("datePage_dateObjectCell_clicked");
                        intent.putExtra("from","DatingObjectPage");
                        break;
                    }
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList ==null?0: dataList.size();
    }

    /**
     * Looks up every child view of one card once, so later binds do not repeat findViewById.
     */
    class FindDatingViewHolder extends RecyclerView.ViewHolder{
        TextView     dating_obj_item_name,
                     dating_obj_item_visit_time,
                     dating_obj_item_who_chase,
                     dating_obj_item_content_type,
                     dating_obj_item_content_thing,
                     dating_obj_item_content_time,
                     dating_obj_item_content_location;
        CircleImageView dating_obj_item_head;
        ImageView  dating_obj_item_picture;
        LinearLayout dating_obj_item_thing_content;
        ImageView date_certified_content_vip;
        ImageView date_certified_content_facebook;
        ImageView date_certified_content_video;

        public FindDatingViewHolder(View itemView) {
            super(itemView);
            dating_obj_item_name            = (TextView) itemView.findViewById(R.id.dating_obj_item_name);
            dating_obj_item_visit_time      = (TextView) itemView.findViewById(R.id.dating_obj_item_visit_time);
            dating_obj_item_who_chase       = (TextView) itemView.findViewById(R.id.dating_obj_item_who_chase);
            dating_obj_item_content_type    = (TextView) itemView.findViewById(R.id.dating_obj_item_content_type);
            dating_obj_item_content_thing   = (TextView) itemView.findViewById(R.id.dating_obj_item_content_thing);
            dating_obj_item_content_time    = (TextView) itemView.findViewById(R.id.dating_obj_item_content_time);
            dating_obj_item_content_location= (TextView) itemView.findViewById(R.id.dating_obj_item_content_location);
            dating_obj_item_head            = (CircleImageView) itemView.findViewById(R.id.dating_obj_item_head);
            dating_obj_item_picture         = (ImageView) itemView.findViewById(R.id.dating_obj_item_picture);
            dating_obj_item_thing_content   = (LinearLayout) itemView.findViewById(R.id.dating_obj_item_thing_content);
            date_certified_content_vip      = (ImageView) itemView.findViewById(R.id.date_certified_content_vip);
            date_certified_content_facebook = (ImageView) itemView.findViewById(R.id.date_certified_content_facebook);
            date_certified_content_video    = (ImageView) itemView.findViewById(R.id.date_certified_content_video);

        }
    }
}
