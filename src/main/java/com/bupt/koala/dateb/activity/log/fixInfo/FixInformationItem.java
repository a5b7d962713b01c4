/*
 * Builds one page of a profile-editing flow: the type string picks a header icon and prompt, then
 * fills a content frame with a four-column grid of height or weight values, a one-column list of
 * coded options, or a free-text box. Each widget reports a tap or edit to the
 * onClickToNextPageListener as the view plus the type, with the chosen value stored under the
 * view's tag_first tag. The adapters share the outer field view, which holds the highlighted item
 * so the next click can restore its background through setBackGround. A listener must be set
 * before the user taps or types, since every handler calls it.
 */
package com.bupt.koala.dateb.activity.log.fixInfo;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.ZICodeUtils;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import java.util.List;

public class FixInformationItem extends BaseViewGroup {
    private FrameLayout fl_info_content;
    /**
     * Page key chosen by the caller. initTopContent switches on it and the adapters hand it back
     * to the listener, so it must match one of the nine handled keys for the frame to get any
     * content.
     */
    private String type;
    // The currently selected item view, restored to its normal background when another is picked
    private View view;
    private onClickToNextPageListener onClickToNextPageListener;
    public final String taiWan = "TaiWan";
    public final String US = "US";
    private SPUtils spUtils;

    public FixInformationItem(Context context, String type) {
        super(context);
        this.spUtils = new SPUtils(getContext());
        this.type = type;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fix_information_list;
    }

    @Override

    public void onInitChildren() {
        super.onInitChildren();
        TextView tv_info_tip = (TextView) getRootView().findViewById(R.id.tv_info_tip);
        ImageView iv_info_tip = (ImageView) getRootView().findViewById(R.id.iv_info_tip);
        // The frame that receives the generated widget; every branch of initTopContent adds to it,
        // so this lookup has to come first.
        fl_info_content = (FrameLayout) getRootView().findViewById(R.id.fl_info_content);

        initTopContent(iv_info_tip, tv_info_tip);
    }

    public void setOnClickToNextPageListener(onClickToNextPageListener onClickToNextPageListener) {
        this.onClickToNextPageListener = onClickToNextPageListener;
    }

    private void initTopContent(ImageView iv_info_tip, TextView tv_info_tip) {

        // A switch on a String throws NullPointerException when type is null; an unmatched key
        // leaves the header untouched and the frame empty.
        switch (type) {
            case "height":
                iv_info_tip.setImageResource(R.drawable.height);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_height));
                // Height and weight both use UsHeightAdapter; the boolean only decides which list
                // ProgramUtils supplies.
                creatHeightAdapter(null, true);
                break;
            case "weight":
                iv_info_tip.setImageResource(R.drawable.weight);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_weight));
                creatHeightAdapter(null, false);
                break;
            case "job":
                iv_info_tip.setImageResource(R.drawable.job);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_job));
                // Five keys share the coded-option list, whose entries MyAdapter fetches by the
                // outer type field.
                creatAdapter(type);
                break;
            case "bodyType":
                iv_info_tip.setImageResource(R.drawable.bodytype);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_body_type));
                creatAdapter(type);
                break;
            case "relationshipStatus":
                iv_info_tip.setImageResource(R.drawable.relationshipstatus);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_relationship_status));
                creatAdapter(type);
                break;
            case "sexAttitude":
                iv_info_tip.setImageResource(R.drawable.sex_attitude);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_sex_attitude));
                creatAdapter(type);
                break;
            case "salary":
                iv_info_tip.setImageResource(R.drawable.salary);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_salary));
                creatAdapter(type);
                break;
            case "expectedPartner":
                iv_info_tip.setImageResource(R.drawable.expectedpartner);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_expected_partner));
                creatAdapter(type);
                break;
            case "soliloquy":
                iv_info_tip.setImageResource(R.drawable.soliloquy);
                tv_info_tip.setText(getContext().getString(R.string.ask_your_soliloquy));
                initSoliloqyContent();
                break;
        }
    }

    private void creatHeightAdapter(int[] cn_height, Boolean isUsHeight) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.Adapter adapter = null;

        // true selects the height list and false the weight list; both lists are requested with
        // the argument true.
        if (isUsHeight) {
            adapter = new UsHeightAdapter(ProgramUtils.getHeightList(true));
        } else
            adapter = new UsHeightAdapter(ProgramUtils.getWeightList(true));
        // Four values per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        fl_info_content.addView(recyclerView);
    }

    private void initSoliloqyContent() {
        View view = View.inflate(getContext(), R.layout.fix_info_item_write_yourself, null);
        final EditText et_fix_info_yourself = (EditText) view.findViewById(R.id.et_fix_info_yourself);

        et_fix_info_yourself.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole current text under tag_first, so the listener reads free text
                // the same way it reads a tapped item's code. The listener fires after every edit,
                // not once at the end.
                String string = et_fix_info_yourself.getText().toString();
                et_fix_info_yourself.setTag(R.id.tag_first, string);
                onClickToNextPageListener.onClickToNextPage(et_fix_info_yourself, type);

            }
        });
        fl_info_content.addView(view);
    }


    /**
     * Builds the one-column option list; MyAdapter reads the type field itself, so the list
     * depends on the page key, not on this argument.
     */
    private void creatAdapter(String type) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        MyAdapter adapter = new MyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        fl_info_content.addView(recyclerView);
    }

    /**
     * Restores an item's unselected look. 0 gives the normal background, 1 the gray one, and 2
     * resets only the text view of a coded-list row to the main background color; any other value
     * changes nothing.
     */
    public void setBackGround(View v, int viewType) {
        switch (viewType) {
            case 0:
                v.setBackgroundResource(R.drawable.fix_info_height_item_normal_bg);
                break;
            case 1:
                v.setBackgroundResource(R.drawable.fix_info_height_item_gray_bg);
                break;
            case 2:
                v.findViewById(R.id.tv_fix_info_list_item).setBackgroundResource(R.color.new_version_main_bg);
        }
    }

    /**
     * Grid adapter over ZICodeBean values. selectedCode remembers the picked code so a recycled
     * view that rebinds to that value shows pink again, while every other rebind resets the
     * background.
     */
    class UsHeightAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final List<ZICodeBean> list;
        private Object selectedCode;

        public UsHeightAdapter(List<ZICodeBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View whiteView = View.inflate(getContext(), R.layout.fix_info_item_height, null);
            NormalViewHolder normalViewHolder = new NormalViewHolder(whiteView);
            return normalViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(this);

            ((NormalViewHolder) holder).tv_fix_info_item_height.setText(list.get(position).getText());
            holder.itemView.setTag(R.id.tag_first, list.get(position).getCode());
            Object code = list.get(position).getCode();
            // Matching is by code, not by view: if the selected value scrolls back into view it is
            // re-highlighted and becomes the tracked view, because the view first clicked may
            // since have been reused for a different value.
            if (selectedCode != null && selectedCode.equals(code)) {
                holder.itemView.setBackgroundResource(R.color.pink);
                view = holder.itemView;
            } else
                setBackGround(holder.itemView, getItemViewType(position));
            // Kept so a later click elsewhere can restore this view through setBackGround.
            holder.itemView.setTag(R.id.tag_second, getItemViewType(position));

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void onClick(View v) {
            // The listener is told first, then the highlight moves: the new view turns pink, its
            // code is remembered, and the previous view, if different, gets back the background
            // for its stored type. Tapping the same item twice leaves it pink.
            onClickToNextPageListener.onClickToNextPage(v, type);
            v.setBackgroundResource(R.color.pink);
            selectedCode = v.getTag(R.id.tag_first);
            if (view != null && view != v)
                setBackGround(view, (int) view.getTag(R.id.tag_second));
            view = v;
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_fix_info_item_height;

            public NormalViewHolder(View itemView) {
                super(itemView);
                tv_fix_info_item_height = (TextView) itemView.findViewById(R.id.tv_fix_info_item_height);
            }
        }

    }

    /**
     * Grid adapter over raw int values with two layouts chosen per position. It keeps no selected
     * value, so a highlight is not re-applied when views are rebound.
     */
    class HeightAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final int[] num;

        public HeightAdapter(int[] num) {
            this.num = num;
        }

        // 0 for the highlighted (white) range of values, 1 for the gray rest
        @Override
        public int getItemViewType(int position) {
            // Height always uses positions 10 to 20; weight uses 15 to 35 when UserUtils.getSex()
            // returns 1, otherwise 10 to 20. For example, weight position 30 gives 0 for sex 1 and
            // 1 for any other sex.
            if ("height".equals(type)) {
                if (position >= 10 && position <= 20) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (UserUtils.getSex() == 1) {
                    if (position >= 15 && position <= 35) {
                        return 0;
                    } else
                        return 1;
                } else {
                    if (position >= 10 && position <= 20) {
                        return 0;
                    } else
                        return 1;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both layouts are inflated on each call, but only the one matching viewType is kept.
            View whiteView = View.inflate(getContext(), R.layout.fix_info_item_height, null);
            View grayView = View.inflate(getContext(), R.layout.fix_info_item_gray_height, null);
            NormalViewHolder normalViewHolder;
            if (viewType == 0) {
                normalViewHolder = new NormalViewHolder(whiteView);
            } else {
                normalViewHolder = new NormalViewHolder(grayView);
            }
            return normalViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(this);

            ((NormalViewHolder) holder).tv_fix_info_item_height.setText(num[position] + "");
            // The number is stored as its decimal string, so the listener gets a String tag just
            // as with the text box.
            holder.itemView.setTag(R.id.tag_first, num[position] + "");
            holder.itemView.setTag(R.id.tag_second, getItemViewType(position));

        }

        @Override
        public int getItemCount() {
            return num.length;
        }

        @Override
        public void onClick(View v) {
            onClickToNextPageListener.onClickToNextPage(v, type);
            // This adapter highlights with color1, while the other two use pink.
            v.setBackgroundResource(R.color.color1);
            if (view != null && view != v)
                setBackGround(view, (int) view.getTag(R.id.tag_second));
            view = v;
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_fix_info_item_height;

            public NormalViewHolder(View itemView) {
                super(itemView);
                tv_fix_info_item_height = (TextView) itemView.findViewById(R.id.tv_fix_info_item_height);
            }
        }

    }


    /**
     * One-column list of coded options fetched by type from ZICodeUtils. The highlight goes on the
     * inner text view rather than the whole row.
     */
    class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final List<ZICodeUtils.CodeModule> codeList;
        private Object selectedCode;

        public MyAdapter() {
            // Fetched once at construction; getItemCount treats a null list as empty.
            this.codeList = getCodeList();
        }

        public List<ZICodeUtils.CodeModule> getCodeList() {
            return ZICodeUtils.getCodeList(type);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(getContext(), R.layout.fix_info_list_item, null);
            MyHolder myHolder = new MyHolder(item);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(this);

            ((MyHolder) holder).tv_fix_info_item.setText(codeList.get(position).getText());
            holder.itemView.setTag(R.id.tag_first, codeList.get(position).getCode());
            Object code = codeList.get(position).getCode();
            // Same code-matching rebind as UsHeightAdapter, but the text view is coloured and
            // every other row is reset with type 2. No tag_second is stored because that type is
            // constant.
            if (selectedCode != null && selectedCode.equals(code)) {
                ((MyHolder) holder).tv_fix_info_item.setBackgroundResource(R.color.pink);
                view = holder.itemView;
            } else
                setBackGround(holder.itemView, 2);
        }

        @Override
        public int getItemCount() {
            return codeList == null ? 0 : codeList.size();
        }

        @Override
        public void onClick(View v) {
            onClickToNextPageListener.onClickToNextPage(v, type);

            // The text view is found by id so the pink fill lands where the bind-time highlight
            // does.
            v.findViewById(R.id.tv_fix_info_list_item).setBackgroundResource(R.color.pink);
            selectedCode = v.getTag(R.id.tag_first);
            // The previous row is restored with type 2; this is skipped when the same row is
            // tapped again, so it stays pink.
            if (view != null && view != v)
                setBackGround(view, 2);

            view = v;
        }


        class MyHolder extends RecyclerView.ViewHolder {
            public TextView tv_fix_info_item;

            public MyHolder(View itemView) {
                super(itemView);
                tv_fix_info_item = (TextView) itemView.findViewById(R.id.tv_fix_info_list_item);
            }
        }
    }
}
