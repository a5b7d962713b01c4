/*
 * Shows the login form. onCreate loads the remember-password and auto-login flags from SPUtils and
 * binds the views. initView sets up the toggles and the agreement link, and prefills the saved
 * account when remembering is on. The login button checks the typed uid and password, shows a
 * progress dialog and calls UserNetManager.Login. parseLogin then decides between opening
 * MainActivity while closing RegisterActivity and this screen, or showing an error. The page start
 * and end are reported to MobclickAgent in onResume and onPause.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.User;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.ActivityManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.IMEUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.register.RegisterActivity;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.jude.utils.JUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：登录页面<br>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.et_log_name)
    EditText et_name;
    @InjectView(R.id.et_log_psd)
    EditText et_psd;

    @InjectView(R.id.ll_autolog)
    LinearLayout ll_autolog;
    @InjectView(R.id.iv_autolog)
    ImageView iv_auto;
    @InjectView(R.id.ll_rempsd)
    LinearLayout ll_rem;
    @InjectView(R.id.iv_rempsd)
    ImageView iv_rem;

    @InjectView(R.id.login_agreement)
    TextView login_agreement;
    /**
     * Both flags default to true but are replaced with the stored values in onCreate before
     * initView reads them.
     */
    private boolean isRem=true;
    private boolean isAutoReg=true;

    Context mContext;
    String name;
    String psd;
    SPUtils mSPUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogAgentUtil.onEventValue("login_page_show");//打点,登录页面show
        setContentView(R.layout.activity_login);
        // Injection must follow setContentView so the ids can be found, and it must precede
        // initView, which uses the injected fields.
        ButterKnife.inject(this);

        mSPUtils = new SPUtils(this);
        isRem=mSPUtils.isRem();
        isAutoReg=mSPUtils.isAutoReg();
        mContext = this;
        initView();
        findViewById(R.id.btn_log).setOnClickListener(this);
    }

    private void initView() {
        findViewById(R.id.login_left).setOnClickListener(v -> finish());
        // Only a false flag changes the image here; after that, the tap handlers below keep the
        // image and the flag in step.
        if (!isRem){
            iv_rem.setImageResource(R.drawable.recommend_dialog_no);
        }
        if (!isAutoReg){
            iv_auto.setImageResource(R.drawable.recommend_dialog_no);
        }
        // A stored uid of 0 is treated as no saved account, so both fields stay empty in that
        // case.
        if (mSPUtils.isRem()){
            User user=mSPUtils.getUser();
            JUtils.Log(user.toString());
            if (user.getUid()!=0){
                et_name.setText(user.getUid()+"");
                et_psd.setText(user.getPassword());
            }
        }
        // Each tap picks the image from the old value, then flips the flag and saves it, so the
        // stored value matches the image on screen.
        iv_rem.setOnClickListener(v -> {
            if (isRem){
                iv_rem.setImageResource(R.drawable.recommend_dialog_no);
            }else {
                iv_rem.setImageResource(R.drawable.recommend_dialog_yes);
            }
            isRem=!isRem;
            mSPUtils.updateRem(isRem);
        });

        iv_auto.setOnClickListener(v -> {
            if (isAutoReg){
                iv_auto.setImageResource(R.drawable.recommend_dialog_no);

            }else {
                iv_auto.setImageResource(R.drawable.recommend_dialog_yes);

            }
            isAutoReg=!isAutoReg;
            mSPUtils.updateAuto(isAutoReg);
        });
        findViewById(R.id.btn_choose_server).setVisibility(View.GONE);
        login_agreement.setOnClickListener(this);

        String text1 = getResources().getString(R.string.register_agreement_tip);
        String text2 = getResources().getString(R.string.register_agreement_tip_1);
        // text1 is a format pattern that takes text2 as its argument. The pink span covers the
        // last text2.length() characters. Example: a 20-character text with a 6-character text2
        // colors characters 14 to 20.
        String text = String.format(text1, text2);
        login_agreement.setText(SpannableUtils.setTextForeground(text, text.length() - text2.length(), text.length(), getResources().getColor(R.color.pink)));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log:
                // The name is trimmed, but the password is taken exactly as typed, so leading or
                // trailing spaces count.
                name = et_name.getText().toString().trim();
                psd = et_psd.getText().toString();
                IMEUtils.hideIME(this, et_name);
                IMEUtils.hideIME(this, et_psd);
                // The name is checked first, then the password; the network call only starts when
                // both are non-empty.
                if (TextUtils.isEmpty(name)) {
                    JUtils.Toast(getString(R.string.name_empty));
                } else if (TextUtils.isEmpty(psd)) {
                    JUtils.Toast(getString(R.string.psd_empty));
                } else {
                    try {
                        // Integer.valueOf throws for input such as "abc" or "3000000000", which
                        // lands in the catch below and shows account_error. That catch also covers
                        // any exception thrown while the request is being started.
                        int uid = Integer.valueOf(name);
                        if (uid <= Integer.MAX_VALUE) {
                            EventLogAgentUtil.onEventValue("login_loginButton_clicked");//打点,登录页面登录按钮点击
                            // The progress dialog is dismissed in every callback branch: a
                            // successful login, a rejected parse and a network failure.
                            MoerProgressbar.show(this, 1);
                            UserNetManager.getInstance().Login(name, psd, new INetworkListener() {
                                 @Override
                                 public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                                     // parseLogin gets the raw result text plus the typed
                                     // password, and only a true result counts as a successful
                                     // login.
                                     if (UserNetManager.getInstance().parseLogin(responseInfo.result.toString(), psd)){
                                         JUtils.Toast(getString(R.string.log_success));
                                         MoerProgressbar.dismiss(LoginActivity.this);
                                         startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                         // MainActivity is started before RegisterActivity is
                                         // closed through ActivityManager and this screen
                                         // finishes.
                                         ActivityManager.getInstance().finishActivity(RegisterActivity.class);
                                         finish();
                                     }else {
                                         ToastUtils.shortToast(R.string.log_error);
                                         MoerProgressbar.dismiss(LoginActivity.this);
                                     }
                                 }
 
                                 @Override
                                 public void onFailure(HttpException error, String msg) {
                                     ToastUtils.shortToast(R.string.log_error);
                                     MoerProgressbar.dismiss(LoginActivity.this);
                                 }
                             });
                        }
                    } catch (Exception e) {
                        JUtils.Toast(getString(R.string.account_error));
                    }
                }

                break;
            case R.id.btn_choose_server:
                startActivity(new Intent(this, DebugServerActivity.class));
                break;
            case R.id.login_agreement:
                startActivity(new Intent(this, DealActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so each visit is recorded as one session and one page
        // view.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart (getComponentName().getClassName().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getComponentName().getClassName().toString());
    }
}
