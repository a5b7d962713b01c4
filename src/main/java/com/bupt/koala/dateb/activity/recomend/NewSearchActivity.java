/*
 * Filter screen for recommendations. The age range, the nearby, online and new-member toggles, and
 * a chosen city are collected as string pairs in params, then returned as Intent extras when
 * confirm is pressed. Users for whom PayUtils.isNeedPurchaseVIP() holds cannot set the age or the
 * toggles, and their taps open the purchase page instead. The city is picked in
 * LocationSearchActivity under request 1112 and read back in onActivityResult. Closing through
 * back, the blank area or confirm all go through finish, which plays the exit animation.
 */
package com.bupt.koala.dateb.activity.recomend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.picker.OptionPicker;
import com.bupt.koala.dateb.view.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 推荐的筛选界面
 */

public class NewSearchActivity extends BaseLibActivity {

    private ImageView new_sear_back;//返回键
    private TextView new_sear_sure; //确定键
    private TextView new_sear_age;   //年龄
    private RangeSeekBar new_search_seekbar;   //seekbar 选择年龄
    private RelativeLayout new_sear_location_content;//选择地点
    private TextView new_search_location_text;  //位置的文字
    private TextView new_search_near;           //附近

    private TextView new_search_online;          //在线的
    private TextView new_search_new;             //新用户

    /**
     * Only keys the user touched are present. Toggles write "0" instead of removing the key, so a
     * key that has been set once is always returned.
     */
    private HashMap<String, String> params = new HashMap<>();
    private SPUtils mSPUtils;
    private UserInfo userInfo;
    private RelativeLayout new_sear_age_content;
    private RelativeLayout new_search_empty;

    /**
     * Starts as the account's life city and is replaced by each city picked in
     * LocationSearchActivity. It is then passed back there as the location extra.
     */
    private String currentCity = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_new_search;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        new_sear_back = (ImageView) findViewById(R.id.new_search_back);
        new_sear_sure = (TextView) findViewById(R.id.new_search_sure);
        new_sear_back.setOnClickListener(getOnClickListener());
        new_sear_sure.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initContent() {
        userInfo = AccountManager.getInstance().getAccount();
        currentCity = userInfo.getLifeCity();
        new_sear_age = (TextView) findViewById(R.id.new_sear_age);
        new_sear_age_content = (RelativeLayout) findViewById(R.id.new_sear_age_content);
        new_search_seekbar = (RangeSeekBar) findViewById(R.id.new_search_seekbar);
        new_sear_location_content = (RelativeLayout) findViewById(R.id.new_sear_location_content);
        new_search_location_text = (TextView) findViewById(R.id.new_search_location_text);
        new_sear_location_content.setOnClickListener(getOnClickListener());
        new_search_location_text.setText(String.format(getResources().getString(R.string.current_location_search_tip), userInfo.getLifeCity()));
        new_search_near = (TextView) findViewById(R.id.new_search_near);
        new_search_online = (TextView) findViewById(R.id.new_search_online);
        new_search_new = (TextView) findViewById(R.id.new_search_new);
        new_search_near.setOnClickListener(getOnClickListener());
        new_search_online.setOnClickListener(getOnClickListener());
        new_search_new.setOnClickListener(getOnClickListener());
        // Tags hold each toggle's state, 0 for off and 1 for on, and onClick reads and flips them.
        new_search_near.setTag(0);  //默认是0
        new_search_online.setTag(0);
        new_search_new.setTag(0);
    }

    @Override
    protected void initBottomBar() {
        new_search_empty = (RelativeLayout) findViewById(R.id.new_search_empty);
        new_search_empty.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        //初始化SharedPreferences
        mSPUtils = new SPUtils(this);
        new_search_seekbar.setValue(18f);
        // For users who need VIP, the bar is disabled and its row opens the purchase page.
        // Otherwise the user's drags update the label and ageScope.
        if (PayUtils.isNeedPurchaseVIP()) {
            new_sear_age_content.setOnClickListener(getOnClickListener());
            new_search_seekbar.setEnabled(false);
        } else {
            new_search_seekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                    // Programmatic changes are ignored, so only the user's choice reaches params.
                    if (isFromUser){
                        if (min == max){
                            new_sear_age.setText("" + (int) max);
                        }else{
                            new_sear_age.setText((int) min + "-" + (int) max);
                        }
                        // Bounds are truncated to ints. Example: min 22.7 and max 30.2 give the
                        // label 22-30 and ageScope "22,30".
                        params.put("ageScope", (int) min + "," + (int) max);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_search_empty://空白区域的点击
                finish();
                break;
            case R.id.new_search_back:
                finish();
                break;
            case R.id.new_search_sure:
                finishAndResult();
                break;
            case R.id.new_sear_location_content:
                skipHighSearchPage();
                break;
            case R.id.new_search_near://附近

                // The VIP check runs on every tap, so for users who must buy, the toggle state
                // never changes.
                if (PayUtils.isNeedPurchaseVIP()) {
                    PayUtils.skipBuyActivity(this, "SearchPage");
                } else {
                    int tag = (Integer) new_search_near.getTag();
                    if (tag == 0) { //0 未选中 1是选中
                        new_search_near.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_left);
                        // Example: the first tap sets tag 1, the pink background and nearBy "1". A
                        // second tap restores the transparent background, tag 0 and nearBy "0".
                        new_search_near.setTag(1);
                        params.put("nearBy", "1");
                    } else {
                        new_search_near.setBackgroundColor(getResources().getColor(R.color.translate));
                        new_search_near.setTag(0);
                        params.put("nearBy", "0");
                    }
                }
                break;
            case R.id.new_search_online://在线
                if (PayUtils.isNeedPurchaseVIP()) {
                    PayUtils.skipBuyActivity(this, "SearchPage");
                } else {
                    int onlineTag = (Integer) new_search_online.getTag();
                    if (onlineTag == 0) { //0 未选中 1是选中
                        new_search_online.setBackgroundResource(R.drawable.pink_stroke_bg);
                        new_search_online.setTag(1);
                        params.put("onlineStatus", "1");
                    } else {
                        new_search_online.setBackgroundColor(getResources().getColor(R.color.translate));
                        new_search_online.setTag(0);
                        params.put("onlineStatus", "0");
                    }
                }
                break;
            case R.id.new_search_new: //新会员

                if (PayUtils.isNeedPurchaseVIP()) {
                    PayUtils.skipBuyActivity(this, "SearchPage");
                } else {
                    int newTag = (Integer) new_search_new.getTag();
                    if (newTag == 0) { //0 未选中 1是选中
                        new_search_new.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_right);
                        new_search_new.setTag(1);
                        params.put("newMember", "1");
                    } else {
                        new_search_new.setBackgroundColor(getResources().getColor(R.color.translate));
                        new_search_new.setTag(0);
                        params.put("newMember", "0");
                    }
                }
                break;
            // This row only gets a click listener when initData found that the user needs VIP.
            case R.id.new_sear_age_content:
                PayUtils.skipBuyActivity(this, "SearchPage");
                break;
        }
    }

    private void skipHighSearchPage() {
        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        intent.putExtra("location", currentCity);
        // 1112 pairs with the request code checked in onActivityResult.
        startActivityForResult(intent, 1112);
    }

    /**
     * 结束并将筛选参数返回
     */
    private void finishAndResult() {

        Intent intent = new Intent();

        // Each entry becomes a String extra under the same key. With no changes, the intent
        // carries no extras.
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> tryset = iterator.next();
                intent.putExtra(tryset.getKey(), tryset.getValue());
                LogUtils.d("NewSearchActivity", tryset.getKey() + "--" + tryset.getValue());
            }
        }
        // Result code 0 is sent whether or not any filter was chosen.
        setResult(0, intent);
        finish();
    }

    /**
     * @param type 显示弹出框 分别有省份  民族
     */
    private void showChoosePicker(final String type) {
        // A picker is built only when the list for the type is non-empty. Ethnicities are stored
        // as the code found for the picked label. Provinces are stored as the label and also saved
        // through SPUtils as the recommend area.
        ArrayList<String> ethnicities = ProgramUtils.getZICodeList(type);
        if (ethnicities != null && ethnicities.size() > 0) {
            OptionPicker picker = new OptionPicker(this, ethnicities);
            ProgramUtils.initOptionPicker(picker);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    switch (type) {
                        case "ethnicities":
                            params.put("ethnicities", PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode("ethnicities", item));
                            break;
                        case "province":
                            params.put("area", item);
                            mSPUtils.saveRecommendArea(item);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Applies to every close path, so confirm, back and the blank area all slide out with the
        // same animation.
        overridePendingTransition(0, R.anim.out_left_to_right);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1112:
                    // Only result code 1113 carries a city. The code goes into params as
                    // searchCityCode, and the description replaces the label and currentCity.
                    if (resultCode == 1113) {
                        String cityCode = data.getStringExtra("cityCode");
                        String cityDesc = data.getStringExtra("cityDesc");
                        new_search_location_text.setText(cityDesc);
                        currentCity = cityDesc;
                        params.put("searchCityCode", cityCode);
                    }
                    break;
            }

        }
    }
}
