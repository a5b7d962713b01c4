/*
 * Hosts the dating tab: onCreate builds one FindDatingViewGroup, and onCreateView inflates the tab
 * layout and places that group's root view inside the content frame, so the group is always built
 * before the view. Two entrances sit beside it. A date-list row opens DateListActivity and hides a
 * tip icon. A post button, routed through onClick, asks PayUtils whether VIP purchase is needed
 * and then shows a one-time intercept dialog, opens the purchase screen, or opens
 * DatingPostActivity.
 */
package com.bupt.koala.dateb.activity.dating;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.activity.dating.date_list.DateListActivity;
import com.bupt.koala.dateb.activity.dating.dating_post.DatingPostActivity;
import com.bupt.koala.dateb.activity.like.view.LikeAndDateRefreshIconHelper;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.guideview.Guide;
import com.bupt.koala.dateb.view.magicIndictor.MagicIndicator;

/*
 * 约会fragment,找一个约会视图放在其中
 */

public class DatingFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated root of the tab; initView finds every child view inside it.
     */
    private View mView;
    private FrameLayout mContent;
    /**
     * Created in onCreate, before onCreateView runs, because initView adds its root view to
     * mContent.
     */
    private FindDatingViewGroup findDatingViewGroup;
    private MagicIndicator dating_magic_indicator;
    private FrameLayout dating_post_entrance;
    private RelativeLayout dating_access;
    Guide guide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewGroup();
    }

    /*
     * 初始化找约会viewGroup
     */
    private void initViewGroup(){
        // The group is built from the host activity, and its root view is created with no parent,
        // so it can be attached to mContent later; createRootView runs before init.
        findDatingViewGroup = new FindDatingViewGroup(getActivity());
        findDatingViewGroup.createRootView(null);
        findDatingViewGroup.init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's view.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.dating_fragment,null);
        initView();
        return mView;
    }

    private void initView(){
        mContent = (FrameLayout) mView.findViewById(R.id.dating_content);
        mContent.addView(findDatingViewGroup.getRootView());
        dating_post_entrance = (FrameLayout) mView.findViewById(R.id.dating_post_entrance);
        dating_post_entrance.setOnClickListener(this);

        dating_access = (RelativeLayout) mView.findViewById(R.id.dating_access);
        final View date_tip_icon=mView.findViewById(R.id.date_tip_icon);
        // The tip icon is registered with the shared LikeAndDateRefreshIconHelper under its own
        // id. The lambda below captures the same view so it can hide it after a tap.
        LikeAndDateRefreshIconHelper.getInstance().registerObserver(R.id.date_tip_icon,date_tip_icon);
        dating_access.setOnClickListener((View v)->{
            Intent intent = new Intent(getActivity(), DateListActivity.class);
            // The list screen receives whatever date type the helper holds at tap time, and the
            // tip icon is hidden once the screen is launched.
            intent.putExtra("type", LikeAndDateRefreshIconHelper.getInstance().getDateType());
            startActivity(intent);
            date_tip_icon.setVisibility(View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Every tap is logged first. When VIP purchase is needed, the first tap shows the
            // intercept dialog and later taps open the purchase screen directly with source
            // datingPostBtn. Otherwise the post screen opens.
            case R.id.dating_post_entrance: {
                EventLogAgentUtil.onEventValue("datePage_distributeDateButton_clicked");
                if (PayUtils.isNeedPurchaseVIP()) {
                    if (RunningConstants.isFirstShowDatingIntercept) {
                        EventLogAgentUtil.onEventValue("distributeDate_interceptAlert_show");
                        final PopupDialog popupDialog = new PopupDialog(getActivity(), R.string.upgrade_member, R.string.dating_post_become_vip, R.string.no);
                        popupDialog.setPositiveBtnTextColor(getActivity().getResources().getColor(R.color.me_fragment_text_color));
                        popupDialog.setNegativeBtnTextColor(getActivity().getResources().getColor(R.color.pink));
                        popupDialog.setNegativeBtnTextTypeface(Typeface.DEFAULT);
                        popupDialog.setPositiveBtnTextTypeface(Typeface.DEFAULT);
                        popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
                        // The positive handler logs its event and dismisses the dialog. The
                        // negative handler opens the purchase screen without dismissing it. Both
                        // handlers return true.
                        popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
                            @Override
                            public boolean onClick() {
                                EventLogAgentUtil.onEventValue("distributeIntercept_cancel_clicked");
                                popupDialog.dismiss();
                                return true;
                            }
                        });
                        popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
                            @Override
                            public boolean onClick() {
                                EventLogAgentUtil.onEventValue("distributeIntercept_pay_clicked");
                                PayUtils.skipBuyActivity(getActivity(), "datingPostBtn");
                                return true;
                            }
                        });
                        TextView textView = new TextView(getActivity());
                        textView.setText(R.string.dating_post_tip_Content);
                        textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, and getDimension already returns
                        // pixels, so the size is not scaled a second time.
                        textView.setTextSize(0, getResources().getDimension(R.dimen.text_14));
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        popupDialog.addContainView(textView);
                        popupDialog.show();
                        // The first-show setting is set to false only after the dialog has been
                        // shown.
                        RunningConstants.setIsFirstShowDatingPostInterceptDialog(false);
                    } else {
                        PayUtils.skipBuyActivity(getActivity(), "datingPostBtn");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), DatingPostActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }
}
