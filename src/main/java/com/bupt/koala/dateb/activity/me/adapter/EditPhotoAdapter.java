/*
 * Displays the user's photos in a RecyclerView framed by a header at position 0 that shows the
 * head portrait and a footer after the last photo, with photos at positions 1 through n.
 * getItemViewType maps positions to the three view types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only the photo rows, shifting the position by one into the
 * list. Taps on the header, the footer and each photo all go to the single FootClickListener. add,
 * remove and addAll change the list and then redraw every row.
 */
package com.bupt.koala.dateb.activity.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.jude.utils.JUtils;

import java.util.ArrayList;
import java.util.List;

public class EditPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the photos, not the header or footer, which is why getItemCount adds two and
     * binding subtracts one.
     */
    private ArrayList<PhotoBean> mPhotoBeen = new ArrayList<>();
    private View footer;
    private View header;
    private Context mContext;
    private ImageUtils mImageUtils;
    private  UserInfo mUserInfo;
    private FootClickListener mFootClickListener;

    public EditPhotoAdapter(Context mContext) {
        this.mContext = mContext;
        this.mImageUtils = new ImageUtils(mContext);
        mUserInfo = App.getInstance().getUserInfo();
    }

    public void setFootClickListener(FootClickListener mFootClickListener) {
        this.mFootClickListener = mFootClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type -1 is the footer and 1 is the header, matching getItemViewType; any other type
        // becomes a photo row.
        if(viewType == -1){
            footer = LayoutInflater.from(mContext)
                    .inflate(R.layout.foot_myphoto,parent,false);
            footer.setOnClickListener((view)->{
                mFootClickListener.onFootclick();
            });
            holder = new RecyclerView.ViewHolder(footer) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }else if(viewType == 1){
            header = LayoutInflater.from(mContext)
                    .inflate(R.layout.head_myphoto,parent,false);
            // The header image is kept in the civ field so loadHead can later swap the portrait
            // without rebuilding the header.
            civ = (ImageView) header.findViewById(R.id.sriv_item_photo);
            // An empty or null portrait URL falls back to the bundled default head image.
            if(TextUtils.isEmpty(mUserInfo.getHeadPortrait())){
                civ.setImageResource(R.mipmap.default_head);
            }else {
                mImageUtils.load(mUserInfo.getHeadPortrait(),civ);
            }
            header.setOnClickListener((view)->{
                mFootClickListener.onHeadclick();
            });
            holder = new RecyclerView.ViewHolder(header) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_myphoto,null);
            holder = new MyPhotoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0){
            // Position 0 is the header, so the photo at position p is list index p - 1; for
            // example, position 2 shows the second photo.
            final PhotoBean photoBean = mPhotoBeen.get(position - 1);
            JUtils.Log(photoBean.getId()+"");
            mImageUtils.load(photoBean.getSmallPhoto(),((MyPhotoHolder)holder).civ);
            // Any nonzero secret value marks the photo private and shows the overlay icon, while
            // zero hides the icon with GONE.
            if(photoBean.getSecret() != 0 ){
                ((MyPhotoHolder)holder).iv_type.setVisibility(View.VISIBLE);
                ((MyPhotoHolder)holder).iv_type.setImageResource(R.mipmap.simi);
            }else {
                ((MyPhotoHolder)holder).iv_type.setVisibility(View.GONE);
            }
            ((MyPhotoHolder)holder).civ.setOnClickListener((view)->{
                mFootClickListener.onItemclick(photoBean.getId());
            });
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and footer, so an empty list still shows both: the
        // count is 2, with the header at 0 and the footer at 1.
        return mPhotoBeen.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so with three photos position 4 is the footer, 0 is the
        // header and 1 to 3 are photos.
        if(position == mPhotoBeen.size()+1)
            return -1;
        else if(position == 0)
            return 1;
        else return 0;


    }

    class MyPhotoHolder extends RecyclerView.ViewHolder{
        ImageView civ;
        ImageView iv_type;
        public MyPhotoHolder(View itemView) {
            super(itemView);
            civ = (ImageView) itemView.findViewById(R.id.sriv_item_photo);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_item_photo_type);
        }
    }

    public void add(PhotoBean photoBean){
        mPhotoBeen.add(photoBean);
        notifyDataSetChanged();
    }

    public void remove(PhotoBean photoBean){
        mPhotoBeen.remove(photoBean);
        notifyDataSetChanged();
    }

    public void addAll(List<PhotoBean> photoBeen){
        mPhotoBeen.addAll(photoBeen);
        notifyDataSetChanged();
    }
    ImageView civ ;
    /**
     * This only affects the screen once the header holder exists, because civ is assigned in
     * onCreateViewHolder.
     */
    public  void loadHead( String url){
        mImageUtils.load(url,civ);
    }
    public interface FootClickListener{
         void onFootclick();
         void onItemclick(int id);
         void onHeadclick();
    }
}
