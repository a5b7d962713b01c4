/*
 * Builds the view once in the constructor and restarts a one-second countdown on every show. The
 * timer is the only state shared between show, the dismiss listener and the button handler, and
 * each new show cancels any earlier one. The time left comes from the stored start of the
 * intercept window plus the window length in hours, or from the default when either is missing.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.view.CustomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * Full-screen dialog shown when the likes of the intercept window are used up. It shows the liked
 * user's head and counts down to the end of the window. Join opens the purchase screen and leaves
 * the dialog open; wait closes it.
 */
public class LikeInterceptDialog extends CustomDialog implements View.OnClickListener {
    /**
     * Kept for string lookup and for launching the purchase screen from onClick.
     */
    private Context mContext;
    private TextView like_intercept_dialog_time;
    /**
     * Replaced on each show and cancelled on dismiss, so at most one timer updates the label.
     */
    private CountDownTimer countDownTimer;

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private final long DEFAULT_TIME = 7200000;// 默认两小时

    public LikeInterceptDialog(Context context, UserInfo userInfo) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.like_intercept_dialog, null);
        CircleImageView like_intercept_dialog_iv = (CircleImageView) view.findViewById(R.id.like_intercept_dialog_iv);
        GlideUtils.loadCircle(mContext, userInfo.getHeadPortrait(), like_intercept_dialog_iv);
        like_intercept_dialog_time = (TextView) view.findViewById(R.id.like_intercept_dialog_time);
        view.findViewById(R.id.like_intercept_dialog_join).setOnClickListener(this);
        view.findViewById(R.id.like_intercept_dialog_wait).setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Stops the ticks once the dialog is closed by wait, by finish or in any other way.
        setOnDismissListener(dialog -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        });
    }

    /**
     * Time left in the window that started at the stored intercept time. The profile page can
     * show this dialog before any window started; then the default two hours is shown.
     */
    private long getLeftTime() {
        String startTime = PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCurrentTime();
        // The window length is taken as hours: a setting of 3 gives 3 × 3,600,000 = 10,800,000 ms.
        long windowTime = UserDataManager.getInstance().getLikeInterceptTime() * 60L * 60 * 1000;
        if (TextUtils.isEmpty(startTime) || windowTime <= 0) {
            return DEFAULT_TIME;
        }
        // A start of 1,000,000, a window of 7,200,000 and a current time of 5,000,000 leave
        // 3,200,000 ms; a window already past gives 0 instead of a negative value.
        return Math.max(0, Long.valueOf(startTime) + windowTime - System.currentTimeMillis());
    }

    @Override
    public void show() {
        super.show();
        // The window setup and the timer only run once the dialog is really on screen.
        if (!isShowing()) {
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setWindowBackground(R.drawable.like_intercept_bg);
        EventLogAgentUtil.onEventValue("match_like_intercept_show");

        // Without this, a second show would leave two timers writing the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With 0 ms left the timer finishes at once and the dialog closes.
        countDownTimer = new CountDownTimer(getLeftTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // For example, 3,725,000 ms gives 3,725 s, which prints as "01:02:05".
                String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                like_intercept_dialog_time.setText(mContext.getString(R.string.like_intercept_time, time));
            }

            @Override
            public void onFinish() {
                // The dismiss listener runs here too; cancelling a finished timer does nothing.
                dismiss();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_intercept_dialog_join:// 加入VIP成为会员
                EventLogAgentUtil.onEventValue("match_like_intercept_vip_btn_clicked");
                // The dialog stays open, so the countdown keeps running behind the purchase
                // screen.
                PayUtils.skipBuyActivity(mContext, "match_like_intercept_vip_btn_clicked");
                break;
            case R.id.like_intercept_dialog_wait:
                dismiss();
                break;
        }
    }
}
