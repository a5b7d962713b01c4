/*
 * Builds and shows modal prompts through PopupDialog, with each public static method standing
 * alone and no state shared between calls. Every method casts the given Context to Activity, so
 * callers must pass an Activity. Two construction styles are used. In one, a dialog is built from
 * string resources, gets a CenterTextView body through addContainView, and takes positive and
 * negative listeners. In the other, a dialog is built from a layout, its views are looked up by id
 * from getPopupView, and click lambdas are attached. Button handlers start another activity, log
 * through EventLogAgentUtil or hand off to PayUtils, and most of them then dismiss the dialog.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SkipIntentUtils;
import com.bupt.koala.dateb.activity.me.view.EditInfoActivity;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.video.TextureVideoRecordActivity;
import com.bupt.koala.dateb.view.CenterTextView;
import com.bupt.koala.dateb.view.PopupDialog;

/**
 * Holds only static helpers; callers never create an instance.
 */
public class PopUpDialogManager {

    /**
     * 提示完善个人信息
     */
    public static void showInfoIntercept(Context context) {

        // The cast throws ClassCastException if the context is not an Activity, such as an
        // application context.
        PopupDialog popupDialog = new PopupDialog((Activity) context, R.string.update_personal_info, R.string.update_user_info, R.string.later);
        // The body text is built in code rather than inflated. Its size is set in COMPLEX_UNIT_PX
        // because getDimension already returns pixels for the current screen density.
        CenterTextView contain = new CenterTextView(context, null);
        contain.setText(R.string.update_personal_info_tip);
        contain.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        contain.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
        contain.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(contain);
        popupDialog.show();

        // The positive-side action only closes the dialog.
        popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                popupDialog.dismiss();
                return true;
            }
        });
        // The negative-side action opens EditInfoActivity and then closes the dialog.
        popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                Intent intent = new Intent(context, EditInfoActivity.class);
                context.startActivity(intent);
                popupDialog.dismiss();
                return true;
            }
        });
    }

    /**
     * 提示VIP用户进行视频认证
     */
    public static void showVideoAuthenticationVipTip(Context context) {
        // Logged once per call, before the dialog exists, so the count covers every time the
        // prompt is shown.
        EventLogAgentUtil.onEventValue("userSpaceDetail_vip_video_authentication_times");
        PopupDialog popupDialog = new PopupDialog((Activity) context, R.string.homepage_video_authentication, R.string.go_to_authentication, R.string.no);
        // These colours, together with the bold title, set this prompt's styling apart from the
        // plain dialog in showInfoIntercept.
        popupDialog.setPositiveBtnTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        popupDialog.setNegativeBtnTextColor(context.getResources().getColor(R.color.pink));
        popupDialog.setDialogTitleTextColor(context.getResources().getColor(R.color.black));
        popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
        CenterTextView contain = new CenterTextView(context, null);
        contain.setText(R.string.finish_video_authentication);
        contain.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        contain.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
        contain.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(contain);
        popupDialog.show();

        popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                popupDialog.dismiss();
                return true;
            }
        });
        popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                // One tap records two events. The first uses the same name as the non-VIP path, so
                // it counts taps from both prompts; the second counts VIP taps alone.
                EventLogAgentUtil.onEventValue("userSpaceDetail_video_authentication_clicked");
                EventLogAgentUtil.onEventValue("userSpaceDetail_vip_video_authentication_clicked");
                Intent intent = new Intent(context, TextureVideoRecordActivity.class);
                // Sends a source tag under "eventLog". The non-VIP path sends a different tag to
                // the same activity.
                intent.putExtra("eventLog", "space_vip_no_video_check_video");
                context.startActivity(intent);
                popupDialog.dismiss();
                return true;
            }
        });
    }

    /**
     * 提示非VIP用户进行视频认证或购买VIP
     */
    public static void showVideoAuthenticationNoVipTip(Context context) {
        // Counts displays of the non-VIP prompt, mirroring the VIP counter logged in
        // showVideoAuthenticationVipTip.
        EventLogAgentUtil.onEventValue("userSpaceDetail_video_authentication_times");
        // This constructor takes a layout instead of strings, so the title, body and buttons below
        // are found by id and wired by hand, not through the positive and negative listener
        // setters.
        PopupDialog popupDialog = new PopupDialog((Activity) context, R.layout.homepage_vip_video_intercept_popup_dialog);
        View view = popupDialog.getPopupView();

        CenterTextView contain = new CenterTextView(context, null);
        contain.setText(R.string.finish_video_authentication_show_more);
        contain.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        contain.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
        contain.setGravity(Gravity.CENTER_HORIZONTAL);
        // The layout must hold a LinearLayout with id contain. Any other view type there throws
        // ClassCastException, and a missing id gives a null that fails on addView.
        LinearLayout container = (LinearLayout) view.findViewById(R.id.contain);
        container.addView(contain);

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(R.string.homepage_video_authentication);


        // Records the authentication tap, starts video recording with the non-VIP source tag, then
        // closes the dialog.
        view.findViewById(R.id.first_text).setOnClickListener(v -> {

            EventLogAgentUtil.onEventValue("userSpaceDetail_video_authentication_clicked");

            Intent intent = new Intent(context, TextureVideoRecordActivity.class);
            intent.putExtra("eventLog", "space_not_vip_no_video_check_video");
            context.startActivity(intent);
            popupDialog.dismiss();

        });
        // Hands off to the purchase flow with a click tag and a page name. Unlike the other two
        // handlers, it does not call dismiss.
        view.findViewById(R.id.second_text).setOnClickListener(v -> {

            EventLogAgentUtil.onEventValue("userSpaceDetail_video_vip_clicked");

            PayUtils.skipBuyActivity(context, "userSpaceDetail_video_vip_buy_clicked", "UserSpacePage");

        });
        // The third option only closes the dialog.
        view.findViewById(R.id.thir_text).setOnClickListener(v -> {
            popupDialog.dismiss();
        });

        // Set before show() so that the dialog's appearance uses this animation style.
        popupDialog.getWindow().setWindowAnimations(R.style.popup_animation);

        popupDialog.show();
    }


    /**
     * 在主页查看号码、位置等信息被拦截时弹出提示对话框
     */
    public static void showCheckSecretNumberIntercept(Context context, UserInfo userInfo, int Type) {

        // Uses a layout-based dialog. Its avatar, icon, text and main button are filled according
        // to Type in the branches below.
        PopupDialog popupDialog = new PopupDialog((Activity) context, R.layout.homepage_number_intercept_popup_dialog);
        View view = popupDialog.getPopupView();
        ImageView head = (ImageView) view.findViewById(R.id.head);
        // Loads the viewed user's head portrait into the avatar ImageView, cropped to a circle by
        // GlideUtils.
        GlideUtils.LoadCircle(context, userInfo.getHeadPortrait(), head);
        ImageView secretIcon = (ImageView) view.findViewById(R.id.secret_icon);
        CenterTextView introduce = (CenterTextView) view.findViewById(R.id.introduce);
        TextView enter = (TextView) view.findViewById(R.id.enter);
        // The cancel button closes the dialog whatever the Type.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            popupDialog.dismiss();
        });

        // Only the values 1001 to 1005 are handled. For any other Type the icon, text and enter
        // button keep their layout defaults, enter gets no click listener, and only cancel
        // responds.
        if (Type == 1001) {
            secretIcon.setImageResource(R.drawable.homepage_line_intercept_icon);
            // The same nickname fills both format arguments of the string resource.
            String format = String.format(context.getResources().getString(R.string.check_homepage_line), userInfo.getNickName(),
                    userInfo.getNickName());
            introduce.setText(format);
            enter.setText(R.string.chat);
            enter.setBackgroundResource(R.drawable.indigo_bg_corner_4);
            // Opens NewTalkActivity with the user's name, uid and head portrait as extras, then
            // closes the dialog.
            enter.setOnClickListener(v -> {
                Intent intent = new Intent(context, NewTalkActivity.class);
                intent.putExtra("name", userInfo.getNickName());
                // Intent extras are typed, so the cast makes uid a long extra whatever type getUid
                // returns. A receiver reading it with getLongExtra relies on this.
                intent.putExtra("uid", (long) userInfo.getUid());
                intent.putExtra("head", userInfo.getHeadPortrait());
                context.startActivity(intent);
                popupDialog.dismiss();
            });

        } else if (Type == 1002) {
            // 1002 uses the same chat action as 1001 and differs only in its icon, its text
            // resource and its button background.
            secretIcon.setImageResource(R.drawable.homepage_number_intercept_icon);
            String format = String.format(context.getResources().getString(R.string.check_homepage_number), userInfo.getNickName(),
                    userInfo.getNickName());
            introduce.setText(format);
            enter.setText(R.string.chat);
            enter.setBackgroundResource(R.drawable.number_intercept_bg_corner_4);
            enter.setOnClickListener(v -> {
                Intent intent = new Intent(context, NewTalkActivity.class);
                intent.putExtra("name", userInfo.getNickName());
                intent.putExtra("uid", (long) userInfo.getUid());
                intent.putExtra("head", userInfo.getHeadPortrait());
                context.startActivity(intent);
                popupDialog.dismiss();
            });

        } else if (Type == 1003) {
            // The text comes straight from a resource with no formatting, so the nickname is not
            // used in this branch.
            secretIcon.setImageResource(R.drawable.homepage_location_intercept_icon);
            introduce.setText(R.string.check_homepage_location);
            enter.setText(R.string.open_setting);
            enter.setBackgroundResource(R.drawable.pink_bg_corner_4);
            enter.setOnClickListener(v -> {
                // Starts the map manager's singleton before opening the device settings page, then
                // closes the dialog.
                BaiDuMapManager.getInstance().start();
                SkipIntentUtils.goIntentSetting(context);
                popupDialog.dismiss();
            });

        } else if (Type == 1004) {
            // 1004 and 1005 both open EditInfoActivity. They differ only in icon, text and button
            // background.
            secretIcon.setImageResource(R.drawable.homepage_number_intercept_icon);
            introduce.setText(R.string.homepage_edit_number);
            enter.setText(R.string.homepage_edit_number_btn);
            enter.setBackgroundResource(R.drawable.number_intercept_bg_corner_4);
            enter.setOnClickListener(v -> {
                Intent intent = new Intent(context, EditInfoActivity.class);
                context.startActivity(intent);
                popupDialog.dismiss();
            });

        } else if (Type == 1005) {
            secretIcon.setImageResource(R.drawable.homepage_line_intercept_icon);
            introduce.setText(R.string.homepage_edit_line_number);
            enter.setText(R.string.homepage_edit_number_btn);
            enter.setBackgroundResource(R.drawable.indigo_bg_corner_4);
            enter.setOnClickListener(v -> {
                Intent intent = new Intent(context, EditInfoActivity.class);
                context.startActivity(intent);
                popupDialog.dismiss();
            });
        }

        // As in showVideoAuthenticationNoVipTip, the animation is applied before show().
        popupDialog.getWindow().setWindowAnimations(R.style.popup_animation);

        popupDialog.show();
    }


    /**
     * Prompts once the like limit is reached. The closing button only dismisses, and the other
     * button starts the VIP purchase flow.
     */
    public static void showLikeSwipeCountsIntercept(Context context) {
        PopupDialog popupDialog = new PopupDialog((Activity) context, R.string.like_count_is_max, R.string.dating_post_become_vip, R.string.no);
        popupDialog.setPositiveBtnTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        popupDialog.setNegativeBtnTextColor(context.getResources().getColor(R.color.pink));
        popupDialog.setNegativeBtnTextTypeface(Typeface.DEFAULT);
        popupDialog.setPositiveBtnTextTypeface(Typeface.DEFAULT);
        popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
        popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                popupDialog.dismiss();
                return true;
            }
        });
        popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
            @Override
            public boolean onClick() {
                // Uses the form of skipBuyActivity that takes one tag argument, not the
                // three-argument form in showVideoAuthenticationNoVipTip.
                PayUtils.skipBuyActivity(context, "match_100vip_buy_times");
                return true;
            }
        });

        CenterTextView contain = new CenterTextView(context, null);
        contain.setText(R.string.like_count_is_max_become_vip);
        contain.setTextColor(context.getResources().getColor(R.color.me_fragment_text_color));
        contain.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
        contain.setGravity(Gravity.CENTER_HORIZONTAL);
        // The body is added before show(), unlike the listeners in the first two methods, which
        // are set after show().
        popupDialog.addContainView(contain);
        popupDialog.show();

        // Logged after show(), so the event is recorded only if building and showing the dialog
        // did not throw.
        EventLogAgentUtil.onEventValue("match_100vip_times");
    }

}
