/*
 * Empty-list placeholder whose tip text, button label and image are picked from the type string
 * given at construction, and whose one button acts by that same type. onInitChildren looks up the
 * child views, sets this object as the button's listener and fills the views through initView. A
 * click goes through onClick to initClick, which may open another screen and then finishes the
 * hosting activity. For "likeMe" both switches read the current account's completion degree, so
 * the choice is made again at click time.
 */
package com.bupt.koala.dateb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.activity.dating.dating_post.DatingPostActivity;
import com.bupt.koala.dateb.activity.me.view.EditInfoActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.CenterTextView;

/**
 * 列表为空时的提示视图，按 type 显示不同的提示和按钮
 */

public class EmptyViewGroup extends BaseViewGroup implements View.OnClickListener {

    /**
     * Picks the content in initView and the action in initClick; a value matching no case leaves
     * the layout's own text and image and makes the button do nothing.
     */
    private String type;
    private CenterTextView white_tip_text;
    private TextView btn_click;
    private ImageView empty_image;

    public EmptyViewGroup(Context context, String type) {
        super(context);
        this.type = type;

    }


    @Override
    public int getRootViewResId() {
        return R.layout.empty_viewgroup;
    }

    @Override
    public void onInitChildren() {

        white_tip_text = (CenterTextView) getRootView().findViewById(R.id.white_tip_text);
        btn_click = (TextView) getRootView().findViewById(R.id.btn_click);
        btn_click.setOnClickListener(this);
        empty_image = (ImageView) getRootView().findViewById(R.id.empty_image);

        initView();
    }

    private void initView() {
        // Switching on a null String throws NullPointerException, so type must be non-null by the
        // time onInitChildren runs.
        switch (type) {
            case "likeMe":
                UserInfo userInfo = AccountManager.getInstance().getAccount();
                // Strictly above 50: a degree of 51 gets the match tip and start button, while
                // exactly 50 gets the prompt to edit the profile.
                if (userInfo.getCompletedDegree() > 50) {
                    white_tip_text.setText(R.string.empty_match_tip);
                    btn_click.setText(R.string.first_now);

                } else {
                    white_tip_text.setText(R.string.empty_like_me_tip);
                    btn_click.setText(R.string.edit_info);
                }
                empty_image.setImageResource(R.drawable.like_list_item_empty_icon);
                break;
            case "iLike":
                white_tip_text.setText(R.string.empty_i_like_tip);
                btn_click.setText(R.string.add_like);
                empty_image.setImageResource(R.drawable.like_list_item_empty_icon);
                break;
            case "match":
                white_tip_text.setText(R.string.empty_match_tip);
                btn_click.setText(R.string.first_now);
                empty_image.setImageResource(R.drawable.like_list_item_empty_icon);
                break;
            // invited and my_date show the same texts and date image, and initClick gives them the
            // same action too.
            case "invited":
                white_tip_text.setText(R.string.empty_join_my_date_grey_tip);
                btn_click.setText(R.string.empty_join_my_date_pink_tip);
                empty_image.setImageResource(R.drawable.date_list_item_empty_icon);
                break;
            case "my_date":
                white_tip_text.setText(R.string.empty_join_my_date_grey_tip);
                btn_click.setText(R.string.empty_join_my_date_pink_tip);
                empty_image.setImageResource(R.drawable.date_list_item_empty_icon);
                break;
            case "attending":
                white_tip_text.setText(R.string.empty_i_join_date_grey_tip);
                btn_click.setText(R.string.empty_i_join_date_pink_tip);
                empty_image.setImageResource(R.drawable.date_list_item_empty_icon);
                break;
            // Only this case uses the publish-date image rather than one of the list-item empty
            // icons.
            case "contact":
                empty_image.setImageResource(R.drawable.empty_i_publish_date);
                white_tip_text.setText(R.string.empty_contact_white_tip);
                btn_click.setText(R.string.empty_contact_pink_tip);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_click is given this listener in onInitChildren, so other ids fall through with
        // no action.
        switch (view.getId()) {
            case R.id.btn_click:
                initClick();
                break;
        }
    }

    /**
     * Every handled case finishes the hosting activity, which needs getContext() to be an Activity
     * or the cast throws ClassCastException. my_date and invited start DatingPostActivity before
     * finishing, so the user lands on the posting screen.
     */
    private void initClick() {
        switch (type) {
            case "my_date":
                Intent intent = new Intent(getContext(), DatingPostActivity.class);
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
                break;
            case "invited":
                Intent contactintent = new Intent(getContext(), DatingPostActivity.class);
                getContext().startActivity(contactintent);
                ((Activity) getContext()).finish();
                break;
            case "attending":
                ((Activity) getContext()).finish();
                break;
            case "likeMe":
                UserInfo userInfo = AccountManager.getInstance().getAccount();
                // The account is read again here, so if the degree changed after initView the
                // action follows the new value: finish alone above 50, otherwise open
                // EditInfoActivity and then finish.
                if (userInfo.getCompletedDegree() > 50) {
                    ((Activity) getContext()).finish();
                } else {
                    Intent intent1 = new Intent(getContext(), EditInfoActivity.class);
                    getContext().startActivity(intent1);
                    ((Activity) getContext()).finish();
                }
                break;
            case "iLike":
                ((Activity) getContext()).finish();
                break;
            case "match":
                ((Activity) getContext()).finish();
                break;
            case "contact":
                ((Activity) getContext()).finish();
                break;
        }
    }



}
