/*
 * Settings screen with a back button, change-password and agreement entries, a push-tactics switch
 * kept in step with the server, and logout. onCreate binds the views, sets click listeners and
 * then seeds the switch. Each toggle sends the new state to UserNetManager and stores it locally
 * only after a successful parse. Any failure flips the switch back. Logout tears down the push
 * alias, stored data, open activities, the IM connection and account sessions, then opens the
 * register screen. onResume and onPause report page start and end to analytics.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.ActivityManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.log.view.DealActivity;
import com.bupt.koala.dateb.activity.message.IMService;
import com.bupt.koala.dateb.activity.register.RegisterActivity;
import com.bupt.koala.dateb.base.DataCenter;
import com.facebook.login.LoginManager;
import com.jude.utils.JUtils;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.setting_left)
	ImageView settingLeft;
	@InjectView(R.id.ll_set_changepsd)
	RelativeLayout llSetChangepsd;
	@InjectView(R.id.ll_set_deal)
	RelativeLayout llSetDeal;
	@InjectView(R.id.switch_button)
	SwitchButton switchButton;
	@InjectView(R.id.ll_set_receive)
	RelativeLayout llSetReceive;
	@InjectView(R.id.ll_set_logout)
	LinearLayout llSetLogout;
	private SPUtils mSPUtils;
	PushAgent mPushAgent = PushAgent.getInstance(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ButterKnife.inject(this);
		mSPUtils = new SPUtils(this);
		findViewById(R.id.ll_set_changepsd).setOnClickListener(this);
		findViewById(R.id.ll_set_deal).setOnClickListener(this);
		findViewById(R.id.ll_set_logout).setOnClickListener(this);
		findViewById(R.id.setting_left).setOnClickListener(this);
		// The switch is seeded before its listener is attached, so this initial setChecked sends
		// no request to the server.
		switchButton.setChecked(UserDataManager.getInstance().getTacticsSwitch());
		switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				setSwitchButton(isChecked);
			}
		});
	}

	/**
	 * 将开关设置提交到服务器，成功后保存到数据中心，否则恢复开关状态（用户设置）
	 */
	private void setSwitchButton(final boolean isChecked) {
		// The server takes the state as a string flag: checked sends "1" and unchecked sends "0".
		String choose = "0";
		if (isChecked) {
			choose = "1";
		}
		UserNetManager.getInstance().setTacticsSwitch(choose, new INetworkListener() {
			@Override
			public <T> void onSuccess(ResponseInfo<T> responseInfo) {
				try {
					// Only a true parse result stores the new state in UserDataManager. A false
					// result or a parse exception resets the switch to !isChecked, the state it
					// had before the tap.
					if (UserNetManager.getInstance().parseTacticsSwitch(responseInfo.result.toString())) {
						ToastUtils.shortToast(R.string.success);
						UserDataManager.getInstance().setTacticsSwitch(isChecked);
					} else {
						switchButton.setChecked(!isChecked);
					}
				} catch (HttpParseException e) {
					e.printStackTrace();
					switchButton.setChecked(!isChecked);
				}
			}

			@Override
			public void onFailure(HttpException httpException, String msg) {
				ToastUtils.shortToast(R.string.net_error);
				// On a network failure the switch is also restored, so the UI keeps matching the
				// last state the server accepted.
				switchButton.setChecked(!isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_left:
				finish();
				break;
			case R.id.ll_set_changepsd:
				startActivity(new Intent(this, ChangePsdActivity.class));
				break;
			case R.id.ll_set_deal:
				startActivity(new Intent(this, DealActivity.class));
				break;
			case R.id.ll_set_logout:
				// Removes the push alias keyed by the user's uid as a string, under alias type
				// "appSelf". The callback ignores the result, so logout goes on without waiting
				// for it.
				mPushAgent.removeAlias(String.valueOf(new SPUtils(this).getUser().getUid()), "appSelf", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean b, String s) {

					}
				});
				// The uid for the alias is read above, before mSPUtils.logout runs.
				mSPUtils.logout();
				ActivityManager.getInstance().finishAllActivity();
				JUtils.Toast(getString(R.string.logout_success));
				// Uses the static connection held by IMService.
				IMService.mConnection.disconnect();
				logout();
				// This starts from this activity after finishAllActivity, so the register screen
				// is the one left open.
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Clears preferences, the data center (called with 0), the app account and the Facebook login
	 * session.
	 */
	private void logout() {
		PreferencesManager.getInstance().clearData();
		DataCenter.getInstance().onDestroy(0);
		AccountManager.getInstance().logout();
		LoginManager.getInstance().logOut();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The full class name serves as the analytics page name and must match the one in
		// onPageEnd.
		MobclickAgent.onPageStart(getComponentName().getClassName().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getComponentName().getClassName().toString());
	}

}
