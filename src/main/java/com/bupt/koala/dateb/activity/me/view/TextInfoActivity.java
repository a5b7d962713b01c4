/*
 * Editing screen for the user's soliloquy text. The field is filled from App's user info. The
 * edited text goes back to the caller as extra "textinfo" when the left button is tapped, which
 * also finishes the screen, and on every key press.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class TextInfoActivity extends BaseActivity {
	@InjectView(R.id.et_textinfo)
	EditText et;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textinfo);
		ButterKnife.inject(this);
		findViewById(R.id.textinfo_left).setOnClickListener(v -> {
			//获取用户新输入的内容
			String textinfo = et.getText().toString();

			Intent intent = new Intent();
			intent.putExtra("textinfo", textinfo);
			// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the extra
			// for code 0 rather than for RESULT_OK.
			setResult(0, intent);
			finish();
		});
		// This has to run after ButterKnife.inject, since et is null until then.
		et.setText(App.getInstance().getUserInfo().getSoliloquy());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getComponentName().getClassName().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getComponentName().getClassName().toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is reset on every key press, not only Back, so the latest text is always in
		// place. super then handles Back by finishing the screen.
		String textinfo = et.getText().toString();
		//传入数据
		Intent intent = new Intent();
		intent.putExtra("textinfo", textinfo);
		setResult(0, intent);
		return super.onKeyDown(keyCode, event);
	}
}
