/*
 * Centered dialog offering an upgrade purchase, an app-store evaluation and a cancel action. The
 * evaluation button appears only when the SPUtils evaluate switch equals 1 and the user's evaluate
 * flag is still true. Showing the dialog logs an analytics event, and tapping upgrade logs
 * another. Tapping evaluate clears the flag, opens the app market and reports completion to the
 * server, whose reply is only logged.
 */
package com.bupt.koala.dateb.view.content;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SkipIntentUtils;
import com.bupt.koala.dateb.view.CustomDialog;

public class TalkUpgradeDialog extends CustomDialog implements View.OnClickListener {
    private final SPUtils mSPUtils;
    private Context mContext;
    private TextView talk_upgrade;
    private TextView talk_reputation;

    public TalkUpgradeDialog(Context context) {
        super(context);
        mContext = context;
        mSPUtils = new SPUtils(context);
        initView();
        // Touching outside does not close it, leaving the cancel button as the in-dialog way to
        // dismiss.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.talk_upgrade_dialog, null);
        talk_upgrade = (TextView) view.findViewById(R.id.talk_upgrade);
        view.findViewById(R.id.talk_cancel).setOnClickListener(this);
        talk_reputation = (TextView) view.findViewById(R.id.talk_reputation);
        talk_upgrade.setOnClickListener(this);
        talk_reputation.setOnClickListener(this);
        // Both conditions are read once here when the view is built; later changes to either do
        // not update visibility while this instance lives.
        if(mSPUtils.getEvaluateSwitch()==1 && PreferencesManager.getInstance().getUserPreferences().getIsEvalute()){
            talk_reputation.setVisibility(View.VISIBLE);
            talk_reputation.setOnClickListener(this);
        }else {
            talk_reputation.setVisibility(View.GONE);
        }
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        setShowCenter();
        // The analytics event fires on each show, not once per dialog instance.
        EventLogAgentUtil.onEventValue("messageDetail_cannotRead");
    }

    private void setShowCenter() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.gap_266);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        setWindowBackground(R.drawable.white_bg_corner);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.talk_upgrade:
                // Starts the purchase flow tagged with "TalkDetailPage" but leaves the dialog
                // open.
                PayUtils.skipBuyActivity(mContext, "TalkDetailPage");
                EventLogAgentUtil.onEventValue("messageDetail_cannotRead_vip_btn");
                break;
            case R.id.talk_reputation:
                // The flag is re-checked and cleared before opening the market and calling the
                // server, so a second tap in the same dialog does nothing whether or not the
                // request succeeds.
                if (PreferencesManager.getInstance().getUserPreferences().getIsEvalute()){
                    PreferencesManager.getInstance().getUserPreferences().saveIsEvaluate(false);
                    SkipIntentUtils.goIntentMarket(mContext);
                    UserNetManager.getInstance().completeEvaluate(new INetworkListener() {
                        @Override
                        public <T> void onSuccess(ResponseInfo<T> response) {
                            // Both outcomes are only logged under the "Evaluate" tag; the UI gives
                            // no feedback either way.
                            Log.d("Evaluate",response.result.toString());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.d("Evaluate",msg);
                        }
                    });
                }

                break;
            case R.id.talk_cancel:
                dismiss();
                break;
        }
    }
}
