/*
 * Binds ChangePsdActivity's tv_yuanpsd and et fields to the views with ids tv_yuanpsd and
 * et_changepsd; findRequiredView fails if either view is missing. reset nulls both fields so the
 * activity keeps no view references.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class ChangePsdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePsdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_yuanpsd, "field 'tv_yuanpsd'");
    target.tv_yuanpsd = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_changepsd, "field 'et'");
    target.et = (EditText) view;
  }

  public static void reset(ChangePsdActivity target) {
    target.tv_yuanpsd = null;
    target.et = null;
  }
}
