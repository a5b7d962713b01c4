/*
 * RecyclerView adapter that shows the head portraits of users taking part in a date, with one
 * circular image per partakeUserBean. Position 0 uses the plain item layout and every later
 * position uses the shadow layout. Both layouts are bound through the same view holder, which
 * holds one CircleImageView.
 */
package com.bupt.koala.dateb.activity.dating.dating_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.partakeUserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DatingDetailInterestPhotoAdapter extends RecyclerView.Adapter {



    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * treats null as an empty list.
     */
    private List<partakeUserBean> list = new ArrayList<>();
    private Context mContext;
    public DatingDetailInterestPhotoAdapter(List<partakeUserBean> list, Context context){
        this.list = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;
        View view;
        // viewType comes from getItemViewType, which returns 1 for every position after the first,
        // so those items get the shadow layout.
        if (viewType == 1){
            view = LayoutInflater.from(mContext).inflate(R.layout.dating_detail_interest_photo_shadow_item, null);
            viewHolder = new DatingDetailInterestViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.dating_detail_interest_photo_item, null);
            viewHolder = new DatingDetailInterestViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Binding is the same for both view types: the user's head portrait URL is loaded into
         // the circle image through GlideUtils.
         GlideUtils.LoadHomePage(mContext, list.get(position).getHeadPortrait(), ((DatingDetailInterestViewHolder)holder).dating_detail_interest_photo_item_civ);


    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of three users gives view types 0, 1 and 1.
        return position == 0?0:1;
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    class DatingDetailInterestViewHolder extends RecyclerView.ViewHolder{

        CircleImageView dating_detail_interest_photo_item_civ;
        public DatingDetailInterestViewHolder(View itemView) {
            super(itemView);
            dating_detail_interest_photo_item_civ = (CircleImageView) itemView.findViewById(R.id.dating_detail_interest_photo_item_civ);
        }
    }
}
