/*
 * Binds the four view fields of Recomend2Fragment by resource id. inject looks each view up
 * through the finder as a required view and casts it to the field's widget type. reset sets the
 * same four fields back to null, so the fragment holds no views between a reset and the next
 * inject.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class Recomend2Fragment$$ViewInjector {
  /**
   * The text passed with each lookup names the field, so a failed lookup can say which one is
   * missing. A view of the wrong widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.bupt.koala.dateb.activity.recomend.view.Recomend2Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.say_hi_content, "field 'sayHiContent'");
    target.sayHiContent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.indictor_content, "field 'indictorContent'");
    target.indictorContent = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_city_recomend, "field 'tvCityRecomend'");
    target.tvCityRecomend = (TextView) view;
    view = finder.findRequiredView(source, R.id.Recommend_content, "field 'RecommendContent'");
    target.RecommendContent = (FrameLayout) view;
  }

  public static void reset(com.bupt.koala.dateb.activity.recomend.view.Recomend2Fragment target) {
    target.sayHiContent = null;
    target.indictorContent = null;
    target.tvCityRecomend = null;
    target.RecommendContent = null;
  }
}
