/*
 * Binds LoginActivity's seven view fields. inject looks up each id in the given source and casts
 * the result to the field's type, and reset sets the same seven fields back to null.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bupt.koala.dateb.activity.log.view.LoginActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in the source, and the description string
    // names the field in that error. Each cast must match the widget type declared in the layout.
    view = finder.findRequiredView(source, R.id.et_log_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_log_psd, "field 'et_psd'");
    target.et_psd = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_autolog, "field 'll_autolog'");
    target.ll_autolog = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_autolog, "field 'iv_auto'");
    target.iv_auto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_rempsd, "field 'll_rem'");
    target.ll_rem = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_rempsd, "field 'iv_rem'");
    target.iv_rem = (ImageView) view;
    view = finder.findRequiredView(source, R.id.login_agreement, "field 'login_agreement'");
    target.login_agreement = (TextView) view;
  }

  /**
   * After this runs, the activity must not touch these fields until inject binds them again.
   */
  public static void reset(com.bupt.koala.dateb.activity.log.view.LoginActivity target) {
    target.et_name = null;
    target.et_psd = null;
    target.ll_autolog = null;
    target.iv_auto = null;
    target.ll_rem = null;
    target.iv_rem = null;
    target.login_agreement = null;
  }
}
