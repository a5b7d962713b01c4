/*
 * Shows a prompt asking the user to fill in their profile, with the head image taken from the
 * "url" intent extra. handleIntent stores that extra in url, and initContent passes it to a
 * CompleteInformationTipViewGroup whose root view is placed in the content frame. The view group's
 * own buttons handle clicks, so onClick here does nothing.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class CompleteInformationTipActivity extends BaseLibActivity {
	private String url;

	@Override
	protected boolean handleIntent() {
		url = this.getIntent().getStringExtra("url");
		return super.handleIntent();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_complete_information_tip;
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
		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		CompleteInformationTipViewGroup completeInformationViewGroup = new CompleteInformationTipViewGroup(getContext(),url);
		completeInformationViewGroup.createRootView(null);
		completeInformationViewGroup.init();
		content.addView(completeInformationViewGroup.getRootView());
	}

	@Override
	protected void initBottomBar() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}
}
