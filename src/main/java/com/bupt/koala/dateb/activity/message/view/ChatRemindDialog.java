/*
 * Reminder dialog whose content depends on a type string. "only_one_chat" shows the sender's
 * avatar, nickname and elapsed time, fetched over the network. "many_chats", "admire" and
 * "visitor" show a formatted count. Each constructor stores its state and then calls initView,
 * which inflates and binds the views and runs initShowView before setContentView. Only the
 * single-chat case calls show itself, and only once the user info arrives; for the count types the
 * caller must call show. Subclasses implement itemClick for taps on the content area.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.DateUtils;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.view.CustomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ChatRemindDialog extends CustomDialog implements View.OnClickListener{

    private RelativeLayout chat_tip_dialog_content;
    private ImageView chat_tip_dialog_close;
    private Context mContext;
    /**
     * Set only by the TalkBean constructor. The "only_one_chat" case reads it, so that type needs
     * that constructor.
     */
    private TalkBean mTalkBeann;
    private String type;
    private RelativeLayout chat_tip_dialog_one_chat;
    private TextView chat_tip_dialog_one_chat_tv_time;
    private TextView chat_tip_dialog_one_chat_tv_tip;
    private CircleImageView chat_tip_dialog_one_chat_iv;
    private TextView chat_tip_dialog_counts;
    /**
     * Set only by the count constructor and used by the count types; it stays 0 otherwise.
     */
    private int counts;

    public ChatRemindDialog(Context context, String type, int counts) {
        super(context);
        mContext = context;
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        this.type = type;
        this.counts = counts;
        // initView reads type and counts, so both are assigned before this call.
        initView();
    }

    public ChatRemindDialog(Context context, String type, TalkBean talkBean) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
        mTalkBeann = talkBean;
        this.type = type;
        initView();
    }

    private void initView(){
        // The layout is inflated without a parent, so the root's layout params are not applied;
        // the window is sized later in showInBottom.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_tip_dialog,null);
        chat_tip_dialog_content = ((RelativeLayout) view.findViewById(R.id.chat_tip_dialog_content));
        chat_tip_dialog_close = ((ImageView) view.findViewById(R.id.chat_tip_dialog_close));
        chat_tip_dialog_one_chat = ((RelativeLayout) view.findViewById(R.id.chat_tip_dialog_one_chat));
        chat_tip_dialog_one_chat_iv = ((CircleImageView) view.findViewById(R.id.chat_tip_dialog_one_chat_iv));
        chat_tip_dialog_one_chat_tv_tip = ((TextView) view.findViewById(R.id.chat_tip_dialog_one_chat_tv_tip));
        chat_tip_dialog_one_chat_tv_time = ((TextView) view.findViewById(R.id.chat_tip_dialog_one_chat_tv_time));
        chat_tip_dialog_counts = ((TextView) view.findViewById(R.id.chat_tip_dialog_counts));
        chat_tip_dialog_close.setOnClickListener(this);
        chat_tip_dialog_content.setOnClickListener(this);
        initShowView();
        // The content view is set after initShowView has already configured the bound views.
        setContentView(view);

    }

    private void initShowView() {
        // Switching on a null type throws a NullPointerException. An unknown type leaves every
        // optional section at its layout default.
        switch (type){
            case "only_one_chat"://对某人聊天一次
                chat_tip_dialog_one_chat.setVisibility(View.VISIBLE);
                List<String> fromUids = new ArrayList<>();
                // The sender id is turned into a String because the batch query takes a list of
                // uid strings.
                fromUids.add(mTalkBeann.getFrom() + "");
                UserNetManager.getInstance().batchQueryUserInfo(fromUids, new INetworkListener() {
                    @Override
                    public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                        List<UserInfo> userInfos = null;
                        try {
                            // On a parse failure userInfos stays null, so nothing is filled in and
                            // the dialog is never shown.
                            userInfos = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                        } catch (HttpParseException e) {
                            e.printStackTrace();
                        }
                        if (userInfos != null && userInfos.size() > 0) {
                            UserInfo us = userInfos.get(0);
                            // An empty avatar URL keeps the layout's default image.
                            if (!TextUtils.isEmpty(us.getHeadPortrait())) {
                                GlideUtils.Load(mContext, us.getHeadPortrait(), chat_tip_dialog_one_chat_iv);
                            }
                            chat_tip_dialog_one_chat_tv_tip.setText(String.format(mContext.getString(R.string.chat_dialog_tip), us.getNickName()));
                            Date chatDate = DateUtils.getDate(mTalkBeann.getDate());
                            long l = System.currentTimeMillis() - chatDate.getTime();
                            // Elapsed time in whole minutes. For example, a message 90 minutes old
                            // gives l = 5,400,000 ms and d = 90, which IntervalUtils turns into
                            // display text.
                            long d = l / (1000 * 60);
                            String interval = IntervalUtils.getInterval(d, mContext);
                            chat_tip_dialog_one_chat_tv_time.setText(interval);
                            // This case shows the dialog only after at least one user is returned.
                            show();
                            LogUtils.d("ChatRemindDialog","聊天一次");
                        }


                    }

                    // Network failures are ignored, so the dialog stays hidden.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });



                break;
            case "many_chats"://聊天的次数
                chat_tip_dialog_counts.setVisibility(View.VISIBLE);
                LogUtils.d("ChatRemindDialog","聊天的次数"+counts);
                // counts is passed as a String argument to the format resource.
                chat_tip_dialog_counts.setText(String.format(mContext.getString(R.string.chat_dialog_chat_counts), counts+""));
                break;
            case "admire":
                chat_tip_dialog_counts.setVisibility(View.VISIBLE);
                LogUtils.d("ChatRemindDialog","喜欢的次数"+counts);
                chat_tip_dialog_counts.setText(String.format(mContext.getString(R.string.chat_dialog_admire_counts), counts+""));
                break;
            case "visitor":
                // Only the visitor case hides the single-chat section explicitly; the other count
                // types rely on its layout default.
                chat_tip_dialog_one_chat.setVisibility(View.GONE);
                LogUtils.d("ChatRemindDialog","访问的次数"+counts);
                chat_tip_dialog_counts.setVisibility(View.VISIBLE);
                chat_tip_dialog_counts.setText(String.format(mContext.getString(R.string.chat_dialog_visitor_counts), counts+""));
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The window is adjusted after super.show().
        showInBottom();
    }

    /**
     * Changes the attribute object returned by getAttributes to full width, sets the height to the
     * gap_80 dimension in pixels (truncated to int) and centers the window.
     */
    private void showInBottom(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        int i = (int) mContext.getResources().getDimension(R.dimen.gap_80);
        lp.height = i;
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        // A tap on the content calls itemClick without dismissing the dialog; only the close icon
        // dismisses it.
        switch (v.getId()){
            case R.id.chat_tip_dialog_close:
                dismiss();
                break;
            case R.id.chat_tip_dialog_content:
                itemClick();
                break;
        }
    }

    /**
     * Hook for taps on the content area. The dialog stays open unless the implementation closes
     * it.
     */
    abstract public void itemClick ();


}
