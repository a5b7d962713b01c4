/*
 * Binds the six settings-screen widgets from a view source into the matching fields of
 * SetActivity, and clears them again. inject looks up each id with findRequiredView and casts the
 * result to the field's widget type, so the layout must be set first. The quoted field name is
 * used in the error raised when a view is missing. reset sets the same six fields to null.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;
import com.suke.widget.SwitchButton;

public class SetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bupt.koala.dateb.activity.me.view.SetActivity target, Object source) {
    View view;
    // Each lookup fails if the id is absent, so the layout must contain all six views.
    view = finder.findRequiredView(source, R.id.setting_left, "field 'settingLeft'");
    target.settingLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_set_changepsd, "field 'llSetChangepsd'");
    target.llSetChangepsd = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_set_deal, "field 'llSetDeal'");
    target.llSetDeal = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_button, "field 'switchButton'");
    target.switchButton = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.ll_set_receive, "field 'llSetReceive'");
    target.llSetReceive = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_set_logout, "field 'llSetLogout'");
    target.llSetLogout = (LinearLayout) view;
  }

  /**
   * Call this once the views are no longer needed.
   */
  public static void reset(com.bupt.koala.dateb.activity.me.view.SetActivity target) {
    target.settingLeft = null;
    target.llSetChangepsd = null;
    target.llSetDeal = null;
    target.switchButton = null;
    target.llSetReceive = null;
    target.llSetLogout = null;
  }
}
