/*
 * Full-window dialog that shows the given user's head portrait in a circle and offers two choices.
 * The join button logs an event and opens the purchase screen with source datingInterestIntercept.
 * The wait button logs an event and dismisses the dialog. The content view is built once in the
 * constructor, and each show() styles the window after the base dialog is shown.
 */
package com.bupt.koala.dateb.activity.dating;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.view.CustomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class DatingInterceptDialog extends CustomDialog implements View.OnClickListener {
    private final ImageUtils imageUtils;
    private Context mContext;
    private UserInfo mUserInfo;
    private CircleImageView like_intercept_dialog_iv;
    private TextView like_intercept_dialog_join;
    private ImageView like_intercept_dialog_wait;

    private final int DEFAULT_TIME = 7200000;// 默认两小时

    /**
     * userInfo must be non-null, because initView reads its head portrait during construction.
     * Touches outside the dialog do not cancel it.
     */
    public DatingInterceptDialog(Context context, UserInfo userInfo) {
        super(context);
        mContext = context;
        mUserInfo = userInfo;
        imageUtils = new ImageUtils(mContext);
        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dating_intercept_dialog, null);
        like_intercept_dialog_iv = (CircleImageView) view.findViewById(R.id.like_intercept_dialog_iv);
        like_intercept_dialog_join = (TextView) view.findViewById(R.id.like_intercept_dialog_join);
        like_intercept_dialog_wait = (ImageView) view.findViewById(R.id.like_intercept_dialog_wait);
        imageUtils.loadCircle(mUserInfo.getHeadPortrait(), like_intercept_dialog_iv);
        like_intercept_dialog_join.setOnClickListener(this);
        like_intercept_dialog_wait.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        // The base dialog is shown first. Its window is then set to match the parent in both
        // directions, centered, with the intercept drawable as background.
        super.show();
        showInCenter();
    }

    private void showInCenter() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 横向全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        setWindowBackground(R.drawable.like_intercept_bg);
    }

    @Override
    public void onClick(View v) {
        // Tapping join leaves the dialog open while the purchase screen launches; within this
        // handler, only wait dismisses it.
        switch (v.getId()) {
            case R.id.like_intercept_dialog_join:// 加入VIP成为会员
                EventLogAgentUtil.onEventValue("interestIntercept_cancel_clicked");
                PayUtils.skipBuyActivity(mContext, "datingInterestIntercept");
                break;
            case R.id.like_intercept_dialog_wait:
                EventLogAgentUtil.onEventValue("interestIntercept_pay_clicked");
                dismiss();
                break;
        }
    }
}
