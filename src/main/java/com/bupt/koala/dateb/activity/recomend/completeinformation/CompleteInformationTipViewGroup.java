/*
 * Renders the profile-completion prompt: the image at the given URL is loaded into a circular head
 * view, and two buttons either open CompleteInformationActivity or dismiss the prompt. Both
 * buttons finish the hosting screen, so the prompt does not stay behind after a choice.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

public class CompleteInformationTipViewGroup extends BaseViewGroup implements View.OnClickListener {
	private String headUrl;

	public CompleteInformationTipViewGroup(Context context,final String url) {
		super(context);
		headUrl = url;
	}

	@Override
	public int getRootViewResId() {
		return R.layout.complete_information_tip_view_group;
	}

	@Override
	public void onInitChildren() {
		ImageView head = (ImageView) getRootView().findViewById(R.id.head);
		GlideUtils.LoadCircle(getContext(), headUrl, head);
		getRootView().findViewById(R.id.fill_information).setOnClickListener(this);
		getRootView().findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// getContext must be an Activity here, because both cases cast it in order to finish the
		// host.
		switch (v.getId()) {
			case R.id.cancel: {
				((Activity) getContext()).finish();
				break;
			}
			case R.id.fill_information: {
				// The completion screen is started before the host is finished, so the user moves
				// straight to the pager of missing fields.
				Intent intent = new Intent(getContext(),CompleteInformationActivity.class);
				getContext().startActivity(intent);
				((Activity) getContext()).finish();
				break;
			}
		}
	}
}
