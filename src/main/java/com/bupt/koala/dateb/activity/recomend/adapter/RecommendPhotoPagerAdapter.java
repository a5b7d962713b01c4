/*
 * Shows one user's photos in a ViewPager, building every page view up front rather than on demand.
 * setPhotoDataList copies the given photos and inflates one view per photo. instantiateItem and
 * destroyItem then only attach and detach those prebuilt views, so the page count is the number of
 * views built. Tapping any page opens HomePage2Activity with the user passed to the constructor
 * and the source tag "RecommendPage".
 */
package com.bupt.koala.dateb.activity.recomend.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;

import java.util.ArrayList;
import java.util.List;

public class RecommendPhotoPagerAdapter extends PagerAdapter {
	/**
	 * Owned copy of the caller's photos, replaced wholesale on each setPhotoDataList call.
	 */
	private final List<PhotoBean> photoList = new ArrayList<>();
	/**
	 * Prebuilt page views, index-aligned with photoList, so pager position n is
	 * viewContainer.get(n).
	 */
	private final List<View> viewContainer = new ArrayList<>();
	private final ImageUtils imageUtils;
	private int viewpagerPosition;

	private Context mContext;
	private UserInfo mUserInfo;

	public RecommendPhotoPagerAdapter(Context context, UserInfo userInfo) {
		mContext = context;
		mUserInfo = userInfo;
		imageUtils = new ImageUtils(context);
	}

	/**
	 * The list must not be null, since addAll reads it directly before any null check runs.
	 */
	public void setPhotoDataList(List<PhotoBean> list) {
		photoList.clear();
		photoList.addAll(list);

		setViewListData(photoList);
	}

	/**
	 *
	 * 返回相册图片数量
	 */
	@Override
	public int getCount() {
		return viewContainer == null ? 0 : viewContainer.size();
	}

//		返回相册中指定位置的视图
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The listener is attached again each time a page is instantiated; it ignores which photo
		// was tapped and always opens the same user's home page.
		viewContainer.get(position).setOnClickListener(new View.OnClickListener() {
					   @Override
					   public void onClick(View v) {
						   Intent intent = new Intent(mContext, HomePage2Activity.class);
						   intent.putExtra("data", mUserInfo);
						   intent.putExtra("from", "RecommendPage");
						   mContext.startActivity(intent);
					   }
				   });
		container.addView(viewContainer.get(position));
		return viewContainer.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 删除指定位置的照片
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewContainer.get(position));
	}

	/**
	 *
	 * 设置照片列表
	 */
	private void setViewListData(List<PhotoBean> photoList) {
		viewContainer.clear();

		if (photoList != null) {
			for (int i = 0; i < photoList.size(); i++) {

				View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_photo_item, null);
				ImageView big_photo_item = (ImageView) view.findViewById(R.id.recommend_photo_item);
				// A photo with a nonzero secret flag shows the mohu drawable while PayUtils
				// reports that a VIP purchase is needed; otherwise its big photo URL is loaded
				// through Glide.
				if (photoList.get(i).getSecret() != 0 && PayUtils.isNeedPurchaseVIP())
					big_photo_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mohu));
				else
					GlideUtils.Load(mContext, photoList.get(i).getBigPhoto(), big_photo_item);
				viewContainer.add(view);

			}
		}
	}

}
