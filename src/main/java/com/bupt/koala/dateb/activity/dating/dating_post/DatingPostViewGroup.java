/*
 * A form view for a dating post that keeps a public params map in step with what the user picks.
 * The title and description watchers write their text as it changes. Time and payment pickers
 * store the chosen 1-based option index, and the location row opens a search screen whose returned
 * city code replaces the default address. initViewShow sets the default time, payment and address
 * (the account's life city) in params. The owning activity reads params and the public photo
 * adapter when publishing, and it must pass on onActivityResult and onDestroy for the location
 * choice and adapter teardown to take effect.
 */
package com.bupt.koala.dateb.activity.dating.dating_post;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.picker.OptionPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *<p >约会发表 </p>
 *
 */
public class DatingPostViewGroup extends BaseViewGroup implements View.OnClickListener {
    /**
     * Shared with DatingPostActivity, which reads it and adds more keys before sending. Keys
     * written here are content, title, date_time, date_pay and address.
     */
    public Map<String,String>params=new HashMap<>();

    private ScrollView dating_post_scrollView;
    private EditText dating_post_title;
    private RelativeLayout dating_post_time_content;
    private TextView dating_post_time;
    private RelativeLayout dating_post_location_content;
    private TextView dating_post_location;
    private RelativeLayout dating_post_pay_content;
    private TextView dating_post_pay;
    private EditText dating_post_content;
    private TextView dating_post_content_word_count_tip;
    private RecyclerView dating_post_add_rlv;
    /**
     * Public so the activity can add uploaded photos and read their server URLs and the voice URL;
     * shown as a 4-column grid.
     */
    public DatingPostPhotoAdapter datingPostPhotoAdapter;
    public DatingPostViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.dating_post_viewgroup;
    }

    @Override
    public void onInitChildren() {
        // initViewId must run first, because initViewShow uses the views it looks up; it also
        // attaches the text watchers and sets content to "".
        initViewId();
        initViewShow();
    }

    private void initViewShow() {
        UserInfo userInfo= AccountManager.getInstance().getAccount();
        datingPostPhotoAdapter=new DatingPostPhotoAdapter(getContext());
        dating_post_add_rlv.setLayoutManager(new GridLayoutManager(getContext(),4));
        dating_post_add_rlv.setAdapter(datingPostPhotoAdapter);
        dating_post_time_content.setOnClickListener(this);
        dating_post_location_content.setOnClickListener(this);
        dating_post_pay_content.setOnClickListener(this);
        // The default labels and their codes are set together, so params has date_time "1" and
        // date_pay "2" before any picker is used.
        dating_post_time.setText(R.string.dating_now);
        dating_post_pay.setText(R.string.dating_pay_boy);
        params.put("date_time","1");
        params.put("date_pay","2");
        // At first address holds the account's life-city text; a location search result later
        // replaces it with a city code.
        dating_post_location.setText(userInfo.getLifeCity());
        params.put("address",userInfo.getLifeCity());
    }


    private void initViewId() {
        dating_post_scrollView= (ScrollView) getRootView().findViewById(R.id.dating_post_scrollView);
        dating_post_title= (EditText) getRootView().findViewById(R.id.dating_post_title);
        dating_post_time_content= (RelativeLayout) getRootView().findViewById(R.id.dating_post_time_content);
        dating_post_time= (TextView) getRootView().findViewById(R.id.dating_post_time);
        dating_post_location_content= (RelativeLayout) getRootView().findViewById(R.id.dating_post_location_content);
        dating_post_location= (TextView) getRootView().findViewById(R.id.dating_post_location);
        dating_post_pay_content= (RelativeLayout) getRootView().findViewById(R.id.dating_post_pay_content);
        dating_post_pay= (TextView) getRootView().findViewById(R.id.dating_post_pay);
        dating_post_content= (EditText) getRootView().findViewById(R.id.dating_post_content);
        dating_post_content_word_count_tip= (TextView) getRootView().findViewById(R.id.dating_post_content_word_count_tip);
        dating_post_add_rlv= (RecyclerView) getRootView().findViewById(R.id.dating_post_add_rlv);
        initEditListener();
    }
    private void  initEditListener(){
        // content is set to "" so it is always sent, while title stays missing until typed, which
        // lets the activity's empty check block a post without a title.
        params.put("content","");
        dating_post_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rewrites the whole title value rather than the changed part.
                params.put("title",dating_post_title.getText().toString());
            }
        });
        dating_post_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                params.put("content",dating_post_content.getText().toString());
                // Shows the characters left out of 300, e.g. 120 typed characters shows "(180)";
                // the value is not clamped here, so it goes negative past 300.
                dating_post_content_word_count_tip.setText("("+(300-dating_post_content.getText().toString().length())+")");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dating_post_time_content:
                showChooseDating("date_time");
                break;
            case R.id.dating_post_location_content:
                Intent intent=new Intent(getContext(), LocationSearchActivity.class);
                intent.putExtra("location",dating_post_location.getText().toString());
                ((DatingPostActivity)getContext()).startActivityForResult(intent,1112);
                break;
            case R.id.dating_post_pay_content:
                showChooseDating("date_pay");
                break;
            default:
                break;
        }
    }
    /**
     * Builds an option picker for the given params key. For date_time and date_pay the stored
     * value is the picked index plus one, e.g. the third option (index 2) stores "3", and the row
     * shows the option's text. The address case stores the picked province text and builds no
     * picker when the province list is null or empty.
     */
    private void showChooseDating(final String type){
        switch (type){
            case "date_time":
                OptionPicker picker = new OptionPicker((DatingPostActivity)getContext(), ArrayConstants.DatingTime);
                ProgramUtils.initOptionPicker(picker);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        params.put(type,(index+1)+"");
                        dating_post_time.setText(item);
                    }
                });
                break;
            case "address":
                ArrayList<String>zICodeOptions=ProgramUtils.getZICodeList("province");
                if(zICodeOptions!=null&&zICodeOptions.size()>0){
                    OptionPicker locationPicker = new OptionPicker((DatingPostActivity)getContext(), zICodeOptions);
                    ProgramUtils.initOptionPicker(locationPicker);
                    locationPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            params.put(type,item);
                            dating_post_location.setText(item);
                        }
                    });
                }

                break;
            case "date_pay":
                OptionPicker Paypicker = new OptionPicker((DatingPostActivity)getContext(),ArrayConstants.DatingPay);
                ProgramUtils.initOptionPicker(Paypicker);
                Paypicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        params.put(type,(index+1)+"");
                        dating_post_pay.setText(item);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called by the activity's onDestroy; the adapter set up in initViewShow is torn down
        // here.
        datingPostPhotoAdapter.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1112:
                // Only result code 1113 from the 1112 search is used; params gets the city code
                // while the row shows the city description.
                if (resultCode == 1113) {
                    String cityCode=data.getStringExtra("cityCode");
                    String cityDesc=data.getStringExtra("cityDesc");
                    dating_post_location.setText(cityDesc);
                    params.put("address",cityCode);
                }

                break;
            default:
                break;
        }
    }
}
