/*
 * Screen that shows one date's details, taken either from a DatingItemBean passed in the intent or
 * fetched from the server by date id. handleIntent reads the extras, picks the path and starts a
 * progress bar only for the network path. initContent then either sends the query or goes straight
 * to showContent, which builds a DatingDetailViewGroup and adds its root view to the content
 * frame. The top bar's left button closes the screen, and its right button opens a report dialog
 * for the date owner's uid.
 */
package com.bupt.koala.dateb.activity.dating.dating_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.content.JuBaoDialog;

import java.util.List;

public class DatingDetailActivity extends BaseLibActivity {

    private DatingItemBean datingItemBean;
    private String dateId;
    private boolean isNeedNet;
    private String from = "";
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_dating_detail;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected boolean handleIntent() {
        // The flag defaults to true, so a caller that passes no flag must supply a dateId or this
        // method returns false.
        isNeedNet = getIntent().getBooleanExtra("isNeedNet", true);
        from = getIntent().getStringExtra("from");
        boolean result = true;
        if (isNeedNet){
            dateId = getIntent().getStringExtra("dateId");
            // A missing or empty id returns false without starting the progress bar. A present id
            // starts it here so it shows while the request from initContent runs.
            if (TextUtils.isEmpty(dateId))
                result = false;
            else
                MoerProgressbar.show(getContext(), 2);
        } else {
            // On the offline path the bean must arrive as a Serializable extra, and a missing
            // extra returns false.
            datingItemBean = (DatingItemBean) getIntent().getSerializableExtra("datingDetail");
            if (datingItemBean == null)
                result = false;
        }
        return result;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());

        topBar.init();
        topBar.initTitle(0, R.drawable.white_left_back, R.string.dating_invete, 0, R.drawable.homepage_feedback_icon);
        topBar.getRightText().setTextColor(getResources().getColor(R.color.dating_detail_report_color));
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContent() {
        if (isNeedNet)
            UserNetManager.getInstance().queryDatesById(dateId, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    List<DatingItemBean> datingItemBeen = null;
                    try {
                        // A parse failure is only logged, so the list stays null and the error
                        // branch below runs.
                        datingItemBeen = UserNetManager.getInstance().parseQueryDates(responseInfo.result.toString());
                    } catch (HttpParseException e){
                        e.printStackTrace();
                    }
                    // Only the first returned date is shown. A null or empty list shows a
                    // network-error toast and closes the screen.
                    if (datingItemBeen != null && datingItemBeen.size() > 0){
                        datingItemBean = datingItemBeen.get(0);
                        showContent();
                    } else {
                        ToastUtils.shortToast(R.string.net_error);
                        finish();
                    }
                    // The progress bar is dismissed after both branches, whether the content was
                    // shown or the screen was finished.
                    MoerProgressbar.dismiss(getContext());
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A request failure closes the screen without any toast.
                    MoerProgressbar.dismiss(getContext());
                    finish();
                }
            });
        else
            showContent();
    }

    private void showContent(){
        FrameLayout dating_detail_content = (FrameLayout) findViewById(R.id.dating_detail_content);
        // The bean from either path is passed to the view group, together with the from extra,
        // which may be null if the caller omitted it.
        DatingDetailViewGroup datingDetailViewGroup = new DatingDetailViewGroup(getContext(), datingItemBean, from);
        datingDetailViewGroup.createRootView(null);
        datingDetailViewGroup.init();
        dating_detail_content.addView(datingDetailViewGroup.getRootView());
    }

    @Override
    protected void onDestroy() {
        // The progress bar is also dismissed here, which covers leaving the screen while the query
        // from initContent is still pending.
        MoerProgressbar.dismiss(getContext());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // If no bean is loaded yet, for example while the network query is still running,
                // the report targets uid 0.
                JuBaoDialog juBaoDialog = new JuBaoDialog(getContext(), Integer.valueOf(datingItemBean == null?"0":datingItemBean.getUid()));
                juBaoDialog.show();
                break;
        }
    }
}
