/*
 * On inject, binds the EditText with id et_textinfo into TextInfoActivity.et, failing with a
 * message naming field 'et' if it is missing. On reset, sets the field back to null.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class TextInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bupt.koala.dateb.activity.me.view.TextInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_textinfo, "field 'et'");
    target.et = (EditText) view;
  }

  public static void reset(com.bupt.koala.dateb.activity.me.view.TextInfoActivity target) {
    target.et = null;
  }
}
