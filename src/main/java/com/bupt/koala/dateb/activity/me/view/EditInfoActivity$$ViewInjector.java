/*
 * Copies views from the inflated layout into the package-visible view fields of EditInfoActivity,
 * and clears those fields again. inject walks a fixed list of resource ids, asks the ButterKnife
 * Finder to look each one up in source, casts the result to the field's declared type and stores
 * it on target. reset sets the same fields to null. Both methods must list the same fields. inject
 * must run after the layout exists, which EditInfoActivity ensures by calling setContentView
 * before ButterKnife.inject(this).
 */
package com.bupt.koala.dateb.activity.me.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bupt.koala.dateb.R;

public class EditInfoActivity$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView throws instead of returning null when an id is
   * absent from source, so a layout that drops any of these ids fails as soon as the screen opens
   * rather than leaving a null field. The assignments run one after another, so a failure partway
   * through leaves earlier fields set and later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final EditInfoActivity target, Object source) {
    // One scratch variable is reused for every lookup; each result is cast and stored on target
    // before the next call overwrites it.
    View view;
    // The third argument only names the field in the error raised when the id is missing and does
    // not affect the lookup. The id edit_info_sure fills tv_save, so a field's name and its id
    // need not match.
    view = finder.findRequiredView(source, R.id.edit_info_sure, "field 'tv_save'");
    target.tv_save = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = (RelativeLayout) view;
    // The cast must match the widget class declared in the layout XML; if this id belonged to
    // another widget type, the assignment would throw ClassCastException here.
    view = finder.findRequiredView(source, R.id.rlv_editinfo, "field 'rlv'");
    target.rlv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.et_edit_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_edit_age, "field 'tv_age'");
    target.tv_age = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_area, "field 'tv_area'");
    target.tv_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_height, "field 'tv_height'");
    target.tv_height = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_job, "field 'tv_job'");
    target.tv_job = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_salary, "field 'tv_salary'");
    target.tv_salary = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_edu, "field 'tv_edu'");
    target.tv_edu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_info, "field 'tv_info'");
    target.tv_info = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_edit_attitude, "field 'tv_attitude'");
    target.tv_attitude = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_edit_tag, "field 'll_tag'");
    target.ll_tag = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_expects, "field 'tv_expects'");
    target.tv_expects = (TextView) view;
    // Casts follow each field's declared type, not its name prefix: llNameArea and the other
    // ll...Area rows here are RelativeLayouts, while ll_tag, llSoliloquyArea and
    // llExpectedPartnerArea are LinearLayouts.
    view = finder.findRequiredView(source, R.id.ll_name_area, "field 'llNameArea'");
    target.llNameArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_age_area, "field 'llAgeArea'");
    target.llAgeArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_sex, "field 'tvEditSex'");
    target.tvEditSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_sex_area, "field 'llSexArea'");
    target.llSexArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_region_area, "field 'llRegionArea'");
    target.llRegionArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_height_area, "field 'llHeightArea'");
    target.llHeightArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_edit_line, "field 'etEditLine'");
    target.etEditLine = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_line_area, "field 'llLineArea'");
    target.llLineArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_edit_phone, "field 'etEditPhone'");
    target.etEditPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_phone_area, "field 'llPhoneArea'");
    target.llPhoneArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_bodyType, "field 'tvEditBodyType'");
    target.tvEditBodyType = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bodyType_area, "field 'llBodyTypeArea'");
    target.llBodyTypeArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_relationship_status, "field 'tvEditRelationshipStatus'");
    target.tvEditRelationshipStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_relationship_status_area, "field 'llRelationshipStatusArea'");
    target.llRelationshipStatusArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_ethnicities, "field 'tvEditEthnicities'");
    target.tvEditEthnicities = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_ethnicities_area, "field 'llEthnicitiesArea'");
    target.llEthnicitiesArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_smoke, "field 'tvEditSmoke'");
    target.tvEditSmoke = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_smoke_area, "field 'llSmokeArea'");
    target.llSmokeArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_drink, "field 'tvEditDrink'");
    target.tvEditDrink = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_drink_area, "field 'llDrinkArea'");
    target.llDrinkArea = (RelativeLayout) view;
    // The description strings spell each field exactly as it is declared, including lloneNighArea,
    // so the error text matches the real field name.
    view = finder.findRequiredView(source, R.id.tv_edit_oneNight, "field 'tvEditoneNight'");
    target.tvEditoneNight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_oneNight_area, "field 'lloneNighArea'");
    target.lloneNighArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_Expected_place, "field 'tvEditExpectedPlace'");
    target.tvEditExpectedPlace = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_Expected_place_area, "field 'lloneExpectedPlaceArea'");
    target.lloneExpectedPlaceArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_Expected_relationship, "field 'tvEditExpectedRelationship'");
    target.tvEditExpectedRelationship = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_Expected_relationship_area, "field 'lloneExpectedRelationshipArea'");
    target.lloneExpectedRelationshipArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_Experience_place, "field 'tvExperiencePlace'");
    target.tvExperiencePlace = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_Experience_area, "field 'llExperienceArea'");
    target.llExperienceArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_Last_sex, "field 'tvEditLastSex'");
    target.tvEditLastSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_Last_sex_area, "field 'lloneLastSexArea'");
    target.lloneLastSexArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_edu_area, "field 'llEduArea'");
    target.llEduArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_job_area, "field 'llJobArea'");
    target.llJobArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_salary_area, "field 'llSalaryArea'");
    target.llSalaryArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_sexAttitude_area, "field 'llSexAttitudeArea'");
    target.llSexAttitudeArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_soliloquy_area, "field 'llSoliloquyArea'");
    target.llSoliloquyArea = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_expectedPartner_area, "field 'llExpectedPartnerArea'");
    target.llExpectedPartnerArea = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_edit_weight, "field 'tvEditWeight'");
    target.tvEditWeight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_weight_area, "field 'llWeightArea'");
    target.llWeightArea = (RelativeLayout) view;
  }

  /**
   * Undoes inject by nulling each bound field, so target no longer holds references into the view
   * tree. It performs no lookups and cannot fail on a missing view. Any field added to inject
   * needs a matching line here, or that view stays referenced after reset.
   */
  public static void reset(EditInfoActivity target) {
    target.tv_save = null;
    target.rl_bg = null;
    target.rlv = null;
    target.et_name = null;
    target.tv_age = null;
    target.tv_area = null;
    target.tv_height = null;
    target.tv_job = null;
    target.tv_salary = null;
    target.tv_edu = null;
    target.tv_info = null;
    target.tv_attitude = null;
    target.ll_tag = null;
    target.tv_expects = null;
    target.llNameArea = null;
    target.llAgeArea = null;
    target.tvEditSex = null;
    target.llSexArea = null;
    target.llRegionArea = null;
    target.llHeightArea = null;
    target.etEditLine = null;
    target.llLineArea = null;
    target.etEditPhone = null;
    target.llPhoneArea = null;
    target.tvEditBodyType = null;
    target.llBodyTypeArea = null;
    target.tvEditRelationshipStatus = null;
    target.llRelationshipStatusArea = null;
    target.tvEditEthnicities = null;
    target.llEthnicitiesArea = null;
    target.tvEditSmoke = null;
    target.llSmokeArea = null;
    target.tvEditDrink = null;
    target.llDrinkArea = null;
    target.tvEditoneNight = null;
    target.lloneNighArea = null;
    target.tvEditExpectedPlace = null;
    target.lloneExpectedPlaceArea = null;
    target.tvEditExpectedRelationship = null;
    target.lloneExpectedRelationshipArea = null;
    target.tvExperiencePlace = null;
    target.llExperienceArea = null;
    target.tvEditLastSex = null;
    target.lloneLastSexArea = null;
    target.llEduArea = null;
    target.llJobArea = null;
    target.llSalaryArea = null;
    target.llSexAttitudeArea = null;
    target.llSoliloquyArea = null;
    target.llExpectedPartnerArea = null;
    target.tvEditWeight = null;
    target.llWeightArea = null;
  }
}
