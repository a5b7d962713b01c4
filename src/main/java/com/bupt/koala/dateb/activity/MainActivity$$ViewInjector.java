package com.bupt.koala.dateb.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

/**
 * Binds each view in MainActivity's layout to its field by resource id.
 */
public class MainActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout; the string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.framelayout, "field 'framelayout'");
    target.framelayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_1, "field 'ivMain1'");
    target.ivMain1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_1, "field 'main1'");
    target.main1 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_2, "field 'ivMain2'");
    target.ivMain2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_2, "field 'main2'");
    target.main2 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_3, "field 'ivMain3'");
    target.ivMain3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_main_message_num, "field 'tvMainMessageNum'");
    target.tvMainMessageNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_3, "field 'main3'");
    target.main3 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_4, "field 'ivMain4'");
    target.ivMain4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_4, "field 'main4'");
    target.main4 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rg_main, "field 'rgMain'");
    target.rgMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_main_dating, "field 'ivMainDating'");
    target.ivMainDating = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_date, "field 'main_date'");
    target.main_date = (FrameLayout) view;
  }

  /**
   * Clears every bound field so the activity stops holding its views.
   */
  public static void reset(MainActivity target) {
    target.framelayout = null;
    target.ivMain1 = null;
    target.main1 = null;
    target.ivMain2 = null;
    target.main2 = null;
    target.ivMain3 = null;
    target.tvMainMessageNum = null;
    target.main3 = null;
    target.ivMain4 = null;
    target.main4 = null;
    target.rgMain = null;
    target.ivMainDating = null;
    target.main_date = null;
  }
}
