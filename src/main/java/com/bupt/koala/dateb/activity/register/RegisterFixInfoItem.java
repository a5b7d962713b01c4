/*
 * Builds one page of a multi-step registration form inside a BaseViewGroup, picking which layout
 * to inflate from the type string given at construction. Each page reports what the user types or
 * picks to an InformationDeliverListener as key/value strings such as nickName, sex, age,
 * soliloquy, a code category with its code, or lifeCityCode. The first page keeps its own gender,
 * nickname and age state and only delivers firstNext once all three are filled; otherwise it marks
 * the missing ones. onActivityResult handles two returns: a picked head photo, which is uploaded
 * and its returned URL stored in the user info, and a picked city.
 */
package com.bupt.koala.dateb.activity.register;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.IMEUtils;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.picker.OptionPicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFixInfoItem extends BaseViewGroup implements View.OnClickListener {
    /**
     * Selects the page in onInitChildren; on list pages it is also the code category passed to
     * getCodeList, getType and the listener as the delivered key.
     */
    public String type;
    /**
     * Title string resources indexed by getType(): index 0 is the oneNightExperience title, and so
     * on up to index 4 for sexExperience.
     */
    private int[] title = {R.string.is_has_one_night, R.string.last_sex_thing, R.string.expect_other_one, R.string.sex_thing_place, R.string.sex_experience};
    /**
     * Created once in the constructor and shared by every page builder and by itemAdapter.
     */
    private final LayoutInflater layoutInflater;
    private FrameLayout main_content;
    private CircleImageView imageView;
    private TextView first_next;
    private EditText edit_name;
    private TextView gender_text;
    private TextView tv_age;
    private View nick_name_warn_icon;
    /**
     * Set to true by either gender tap and never set back to false in this class; with a non-empty
     * nickname and isChooseAge it decides whether firstNext is delivered.
     */
    private boolean isChooseGender = false;
    /**
     * Set only by the age picker callback; restoryViewState reads it to decide whether the age
     * text may be cleared.
     */
    private boolean isChooseAge = false;
    private ImageView age_warn_icon;
    /**
     * Every delivery except the city result in onActivityResult calls this without a null check,
     * so it must be set before the user interacts with any page.
     */
    private InformationDeliverListener onClickToNextPageListener;
    /**
     * Row last selected on the list page, kept so the next selection can restore its normal
     * background and hide its check icon.
     */
    private View view;
    private TextView location_text;

    public RegisterFixInfoItem(Context context, String type) {
        super(context);
        this.type = type;
        layoutInflater = LayoutInflater.from(getContext());
    }

    public void setOnClickToNextPageListener(InformationDeliverListener onClickToNextPageListener) {
        this.onClickToNextPageListener = onClickToNextPageListener;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.register_fixinfo_item;

    }

    @Override
    public void onInitChildren() {
        // Every page except the list page adds its inflated layout into this container; the list
        // page fills item_content instead.
        main_content = (FrameLayout) getRootView().findViewById(R.id.main_content);
        // "1" selects the free-text page. Any unmatched string falls to the list page, where it
        // must be a code category.
        switch (type) {
            case "register":
                initFirstItem();
                break;
            case "1":
                initSecondItem();
                break;
            case "uploadPhoto":
                initThirdItem();
                break;
            case "combineInfo":
                initCombindInfo();
                break;
            case "location":
                initLocationContent();
                break;
            default:
                initRLVItem();
                break;
        }

    }

    /**
     * The next button and the whole location row hand their clicks to getOnClickListener(), not to
     * this class's empty onClick. The text starts from the account's saved life city.
     */
    private void initLocationContent() {
        View view = layoutInflater.inflate(R.layout.register_fixinfo_location, null);
        view.findViewById(R.id.location_next).setOnClickListener(getOnClickListener());
        view.findViewById(R.id.location_content).setOnClickListener(getOnClickListener());
        location_text = (TextView) view.findViewById(R.id.location_text);
        UserInfo account = AccountManager.getInstance().getAccount();
        setLocationText(account.getLifeCity());
        main_content.addView(view);
    }

    /**
     * Empty text is ignored and the previous text is kept. Calls made before the location page
     * exists do nothing, because location_text is still null.
     */
    public void setLocationText(String locationText) {
        if (!TextUtils.isEmpty(locationText) && location_text != null) {
            location_text.setText(locationText);
        }
    }


    /**
     * Casts the context to RegisterActivity, so the host must be that activity.
     */
    public void hideIME() {
        IMEUtils.hideIME(getContext(), ((RegisterActivity) getContext()).getWindow().getDecorView());
    }


    /**
     * Five rows each open a picker for one code category; the chosen label replaces the row's
     * text, and the matching code is delivered under the category key.
     */
    private void initCombindInfo() {
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.main_content);
        View view = layoutInflater.inflate(R.layout.register_fixinfo_userinfo, null);
        View ll_oneNight_area = view.findViewById(R.id.ll_oneNight_area);
        TextView tv_edit_oneNight = (TextView) view.findViewById(R.id.tv_edit_oneNight);
        View ll_Last_sex_area = view.findViewById(R.id.ll_Last_sex_area);
        TextView tv_edit_Last_sex = (TextView) view.findViewById(R.id.tv_edit_Last_sex);
        View ll_Expected_relationship_area = view.findViewById(R.id.ll_Expected_relationship_area);
        TextView tv_edit_Expected_relationship = (TextView) view.findViewById(R.id.tv_edit_Expected_relationship);
        View ll_Expected_place_area = view.findViewById(R.id.ll_Expected_place_area);
        TextView tv_edit_Expected_place = (TextView) view.findViewById(R.id.tv_edit_Expected_place);
        View ll_Experience_area = view.findViewById(R.id.ll_Experience_area);
        TextView tv_Experience_place = (TextView) view.findViewById(R.id.tv_Experience_place);


        ll_oneNight_area.setOnClickListener(v -> {
            showPicker("oneNightExperience", tv_edit_oneNight);
        });
        ll_Last_sex_area.setOnClickListener(v -> {
            showPicker("lastHaveSexTime", tv_edit_Last_sex);
        });
        ll_Expected_relationship_area.setOnClickListener(v -> {
            showPicker("expectedRelation", tv_edit_Expected_relationship);
        });
        ll_Expected_place_area.setOnClickListener(v -> {
            showPicker("expectedSexPlace", tv_edit_Expected_place);
        });
        ll_Experience_area.setOnClickListener(v -> {
            showPicker("sexExperience", tv_Experience_place);
        });
        content.addView(view);

    }

    /**
     * The list page reveals the content area, titles it from getType(), and lists the codes stored
     * for this category. If no codes are stored, no adapter is set and the list stays empty.
     */
    private void initRLVItem() {
        getRootView().findViewById(R.id.content).setVisibility(VISIBLE);
        TextView tv_title = (TextView) getRootView().findViewById(R.id.tv_title);
        FrameLayout item_content = (FrameLayout) getRootView().findViewById(R.id.item_content);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // An unmatched type gives index 0, so such a page shows the first title.
        tv_title.setText(title[getType()]);
        List<ZICodeBean> codeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList(type);
        if (codeList != null && codeList.size() > 0) {
            recyclerView.setAdapter(new itemAdapter(codeList));
        }

        item_content.addView(recyclerView);
    }

    /**
     * Takes the labels for the category from ProgramUtils. A picked label is turned back into its
     * code with searchCode(type, item); that code is delivered and the label is shown. With a null
     * or empty list no picker is built. The context is cast to RegisterFixInfoActivity.
     */
    private void showPicker(final String type, TextView textView) {
        final ArrayList codeList = ProgramUtils.getZICodeList(type);
        if (codeList != null && codeList.size() > 0) {
            OptionPicker picker = new OptionPicker((RegisterFixInfoActivity) getContext(), codeList);
            ProgramUtils.initOptionPicker(picker);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    onClickToNextPageListener.onDeliverInformation(type, PreferencesManager.getInstance().getZiUserCodeSharedPreferences().searchCode(type, item));
                    textView.setText(item);
                }
            });
        }
    }

    /**
     * Unlike showPicker, this delivers a number worked out from the picked position rather than a
     * looked-up code.
     */
    private void showAgePicker(List<String> strings, final String type, TextView textView) {
        if (strings != null && strings.size() > 0) {
            OptionPicker picker = new OptionPicker((RegisterFixInfoActivity) getContext(), strings);
            ProgramUtils.initOptionPicker(picker);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    // the age list starts at 18
                    onClickToNextPageListener.onDeliverInformation(type, "" + (index + 18));
                    textView.setText(item);
                    // Marks age as filled before updateFirstNext, so that check can already count
                    // this pick.
                    isChooseAge = true;
                    updateFirstNext();
                }
            });
        }
    }

    /**
     * The image and the button both hand their clicks to getOnClickListener(). The picked photo
     * comes back through onActivityResult request 0, which finds update_photo_iv again inside
     * main_content.
     */
    private void initThirdItem() {
        View view = layoutInflater.inflate(R.layout.register_fixinfo_item_third, null);
        imageView = (CircleImageView) view.findViewById(R.id.update_photo_iv);
        imageView.setOnClickListener(getOnClickListener());
        view.findViewById(R.id.update_photo_btn).setOnClickListener(getOnClickListener());
        main_content.addView(view);

    }

    /**
     * The free-text page has its own next button, also handed to getOnClickListener().
     */
    private void initSecondItem() {
        View view = layoutInflater.inflate(R.layout.register_fixinfo_item_second, null);
        view.findViewById(R.id.second_next).setOnClickListener(getOnClickListener());
        EditText edit_soliloquy = (EditText) view.findViewById(R.id.edit_soliloquy);
        edit_soliloquy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the full current text after every edit, including an empty string once the
                // field is cleared.
                onClickToNextPageListener.onDeliverInformation("soliloquy", edit_soliloquy.getText().toString());
            }
        });
        main_content.addView(view);

    }

    /**
     * The first page collects nickname, gender and age. Every interaction clears the warning
     * marks, and the next button only delivers firstNext once all three are filled.
     */
    private void initFirstItem() {
        View view = layoutInflater.inflate(R.layout.register_fixinfo_item_first, null);
        view.findViewById(R.id.input_cancel_content_1).setOnClickListener(getOnClickListener());
        view.findViewById(R.id.input_cancel_content_2).setOnClickListener(getOnClickListener());
        view.findViewById(R.id.input_response_content_text).setOnClickListener(getOnClickListener());
        first_next = (TextView) view.findViewById(R.id.first_next);
        nick_name_warn_icon = view.findViewById(R.id.nick_name_warn_icon);
        age_warn_icon = (ImageView) view.findViewById(R.id.age_warn_icon);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        // The cursor stays hidden until the field is tapped; gender and age taps hide it again.
        edit_name.setCursorVisible(false);
        edit_name.setOnClickListener(v -> edit_name.setCursorVisible(true));
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        RelativeLayout gender_man = (RelativeLayout) view.findViewById(R.id.gender_man);
        ImageView gender_man_icon = (ImageView) view.findViewById(R.id.gender_man_icon);
        TextView gender_man_text = (TextView) view.findViewById(R.id.gender_man_text);
        gender_text = (TextView) view.findViewById(R.id.gender_text);
        RelativeLayout gender_woman = (RelativeLayout) view.findViewById(R.id.gender_woman);
        ImageView gender_woman_icon = (ImageView) view.findViewById(R.id.gender_woman_icon);
        TextView gender_woman_text = (TextView) view.findViewById(R.id.gender_woman_text);
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Delivers the name first, then may highlight the next button. Finally it clears
                // the warnings of all three fields, not only the nickname's.
                onClickToNextPageListener.onDeliverInformation("nickName", edit_name.getText().toString());
                updateFirstNext();
                restoryViewState();
            }
        });
        // Clears the warnings before opening the picker. An age that was already picked keeps its
        // text, because restoryViewState only blanks the text while isChooseAge is false.
        tv_age.setOnClickListener(v -> {
            edit_name.setCursorVisible(false);
            restoryViewState();
            showAgePicker(ProgramUtils.getNoYrsAgeList(), "age", tv_age);

        });
        // Choosing male fills the left half pink and outlines the right half; the female handler
        // below mirrors this.
        gender_man.setOnClickListener(v -> {
            edit_name.setCursorVisible(false);
            isChooseGender = true;
            restoryViewState();

            updateFirstNext();
            gender_man.setBackgroundResource(R.drawable.pink_solid_color_bg_left);
            gender_woman.setBackgroundResource(R.drawable.line_color_bg_right);
            gender_man_icon.setImageResource(R.drawable.selected_boy_icon);
            gender_man_text.setTextColor(getContext().getResources().getColor(R.color.white));
            gender_woman_icon.setImageResource(R.drawable.unselected_girl_icon);
            gender_woman_text.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
            // Male is delivered as "1" and female as "0".
            onClickToNextPageListener.onDeliverInformation("sex", "1");


        });
        gender_woman.setOnClickListener(v -> {
            edit_name.setCursorVisible(false);
            isChooseGender = true;
            restoryViewState();
            updateFirstNext();
            gender_man.setBackgroundResource(R.drawable.line_color_bg_left);
            gender_woman.setBackgroundResource(R.drawable.pink_solid_color_bg_right);
            gender_man_icon.setImageResource(R.drawable.unselected_boy_icon);
            gender_man_text.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
            gender_woman_icon.setImageResource(R.drawable.selected_girl_icon);
            gender_woman_text.setTextColor(getContext().getResources().getColor(R.color.white));
            onClickToNextPageListener.onDeliverInformation("sex", "0");
        });
        // With all three filled, firstNext "0" is delivered; otherwise each missing item is marked
        // in pink.
        first_next.setOnClickListener(v -> {
            if (judgeEveryItemIsEmpty()) {
                onClickToNextPageListener.onDeliverInformation("firstNext", "0");

            } else {
                updateNextBtnState();
            }
        });
        main_content.addView(view);

    }

    /**
     * Despite its name, this returns true when all three items are filled. A name made only of
     * spaces counts as filled, because isEmpty only checks length.
     */
    private boolean judgeEveryItemIsEmpty() {
        if (isChooseGender && !TextUtils.isEmpty(edit_name.getText().toString()) && isChooseAge) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks each missing item. For gender it colours the tip pink from the index equal to the
     * gender label's length to the end. Example: with a 2-character label and a 10-character tip,
     * characters 2 to 9 turn pink.
     */
    private void updateNextBtnState() {
        if (!isChooseGender) {
            String register_gender_text_tip = getContext().getString(R.string.register_gender_text_tip_1);
            gender_text.setText(SpannableUtils.setTextForeground(register_gender_text_tip, getContext().getString(R.string.gender).length(), register_gender_text_tip.length(), getContext().getResources().getColor(R.color.pink)));
        }
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            edit_name.setHintTextColor(getContext().getResources().getColor(R.color.pink));
            edit_name.setHint(R.string.nickname_is_must);
            nick_name_warn_icon.setVisibility(VISIBLE);
        }

        if (!isChooseAge) {
            tv_age.setText(R.string.age_required);
            age_warn_icon.setVisibility(VISIBLE);
            tv_age.setTextColor(getContext().getResources().getColor(R.color.pink));
        }
    }

    /**
     * Only highlights the button. No branch here restores the earlier background, so the button
     * stays pink once all three have been filled.
     */
    private void updateFirstNext() {
        if (isChooseGender && !TextUtils.isEmpty(edit_name.getText().toString()) && isChooseAge) {
            first_next.setBackgroundResource(R.drawable.pink_bg_corner_4);
        }
    }

    /**
     * Undoes every mark that updateNextBtnState can set. The age text is blanked only when no age
     * was picked, which removes the "age required" message but keeps a chosen age.
     */
    private void restoryViewState() {
        gender_text.setText(getContext().getString(R.string.register_gender_text_tip));
        edit_name.setHintTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
        edit_name.setHint(R.string.please_fill_nickname);
        nick_name_warn_icon.setVisibility(GONE);
        tv_age.setTextColor(getContext().getResources().getColor(R.color.white));
        age_warn_icon.setVisibility(GONE);
        if (!isChooseAge) {
            tv_age.setText("");
        }
    }

    /**
     * Left empty: every view here either has its own lambda or gets getOnClickListener().
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Maps a code category to an index into title; any other string keeps the default 0.
     */
    private int getType() {
        int position = 0;
        switch (type) {
            case "oneNightExperience":
                position = 0;
                break;
            case "lastHaveSexTime":
                position = 1;
                break;
            case "expectedRelation":
                position = 2;
                break;
            case "expectedSexPlace":
                position = 3;
                break;
            case "sexExperience":
                position = 4;
                break;
        }

        return position;
    }

    /**
     * Results without data are ignored. Request 0 carries the picked images under
     * "extra_result_items", and only the first item's path is used, both for the preview and for
     * the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // The progress bar shown here is dismissed in both the error and the response
                    // callbacks.
                    MoerProgressbar.show(getContext(), 1);
                    ArrayList<ImageItem> changesimis = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Only pages that contain the photo view get the local preview; the upload
                    // runs either way.
                    if (main_content.findViewById(R.id.update_photo_iv) != null) {
                        GlideUtils.loadLocalPhoto(getContext(), changesimis.get(0).path, (ImageView) main_content.findViewById(R.id.update_photo_iv), 50, 50);

                    }
                    EventLogAgentUtil.onEventValue("reg_upload_photo_selected");


                    UpdateModule.updateHead(changesimis.get(0).path, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            MoerProgressbar.dismiss(getContext());
                            ToastUtils.shortToast(R.string.net_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MoerProgressbar.dismiss(getContext());
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Code 0 counts as success. data.imgUrl becomes the head portrait
                                // in the App's user info and in AccountManager. Any other code
                                // shows the server's msg.
                                if (obj.getInt("code") == 0) {
                                    String imgUrl = obj.getJSONObject("data").optString("imgUrl");
                                    UserInfo userInfo = App.getInstance().getUserInfo();
                                    userInfo.setHeadPortrait(imgUrl);
                                    App.getInstance().saveUserInfo(userInfo);
                                    AccountManager.getInstance().update(userInfo);
                                    ToastUtils.shortToast(R.string.operate_success);
                                    EventLogAgentUtil.onEventValue("reg_upload_photo_ok");
                                } else {
                                    ToastUtils.shortToast(obj.optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.shortToast(e.getMessage());
                            }
                        }
                    });
                    break;

                // The city result needs result code 1113. The account's life city is updated on
                // any page, the text only where location_text exists, and the code is delivered
                // only when a listener is set.
                case 1112:
                    if (resultCode == 1113) {
                        String cityDesc = data.getStringExtra("cityDesc");

                        String cityCode = data.getStringExtra("cityCode");
                        UserInfo account = AccountManager.getInstance().getAccount();
                        account.setLifeCity(cityDesc);
                        AccountManager.getInstance().update(account);
                        setLocationText(cityDesc);
                        if (onClickToNextPageListener != null) {
                            onClickToNextPageListener.onDeliverInformation("lifeCityCode", cityCode);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each row shows a code's text and carries that code under the tag_first tag, so a click can
     * deliver the code without looking it up again.
     */
    private class itemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final List<ZICodeBean> numList;

        public itemAdapter(List<ZICodeBean> numList) {
            this.numList = numList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.register_fix_info_list_item, null);
            itemViewHolder itemViewHolder = new itemViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The adapter itself handles row clicks; the outer class's onClick is not used here.
            holder.itemView.setOnClickListener(this);
            ((itemViewHolder) holder).tv_tip.setText(numList.get(position).getText());
            // The code is turned into a String so that onClick can cast the tag back to String.
            holder.itemView.setTag(R.id.tag_first, "" + numList.get(position).getCode());
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the list shows no rows.
            return numList == null ? 0 : numList.size();
        }

        @Override
        public void onClick(View v) {
            // Delivers the clicked row's code under the page's category key, then highlights the
            // row and shows its icon.
            onClickToNextPageListener.onDeliverInformation(type, (String) v.getTag(R.id.tag_first));
            v.setBackgroundColor(getContext().getResources().getColor(R.color.new_version_second_bg));
            v.findViewById(R.id.iv_icon).setVisibility(VISIBLE);
            // reset the previously selected row
            if (view != null && view != v) {
                view.setBackgroundColor(getContext().getResources().getColor(R.color.new_version_main_bg));
                view.findViewById(R.id.iv_icon).setVisibility(GONE);
            }
            // The field belongs to the enclosing view, so the selection is remembered across
            // clicks on this list.
            view = v;
        }

        /**
         * Looks up tv_tip and iv_icon once per row; onBindViewHolder writes the label through
         * tv_tip.
         */
        class itemViewHolder extends RecyclerView.ViewHolder {
            TextView tv_tip;
            ImageView iv_icon;

            public itemViewHolder(View itemView) {
                super(itemView);
                tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
