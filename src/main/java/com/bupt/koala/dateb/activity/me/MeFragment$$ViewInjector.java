/*
 * Binds each annotated view field of a MeFragment to the view with the matching id inside a
 * source, and clears those fields again. inject looks up every id through the ButterKnife Finder,
 * then casts the found view to the field's declared type. reset sets the same fifteen fields back
 * to null, so the fragment stops referring to views from a torn-down layout. inject has to run
 * before the fragment reads any of these fields.
 */
package com.bupt.koala.dateb.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.view.ObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment$$ViewInjector {
    /**
     * In MeFragment the source is the inflated layout root handed to ButterKnife.inject. The
     * description string given with each required lookup names the field in the error raised when
     * the id is absent. Each cast throws ClassCastException if the layout puts a different view
     * type under that id.
     */
    public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source) {
        View view;
        // The one local is reused for every lookup. Each assignment stands alone, so the order of
        // the lookups does not affect the result.
        view = finder.findRequiredView(source, R.id.me_head_icon, "field 'meHeadIcon'");
        target.meHeadIcon = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.me_vip_logo, "field 'meVipLogo'");
        target.meVipLogo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.me_info, "field 'meInfo'");
        target.meInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.me_baseInfo, "field 'me_baseInfo'");
        target.me_baseInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.me_setting, "field 'meSetting'");
        target.meSetting = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.me_vip, "field 'me_vip'");
        target.me_vip = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.me_video_authentication, "field 'me_video_authentication'");
        target.me_video_authentication = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.me_facebook_authentication, "field 'me_facebook_authentication'");
        target.me_facebook_authentication = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.me_complete_info, "field 'meCompleteInfo'");
        target.meCompleteInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.info_percent, "field 'info_percent'");
        target.info_percent = (TextView) view;
        view = finder.findRequiredView(source, R.id.info_progress, "field 'info_progress'");
        target.info_progress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.me_facebook_authentication_icon, "field 'me_facebook_authentication_icon'");
        target.me_facebook_authentication_icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.me_video_authentication_icon, "field 'me_video_authentication_icon'");
        target.me_video_authentication_icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = (TextView) view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = (ObservableScrollView) view;
    }

    /**
     * Runs through ButterKnife.reset from MeFragment.onDestroyView. After it, every injected field
     * is null until inject runs again for a new view.
     */
    public static void reset(MeFragment target) {
        target.meHeadIcon = null;
        target.meVipLogo = null;
        target.meInfo = null;
        target.me_baseInfo = null;
        target.meSetting = null;
        target.me_vip = null;
        target.me_video_authentication = null;
        target.me_facebook_authentication = null;
        target.meCompleteInfo = null;
        target.info_percent = null;
        target.info_progress = null;
        target.me_facebook_authentication_icon = null;
        target.me_video_authentication_icon = null;
        target.top = null;
        target.scroll_view = null;
    }
}
