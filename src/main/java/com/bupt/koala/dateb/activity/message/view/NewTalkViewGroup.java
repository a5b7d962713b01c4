/*
 * Runs one chat screen between the logged-in user (myUid) and a peer (uid). It loads their shared
 * history from Realm into NewTalkAdapter and decides from VIP state, messageType and a server-side
 * chance count whether sending is allowed or an upgrade dialog appears. It also swaps the input
 * bar between text, voice, photo, emoji and location panels. Every outgoing message is added to
 * the adapter and posted on EventBus as a SendEvent, and incoming MessageEvent and read-state
 * events are merged back in. onInitChildren must run first, because it opens Realm, registers on
 * EventBus and builds the dialog and upload callback that the later data tasks use. onDestroy
 * undoes the registration and closes Realm.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GPSUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.IMEUtils;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ProgramUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.message.PhotoArea;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.MessageLifeStyleBean;
import com.bupt.koala.dateb.activity.message.bean.ReceiveMessageLifeStyleEvent;
import com.bupt.koala.dateb.activity.message.bean.SendEvent;
import com.bupt.koala.dateb.activity.message.bean.SendMessageLifeStyleEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.emoj.DefaultEmojiconDatas;
import com.bupt.koala.dateb.activity.message.emoj.Emojicon;
import com.bupt.koala.dateb.activity.message.emoj.EmotionErea;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.message.voice.VoiceArea;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;
import com.bupt.koala.dateb.base.DataRefreshTask;
import com.bupt.koala.dateb.base.IDataRefreshTask;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.content.TalkUpgradeDialog;
import com.jude.utils.JUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.callback.StringCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Listens to its own input icons, to the adapter's read-state callbacks, to message deliveries
 * from the voice and photo panels, and to recording start and stop so it can hide the icon bar.
 */
public class NewTalkViewGroup extends BaseViewGroup implements View.OnClickListener, onMessageLifeStyleListener, deliverMessageListener, VoiceArea.onRecordVoiceActionListener {

    private RecyclerView pullToRefreshListView;
    private ImageView iv_talk_photo;
    private EditText et_talk_message;
    private TextView tv_talk_send;
    private NewTalkAdapter newTalkAdapter;
    /**
     * Id of the logged-in user, read from UserUtils in initData; it is zero until then.
     */
    private int myUid;
    /**
     * Peer user id from the constructor; the Realm queries, adapter, panels and incoming-event
     * filters all key on it.
     */
    private long uid;
    private String messageType;
    private String headUrl;
    /**
     * Sends left before the server must be asked again. It starts at 0, so the first send calls
     * initChatChance. Unrestricted chats set it to Integer.MAX_VALUE, and each accepted send
     * decrements it. Example: the server answers "3", so three sends go through and the fourth tap
     * queries again.
     */
    private int chatChanceCount = 0;


    /**
     * Only stores the conversation keys; Realm, myUid and the dialog stay unset until
     * onInitChildren runs initData.
     */
    public NewTalkViewGroup(Context context, long uid, String headUrl, String messageType) {
        super(context);
        this.uid = uid;
        this.messageType = messageType;
        this.headUrl = headUrl;
    }

    /**
     * Opened in initData and closed and nulled in onDestroy, so queries are only valid between
     * those two calls.
     */
    private Realm mRealm;
    /**
     * Assigned only in initChatHistory's empty-history branch, from PayUtils.isNeedPurchaseVIP.
     */
    private boolean isNeedChaseVip = false;

    @Override
    public int getRootViewResId() {
        return R.layout.new_talk_view_group;
    }

    @Override
    public void onInitChildren() {
        // initData goes first because it creates talkUpgradeDialog, mRealm, myUid and mCallback,
        // which the history task and uploads depend on later.
        initData();
        initInputView();
        initChatContentView();
    }

    /**
     * Shown by needShowDialogAndCoverTalkContent and dismissed by
     * notNeedShowDialogAndCoverTalkContent; its dismiss listener finishes the hosting activity.
     */
    public TalkUpgradeDialog talkUpgradeDialog;

    private void initData() {
        EventBus.getDefault().register(this);
        isUserForbidSay = UserDataManager.getInstance().isUserForbidSay();
        mRealm = Realm.getDefaultInstance();
        myUid = UserUtils.getUserInfo().getUid();
        talkUpgradeDialog = new TalkUpgradeDialog(getContext());
        talkUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Matches (from=uid AND to=myUid) OR (from=myUid AND to=uid), so both directions
                // of this conversation are returned in date order.
                RealmResults<TalkBean> allSorted = mRealm.where(TalkBean.class)
                        .equalTo("from", uid)
                        .equalTo("to", myUid)
                        .or()
                        .equalTo("from", myUid)
                        .equalTo("to", uid)
                        .findAllSorted("date");
//                删除条件必须是消息为0且friendbean为1才删除
                if (allSorted.size() == 0) {
                    deleteMessageItem();
                }

                ((NewTalkActivity) getContext()).finish();
            }
        });
        talkUpgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and consumes the key, so the dismiss listener runs and
                // finishes the activity instead of the default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Builds mCallback before any photo result arrives, since onActivityResult passes it to
        // every upload.
        initCallBack();

    }

    private void initChatContentView() {
        // The RecyclerView is built in code and placed into the chat_content frame, with a
        // vertical LinearLayoutManager.
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.chat_content);
        getRefreshView().setAdapter(getNewTalkAdapter());
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getContext());
        getRefreshView().setLayoutManager(layout);
        content.addView(getRefreshView());
    }

    /**
     * Lazily creates one RecyclerView and returns the same instance on every call, so scroll calls
     * reach the list that is attached to the layout.
     */
    public RecyclerView getRefreshView() {
        if (pullToRefreshListView == null) {
            pullToRefreshListView = new RecyclerView(getContext());
        }
        return pullToRefreshListView;
    }

    public NewTalkAdapter getNewTalkAdapter() {
        if (newTalkAdapter == null) {
            // Created once with the peer id and avatar URL; this view group registers itself so
            // read-state changes and deliveries from message items come back to post and
            // onDeliverMessageListener.
            newTalkAdapter = new NewTalkAdapter(getContext(), uid, headUrl);
            newTalkAdapter.setOnMessageLifeStyleListener(this);
            newTalkAdapter.setOnDeliverMessageListener(this);
        }
        return newTalkAdapter;
    }

    private void initInputView() {
        iv_talk_photo = (ImageView) getRootView().findViewById(R.id.iv_talk_photo);
        et_talk_message = (EditText) getRootView().findViewById(R.id.et_talk_message);
        tv_talk_send = (TextView) getRootView().findViewById(R.id.tv_talk_send);
        iv_talk_photo.setOnClickListener(this);
        et_talk_message.setOnClickListener(this);
        tv_talk_send.setOnClickListener(this);
        getRootView().findViewById(R.id.talk_input_icon).setOnClickListener(this);
        getRootView().findViewById(R.id.talk_voice_icon).setOnClickListener(this);
        getRootView().findViewById(R.id.iv_talk_photo).setOnClickListener(this);
        getRootView().findViewById(R.id.talk_emoj_icon).setOnClickListener(this);
        getRootView().findViewById(R.id.talk_location_icon).setOnClickListener(this);
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        List<IDataRefreshTask> list = new ArrayList<>();
        list.add(new DataRefreshTask(537001987, 0));
        list.add(new DataRefreshTask(537001986, 0));
        return list;
    }

    @Override
    public void onRequestLoadData(int requestLodingTypeUtil) {
        // Any id other than the two declared in getDataRefreshTasks is ignored.
        switch (requestLodingTypeUtil) {
            case 537001987:
                initPermission();
                break;
            case 537001986:
                initChatHistory();
                break;
        }
    }

    private void initPermission() {
        // requestEach emits one Permission per name. Storage and camera denials only show a toast,
        // while RECORD_AUDIO also sets isCanRecord to the grant result.
        RxPermissions rxPermissions = new RxPermissions(((NewTalkActivity) getContext()));
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        switch (permission.name) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                if (!permission.granted)
                                    ToastUtils.shortToast(R.string.permission_white_external_hint);
                                break;
                            case Manifest.permission.CAMERA:
                                if (!permission.granted)
                                    ToastUtils.shortToast(R.string.permission_camera_hint);
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                if (permission.granted)
                                    isCanRecord = true;
                                else {
                                    isCanRecord = false;
                                    ToastUtils.shortToast(R.string.permission_recode_audio_hint);
                                }
                                break;

                        }
                    }
                });
    }


    /**
     * Loads the history and sets the send gate. With history and a nonzero uid, a "like"
     * messageType or no VIP need unlocks sending; otherwise the upgrade dialog may show and
     * chatChanceCount stays 0. With history and uid 0, sending is unlocked. With no history,
     * sending is unlocked unless VIP is needed and messageType is not "like".
     */
    private void initChatHistory() {
        RealmQuery<TalkBean> query = mRealm.where(TalkBean.class);
        RealmResults<TalkBean> allSorted = query.
                equalTo("from", uid).
                equalTo("to", myUid).
                or().
                equalTo("from", myUid).
                equalTo("to", uid).
                findAllSorted("date");
        getNewTalkAdapter().setMessages(allSorted);
        if (allSorted.size() > 0) {
            RLVScrollToBottom();
            TalkBean talkBean = allSorted.get(allSorted.size() - 1);
            JUtils.Log("uid----", uid + "----");
            if (0 != uid) {
                //发送过消息
                //是like消息或者不需要购买VIP，就显示消息列表；否则弹出升级框
                if (!TextUtils.isEmpty(messageType) && messageType.equals("like") || !PayUtils.isNeedPurchaseVIP()) {
                    notNeedShowDialogAndCoverTalkContent();
                    chatChanceCount = Integer.MAX_VALUE;
                } else {
                    needShowDialogAndCoverTalkContent();
                }
            } else {
                notNeedShowDialogAndCoverTalkContent();
                chatChanceCount = Integer.MAX_VALUE;
            }
        } else {
            //未打过招呼
            isNeedChaseVip = PayUtils.isNeedPurchaseVIP();
            if (isNeedChaseVip) {
                if (!TextUtils.isEmpty(messageType) && messageType.equals("like")) {
                    notNeedShowDialogAndCoverTalkContent();
                    chatChanceCount = Integer.MAX_VALUE;
                }
            } else {
                notNeedShowDialogAndCoverTalkContent();
                chatChanceCount = Integer.MAX_VALUE;
            }
        }

    }

    /**
     * Targets the adapter's last position, so it is called after each addMessage to keep the
     * newest message visible.
     */
    public void RLVScrollToBottom() {
        getRefreshView().scrollToPosition(getNewTalkAdapter().getItemCount() - 1);
    }

    /**
     * Asks the server how many sends remain for this peer. A "0" answer opens the purchase page.
     * Any other answer is parsed into chatChanceCount, shown in a toast, and the upgrade dialog is
     * dismissed. A network failure toasts and also opens the purchase page. The message that
     * triggered the check is not sent; the user must send again.
     */
    private void initChatChance() {
        UserNetManager.getInstance().queryEffectiveChatChance("" + uid, "2", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                String count = UserNetManager.getInstance().parseEffectiveChatChance(responseInfo.result.toString());
                if ("0".equals(count)) {
                    PayUtils.skipBuyActivity(getContext(), "TalkDetailPage");
                } else {
                    chatChanceCount = Integer.valueOf(count);
                    Toast.makeText(getContext(), String.format(getContext().getResources().getString(R.string.talk_chat_chance_count), "" + chatChanceCount), Toast.LENGTH_SHORT).show();
                    notNeedShowDialogAndCoverTalkContent();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("EffectiveChatChance", "Error+" + msg);
                ToastUtils.shortToast(R.string.net_error);
                PayUtils.skipBuyActivity(getContext(), "TalkDetailPage");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (voiceArea != null) {
            voiceArea.onDestroy();
        }
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
        LogUtils.d("NewTalkViewGroup", "ondestory");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        TalkBean talkBean = event.getTalkBean();
        if (talkBean.getFrom() == uid && talkBean.getTo() == myUid) {
            getNewTalkAdapter().addMessage(talkBean);
        }
        RLVScrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLifeStyleEvent(ReceiveMessageLifeStyleEvent event) {
        MessageLifeStyleBean messageLifeStyleBean = event.getMessageLifeStyleBean();
        LogUtils.d("isMessageHasRead", "收到=ViewGroup" + messageLifeStyleBean.toString());

//        根据key，修改读、阅读的状态
        if (Long.valueOf(messageLifeStyleBean.getFrom()) == uid) {
            LogUtils.d("isMessageHasRead", "收到=ViewGroup-ID一直" + messageLifeStyleBean.toString());
            getNewTalkAdapter().update(messageLifeStyleBean);
        }
    }

    private void checkChatCountChance() {
        initChatChance();
    }

    /**
     * Builds an outgoing message from myUid to uid with the date in whole seconds (12345678 ms
     * becomes 12345) and a fresh id from MessageUtils. Type 1 is used for typed text, 2 for
     * uploaded image URLs, 18 for a location request and 19 for a location.
     */
    public TalkBean getTalkben(int type, String text) {
        TalkBean talkBean = new TalkBean();
        talkBean.setDate(System.currentTimeMillis() / 1000);
        talkBean.setFrom(myUid);
        talkBean.setText(text);
        talkBean.setFromName("" + App.getInstance().getUserInfo().getNickName());
        talkBean.setTo(uid);
        talkBean.setId(MessageUtils.getMessageId());
        talkBean.setType(type);
        return talkBean;
    }

    /**
     * The input-bar icon currently shown as selected; it is null until the first icon tap.
     */
    private View alreadyClickView = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text field clears and hides the extra panel, so the keyboard does not
            // open on top of a voice, photo or emoji panel.
            case R.id.et_talk_message:
                RLVScrollToBottom();
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.GONE);
                EventLogAgentUtil.onEventValue("messageDetail_hit_textField");
                break;
            case R.id.talk_input_icon:
            case R.id.talk_voice_icon:
            case R.id.iv_talk_photo:
            case R.id.talk_emoj_icon:
            case R.id.talk_location_icon:
                //选中的话，改变选中状态
                extraContentIconClick(v);
                break;
            case R.id.tv_talk_send:
                // The checks run in order: muted users get the mute toast, an exhausted count
                // triggers the server query, and empty text is ignored without spending a chance.
                // Only a real send decrements chatChanceCount.
                if (isUserForbidSay) {
                    ToastUtils.shortToast(getForbidSay());
                } else {
                    if (chatChanceCount <= 0) {
                        checkChatCountChance();
                    } else {
                        String text = et_talk_message.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            TalkBean talkBean = getTalkben(1, text);
                            getNewTalkAdapter().addMessage(talkBean);
                            EventBus.getDefault().post(new SendEvent(talkBean));
                            // Runs after addMessage so the adapter count it checks includes the
                            // message just added.
                            checkMacthLikeChatOneTimes();
                            et_talk_message.setText("");
                            RLVScrollToBottom();
                            EventLogAgentUtil.onEventValue("messageDetail_send");
                            chatChanceCount--;
                        }
                    }
                }
                break;
        }
    }

    private void extraContentIconClick(View view) {
        //当前View是否已经点击过
        if (alreadyClickView != view) {
            changeLastIconColor(alreadyClickView);
            changeCurrentClickIcon(view);
            alreadyClickView = view;
        }
    }

    /**
     * For each icon it decides whether the keyboard shows, which cached panel fills extra_content,
     * and whether the text row and send button stay visible. Voice and photo hide the text row.
     * Emoji keeps it, because emoji are inserted into et_talk_message. removeAllViews runs before
     * addView so only one panel root is attached, and a cached root can be attached again later.
     */
    private void changeCurrentClickIcon(View view) {
        int drawableId = 0;
        switch (view.getId()) {
            case R.id.talk_input_icon:
                drawableId = R.drawable.talk_input_select_icon;
                showIME();
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.GONE);
                getInputEditTextArea().setVisibility(View.VISIBLE);
                getTextSendArea().setVisibility(View.VISIBLE);
                break;
            case R.id.talk_voice_icon:
                drawableId = R.drawable.talk_voice_select_icon;
                hideIME();
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.VISIBLE);
                getExtraContent().addView(getVoiceArea().getRootView());
                getInputEditTextArea().setVisibility(View.GONE);
                getTextSendArea().setVisibility(View.GONE);
                break;
            case R.id.iv_talk_photo:
                drawableId = R.drawable.talk_photo_select_icon;
                hideIME();
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.VISIBLE);
                getExtraContent().addView(getPhotoArea().getRootView());
                getInputEditTextArea().setVisibility(View.GONE);
                getTextSendArea().setVisibility(View.GONE);
                break;
            case R.id.talk_emoj_icon:
                hideIME();
                drawableId = R.drawable.talk_emoj_select_icon;
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.VISIBLE);
                getExtraContent().addView(getEmotionArea(et_talk_message).getRootView());
                getInputEditTextArea().setVisibility(View.VISIBLE);
                getTextSendArea().setVisibility(View.VISIBLE);
                break;
            case R.id.talk_location_icon:
                hideIME();
                drawableId = R.drawable.talk_location_select_icon;
                getExtraContent().removeAllViews();
                getExtraContent().setVisibility(View.GONE);
                getInputEditTextArea().setVisibility(View.VISIBLE);
                getTextSendArea().setVisibility(View.VISIBLE);
                showLocationDialog();
                break;
        }
        // Ids not handled above leave drawableId at 0, so the icon image is left unchanged.
        if (0 != drawableId)
            ((ImageView) view).setImageResource(drawableId);

    }

    /**
     * Falls back to a lookup only if initInputView has not already set the field.
     */
    private TextView getTextSendArea() {
        if (tv_talk_send == null) {
            tv_talk_send = (TextView) getRootView().findViewById(R.id.tv_talk_send);
            tv_talk_send.setOnClickListener(this);
        }
        return tv_talk_send;
    }

    /**
     * Reuses the jubao_dialog layout: its block and report entries are relabeled as "request
     * other's location" and "send your location", each closing the dialog after sending.
     */
    private void showLocationDialog() {
        final PopupDialog popupDialog = new PopupDialog(((Activity) getContext()), R.layout.jubao_dialog);
        popupDialog.getWindow().setGravity(Gravity.BOTTOM);
        popupDialog.getWindow().setWindowAnimations(R.style.popup_animation);
        final TextView request_location = (TextView) popupDialog.getPopupView().findViewById(R.id.block);
        final TextView send_location = (TextView) popupDialog.getPopupView().findViewById(R.id.report);
        TextView cancel = (TextView) popupDialog.getPopupView().findViewById(R.id.cancel);
        request_location.setText(R.string.request_other_location);
        send_location.setText(R.string.send_your_location);
        cancel.setText(R.string.no);
        request_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送请求对方位置信息指令的消息
                sendRequestOtherLocationMessage();
                popupDialog.dismiss();
            }
        });
        send_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送我的位置的消息
                sendMeLocationMessage();
                popupDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.show();
    }

    /**
     * With no stored location, it turns GPS on, starts the map manager and shows a toast without
     * sending, so the user must retry after a location is saved. Otherwise it sends a type-19
     * message through onDeliverMessageListener, which applies the same mute and chance checks.
     */
    private void sendMeLocationMessage() {
        String location = PreferencesManager.getInstance().getUserPreferences().getLocation();
        if (TextUtils.isEmpty(location)) {
            GPSUtils.openGPS(getContext());
            BaiDuMapManager.getInstance().start();
            ToastUtils.shortToast(R.string.permission_access_open_gps);
        } else {
            onDeliverMessageListener(getTalkben(19, location));
        }
    }

    private void sendRequestOtherLocationMessage() {
        // A location request carries empty text; the message type alone identifies it.
        TalkBean talkBean = getTalkben(18, "");
        onDeliverMessageListener(talkBean);
    }

    /**
     * Restores the unselected drawable on the previous icon; nothing happens on the first tap,
     * when no icon is selected yet.
     */
    private void changeLastIconColor(View alreadyClickView) {
        if (alreadyClickView != null) {
            int drawableId = 0;
            switch (alreadyClickView.getId()) {
                case R.id.talk_input_icon:
                    drawableId = R.drawable.talk_input_unselect_icon;
                    break;
                case R.id.talk_voice_icon:
                    drawableId = R.drawable.talk_voice_unselect_icon;
                    break;
                case R.id.iv_talk_photo:
                    drawableId = R.drawable.talk_photo_unselect_icon;
                    break;
                case R.id.talk_emoj_icon:
                    drawableId = R.drawable.talk_emoj_unselect_icon;
                    break;
                case R.id.talk_location_icon:
                    drawableId = R.drawable.talk_location_unselect_icon;
                    break;
            }
            if (0 != drawableId)
                ((ImageView) alreadyClickView).setImageResource(drawableId);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String getForbidSay() {
        String string = getContext().getResources().getString(R.string.forbid_say);
        long lockUserForbidSayTime = UserDataManager.getInstance().getLockUserForbidSayTime();
        String lockTime = ProgramUtils.getLockTime(getContext(), lockUserForbidSayTime);
        return String.format(string, lockTime);
    }

    private StringCallback mCallback;
    private FrameLayout extra_content;
    private PhotoArea photoArea;
    private VoiceArea voiceArea;
    private ViewGroup ll_talk_input;
    private RelativeLayout talk_choose_content;
    private EmotionErea emotionArea;

    /**
     * Re-checks the conversation and, only when it holds no messages, deletes the peer's
     * FriendBean row inside one Realm transaction. Any exception thrown in the block is caught and
     * ignored.
     */
    public void deleteMessageItem() {
        RealmResults<TalkBean> allSorted = mRealm.where(TalkBean.class)
                .equalTo("from", uid)
                .equalTo("to", myUid)
                .or()
                .equalTo("from", myUid)
                .equalTo("to", uid)
                .findAllSorted("date");
//        删除条件必须是消息为0且friendbean为1才删除
        try {
            if (allSorted.size() == 0) {
                FriendBean friendBean = mRealm.where(FriendBean.class).equalTo("uid", uid).findFirst();
                if (friendBean.isValid()) {
                    mRealm.beginTransaction();
                    friendBean.deleteFromRealm();
                    allSorted.deleteAllFromRealm();
                    mRealm.commitTransaction();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 拦截开关打开时，显示升级弹框
     */
    public void needShowDialogAndCoverTalkContent() {
        // Shows the dialog only when the intercept switch is on; otherwise nothing appears and
        // chatChanceCount stays at 0, so the next send queries the server.
        if (UserDataManager.getInstance().getWatchLetterInterceptSwitchIsOpen()) {
            talkUpgradeDialog.show();
            EventLogAgentUtil.onEventValue("messageDetailLetter_interceptView_show");
        }
    }

    /**
     * 关闭升级弹框，显示消息列表
     */
    public void notNeedShowDialogAndCoverTalkContent() {
        // Dismissing a dialog that is showing fires the listener set in initData, which finishes
        // the activity.
        talkUpgradeDialog.dismiss();
    }


    private void initCallBack() {
        // Upload response handler. On {"code":0,"data":{"fileUrl":...}} it sends a type-2 message
        // holding the URL. Any other code sends nothing. A network error shows a toast, and
        // malformed JSON is only printed.
        mCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.shortToast(R.string.net_error);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = object.getJSONObject("data");
                        String url = dataObject.getString("fileUrl");
                        if (code == 0) {
                            TalkBean talkBean = getTalkben(2, url);
                            onDeliverMessageListener(talkBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                // The picker path checks only that data is non-null and uses the first item in
                // extra_result_items.
                if (data != null) {
                    ArrayList<ImageItem> openImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    JUtils.Log("open----" + openImages.get(0).path);
                    File file = new File(openImages.get(0).path);
                    String filePath;
                    if (file.length() < 300 * 1000) {
                        filePath = openImages.get(0).path;
                        UpdateModule.updateChat(filePath, mCallback);
                    } else {
                        filePath = ImageUtils.compressImage(openImages.get(0).path);
                        UpdateModule.updateChat(filePath, mCallback);
                    }
                }
                break;
            case REQUEST_PHOTO_CODE_PHOTO:
                // The camera path requires RESULT_OK and reads the file ImagePicker saved for the
                // capture.
                if (resultCode == Activity.RESULT_OK) {
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // 通过MediaStore去通知图片保存
                    ImagePicker.galleryAddPic(getContext(), imagePicker.getTakeImageFile());
                    String filePath = imagePicker.getTakeImageFile().getAbsolutePath();
                    File file = new File(filePath);
                    String compressFilePath;
                    if (file.length() < 300 * 1000) {
                        filePath = imagePicker.getTakeImageFile().getAbsolutePath();
                        UpdateModule.updateChat(filePath, mCallback);
                    } else {
                        compressFilePath = ImageUtils.compressImage(filePath);
                        UpdateModule.updateChat(compressFilePath, mCallback);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes that onActivityResult switches on; camera and picker launches must use these
     * values for their results to be uploaded.
     */
    public static final int REQUEST_CODE_PHOTO = 11;
    public static final int REQUEST_PHOTO_CODE_PHOTO = 12;
    /**
     * Set from the RECORD_AUDIO grant in initPermission; it stays true until a denial is seen.
     */
    private boolean isCanRecord = true;
    //是不是被用户禁言了
    private boolean isUserForbidSay = false;

    @Override
    public void post(MessageLifeStyleBean messageLifeStyleBean) {
        EventBus.getDefault().post(new SendMessageLifeStyleEvent(messageLifeStyleBean));
    }

    public void checkMacthLikeChatOneTimes() {
        if (!TextUtils.isEmpty(messageType) && "like".equals(messageType)) {
            // For "like" chats, it logs an event when the adapter holds exactly two items right
            // after a send, for example one existing message plus the one just sent.
            if (getNewTalkAdapter().getItemCount() == 2) {
                EventLogAgentUtil.onEventValue("match_like_Popup_one_times", "" + uid);
            }
        }
    }

    /**
     * Built once, with its root created under extra_content. Clicking an emoji replaces the
     * current selection with its text, drawn as an image. The delete button dispatches a DEL key
     * event to the field, so the normal editor deletion runs.
     */
    private BaseViewGroup getEmotionArea(final EditText edit) {
        if (emotionArea == null) {
            emotionArea = new EmotionErea(getContext(), DefaultEmojiconDatas.getDatas(getContext()));
            emotionArea.createRootView(getExtraContent());
            emotionArea.init();
            emotionArea.setPagerViewListener(new EmotionErea.EmojiconPagerViewListener() {
                @Override
                public void onExpressionClicked(Emojicon emojicon) {
                    SpannableString spanString = new SpannableString(emojicon.getEmojiText());
                    ImageSpan span = new ImageSpan(getContext(), emojicon.getIcon());
                    // The span covers the whole emoji text, so the emoji renders and is deleted as
                    // one image.
                    spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edit.getEditableText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), spanString);
                }

                @Override
                public void onDeleteImageClicked() {
                    if (!TextUtils.isEmpty(edit.getText())) {
                        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                        edit.dispatchKeyEvent(event);
                    }
                }
            });

        }
        return emotionArea;

    }

    /**
     * Built once. It reports finished voice messages through onDeliverMessageListener and
     * recording state through onStartRecord, onFinishRecord and onReset; onDestroy releases it.
     */
    private BaseViewGroup getVoiceArea() {
        if (voiceArea == null) {
            voiceArea = new VoiceArea(getContext(), myUid, uid);
            voiceArea.createRootView(getExtraContent());
            voiceArea.setDeliverMessageListener(this);
            voiceArea.setonMotionEventActionListener(this);
            voiceArea.init();
        }
        return voiceArea;
    }

    /**
     * Built once. Its messages take the same delivery path, and it is the only receiver of
     * forwarded permission results.
     */
    private BaseViewGroup getPhotoArea() {
        if (photoArea == null) {
            photoArea = new PhotoArea(getContext(), myUid, uid);
            photoArea.createRootView(getExtraContent());
            photoArea.setDeliverMessageListener(this);
            photoArea.init();
        }
        return photoArea;
    }

    private ViewGroup getInputEditTextArea() {
        if (ll_talk_input == null) {
            ll_talk_input = (ViewGroup) getRootView().findViewById(R.id.ll_talk_input);
        }
        return ll_talk_input;
    }

    private ViewGroup getTalkChooseArea() {
        if (talk_choose_content == null) {
            talk_choose_content = (RelativeLayout) getRootView().findViewById(R.id.talk_choose_content);
        }
        return talk_choose_content;
    }

    /**
     * Lazily looked up frame that hosts the panel for the selected icon; the panels attach their
     * roots here.
     */
    private ViewGroup getExtraContent() {
        if (extra_content == null) {
            extra_content = (FrameLayout) getRootView().findViewById(R.id.extra_content);
        }
        return extra_content;
    }


    private void hideIME() {
        IMEUtils.hideIME(getContext(), et_talk_message);
    }

    private void showIME() {
        IMEUtils.showIME(getContext(), et_talk_message);
    }

    @Override
    public void onDeliverMessageListener(TalkBean talkBean) {
        if (isUserForbidSay) {
            ToastUtils.shortToast(getForbidSay());
        } else {
            if (chatChanceCount <= 0) {
                checkChatCountChance();
            } else {
                getNewTalkAdapter().addMessage(talkBean);
                EventBus.getDefault().post(new SendEvent(talkBean));
                checkMacthLikeChatOneTimes();
                RLVScrollToBottom();
                chatChanceCount--;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (photoArea != null) {
            photoArea.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStartRecord() {
        //开始录制
        getTalkChooseArea().setVisibility(View.GONE);
    }

    @Override
    public void onFinishRecord() {
        //   一条消息已经录制完成、或者不需要，
        getTalkChooseArea().setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        //状态重置了，包括录制完成，和发送完成
        getTalkChooseArea().setVisibility(View.VISIBLE);
    }
}
