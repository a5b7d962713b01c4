/*
 * RecyclerView adapter that shows a date's photos as square images from a list of URL strings.
 * Each item loads its URL through GlideUtils. Tapping an item opens BigPhotoActivity with the full
 * URL list.
 */
package com.bupt.koala.dateb.activity.dating.dating_detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.activity.recomend.view.BigPhotoActivity;
import com.bupt.koala.dateb.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class DatingDetailPhotoAdapter extends RecyclerView.Adapter {

    private List<String> list = new ArrayList<>();
    private Context mContext;
    public DatingDetailPhotoAdapter (List<String> list, Context context){
        // The constructor replaces the empty default list and may receive null; getItemCount
        // returns 0 in that case.
        this.list = list;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dating_detail_photo_item,null);
        RecyclerView.ViewHolder viewHolder = new DatingDetailPhotoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlideUtils.LoadHomePage(mContext, list.get(position), ((DatingDetailPhotoViewHolder) holder).dating_detail_photo_item_iv);
        // The click sends the whole list under the key urlList, and no index of the tapped item is
        // sent with it.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, BigPhotoActivity.class);
            // This cast requires the list given to the constructor to be an ArrayList.
            intent.putStringArrayListExtra("urlList", (ArrayList<String>) list);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    class DatingDetailPhotoViewHolder extends RecyclerView.ViewHolder{

        /**
         * Found by id in the inflated item layout, so that layout must contain
         * dating_detail_photo_item_iv.
         */
        SquareImageView dating_detail_photo_item_iv;

        public DatingDetailPhotoViewHolder (View itemView) {
            super(itemView);
            dating_detail_photo_item_iv = (SquareImageView) itemView.findViewById(R.id.dating_detail_photo_item_iv);
        }
    }

}
