/*
 * Binds SelectTagActivity's rlv field to the RecyclerView with id rlv_selecttag, failing if the
 * view is missing. reset clears the field so the activity keeps no view reference.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class SelectTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlv_selecttag, "field 'rlv'");
    target.rlv = (RecyclerView) view;
  }

  public static void reset(SelectTagActivity target) {
    target.rlv = null;
  }
}
