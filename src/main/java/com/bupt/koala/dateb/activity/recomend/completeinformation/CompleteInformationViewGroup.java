/*
 * Builds one page of a profile-completion flow: a tip line plus an input widget, both chosen by
 * the Type string given to the constructor. onInitChildren finds the tip and content views in the
 * root layout, fills the tip from a string resource, then inflates the widget for that Type into
 * the content frame. The slider, text and list widgets report each change to the
 * InformationDeliverListener as a (Type, value) pair. Two prompt types only close the host
 * Activity or reopen CompleteInformationActivity, and the photo type starts an image picker for a
 * result.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.manager.sp.IZIUserCodeSharedPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.ImagePickerUtils;
import com.bupt.koala.dateb.activity.register.InformationDeliverListener;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.seekbar.RangeSeekBar;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.List;

public class CompleteInformationViewGroup extends BaseViewGroup {
    private String TAG="CompleteInformationViewGroupTest";
    /**
     * Compared by exact string in both getTextContent and getContent, so a value not matched there
     * gets no tip and falls through to the list widget.
     */
    private String Type;
    // Currently selected list item, used to reset its icon when another one is picked
    private View view;
    /**
     * Called without a null check in every slider, text and list callback, so
     * setOnClickToNextPageListener must be called before the user can touch the page.
     */
    private InformationDeliverListener onClickToNextPageListener;

    public CompleteInformationViewGroup(Context context, String Type) {
        super(context);
        this.Type = Type;
    }

    public void setOnClickToNextPageListener(InformationDeliverListener OnClickToNextPageListener) {
        this.onClickToNextPageListener = OnClickToNextPageListener;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.complete_information_view_group;
    }

    /**
     * The tip is filled before the content is built; getTextContent's return value is not used.
     */
    @Override
    public void onInitChildren() {
        TextView tip = (TextView) getRootView().findViewById(R.id.tip);
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.content);
        getTextContent(tip);
        getContent(content);

    }

    /**
     * Each branch inflates or creates one child and adds it to the content frame, so the frame
     * ends up holding exactly one widget for this Type.
     */
    private void getContent(FrameLayout content) {
        // The slider range runs from the first to the last code of the stored list, so the list is
        // expected in ascending order with codes that parse as floats; codes "140" through "220"
        // give a range of 140 to 220.
        if ("height".equals(Type)) {
            final IZIUserCodeSharedPreferences ziUserCodeSharedPreferences = PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
            final List<ZICodeBean> codeList = ziUserCodeSharedPreferences.getCodeList(Type);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_height_item, content, false);
            final TextView height_num = (TextView) view.findViewById(R.id.height_num);
            final RangeSeekBar range_seek_bar = (RangeSeekBar) view.findViewById(R.id.range_seek_bar);
            // A null list leaves the slider at its default range. An empty non-null list throws
            // IndexOutOfBoundsException from get(0).
            if (codeList != null)
                range_seek_bar.setRange(Float.valueOf(codeList.get(0).getCode()), Float.valueOf(codeList.get(codeList.size() - 1).getCode()));
            range_seek_bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                    height_num.setText(ziUserCodeSharedPreferences.getCodeText(Type, String.valueOf((int) min)));
                    onClickToNextPageListener.onDeliverInformation(Type, String.valueOf((int) min));
                }
            });
            content.addView(view);
        } else if ("weight".equals(Type)) {
            final IZIUserCodeSharedPreferences ziUserCodeSharedPreferences = PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
            final List<ZICodeBean> codeList = ziUserCodeSharedPreferences.getCodeList(Type);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_height_item, content, false);
            final TextView height_num = (TextView) view.findViewById(R.id.height_num);
            final RangeSeekBar range_seek_bar = (RangeSeekBar) view.findViewById(R.id.range_seek_bar);
            if (codeList != null)
                range_seek_bar.setRange(Float.valueOf(codeList.get(0).getCode()), Float.valueOf(codeList.get(codeList.size() - 1).getCode()));
            range_seek_bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                    height_num.setText(ziUserCodeSharedPreferences.getCodeText(Type, String.valueOf((int) min)));
                    onClickToNextPageListener.onDeliverInformation(Type, String.valueOf((int) min));
                }
            });
            content.addView(view);
        } else if ("soliloquy".equals(Type)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_soliloquy_item, content, false);
            final EditText edit = (EditText) view.findViewById(R.id.edit);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    onClickToNextPageListener.onDeliverInformation(Type, edit.getText().toString());
                }
            });
            content.addView(view);
        } else if ("more_than_five".equals(Type)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_more_than_five_item, content, false);
            view.findViewById(R.id.meet_new_friend).setOnClickListener(v -> {
                ((Activity) getContext()).finish();
            });
            // finish() only schedules the close, so the same context can still launch a fresh
            // CompleteInformationActivity right after it.
            view.findViewById(R.id.fill).setOnClickListener(v -> {
                ((Activity) getContext()).finish();
                Intent intent = new Intent(getContext(), CompleteInformationActivity.class);
                getContext().startActivity(intent);
            });
            content.addView(view);
        } else if ("less_than_five".equals(Type)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_less_than_five_item, content, false);
            view.findViewById(R.id.fill_in_archives).setOnClickListener(v -> {
                ((Activity) getContext()).finish();
                Intent intent = new Intent(getContext(), CompleteInformationActivity.class);
                getContext().startActivity(intent);
            });
            view.findViewById(R.id.later).setOnClickListener(v -> {
                ((Activity) getContext()).finish();
            });
            content.addView(view);
        } else if ("headPortrait".equals(Type)) {
            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.complete_information_upload_photo, content, false);
            // The picker is set up through ImagePickerUtils before ImageGridActivity starts. The
            // chosen image comes back with request code 1000 to the host Activity's
            // onActivityResult, not to this view.
            view2.findViewById(R.id.upload).setOnClickListener((v) -> {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                ImagePickerUtils.setHeadImagePicker();
                ((Activity) getContext()).startActivityForResult(intent, 1000);
            });
            content.addView(view2);
        } else {
            final IZIUserCodeSharedPreferences ziUserCodeSharedPreferences = PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            CompleteInfoAdapter completeInfoAdapter = new CompleteInfoAdapter();
            completeInfoAdapter.setData(ziUserCodeSharedPreferences.getCodeList(Type));
            recyclerView.setAdapter(completeInfoAdapter);
            content.addView(recyclerView);
        }
    }

    /**
     * Sets the tip for known types and leaves it untouched for any other. It always returns null.
     * A null Type throws NullPointerException from the string switch.
     */
    private String getTextContent(TextView tip) {
        switch (Type) {
            case "relationshipStatus": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_relationship_status));
            }
            break;
            case "height": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_height));
            }
            break;
            case "weight": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_weight));
            }
            break;
            case "ethnicities": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_ethnicities));
            }
            break;
            case "smoke": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_smoke));
            }
            break;
            case "drink": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_drink));
            }
            break;
            case "sexAttitude": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_sexAttitude));
            }
            break;
            case "expectedRelation": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_expectedRelation));
            }
            break;
            case "oneNightExperience": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_oneNightExperience));
            }
            break;
            case "lastHaveSexTime": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_lastHaveSexTime));
            }
            break;
            case "expectedSexPlace": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_expectedSexPlace));
            }
            break;
            case "sexExperience": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_sexExperience));
            }
            break;
            case "soliloquy": {
                tip.setText(getContext().getResources().getString(R.string.complete_info_soliloquy));
            }
            break;
            case "more_than_five":{
                tip.setText(getContext().getResources().getString(R.string.complete_info_more_than_five));
            }
            break;
            case "headPortrait":{
                // setText with a resource id has the same effect as the getString calls above.
                tip.setText(R.string.add_my_photo);
            }break;
            case "less_than_five":{
                tip.setText(getContext().getResources().getString(R.string.complete_info_less_than_five));
            }
        }

        return null;
    }


    /**
     * The adapter keeps the selection as a code in selectedCode, so it survives view recycling.
     * The outer field view tracks which row view currently shows the selected icon.
     */
    private class CompleteInfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final LayoutInflater layoutInflater;
        private List<ZICodeBean> data;
        private String selectedCode;

        public CompleteInfoAdapter() {
            this.layoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.completeinfo_adapter_item, parent, false);
            return new CompleteInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The icon is set from the selected code on every bind so that a recycled view does
            // not keep a previous row's selected mark.
            holder.itemView.setOnClickListener(this);
            // A row counts as selected only when its code is non-null and equals selectedCode, so
            // nothing is selected until the first click.
            String code = data.get(position).getCode();
            boolean selected = code != null && code.equals(selectedCode);
            ((CompleteInfoViewHolder) holder).image.setImageResource(selected ? R.drawable.complete_select_icon : R.drawable.complete_unselect_icon);
            // Recording the bound selected row lets onClick reset that row's icon even after the
            // row was recycled and rebound.
            if (selected)
                view = holder.itemView;
            ((CompleteInfoViewHolder) holder).text.setText(data.get(position).getText());
            // The tag carries the row's code to onClick, which has only the clicked view to work
            // from.
            holder.itemView.setTag(R.id.tag_first, data.get(position).getCode());
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Replaces the list reference and redraws every row. Calling it more than once is allowed.
         */
        public void setData(List<ZICodeBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Delivers the code first, then moves the selection. Clicking A and then B switches A's
         * icon to unselected and sets view to B. Clicking B again leaves its icon selected,
         * because view equals v.
         */
        @Override
        public void onClick(View v) {
            onClickToNextPageListener.onDeliverInformation(Type,(String) v.getTag(R.id.tag_first));
            selectedCode = (String) v.getTag(R.id.tag_first);
            ((ImageView) v.findViewById(R.id.image)).setImageResource(R.drawable.complete_select_icon);
            if (view!=null&&view != v)
                ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.complete_unselect_icon);
            view = v;
        }

        /**
         * Caches the text and image views once per holder, so binds skip findViewById.
         */
        class CompleteInfoViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            ImageView image;

            public CompleteInfoViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
