/*
 * Builds every pager page for one user when the adapter is constructed: one image page for each
 * open or secret photo, then possibly one video-certification page. The pager itself only attaches
 * and detaches these prebuilt views. Tapping a photo page opens HomePage2Activity for that user
 * through the context cast to MainActivity. A photo is loaded blurred only when PayUtils says a
 * VIP purchase is needed and the photo is marked secret.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.activity.recomend.view.HomePageVideoPlayViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class NewLikePagerAdapter extends PagerAdapter{
    private Context mContext;
    private List<View> mViewlist = new ArrayList<>();
    private ArrayList<UserInfo> dataList;
    private int position;
    private UserInfo mUserInfo;
    /**
     * position must be a valid index into dataList. Pages are built once here, so later changes to
     * that user do not change the pages.
     */
    public NewLikePagerAdapter(Context context, int position, ArrayList<UserInfo> dataList) {
       super();
        mContext = context;
        this.dataList = dataList;
        this.position=position;
        mUserInfo = dataList.get(position);
        generateView(mUserInfo);
    }



    private void generateView(final UserInfo userInfo) {
        List<PhotoBean> openPhotoList = userInfo.getOpenPhotoList();
        List<PhotoBean> secretPhotoList = userInfo.getSecretPhotoList();
        final ArrayList<PhotoBean> list = new ArrayList<>();

        // Open photos are added first and secret photos after them, so page order is all open
        // photos, then all secret photos.
        if (openPhotoList != null) {
            list.clear();
            list.addAll(openPhotoList);
        }
        if (secretPhotoList != null) {
            list.addAll(secretPhotoList);
        }
        // A user with no photos gets no pages at all, not even the video page, so getCount returns
        // 0.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View v = View.inflate(mContext, R.layout.homepage_item_open, null);
                ImageView open_imageView = (ImageView) v.findViewById(R.id.open_imageview);
                // The context must be a MainActivity or the cast throws ClassCastException on
                // click. The intent carries the whole list and the original index, not the index
                // of the tapped photo.
                v.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, HomePage2Activity.class);
                    intent.putExtra("data", userInfo);
                    intent.putExtra("dataList", dataList);
                    intent.putExtra("position", position);
                    intent.putExtra("from","LikePageRequestCode");
                    ((MainActivity)mContext).startActivityForResult(intent, 5210);
                });

                // When no VIP purchase is needed, every photo, secret or not, loads unblurred.
                if (!PayUtils.isNeedPurchaseVIP()) {
                    (v.findViewById(R.id.homepage_secret_content)).setVisibility(View.GONE);
                    GlideUtils.Load(mContext,list.get(i).getBigPhoto(),open_imageView);
                } else {
                    // A getSecret value of 0 marks an open photo; any other value is treated as
                    // secret and blurred with radius 25.
                    if (list.get(i).getSecret() == 0) {
                        //这张图片不是私密的，不用给它设置成私密的样式
                        GlideUtils.Load(mContext,list.get(i).getBigPhoto(),open_imageView);
                        (v.findViewById(R.id.homepage_secret_content)).setVisibility(View.GONE);
                    } else {
                        //这张图片是私密的，给它设置私密的样式
                        Glide.with(mContext).load(list.get(i).getBigPhoto()).bitmapTransform(new BlurTransformation(mContext, 25)).into(open_imageView);
                        (v.findViewById(R.id.homepage_secret_content)).setVisibility(View.GONE);

                    }
                }
                mViewlist.add(v);
            }

            //添加认证信息的轮播Item
            initVideoAuthenticationItem(mViewlist);

        }
    }


    /**
     * The video page is added only when the shown user has a non-empty certified video URL. Type 1
     * is used when the current account is video-certified or still has unpaid watch counts above
     * zero; otherwise type 2.
     */
    private void initVideoAuthenticationItem(List<View> mViewlist) {


        if ((mUserInfo.getUserAttributes()!=null)&&(!TextUtils.isEmpty(mUserInfo.getUserAttributes().getVideoCertifiedUrl()))) {
            if((AccountManager.getInstance().getAccount().getUserAttributes()!=null)&&(AccountManager.getInstance().getAccount().getUserAttributes().getIsVideoCertified() ==1)){
                addDefaultVideoItem(mViewlist,1);
            }else{
                int unPayUserWatchVideoCounts = UserDataManager.getInstance().getUnPayUserWatchVideoCounts();
                if(unPayUserWatchVideoCounts > 0){
                    addDefaultVideoItem(mViewlist,1);
                }else{
                    addDefaultVideoItem(mViewlist,2);
                }
            }
        }
    }

    /**
     * The video page goes at index 4 when there are at least five photo pages, else at the end.
     * With 7 photos it becomes the fifth page and photos 5 to 7 shift to indices 5 to 7; with 3
     * photos it is appended at index 3.
     */
    private void addDefaultVideoItem(List<View> viewArrayList ,int type) {
        HomePageVideoPlayViewGroup homePageVideoPlayViewGroup = new HomePageVideoPlayViewGroup(mContext,
                type,mUserInfo.getUserAttributes().getVideoCertifiedUrl(),""+mUserInfo.getUid(),"LikePageRequestCode");
        homePageVideoPlayViewGroup.createRootView(null);
        homePageVideoPlayViewGroup.init();
        if (viewArrayList.size() >= 5) {
            viewArrayList.add(4,homePageVideoPlayViewGroup.getRootView());
        }else{
            viewArrayList.add(viewArrayList.size(),homePageVideoPlayViewGroup.getRootView());
        }
    }

    @Override
    public int getCount() {
        return mViewlist == null ? 0 : mViewlist.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
         return view == object;
    }

    /**
     * The prebuilt view itself is returned as the page key, which is what the identity check in
     * isViewFromObject expects.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewlist.get(position));
        return mViewlist.get(position);
    }

    /**
     * The view is only detached from the container and stays in mViewlist, so instantiateItem can
     * attach it again later.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewlist.get(position));
    }
}
