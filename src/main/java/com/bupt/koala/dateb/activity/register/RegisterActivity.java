/*
 * Entry screen for a signed-out user. It checks for a stored session first; otherwise it shows
 * sign-up, log-in and agreement buttons, with the agreement link text colored pink. Taps on
 * sign-up and log-in record an analytics event before their screen opens. onResume and onPause
 * report the page to MobclickAgent as a matched start and end.
 */
package com.bupt.koala.dateb.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentConstants;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.log.view.DealActivity;
import com.bupt.koala.dateb.activity.log.view.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：未登录时的入口页面（启动页）<br>
 * Sign up opens RegisterFixInfoActivity and closes this screen (its back key opens a new one). Log
 * in opens LoginActivity on top, which finishes this screen after a login. With the "auto login"
 * choice of LoginActivity on and a stored session, it goes straight to MainActivity.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    // RegisterFixInfoActivity: 0 注册, 1 完善资料
    private static final int REGISTER_TYPE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a logged-in user never sees this layout.
        if (isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_sign_up).setOnClickListener(this);
        findViewById(R.id.register_log_in).setOnClickListener(this);
        TextView agreement = (TextView) findViewById(R.id.register_agreement);
        agreement.setOnClickListener(this);

        String text1 = getResources().getString(R.string.register_agreement_tip);
        String text2 = getResources().getString(R.string.register_agreement_tip_1);
        // text1 is a format whose placeholder takes the link text.
        String text = String.format(text1, text2);
        // Only the last text2.length() characters are colored, so the placeholder must end the
        // format string. For a 30-character text with a 6-character link, characters 24 to 30 turn
        // pink.
        agreement.setText(SpannableUtils.setTextForeground(text, text.length() - text2.length(), text.length(), getResources().getColor(R.color.pink)));
    }

    /**
     * Logout blanks the token and clears the account, so both must be present.
     */
    private boolean isLoggedIn() {
        SPUtils spUtils = new SPUtils(this);
        // All three conditions must hold. Short-circuit order means the stored user is read only
        // when the auto-login choice is on.
        return spUtils.isAutoReg() && !TextUtils.isEmpty(spUtils.getUser().getToken())
                && AccountManager.getInstance().getAccount() != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_sign_up:
                EventLogAgentUtil.onEventValue(EventLogAgentConstants.reg_IamNew);
                Intent intent = new Intent(this, RegisterFixInfoActivity.class);
                intent.putExtra("registerType", REGISTER_TYPE);
                startActivity(intent);
                // Finishing here means back from sign-up does not return to this screen.
                finish();
                break;
            case R.id.register_log_in:
                EventLogAgentUtil.onEventValue(EventLogAgentConstants.reg_login_clicked);
                // No finish here, so backing out of LoginActivity without logging in returns to
                // this screen.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.register_agreement:
                startActivity(new Intent(this, DealActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both page calls pass the same class name, so each visit is counted as one page.
        MobclickAgent.onPageStart(getComponentName().getClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getComponentName().getClassName());
    }
}
