/*
 * Walks the user through one pager page per profile field that is still missing, then submits the
 * collected answers. initContent reads the account's missing fields and completion degree, builds
 * a CompleteInformationViewGroup page for each field, and routes the arrows and cancel button
 * through onClick. Pages report input through onDeliverInformation, which stores values in params
 * and raises degree; the head portrait is instead uploaded at once in onActivityResult. Pressing
 * right on the last page sends params, and on success skipDescriptionItem either closes the screen
 * or replaces the pager with a summary page chosen by completion percentage.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.register.BaseViewPagerAdapter;
import com.bupt.koala.dateb.activity.register.InformationDeliverListener;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.CircleTextProgressbar;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInformationActivity extends BaseLibActivity implements InformationDeliverListener {
	private ViewPager viewPager;
	private CircleTextProgressbar progress;
	private CompleteInformationViewGroup completePhotoInformationViewGroup;
	/**
	 * Completion score: starts from CompleteInformationUtil.getCompleteDegree and grows by 20 for
	 * a head portrait and by 10 for any other field, counted once per field type.
	 */
	private int degree;
	/**
	 * Field type to entered value, sent as the update request; the head portrait is never put here
	 * because it is uploaded separately.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private FrameLayout content;
	private ImageView left_icon;
	private ImageView right_icon;
	private TextView percent;
	/**
	 * Set once the update succeeds; from then on the left arrow closes the screen instead of
	 * paging back.
	 */
	private boolean isUpdate = false;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_complete_information;
	}

	@Override
	protected View getContentRootView() {
		return null;
	}

	@Override
	protected void initTopBar() {

	}

	@Override
	protected void initContent() {
		findViewById(R.id.cancel).setOnClickListener(getOnClickListener());
		progress = (CircleTextProgressbar) findViewById(R.id.progress);
		left_icon = (ImageView) findViewById(R.id.left);
		right_icon = (ImageView) findViewById(R.id.right);
		percent = (TextView) findViewById(R.id.percent);
		left_icon.setOnClickListener(getOnClickListener());
		right_icon.setOnClickListener(getOnClickListener());
		content = (FrameLayout) findViewById(R.id.content);
		List<String> noCompleteInfoList = CompleteInformationUtil.getNoCompleteInfoList(AccountManager.getInstance().getAccount());
		degree = CompleteInformationUtil.getCompleteDegree(AccountManager.getInstance().getAccount());
		progress.setText(CompleteInformationUtil.getCompleteInfoPercent(degree) + "%");
		progress.setOutLineColor(getResources().getColor(R.color.me_fragment_text_color));
		progress.setProgressColor(getResources().getColor(R.color.pink));
		// Example: a degree of 120 gives progress 120 * 100 / 240 = 50; integer division drops any
		// remainder.
		progress.setProgress(degree * 100 / 240);// 将整数范围转化成进度条的某个范围
		progress.setProgressLineWidth(5);
		progress.setProgressLineWidth(5);
		viewPager = new ViewPager(getContext());
		final BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter();
		baseViewPagerAdapter.setViewList(getViewList(noCompleteInfoList));
		viewPager.setAdapter(baseViewPagerAdapter);
		content.addView(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Shows the 1-based page number over the page count, e.g. "2/5", and hides the
				// back arrow only on the first page.
				percent.setText((position + 1) + "/" + baseViewPagerAdapter.getCount());
				if (position == 0) {
					left_icon.setVisibility(View.GONE);
				} else {
					left_icon.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 为每一项未完善的信息创建一个页面
	 */
	private List<View> getViewList(List<String> noCompleteInfoList) {
		List<View> list = new ArrayList<>();
		for (int i = 0; i < noCompleteInfoList.size(); i++) {
			// A headPortrait page is also kept in a field, while other pages are held only through
			// their root views in the list.
			if ("headPortrait".equals(noCompleteInfoList.get(i))) {
				completePhotoInformationViewGroup = new CompleteInformationViewGroup(getContext(), noCompleteInfoList.get(i));
				completePhotoInformationViewGroup.createRootView(null);
				completePhotoInformationViewGroup.init();
				completePhotoInformationViewGroup.setOnClickToNextPageListener(this);
				completePhotoInformationViewGroup.setOnClickListener(getOnClickListener());
				list.add(completePhotoInformationViewGroup.getRootView());
			} else {
				CompleteInformationViewGroup completeInformationViewGroup = new CompleteInformationViewGroup(getContext(), noCompleteInfoList.get(i));
				completeInformationViewGroup.createRootView(null);
				completeInformationViewGroup.init();
				completeInformationViewGroup.setOnClickToNextPageListener(this);
				completeInformationViewGroup.setOnClickListener(getOnClickListener());
				list.add(completeInformationViewGroup.getRootView());
			}
		}
		return list;
	}

	@Override
	protected void initBottomBar() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left: {
				ViewPagerLeft();
				break;
			}
			case R.id.right: {
				ViewPagerRight();
				break;
			}
			case R.id.cancel: {
				finish();
				break;
			}
		}
	}

	/**
	 * viewpager 右移
	 */
	private void ViewPagerRight() {
		int currentItem = viewPager.getCurrentItem();
		int total = viewPager.getAdapter().getCount();
		// On the last page the right arrow submits everything collected instead of moving on.
		if (currentItem == total - 1) {
			UpdateUserInfo();
		} else {
			viewPager.setCurrentItem(currentItem + 1);	
		}

	}

	/**
	 * viewpager 左移
	 */
	private void ViewPagerLeft() {
		if (isUpdate) {
			finish();
		}
		int currentItem = viewPager.getCurrentItem();
		if (currentItem > 0) {
			viewPager.setCurrentItem(currentItem - 1);
		}
	}

	/**
	 * 提交修改后的数据
	 */
	private void UpdateUserInfo() {
		// The progress dialog is dismissed on every outcome: success, rejected update, parse error
		// and network failure.
		MoerProgressbar.show(getContext(), 2);
		UserNetManager.getInstance().updateUserInfo(params, new INetworkListener() {
			@Override
			public <T> void onSuccess(ResponseInfo<T> responseInfo) {
				try {
					if (UserNetManager.getInstance().parseUpdateUserInfo(responseInfo.result.toString())) {
						MoerProgressbar.dismiss(getContext());
						ToastUtils.shortToast(R.string.saveInfo_success);
						// Refreshes the locally held user and marks the update done before
						// choosing the follow-up screen.
						UserManager.getInstance().queryUserAndUpdate();
						isUpdate = true;
						skipDescriptionItem();
					} else {
						ToastUtils.shortToast(R.string.net_error);
						MoerProgressbar.dismiss(getContext());
					}
				} catch (HttpParseException e) {
					e.printStackTrace();
					MoerProgressbar.dismiss(getContext());
					ToastUtils.shortToast(R.string.net_error);
				}
			}

			@Override
			public void onFailure(HttpException httpException, String msg) {
				ToastUtils.shortToast(msg);
				MoerProgressbar.dismiss(getContext());
			}
		});
	}
	private void skipDescriptionItem(){
		// If every page produced a stored answer the screen closes. Otherwise the pager is removed
		// from content and a single summary page replaces it, with the right arrow hidden so
		// ViewPagerRight can no longer be reached.
		if (params.size() == viewPager.getAdapter().getCount()) {
			finish();
		} else {
			//清空content
			content.removeAllViews();
			int completeInfoPercent = CompleteInformationUtil.getCompleteInfoPercent(degree);
			right_icon.setVisibility(View.GONE);
			// The summary page type depends on the percentage derived from degree: above 50 uses
			// "more_than_five", 50 or below uses "less_than_five".
			if(completeInfoPercent>50){
				CompleteInformationViewGroup completeInformationViewGroup = new CompleteInformationViewGroup(getContext(), "more_than_five");
				completeInformationViewGroup.createRootView(null);
				completeInformationViewGroup.init();
				completeInformationViewGroup.setOnClickToNextPageListener(this);
				content.addView(completeInformationViewGroup.getRootView());
			}else{
				CompleteInformationViewGroup completeInformationViewGroup = new CompleteInformationViewGroup(getContext(), "less_than_five");
				completeInformationViewGroup.createRootView(null);
				completeInformationViewGroup.init();
				completeInformationViewGroup.setOnClickToNextPageListener(this);
				content.addView(completeInformationViewGroup.getRootView());
			}
		}
	}
	@Override
	public void onDeliverInformation(String type, String information) {
		// Degree and the progress ring change only the first time a field type is delivered; a
		// repeat delivery just overwrites the stored value. Example: with degree 100, a first
		// non-portrait field gives 110, and delivering it again leaves 110.
		if(!params.containsKey(type)){
			if("headPortrait".equals(type)){
				degree += 20;
			}else{
				degree += 10;
			}
			progress.setText(CompleteInformationUtil.getCompleteInfoPercent(degree) + "%");
			progress.setProgress(CompleteInformationUtil.getCompleteInfoPercent(degree));
		}
        if(!"headPortrait".equals(type)){
			params.put(type, information);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
				// Result of the image picker: the first selected image is uploaded as the new head
				// portrait.
				case 1000:
					MoerProgressbar.show(getContext(), 1);
					ArrayList<ImageItem> changesimis = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
					// No selected items means nothing to upload, so the dialog opened just above
					// is closed.
					if (changesimis == null) {
						MoerProgressbar.dismiss(getContext());
						break;
					}
					EventLogAgentUtil.onEventValue("reg_upload_photo_selected");
					UpdateModule.updateHead(changesimis.get(0).path, new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							MoerProgressbar.dismiss(getContext());
							ToastUtils.shortToast(R.string.net_error);
						}

						@Override
						public void onResponse(String response, int id) {
							MoerProgressbar.dismiss(getContext());
							try {
								JSONObject obj = new JSONObject(response);
								// Code 0 means the upload was accepted; the returned imgUrl is
								// written into both the App user cache and the AccountManager
								// account, so later reads see the new portrait.
								if (obj.getInt("code") == 0) {
									String imgUrl = obj.getJSONObject("data").optString("imgUrl");
									UserInfo userInfo = App.getInstance().getUserInfo();
									userInfo.setHeadPortrait(imgUrl);
									App.getInstance().saveUserInfo(userInfo);
									AccountManager.getInstance().update(userInfo);
									ToastUtils.shortToast(R.string.operate_success);
									EventLogAgentUtil.onEventValue("reg_upload_photo_ok");
									// Advances the pager before crediting the portrait; on the
									// last page ViewPagerRight submits params right away.
									ViewPagerRight();
									onDeliverInformation("headPortrait", "");
								} else {
									ToastUtils.shortToast(obj.optString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.shortToast(e.getMessage());
							}
						}
					});

					break;
			}
		}
	}
}
