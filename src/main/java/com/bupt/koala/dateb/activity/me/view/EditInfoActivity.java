/*
 * Lets the signed-in user edit profile fields and photos and send the changes to the server.
 * onCreate builds the photo grid from the cached UserInfo and fills every row (initView,
 * bindData). Only then does it attach listeners (initEvent), so the initial text fills are not
 * counted as edits. Each picker, text watcher and returned activity result writes a server field
 * name and value into the shared params map, and the save button sends that map in one
 * updateUserInfo call. Photo, head and background uploads go out at once through EditInfoModule or
 * UpdateModule and update the cached UserInfo on success, without waiting for save.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.PermissionUtil;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.ZICodeUtils;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.sp.IZIUserCodeSharedPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ImagePickerUtils;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.me.adapter.EditPhotoAdapter;
import com.bupt.koala.dateb.activity.me.module.EditInfoModule;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.content.SelectWheelDialog;
import com.jude.utils.JUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 编辑资料界面
 */
public class EditInfoActivity extends BaseActivity implements EditPhotoAdapter.FootClickListener, EditInfoModule.UpdatePhotoCallback, EditInfoModule.UpdateHeadCallback, View.OnClickListener {
    /**
     * Row containers and value labels for profile attributes. ButterKnife fills them in onCreate
     * through EditInfoActivity$$ViewInjector, so they are null before ButterKnife.inject runs, and
     * they must stay package-visible for the injector to assign them.
     */
    @InjectView(R.id.tv_edit_bodyType)
    TextView tvEditBodyType;
    @InjectView(R.id.ll_bodyType_area)
    RelativeLayout llBodyTypeArea;
    @InjectView(R.id.tv_edit_relationship_status)
    TextView tvEditRelationshipStatus;
    @InjectView(R.id.ll_relationship_status_area)
    RelativeLayout llRelationshipStatusArea;
    @InjectView(R.id.tv_edit_ethnicities)
    TextView tvEditEthnicities;
    @InjectView(R.id.ll_ethnicities_area)
    RelativeLayout llEthnicitiesArea;
    @InjectView(R.id.tv_edit_smoke)
    TextView tvEditSmoke;
    @InjectView(R.id.ll_smoke_area)
    RelativeLayout llSmokeArea;
    @InjectView(R.id.tv_edit_drink)
    TextView tvEditDrink;
    @InjectView(R.id.ll_drink_area)
    RelativeLayout llDrinkArea;
    @InjectView(R.id.tv_edit_oneNight)
    TextView tvEditoneNight;
    @InjectView(R.id.ll_oneNight_area)
    RelativeLayout lloneNighArea;
    @InjectView(R.id.tv_edit_Expected_place)
    TextView tvEditExpectedPlace;
    @InjectView(R.id.ll_Expected_place_area)
    RelativeLayout lloneExpectedPlaceArea;
    @InjectView(R.id.tv_edit_Expected_relationship)
    TextView tvEditExpectedRelationship;
    @InjectView(R.id.ll_Expected_relationship_area)
    RelativeLayout lloneExpectedRelationshipArea;
    @InjectView(R.id.tv_Experience_place)
    TextView tvExperiencePlace;
    @InjectView(R.id.ll_Experience_area)
    RelativeLayout llExperienceArea;
    @InjectView(R.id.tv_edit_Last_sex)
    TextView tvEditLastSex;
    @InjectView(R.id.ll_Last_sex_area)
    RelativeLayout lloneLastSexArea;
    @InjectView(R.id.ll_edu_area)
    RelativeLayout llEduArea;
    @InjectView(R.id.ll_job_area)
    RelativeLayout llJobArea;
    @InjectView(R.id.ll_salary_area)
    RelativeLayout llSalaryArea;
    @InjectView(R.id.ll_sexAttitude_area)
    RelativeLayout llSexAttitudeArea;
    @InjectView(R.id.ll_soliloquy_area)
    LinearLayout llSoliloquyArea;
    @InjectView(R.id.ll_expectedPartner_area)
    LinearLayout llExpectedPartnerArea;
    @InjectView(R.id.tv_edit_weight)
    TextView tvEditWeight;
    @InjectView(R.id.ll_weight_area)
    RelativeLayout llWeightArea;


    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult. They
     * must stay distinct from each other and from 1112, the code used for the city search.
     */
    private final int TEXT_CODE = 0, BG_IMAGE = 1, OPEN = 2, SIMI = 3, HEAD = 4, CHANGE_OPEN = 5, CHANGE_SIMI = 6, TAG = 7;
    private final int RequestCode_VIDEO_RECORD = 8;
    /**
     * Photo id handed to updatePhoto for CHANGE_OPEN and CHANGE_SIMI results; -1 is the same value
     * the OPEN and SIMI results pass in that position.
     */
    private int changeId = -1;
    @InjectView(R.id.rl_bg)
    RelativeLayout rl_bg;
    @InjectView(R.id.rlv_editinfo)
    RecyclerView rlv;
    private EditPhotoAdapter mAdapter;
    private EditInfoModule mModule;
    private UserInfo mUserInfo;
    private SPUtils mSPUtils;
    private ImageUtils mUtils;
    private UpdateModule file_updataMoudle;
    /**
     * Pending edits keyed by server field name, such as "nickName" or "userAttributes.smoke", with
     * string values (codes rather than display text for picker rows). The map starts empty and
     * only listeners and results add to it, so it holds just the fields the user touched. A
     * repeated edit of one field replaces the earlier value, and save sends the whole map.
     */
    private HashMap<String, String> params = new HashMap<>();

    @InjectView(R.id.et_edit_name)
    EditText et_name;
    @InjectView(R.id.tv_edit_age)
    TextView tv_age;
    @InjectView(R.id.tv_edit_area)
    TextView tv_area;
    @InjectView(R.id.tv_edit_height)
    TextView tv_height;
    @InjectView(R.id.tv_edit_job)
    TextView tv_job;
    @InjectView(R.id.tv_edit_salary)
    TextView tv_salary;
    @InjectView(R.id.tv_edit_edu)
    TextView tv_edu;
    @InjectView(R.id.tv_edit_info)
    TextView tv_info;
    @InjectView(R.id.tv_edit_attitude)
    TextView tv_attitude;
    @InjectView(R.id.ll_edit_tag)
    LinearLayout ll_tag;
    @InjectView(R.id.tv_edit_expects)
    TextView tv_expects;
    @InjectView(R.id.edit_info_sure)
    TextView tv_save;

    @InjectView(R.id.ll_name_area)
    RelativeLayout llNameArea;
    @InjectView(R.id.ll_age_area)
    RelativeLayout llAgeArea;
    @InjectView(R.id.tv_edit_sex)
    TextView tvEditSex;
    @InjectView(R.id.ll_sex_area)
    RelativeLayout llSexArea;
    @InjectView(R.id.ll_region_area)
    RelativeLayout llRegionArea;
    @InjectView(R.id.ll_height_area)
    RelativeLayout llHeightArea;
    @InjectView(R.id.et_edit_line)
    EditText etEditLine;
    @InjectView(R.id.ll_line_area)
    RelativeLayout llLineArea;
    @InjectView(R.id.et_edit_phone)
    EditText etEditPhone;
    @InjectView(R.id.ll_phone_area)
    RelativeLayout llPhoneArea;

    /**
     * One wheel dialog shared by every picker row. Each click sets its list and listener again
     * before showing it, so the previous row's listener is always replaced.
     */
    private SelectWheelDialog mWheelDialog;
    /**
     * Last comma-separated list of partner codes returned from SelectTagActivity.
     */
    private String expects = "";
    private final String Activity_TAG = "EditInfoActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo);
        // setContentView must come first, because injection looks the ids up in the layout it
        // inflated.
        ButterKnife.inject(this);
        mModule = new EditInfoModule();
        file_updataMoudle = new UpdateModule();
        // The module reports photo uploads through onSuccess and onError and head uploads through
        // onUpdateHeadSuccess and onUpdateHeadError on this activity.
        mModule.setUpdatePhotoCallback(this);
        mModule.setUpdateHeadCallback(this);
        mAdapter = new EditPhotoAdapter(this);
        mAdapter.setFootClickListener(this);
        mWheelDialog = new SelectWheelDialog(this);
        // The App's cached profile. The screen reads initial values from it, and several upload
        // callbacks write into it and save it back.
        mUserInfo = App.getInstance().getUserInfo();
        mUtils = new ImageUtils(this);
        mSPUtils = new SPUtils(this);
        // Photos are laid out in a grid three columns wide.
        rlv.setLayoutManager(new GridLayoutManager(this, 3));
        rlv.setAdapter(mAdapter);
        // Open photos are added before secret ones, so the grid lists all open photos first; a
        // null list is skipped.
        if (mUserInfo.getOpenPhotoList() != null){
            mAdapter.addAll(mUserInfo.getOpenPhotoList());
        }

        if (mUserInfo.getSecretPhotoList() != null){
            mAdapter.addAll(mUserInfo.getSecretPhotoList());
        }
        // Order matters: initView sets the name, Line and phone EditTexts before initEvent
        // attaches their TextWatchers, so showing the stored values does not put them into params.
        initView();
        bindData();
        initEvent();
        // Three permission requests share mPermissionGrant; the results come back through
        // onRequestPermissionsResult.
        PermissionUtil.requestPermission(this, 7,
                mPermissionGrant);
        PermissionUtil.requestPermission(this, 8,
                mPermissionGrant);
        PermissionUtil.requestPermission(this, 4, mPermissionGrant);
    }

    /**
     * Chooses which rows are visible, then fills the basic rows from mUserInfo. A stored value of
     * 0 means unset and leaves the label as the layout has it.
     */
    private void initView() {
        initViewShow();
        initSexExperienceContent();
        // The ethnicities row shows only when the switch read from UserDataManager is on. Its
        // lookup sits in a try block so that a failure, such as a null attributes object, leaves
        // the label blank instead of ending onCreate.
        if (UserDataManager.getInstance().getEthnicitiesSwitch()) {
            llEthnicitiesArea.setVisibility(View.VISIBLE);
            try {
                int ethnicities = mUserInfo.getUserAttributes().getEthnicities();
                if (ethnicities != 0) {
                    tvEditEthnicities.setText(ZICodeUtils.getCodeText("ethnicities", ethnicities));
                }
            } catch (Exception e) {

            }
        } else {
            llEthnicitiesArea.setVisibility(View.GONE);
        }

        et_name.setText("" + mUserInfo.getNickName());
        tv_age.setText(mUserInfo.getAge() + getString(R.string.sui));
        // A sex code of 1 shows the man label; any other value shows the woman label.
        tvEditSex.setText(UserUtils.getSex() == 1 ? R.string.man : R.string.woman);

        // Height and weight are shown only when non-zero, after UserInfoUtil turns the number into
        // display text.
        if (mUserInfo.getHeight() != 0) {
            tv_height.setText(UserInfoUtil.getZIHeightText("" + mUserInfo.getHeight()));
        }
        if (mUserInfo.getWeight() != 0) {
            tvEditWeight.setText(UserInfoUtil.getZIWeightText("" + mUserInfo.getWeight()));
        }
    }

    /**
     * Fills the soliloquy, sex-attitude and expected-partner rows from mUserInfo.
     */
    private void bindData() {
        String sign = mUserInfo.getSoliloquy();
        if (!TextUtils.isEmpty(sign)) {
            if (sign.length() > 15) {
                sign = sign.substring(0, 14);
            }
            tv_info.setText(sign);
        }

        if (mUserInfo.getSexAttitude() != 0) {
            tv_attitude.setText(ZICodeUtils.getCodeText("sexAttitude", mUserInfo.getSexAttitude()));
        }
        if (!TextUtils.isEmpty(mUserInfo.getSoliloquy())) {
            tv_info.setText(mUserInfo.getSoliloquy());

        }

        // expectedPartner holds comma-separated codes. For "2,5" the loop adds two grey tag views
        // whose text ZICodeUtils gives for codes 2 and 5. Each token must parse as an integer, or
        // Integer.valueOf throws.
        String expects = mUserInfo.getExpectedPartner();
        if (!TextUtils.isEmpty(expects)) {
            // 标签
            String[] tags = expects.split(",");
            for (int i = 0; i < tags.length; i++) {

                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setBackgroundResource(R.drawable.edit_tag_grey);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 20 px right margin spaces the tags along the row; padding is 20 px
                // horizontally and 10 px vertically.
                lp.setMargins(0, 0, 20, 0);
                textView.setLayoutParams(lp);
                textView.setPadding(20, 10, 20, 10);
                textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
                textView.setText(ZICodeUtils.getCodeText("expectedPartner", Integer.valueOf(tags[i])));
                ll_tag.addView(textView);

            }
        }


    }

    /**
     * Two opposite row sets, chosen by UserUtils.whichCountry(). When it returns true, the Line,
     * phone, weight, region, education, job and salary rows show and the body-type, relationship,
     * smoke and drink rows hide. When it returns false, the reverse holds. Each branch then fills
     * only its own visible rows.
     */
    private void initViewShow() {
        if (UserUtils.whichCountry()) {
            llBodyTypeArea.setVisibility(View.GONE);
            llRelationshipStatusArea.setVisibility(View.GONE);
            llSmokeArea.setVisibility(View.GONE);
            llDrinkArea.setVisibility(View.GONE);
            llLineArea.setVisibility(View.VISIBLE);
            llWeightArea.setVisibility(View.VISIBLE);
            llPhoneArea.setVisibility(View.VISIBLE);
            llRegionArea.setVisibility(View.VISIBLE);
            llEduArea.setVisibility(View.VISIBLE);
            llJobArea.setVisibility(View.VISIBLE);
            llSalaryArea.setVisibility(View.VISIBLE);
            showCnInfo();
        }else{
            llBodyTypeArea.setVisibility(View.VISIBLE);
            llRelationshipStatusArea.setVisibility(View.VISIBLE);
            llSmokeArea.setVisibility(View.VISIBLE);
            llDrinkArea.setVisibility(View.VISIBLE);
            llLineArea.setVisibility(View.GONE);
            llPhoneArea.setVisibility(View.GONE);
            llRegionArea.setVisibility(View.GONE);
            llEduArea.setVisibility(View.GONE);
            llJobArea.setVisibility(View.GONE);
            llSalaryArea.setVisibility(View.GONE);
            llWeightArea.setVisibility(View.GONE);
            showUsInfo();
        }
    }

    /**
     * Fills five labels from the shared-preferences code table, passing each code as a string
     * (code + ""). A code of 0 means unset and leaves its label untouched.
     */
    private void initSexExperienceContent() {
        IZIUserCodeSharedPreferences ziUserCodeSharedPreferences = PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
        //一夜情经验
        if (mUserInfo.getOneNightExperience() != 0) {
            tvEditoneNight.setText(ziUserCodeSharedPreferences.getCodeText("oneNightExperience", mUserInfo.getOneNightExperience() + ""));
        }
        //最后性行为的时间
        if (mUserInfo.getLastHaveSexTime() != 0) {
            tvEditLastSex.setText(ziUserCodeSharedPreferences.getCodeText("lastHaveSexTime", mUserInfo.getLastHaveSexTime() + ""));
        }
        //期望的关系
        if (mUserInfo.getExpectedRelation() != 0) {
            tvEditExpectedRelationship.setText(ziUserCodeSharedPreferences.getCodeText("expectedRelation", mUserInfo.getExpectedRelation() + ""));
        }
        //期望发生性行为的地点
        if (mUserInfo.getExpectedSexPlace() != 0) {
            tvEditExpectedPlace.setText(ziUserCodeSharedPreferences.getCodeText("expectedSexPlace", mUserInfo.getExpectedSexPlace() + ""));
        }
        //性经验
        if (mUserInfo.getSexExperience() != 0) {
            tvExperiencePlace.setText(ziUserCodeSharedPreferences.getCodeText("sexExperience", mUserInfo.getSexExperience() + ""));
        }
    }

    /**
     * Each attribute is read in its own try block, so a failure on one, for example when
     * getUserAttributes() returns null, does not stop the others from filling.
     */
    private void showUsInfo() {

        try {
            int bodyType = mUserInfo.getUserAttributes().getBodyType();
            if (bodyType != 0) {
                tvEditBodyType.setText(ZICodeUtils.getCodeText("bodyType", bodyType));
            }

        } catch (Exception e) {
        }

        try {
            int relationshipStatus = mUserInfo.getUserAttributes().getRelationshipStatus();
            if (relationshipStatus != 0) {
                tvEditRelationshipStatus.setText(ZICodeUtils.getCodeText("relationshipStatus", relationshipStatus));
            }

        } catch (Exception e) {

        }


        try {
            int smoke = mUserInfo.getUserAttributes().getSmoke();
            if (smoke != 0) {
                tvEditSmoke.setText(ZICodeUtils.getCodeText("smoke", smoke));
            }

        } catch (Exception e) {

        }

        try {
            int drink = mUserInfo.getUserAttributes().getDrink();
            if (drink != 0) {
                tvEditDrink.setText(ZICodeUtils.getCodeText("drink", drink));
            }

        } catch (Exception e) {

        }

    }

    /**
     * Fills the rows shown when whichCountry() is true, each in its own try block as in
     * showUsInfo.
     */
    private void showCnInfo() {

        try {
            if (!TextUtils.isEmpty(mUserInfo.getUserAttributes().getLine())) {
                etEditLine.setText(mUserInfo.getUserAttributes().getLine());
            }

        } catch (Exception e) {
        }

        try {
            if (!TextUtils.isEmpty(mUserInfo.getUserAttributes().getTel())) {
                etEditPhone.setText(mUserInfo.getUserAttributes().getTel());
            }

        } catch (Exception e) {

        }


        try {
            if (mUserInfo.getEducation() != 0) {
                tv_edu.setText(ZICodeUtils.getCodeText("education", mUserInfo.getEducation()));
            }

        } catch (Exception e) {

        }

        try {
            if (mUserInfo.getJob() != 0) {
                tv_job.setText(ZICodeUtils.getCodeText("job", mUserInfo.getJob()));
            }

        } catch (Exception e) {

        }

        try {
            if (mUserInfo.getSalary() != 0) {
                tv_salary.setText(ZICodeUtils.getCodeText("salary", mUserInfo.getSalary()));
            }

        } catch (Exception e) {

        }

        try {
            // A city code of "0" means no city and clears the label; any other code, null
            // included, shows getLifeCity().
            if (!"0".equals(mUserInfo.getLifeCityCode())) {
                tv_area.setText("" + mUserInfo.getLifeCity());
            } else {
                tv_area.setText("");
            }

        } catch (Exception e) {

        }

    }

    /**
     * Shared by the three requests in onCreate and by onRequestPermissionsResult.
     */
    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            // nothing to do once a permission is granted
            switch (requestCode) {
                default:
                    return;
            }
        }
    };

    /**
     * Last soliloquy text returned from TextInfoActivity; the same value also goes into params as
     * "soliloquy".
     */
    private String textinfo;

    /**
     * Wires the header buttons, every row, the save action and the three EditText watchers. All
     * edits collect in params, and nothing reaches the server for them until save is pressed.
     */
    private void initEvent() {
        // tv_save is bound to this same view id, and the listener set on it further down replaces
        // this one, so the save lambda handles the click.
        findViewById(R.id.edit_info_sure).setOnClickListener(this);
        // The back button asks for confirmation. The positive choice finishes without sending
        // params, so unsaved edits are dropped; the negative choice only closes the dialog.
        findViewById(R.id.edit_info_left).setOnClickListener(v -> {
            final PopupDialog popupDialog = new PopupDialog(EditInfoActivity.this, R.string.tishi, R.string.no, R.string.giveup);
            popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
                @Override
                public boolean onClick() {
                    popupDialog.dismiss();
                    return true;
                }
            });
            popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
                @Override
                public boolean onClick() {
                    popupDialog.dismiss();
                    finish();
                    return true;
                }
            });
            TextView textView = new TextView(EditInfoActivity.this);
            textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
            textView.setText(R.string.giveup_edit);
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
            popupDialog.setPositiveBtnTextTypeface(Typeface.DEFAULT);
            popupDialog.setNegativeBtnTextTypeface(Typeface.DEFAULT);
            popupDialog.addContainView(textView);
            popupDialog.show();
        });
        // The soliloquy is edited in TextInfoActivity, and its result comes back under TEXT_CODE.
        llSoliloquyArea.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, TextInfoActivity.class);
            startActivityForResult(intent, TEXT_CODE);
        });
        // These rows all go to onClick, which switches on the clicked view's id.
        llAgeArea.setOnClickListener(this);
        llRegionArea.setOnClickListener(this);
        llHeightArea.setOnClickListener(this);
        llEduArea.setOnClickListener(this);
        llJobArea.setOnClickListener(this);
        llSalaryArea.setOnClickListener(this);
        llSexAttitudeArea.setOnClickListener(this);
        llBodyTypeArea.setOnClickListener(this);
        llRelationshipStatusArea.setOnClickListener(this);
        llEthnicitiesArea.setOnClickListener(this);
        llSmokeArea.setOnClickListener(this);
        llDrinkArea.setOnClickListener(this);
        llWeightArea.setOnClickListener(this);

        //弹窗
        lloneNighArea.setOnClickListener(this);
        lloneLastSexArea.setOnClickListener(this);
        lloneExpectedRelationshipArea.setOnClickListener(this);
        lloneExpectedPlaceArea.setOnClickListener(this);
        llExperienceArea.setOnClickListener(this);
        // Sends all accumulated params in one request. The progress bar is dismissed on every
        // outcome: success, a false parse result, a parse exception and network failure. Only a
        // successful parse refreshes the user through UserManager and closes the screen. Otherwise
        // the screen stays open with params intact, so save can be pressed again.
        tv_save.setOnClickListener(view1 -> {
            MoerProgressbar.show(EditInfoActivity.this, 1);
            UserNetManager.getInstance().updateUserInfo(params, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {

                    try {
                        // parseUpdateUserInfo judges success from the response body; if it throws
                        // HttpParseException, the catch below handles it the same way as a false
                        // result.
                        if (UserNetManager.getInstance().parseUpdateUserInfo(responseInfo.result.toString())) {

                            MoerProgressbar.dismiss(EditInfoActivity.this);
                            JUtils.Toast(getString(R.string.saveInfo_success));
                            UserManager.getInstance().queryUserAndUpdate();
                            EditInfoActivity.this.finish();
                        } else {
                            ToastUtils.shortToast(R.string.net_error);
                            MoerProgressbar.dismiss(EditInfoActivity.this);
                        }
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                        ToastUtils.shortToast(R.string.net_error);
                        MoerProgressbar.dismiss(EditInfoActivity.this);
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String msg) {
                    ToastUtils.shortToast(msg);
                    MoerProgressbar.dismiss(EditInfoActivity.this);

                }
            });
        });
        tv_expects.setOnClickListener(this);

        // 昵称
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change stores the whole current text, so typing keeps overwriting the
                // single "nickName" entry, and clearing the field stores an empty string.
                params.put("nickName", et_name.getText().toString());
            }
        });

        // Line
        etEditLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The dotted key addresses a field inside userAttributes, the same naming the
                // picker rows use for attribute codes.
                params.put("userAttributes.line", etEditLine.getText().toString());
            }
        });

        // 手机号
        etEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored the same way as the Line id, under "userAttributes.tel".
                params.put("userAttributes.tel", etEditPhone.getText().toString());
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent ends the method at once, without reaching super.onActivityResult.
        // The image cases below read the picker's "extra_result_items" list and use only its first
        // item, so they need at least one selection.
        if (data == null) {
            return;
        }
        ArrayList<ImageItem> mi;
        switch (requestCode) {
            case TEXT_CODE:
                textinfo = data.getStringExtra("textinfo");
                // The text is shown and queued for save; it is not uploaded here.
                tv_info.setText(textinfo);
                params.put("soliloquy", textinfo);
                break;
            case BG_IMAGE:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The chosen image is decoded and shown as the background right away, before the
                // upload answers.
                Bitmap bitmap = BitmapFactory.decodeFile(mi.get(0).path);
                JUtils.Log(mi.get(0).path);
                rl_bg.setBackground(new BitmapDrawable(bitmap));
                // The background upload does not wait for save. On code 0 the returned imgUrl is
                // stored on mUserInfo and saved to both App and AccountManager; any other code
                // only shows the server's msg. A body that is not valid JSON is printed and
                // ignored.
                mModule.update(mi.get(0).path, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.shortToast(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            if (object.getInt("code") == 0) {
                                mUserInfo.setBgPicture(object.getJSONObject("data").getString("imgUrl"));
                                App.getInstance().saveUserInfo(mUserInfo);
                                AccountManager.getInstance().update(mUserInfo);
                                JUtils.Toast(object.getString("msg"));
                            } else {
                                JUtils.Toast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case OPEN:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                JUtils.Log("open----" + mi.get(0).path);
                // The second argument is 0 for an open photo and 1 for a secret one, matching the
                // getSecret() test in onSuccess. OPEN and SIMI pass -1 where the CHANGE_ cases
                // pass changeId.
                mModule.updatePhoto(mi.get(0).path, 0, -1);


                break;
            case SIMI:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                JUtils.Log("secret----", mi.get(0).path);
                mModule.updatePhoto(mi.get(0).path, 1, -1);

                break;
            case HEAD:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The head upload reports back through onUpdateHeadSuccess or onUpdateHeadError.
                mModule.updateHead(mi.get(0).path);
                break;
            case CHANGE_OPEN:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                mModule.updatePhoto(mi.get(0).path, 0, changeId);
                break;
            case CHANGE_SIMI:
                mi = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                mModule.updatePhoto(mi.get(0).path, 1, changeId);
                break;

            // 期望对象
            case TAG:

                expects = data.getStringExtra("expects");
                // An empty result clears the tag row and returns at once, leaving params
                // unchanged.
                if (TextUtils.isEmpty(expects)) {
                    ll_tag.removeAllViews();
                    return;
                }
                // 给需要上传的params对象赋值
                params.put("expectedPartner", expects);

                // Old tags are removed first so the row shows only the new selection; each tag is
                // built the same way as in bindData.
                ll_tag.removeAllViews();
                // 标签
                String[] tags = expects.split(",");
                for (int i = 0; i < tags.length; i++) {

                    TextView textView = new TextView(this);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setBackgroundResource(R.drawable.edit_tag_grey);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 20, 0);
                    textView.setLayoutParams(lp);
                    textView.setPadding(20, 10, 20, 10);
                    textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
                    textView.setText(ZICodeUtils.getCodeText("expectedPartner", Integer.valueOf(tags[i])));
                    ll_tag.addView(textView);

                }
                break;
            case RequestCode_VIDEO_RECORD:
                // The recorded file is uploaded with UpdateModule.updateChat. When the response
                // code is 0, its data.fileUrl is saved as videoCertifiedUrl through
                // saveUserAttributes, separately from params and the save button.
                String url = data.getStringExtra("url");

                //上传视频到服务器
                UpdateModule.updateChat(url, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(EditInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject videoJsonObject = new JSONObject(response);
                            if (videoJsonObject.optInt("code") == 0) {
                                String netVideoUrl = videoJsonObject.optJSONObject("data").optString("fileUrl");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("videoCertifiedUrl", netVideoUrl);
                                UserNetManager.getInstance().saveUserAttributes(jsonObject.toString(), new INetworkListener() {
                                    @Override
                                    public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                                        Toast.makeText(EditInfoActivity.this, R.string.video_authentication, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(HttpException httpException, String msg) {
                                        Toast.makeText(EditInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            // 城市
            case 1112:
                // The city search answers with result code 1113; any other result code leaves the
                // label and params unchanged. Only the code goes into params as lifeCityCode,
                // while the description is just displayed.
                if (resultCode == 1113) {
                    String cityCode = data.getStringExtra("cityCode");
                    String cityDesc = data.getStringExtra("cityDesc");
                    tv_area.setText(cityDesc);
                    params.put("lifeCityCode", cityCode);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFootclick() {
        // Offers open photo, secret photo or cancel. Both photo choices launch the same picker
        // intent and differ only in request code, which later decides the 0 or 1 flag passed to
        // updatePhoto. ImagePickerUtils is configured before the dialog appears, so the setting
        // applies whichever item is chosen.
        final String items[] = {getString(R.string.open_photo), getString(R.string.simi_photo), getString(R.string.no)};
        Intent intent = new Intent(this, ImageGridActivity.class);
        ImagePickerUtils.setEditInfoPhotoImagePicker();

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                startActivityForResult(intent, OPEN);
                                break;
                            case 1:
                                startActivityForResult(intent, SIMI);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void onHeadclick() {
        // The picker is configured for a head image before launch, and the result returns under
        // HEAD.
        Intent intent = new Intent(this, ImageGridActivity.class);
        ImagePickerUtils.setHeadImagePicker();
        startActivityForResult(intent, HEAD);
    }

    @Override
    public void onItemclick(int id) {
    }

    @Override
    public void onSuccess(List<PhotoBean> photoBeanList) {
        // New photos are added to the grid, then sorted into mUserInfo's open list (getSecret() ==
        // 0) or secret list, skipping null beans. The profile is then saved to App and
        // AccountManager. Any exception stops the remaining steps without a message.
        if (photoBeanList != null) {
            try {
                mAdapter.addAll(photoBeanList);
                for (PhotoBean bean : photoBeanList){
                    if (bean != null){
                        if (bean.getSecret() == 0){
                            mUserInfo.getOpenPhotoList().add(bean);
                        }else {
                            mUserInfo.getSecretPhotoList().add(bean);
                        }
                    }
                }
                App.getInstance().saveUserInfo(mUserInfo);
                AccountManager.getInstance().update(mUserInfo);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onError(String msg) {
        // Error path for photo uploads: the module's message is shown and the progress bar
        // dismissed.
        JUtils.Toast(msg);
        MoerProgressbar.dismiss(this);
    }

    /**
     * Shows the new head image in the adapter and stores the URL on this screen's UserInfo, which
     * later photo uploads save again.
     */
    @Override
    public void onUpdateHeadSuccess(String headurl) {
        mAdapter.loadHead(headurl);
        UserInfo userInfo = mUserInfo;
        userInfo.setHeadPortrait(headurl);
        App.getInstance().saveUserInfo(userInfo);
        AccountManager.getInstance().update(mUserInfo);
    }

    @Override
    public void onUpdateHeadError(String msg) {
        ToastUtils.shortToast(msg);
    }

    /**
     * Each picker row follows one pattern. It loads a code list and does nothing if the list is
     * null or empty; otherwise it gives the list and a new listener to the shared wheel dialog and
     * shows it. The listener shows the chosen text and puts the matching code into params, turning
     * the display text back into a code with a searchCode lookup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_age_area:
                ArrayList<String> list = new ArrayList<>();
                // The age wheel is built locally: i from 0 to 29 gives ages 18 to 47, each
                // followed by the yrs string. Picking 25 with that suffix puts "25" into params
                // once replace strips the suffix.
                for (int i = 0; i < 30; i++) {
                    list.add(i + 18 + getResources().getString(R.string.yrs));
                }

                mWheelDialog.setList(list);
                mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                    @Override
                    public void onselect(String data) {
                        //更新界面
                        tv_age.setText(data);
                        //更新参数
                        params.put("age", data.replace(getResources().getString(R.string.yrs), ""));
                    }
                });
                mWheelDialog.show(0);

                break;


            case R.id.ll_height_area:
                // Height and weight lists come from ProgramUtils. The chosen text is turned back
                // into a code through the preferences code table under "height" or "weight".
                List<ZICodeBean> codeList = ProgramUtils.getHeightList(false);
                if (codeList != null && codeList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) codeList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tv_height.setText(data);
                            //更新字典值
                            params.put("height", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("height", data));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;

            case R.id.ll_weight_area:
                List<ZICodeBean> weightList = ProgramUtils.getWeightList(false);
                if (weightList != null && weightList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) weightList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditWeight.setText(data);
                            //更新字典值
                            params.put("weight", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("weight", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.ll_job_area:
                List<ZICodeBean> jobList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("job");
                // isListNull returns true when the list has items, so the dialog opens only for a
                // non-empty list.
                if (isListNull((ArrayList<ZICodeBean>) jobList)) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) jobList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tv_job.setText(data);
                            //更新字典值
                            params.put("job", ZICodeUtils.searchCode("job", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.ll_edu_area:

                List<ZICodeBean> eduLit = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("education");
                if (isListNull((ArrayList<ZICodeBean>) eduLit)) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) eduLit);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tv_edu.setText(data);
                            //更新字典值
                            params.put("education", ZICodeUtils.searchCode("education", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.ll_salary_area:
                List<ZICodeBean> salaryList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("salary");
                if (isListNull((ArrayList<ZICodeBean>) salaryList)) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) salaryList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tv_salary.setText(data);
                            //更新字典值
                            params.put("salary", ZICodeUtils.searchCode("salary", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;

            case R.id.ll_region_area:

                // Opens the city search with the current area text under "location"; the answer
                // comes back in onActivityResult under code 1112.
                Intent intent2 = new Intent(this, LocationSearchActivity.class);
                String areaText = tv_area.getText().toString();
                intent2.putExtra("location", areaText);
                startActivityForResult(intent2, 1112);
                break;

            case R.id.ll_bodyType_area: // 体型
                List<ZICodeBean> bodyTypeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("bodyType");
                if (isListNull((ArrayList<ZICodeBean>) bodyTypeList)) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) bodyTypeList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditBodyType.setText(data);
                            //更新字典值
                            params.put("userAttributes.bodyType", ZICodeUtils.searchCode("bodyType", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.ll_relationship_status_area:
                List<ZICodeBean> relationshipList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("relationshipStatus");
                if (relationshipList != null && relationshipList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) relationshipList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditRelationshipStatus.setText(data);
                            //更新字典值
                            params.put("userAttributes.relationshipStatus", ZICodeUtils.searchCode("relationshipStatus", data));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;
            case R.id.ll_ethnicities_area:
                List<ZICodeBean> ethnicitiesList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("ethnicities");
                if (ethnicitiesList != null && ethnicitiesList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) ethnicitiesList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditEthnicities.setText(data);
                            //更新字典值
                            params.put("userAttributes.ethnicities", ZICodeUtils.searchCode("ethnicities", data));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;
            case R.id.ll_smoke_area:
                List<ZICodeBean> smokeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("smoke");
                if (smokeList != null && smokeList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) smokeList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditSmoke.setText(data);
                            //更新字典值
                            params.put("userAttributes.smoke", ZICodeUtils.searchCode("smoke", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.ll_drink_area:
                List<ZICodeBean> drinkList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("drink");
                if (drinkList != null && drinkList.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) drinkList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditDrink.setText(data);
                            //更新字典值
                            params.put("userAttributes.drink", ZICodeUtils.searchCode("drink", data));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;

            case R.id.ll_oneNight_area:
                // These five rows look codes up in the preferences code table, the same table
                // initSexExperienceContent reads to fill their labels.
                List<ZICodeBean> oneNightExperience = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("oneNightExperience");
                if (oneNightExperience != null && oneNightExperience.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) oneNightExperience);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditoneNight.setText(data);
                            //更新字典值
                            params.put("oneNightExperience", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("oneNightExperience", data + ""));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;

            case R.id.ll_Last_sex_area:
                List<ZICodeBean> lastHaveSexTime = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("lastHaveSexTime");
                if (lastHaveSexTime != null && lastHaveSexTime.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) lastHaveSexTime);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditLastSex.setText(data);
                            //更新字典值
                            params.put("lastHaveSexTime", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("lastHaveSexTime", data + ""));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;

            case R.id.ll_Expected_relationship_area:
                List<ZICodeBean> expectedRelation = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("expectedRelation");
                if (expectedRelation != null && expectedRelation.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) expectedRelation);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditExpectedRelationship.setText(data);
                            //更新字典值
                            params.put("expectedRelation", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("expectedRelation", data + ""));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;

            case R.id.ll_Expected_place_area:
                List<ZICodeBean> expectedSexPlace = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("expectedSexPlace");
                if (expectedSexPlace != null && expectedSexPlace.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) expectedSexPlace);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvEditExpectedPlace.setText(data);
                            //更新字典值
                            params.put("expectedSexPlace", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("expectedSexPlace", data + ""));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;

            case R.id.ll_Experience_area:
                List<ZICodeBean> sexExperience = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("sexExperience");
                if (sexExperience != null && sexExperience.size() > 0) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) sexExperience);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tvExperiencePlace.setText(data);
                            //更新字典值
                            params.put("sexExperience", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("sexExperience", data + ""));
                        }
                    });
                    mWheelDialog.show(0);
                }

                break;

            case R.id.ll_sexAttitude_area:
                List<ZICodeBean> sexList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("sexAttitude");
                if (isListNull((ArrayList<ZICodeBean>) sexList)) {
                    mWheelDialog.setCodeBeanList((ArrayList<ZICodeBean>) sexList);
                    mWheelDialog.setListener(new SelectWheelDialog.OnSelectListener() {
                        @Override
                        public void onselect(String data) {
                            //更新界面
                            tv_attitude.setText(data);
                            //更新字典值
                            params.put("sexAttitude", ZICodeUtils.searchCode("sexAttitude", data));
                        }
                    });
                    mWheelDialog.show(0);
                }
                break;
            case R.id.tv_edit_expects:
                // Partner tags are chosen in SelectTagActivity, and the result returns under TAG.
                Intent intent = new Intent(this, SelectTagActivity.class);
                startActivityForResult(intent, TAG);
                break;
        }
    }


    /**
     * Returns true only for a non-null list with at least one element; for null or an empty list
     * it returns false, and callers then skip the dialog.
     */
    private boolean isListNull(ArrayList list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same class name, so each visible
        // period of the screen is tracked as one page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getComponentName().getClassName().toString());

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getComponentName().getClassName().toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the results to PermissionUtil, which reports grants through mPermissionGrant.
        PermissionUtil.requestPermissionsResult(this, requestCode, permissions, grantResults,
                mPermissionGrant);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending edits are dropped when the activity is destroyed; nothing in this class stores
        // them elsewhere.
        params.clear();
    }
}
