/*
 * Wraps a shared top bar layout with left, title and right areas, a divider and icons. init looks
 * up the child views and attaches the shared click listener to the left and right areas. It must
 * run before any other method here, because the fields stay null until then. The initTitle
 * variants decide which areas show from the text and icon arguments, and the remaining methods
 * adjust colours, background, divider and bar visibility.
 */
package com.bupt.koala.dateb.base.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;

/**
 * 公用top bar 条,可以自定义替换初始化方法
 */
public class TopBar extends BaseViewGroup {

    public TopBar(Context context) {
        super(context);
    }

    /**
     * Filled by init from the root view; null until it runs.
     */
    private View left;
    private View right;
    private TextView leftText;
    private TextView title;
    private TextView rightText;
    private ImageView leftIcon;
    private ImageView rightIcon;

    private View divider;

    @Override
    public void init() {
        super.init();
        left = getRootView().findViewById(R.id.left);
        right = getRootView().findViewById(R.id.right);
        leftText = (TextView) getRootView().findViewById(R.id.left_text);
        leftIcon = (ImageView) getRootView().findViewById(R.id.left_icon);
        // Attached here so the areas respond to clicks before initTitle runs; initTitle sets the
        // same listener again when it shows an area.
        getRootView().findViewById(R.id.left).setOnClickListener(
                getOnClickListener());
        title = (TextView) getRootView().findViewById(R.id.title);
        rightText = (TextView) getRootView().findViewById(R.id.right_text);
        rightIcon = (ImageView) getRootView().findViewById(R.id.right_icon);
        divider = getRootView().findViewById(R.id.divider);

        getRootView().findViewById(R.id.right).setOnClickListener(
                getOnClickListener());
    }

    /**
     * 初始化标题，如果某个参数为null则不显示对应控件
     */
    public void initTitle(String left_text, int left_icon_resId, String title,
                          String right_text, int right_icon_resId) {
        // A null text keeps the layout's current text rather than clearing it.
        if (left_text != null) {
            leftText.setText(left_text);
        }
        // Unlike the resource-id variant, a non-zero icon does not set the icon back to VISIBLE,
        // so one hidden by an earlier call stays hidden.
        if (left_icon_resId != 0) {
            leftIcon.setImageResource(left_icon_resId);
        } else {
            leftIcon.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the area's space so the title stays in place; an empty string counts as
        // no text here, but a blank one like " " does not.
        if (TextUtils.isEmpty(left_text) && left_icon_resId == 0) {
            left.setVisibility(View.INVISIBLE);
        } else {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(getOnClickListener());
        }

        // A non-null title also becomes clickable; the title is not set back to VISIBLE here,
        // unlike in setTitle.
        if (title != null) {
            this.title.setText(title);
            this.title.setOnClickListener(getOnClickListener());
        } else {
            this.title.setVisibility(View.INVISIBLE);
        }

        if (right_text != null) {
            rightText.setText(right_text);
        }
        // A zero right icon leaves the current icon in place; it is not hidden like the left one.
        if (right_icon_resId != 0) {
            rightIcon.setImageResource(right_icon_resId);
        }

        // Right text is trimmed before the emptiness check, so right_text "  " with icon 0 hides
        // the area, whereas left_text "  " keeps the left area visible.
        if ((right_text == null || right_text.trim().length() <= 0) && right_icon_resId == 0) {
            right.setVisibility(View.INVISIBLE);
        } else {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(getOnClickListener());
        }
    }

    /**
     * Zero means absent for every id; each present element is set VISIBLE explicitly, so this
     * variant can reshow areas hidden by an earlier call.
     */
    public void initTitle(int left_text_resId, int left_icon_resId,
                          int title_resId, int right_text_resId, int right_icon_resId) {
        if (left_text_resId != 0) {
            leftText.setText(left_text_resId);
        }
        if (left_icon_resId != 0) {
            leftIcon.setImageResource(left_icon_resId);
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        if (left_text_resId != 0 || left_icon_resId != 0) {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(getOnClickListener());
        } else {
            left.setVisibility(View.INVISIBLE);
        }

        if (title_resId != 0) {
            title.setText(title_resId);
            title.setOnClickListener(getOnClickListener());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.INVISIBLE);
        }

        if (right_text_resId != 0) {
            rightText.setText(right_text_resId);
        }
        if (right_icon_resId != 0) {
            rightIcon.setImageResource(right_icon_resId);
        }

        if (right_text_resId != 0 || right_icon_resId != 0) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(getOnClickListener());
        } else {
            right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Arguments are colour resource ids resolved through the context's resources, not colour
     * values; 0 leaves that text's colour unchanged.
     */
    public void initTitleColor(int left_textColor, int center_textColor,
                               int right_textColor) {

        if (left_textColor != 0) {

            leftText.setTextColor(getContext().getResources().getColor(
                    left_textColor));
        }
        if (center_textColor != 0) {
            title.setTextColor(getContext().getResources().getColor(
                    center_textColor));
        }
        if (right_textColor != 0) {
            rightText.setTextColor(getContext().getResources().getColor(
                    right_textColor));
        }

    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public View getRight() {
        return right;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * Uses GONE, so the divider also gives up its layout space.
     */
    public void setDividerInvisible() {
        divider.setVisibility(View.GONE);
    }

    public void setDividerVisibile() {
        divider.setVisibility(View.VISIBLE);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(String titleName) {
        title.setText(titleName);
        title.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * Takes a colour value directly, whereas setTopBarBackground takes a colour resource id.
     */
    public void setBackgroundColor(int color) {
        getRootView().setBackgroundColor(color);
    }

    public void setTopBarBackground(int resId) {
        getRootView().setBackgroundColor(
                getContext().getResources().getColor(resId));
    }

    public void setTopbarVisible() {
        getRootView().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole bar, including its space.
     */
    public void setTopbarGone() {
        getRootView().setVisibility(View.GONE);
    }

}
