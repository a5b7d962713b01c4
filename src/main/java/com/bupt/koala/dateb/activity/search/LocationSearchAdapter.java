/*
 * RecyclerView adapter for location search rows, backed by an in-memory list of
 * LocationSearchBean, with Realm holding the stored entries. A bean's type decides how its row
 * looks and what a click does. Type 0 shows the current location and closes the activity. Types 1
 * and 2 return the city with result code 1113, and type 1 rows can also be deleted. A type 3 row
 * clears all stored entries. The constructor opens a Realm instance that closeRealm releases.
 */
package com.bupt.koala.dateb.activity.search;

import android.app.Activity;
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
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter {

    /**
     * Replaced only through setData, and shortened by the delete and clear clicks.
     */
    private List<LocationSearchBean> locationSearchBeanList = new ArrayList<>();

    private Context context;
    /**
     * Opened in the constructor and used for every write in the click handlers, so those handlers
     * must not run after closeRealm.
     */
    private final Realm mRealm;

    public LocationSearchAdapter(Context context,boolean isHasDefaultLocation) {
        mRealm = Realm.getDefaultInstance();
        this.context = context;
    }

    /** Releases the Realm this adapter opened; LocationSearchViewGroup calls it at destroy. */
    public void closeRealm(){
        mRealm.close();
    }

    /**
     * A null or empty list is ignored and the previous rows stay on screen. Otherwise the contents
     * are replaced and the whole list is redrawn.
     */
    public void setData(List<LocationSearchBean> list){
        if(list != null && list.size()>0){
            locationSearchBeanList.clear();
            locationSearchBeanList.addAll(list);
            notifyDataSetChanged();
        }
    }

    class LocationSearchViewHolder extends RecyclerView.ViewHolder{

        TextView city_desc;
        ImageView city_icon;
        RelativeLayout content;
        View line;
        public LocationSearchViewHolder(View itemView) {
            super(itemView);
            city_desc = (TextView) itemView.findViewById(R.id.city_desc);
            city_icon = (ImageView) itemView.findViewById(R.id.city_icon);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationSearchViewHolder locationSearchViewHolder;
        View view;
        // View type 1 inflates the clear-history layout, and both layouts share one holder class.
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.location_search_adapter_item,parent,false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.location_search_adapter_clear_history_item,parent,false);
        }
        locationSearchViewHolder = new LocationSearchViewHolder(view);
        return locationSearchViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        final LocationSearchBean locationSearchBean = locationSearchBeanList.get(position);
        if(itemViewType == 0){
            if(locationSearchBean.getType() == 0){
                // Tapping the current-location row finishes the activity without setting a result.
                holder.itemView.setOnClickListener(v-> ((Activity)context).finish());
                ((LocationSearchViewHolder)holder).content.setBackgroundColor(context.getResources().getColor(R.color.location_search_bg));
                ((LocationSearchViewHolder)holder).city_icon.setVisibility(View.VISIBLE);
                ((LocationSearchViewHolder) holder).city_icon.setImageResource(R.drawable.location_search_desc_icon);
                ((LocationSearchViewHolder) holder).city_desc.setText(String.format(context.getResources().getString(R.string.current_location_search_tip),locationSearchBean.getCityDesc()));
                ((LocationSearchViewHolder)holder).line.setVisibility(View.GONE);
            }else if(locationSearchBean.getType() == 1 || locationSearchBean.getType() == 2){
                ((LocationSearchViewHolder)holder).line.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v->{
                    // A type 2 bean is changed to type 1 inside a transaction and written with
                    // insertOrUpdate, so the chosen city is stored as a type 1 entry before the
                    // result is returned.
                    if(locationSearchBean.getType() == 2){
                        mRealm.beginTransaction();
                        locationSearchBean.setType(1);
                        mRealm.insertOrUpdate(locationSearchBean);
                        mRealm.commitTransaction();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("cityCode",locationSearchBean.getCityCode());
                    // Result code 1113 carries cityCode and cityDesc back to the activity that
                    // started this screen.
                    intent.putExtra("cityDesc",locationSearchBean.getCityDesc());
                    ((Activity)context).setResult(1113,intent);
                    ((Activity)context).finish();
                });
                ((LocationSearchViewHolder)holder).content.setBackgroundColor(context.getResources().getColor(R.color.translate));
                if(locationSearchBean.getType() == 1){
                    ((LocationSearchViewHolder)holder).city_icon.setVisibility(View.VISIBLE);
                    ((LocationSearchViewHolder)holder).city_icon.setImageResource(R.drawable.location_adpter_clear_icon);
                    ((LocationSearchViewHolder)holder).city_icon.setOnClickListener(v->{
                        // The row leaves the list first, and then the bean is deleted inside a
                        // transaction. The isValid check skips an object that is no longer in
                        // Realm.
                        locationSearchBeanList.remove(locationSearchBean);
                        notifyDataSetChanged();
                        mRealm.beginTransaction();
                        if(locationSearchBean.isValid()){
                            locationSearchBean.deleteFromRealm();
                        }
                        mRealm.commitTransaction();

                    });
                    String cityDesc = locationSearchBean.getCityDesc();
                    if(!TextUtils.isEmpty(cityDesc)){
                        String[] split = cityDesc.split(",");
                        // The last comma-separated part is coloured white. For "Haidian,Beijing"
                        // (15 characters), province is "Beijing" (7), so characters 8 to 15 are
                        // coloured. With no comma, the whole text is coloured.
                        String province = split[split.length-1];
                        ((LocationSearchViewHolder)holder).city_desc.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
                        ((LocationSearchViewHolder)holder).city_desc.setText(SpannableUtils.setTextForeground(locationSearchBean.getCityDesc(),cityDesc.length()-province.length(),cityDesc.length(), context.getResources().getColor(R.color.white)));
                    }
                }else{
                    ((LocationSearchViewHolder)holder).city_icon.setVisibility(View.GONE);
                    // Type 2 rows show no icon but get the same highlighting as type 1 rows.
                    String cityDesc = locationSearchBean.getCityDesc();
                    if(!TextUtils.isEmpty(cityDesc)){
                        String[] split = cityDesc.split(",");
                        String province = split[split.length-1];
                        ((LocationSearchViewHolder)holder).city_desc.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
                        ((LocationSearchViewHolder)holder).city_desc.setText(SpannableUtils.setTextForeground(locationSearchBean.getCityDesc(),cityDesc.length()-province.length(),cityDesc.length(),context.getResources().getColor(R.color.white)));
                    }
                }
            }
        }else{
            // The clear row empties the list and deletes every LocationSearchBean stored in Realm,
            // not only the rows on screen.
            holder.itemView.setOnClickListener(v->{
                locationSearchBeanList.clear();
                notifyDataSetChanged();
                mRealm.beginTransaction();
                mRealm.where(LocationSearchBean.class).findAll().deleteAllFromRealm();
                mRealm.commitTransaction();
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 3 maps to view type 0, and onBindViewHolder tells those rows apart
        // by getType.
        LocationSearchBean locationSearchBean = locationSearchBeanList.get(position);
        // type 3 is the "clear history" row
        if(locationSearchBean.getType() == 3){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return locationSearchBeanList == null?0:locationSearchBeanList.size();
    }
}
