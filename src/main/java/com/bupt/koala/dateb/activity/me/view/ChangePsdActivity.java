/*
 * Screen for changing the login password. It shows the password kept by SPUtils, and when the
 * button is pressed it sends that stored value as the old password and the typed text as the new
 * one through ChangePsdModule, with itself as the callback. On success it writes the typed text
 * back into SPUtils under password, so the next change uses it as the old value, then closes.
 * Failures only show the message as a toast.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.me.module.ChangePsdModule;
import com.jude.utils.JUtils;
import com.umeng.analytics.MobclickAgent;

public class ChangePsdActivity extends BaseActivity implements ChangePsdModule.ChangepsdCallback {
    @InjectView(R.id.tv_yuanpsd)
    TextView tv_yuanpsd;
    @InjectView(R.id.et_changepsd)
    EditText et;
    private ChangePsdModule mModule;
    private SPUtils mSPUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepsd);
        ButterKnife.inject(this);
        mSPUtils = new SPUtils(this);
        mModule = new ChangePsdModule();
        mModule.setCallback(this);
        tv_yuanpsd.setText(mSPUtils.getUser().getPassword());
        findViewById(R.id.change_psd_left).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.btn_changepsd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et.getText().toString();
                // An empty field stops here with a toast and no request is sent. No other check is
                // made on the new value.
                if (TextUtils.isEmpty(s)) {
                    JUtils.Toast(getString(R.string.psd_empty));
                } else {
                    mModule.changePsd(mSPUtils.getUser().getPassword(), s);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // The field is read again here rather than from a saved copy, so this relies on the text
        // being unchanged since the click.
        mSPUtils.updateInfo("password", et.getText().toString());
        JUtils.Toast(getString(R.string.change_success));
        finish();
    }

    @Override
    public void onError(String error) {
        JUtils.Toast(error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks time spent in the app and marks the start of this page, named by its class.
        // onPause closes both.
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(this.getComponentName().getClassName().toString()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getComponentName().getClassName().toString());
    }
}
