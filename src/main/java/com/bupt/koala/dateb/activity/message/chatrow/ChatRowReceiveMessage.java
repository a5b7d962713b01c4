/*
 * Renders one received chat message as a conversation row, showing or hiding the sub-layouts of a
 * single content layout according to the message's numeric type. onInitChildren binds the child
 * views, loads the portrait and say-hi tip, then calls setUpView, which branches on type to fill
 * text, picture, voice, video, date-card, like-card, location and phone/line content. Voice and
 * video play from a local path kept on the message, or are downloaded into App.dic first, with the
 * path later saved on the message inside a Realm transaction. Location, phone and line requests
 * store the answer as "0" or "1" in the message text and pass a getTalkbean reply to the deliver
 * listener.
 */
package com.bupt.koala.dateb.activity.message.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_detail.DatingDetailActivity;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.emoj.EmojiUtils;
import com.bupt.koala.dateb.activity.message.map.MapActivity;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.recomend.view.BigPhotoActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.activity.recomend.view.VideoPlayActivity;
import com.bupt.koala.dateb.view.DragSlopLayout.BitmapUtils;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.RoundAngleImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields message, preMessage, headUrl, uid, mContext and deliverMessageListener used
 * throughout are inherited. OnMapReadyCallback is implemented so the MapView looked up in the
 * type-19 branch can hand its GoogleMap back to onMapReady on this same row.
 */
public class ChatRowReceiveMessage extends AbstractChatRowMessage implements OnMapReadyCallback {

    /**
     * Created per row in initMessageContentView and used only by the picture branch to load the
     * image URL held in the message text.
     */
    private ImageUtils imageUtils;
    /**
     * Voice bubble views: the container receives the play click, the length text shows whole
     * seconds, and the icon is swapped for an animation while playing.
     */
    LinearLayout voice_container;
    TextView voice_length;
    ImageView image_voice;
    /**
     * Default Realm reference taken in initMessageContentView; every change this class makes to
     * message (setText, setLocalVideoFile) is wrapped in beginTransaction/commitTransaction on it.
     */
    Realm mRealm;


    /**
     * Like card shown for type 1001, pairing the sender's portrait with the current account's
     * portrait above a caption naming the sender.
     */
    private RelativeLayout talk_like_content;
    private LinearLayout talk_date_content;
    private RelativeLayout receive_date_content;
    private RoundAngleImageView talk_like_me_icon;
    private RoundAngleImageView talk_like_other_icon;

    /**
     * Date card views, filled by initDateCardMessage from the JSON carried in a type-16 message.
     */
    private ImageView receive_date_head;
    private TextView receive_date_title;
    private TextView receive_date_time;
    private TextView receive_date_location;
    private TextView receive_date_pay;
    /**
     * Wrapper around the map and address line, made visible only in the type-19 branch.
     */
    private RelativeLayout talk_receive_map_content;
    /**
     * Assigned in onMapReady once the asynchronous map load completes.
     */
    private GoogleMap map;
    private TextView talk_like_text;
    private LinearLayout talk_chat_content;
    private ImageView portrait;
    private RelativeLayout receive_message_content;
    private TextView receive_message;
    private ImageView receive_message_iv;
    private ImageView receive_picture;
    private ImageView receive_video;
    private ImageView receive_video_btn;
    private FrameLayout receive_video_content;
    private TextView receive_video_text;//视频下面的文本
    /**
     * Accept button of a date card; its label and enabled state follow whether
     * message.getLocalVideoFile() holds "true".
     */
    private TextView date_sure;

    private TextView receive_tv_show_tip;//sayHi提示
    /**
     * Location request views used by types 18 and 20: a prompt, the accept/refuse buttons, and the
     * text that replaces the buttons once an answer exists.
     */
    private LinearLayout talk_location_content;
    private TextView talk_receive_location_tip_text;
    private TextView talk_location_refuse_text;
    private LinearLayout talk_location_choose_content;
    private TextView talk_location_refuse_icon;
    private TextView talk_location_allow_icon;


    /**
     * Tip container and address text for a shared location; the address is looked up from the
     * "lat,lng" text in the type-19 branch.
     */
    private RelativeLayout talk_receive_location_tip_content;
    private TextView talk_receive_location_description;

    /**
     * Aliases of View.VISIBLE and View.GONE; setUpView mixes them freely with the View constants,
     * so both spellings mean the same thing.
     */
    private int VISIBLE = View.VISIBLE;
    private int GONE = View.GONE;

    //查看电话号码 查看line
    private LinearLayout phone_and_line_request_content;
    /**
     * Phone requests (types 21 and 22) and line requests (types 23 and 24) share these views; only
     * the icon resource and the format strings differ between the two.
     */
    private RelativeLayout phone_and_line_request_choose_content;
    private ImageView phone_and_line_request_icon;
    private TextView phone_and_line_request_text;
    private LinearLayout phone_and_line_request_choose_tip_content;
    private TextView phone_and_line_request_content_refuse;
    private TextView phone_and_line_request_allow;
    private TextView phone_and_line_request_tip_text;


    /**
     * Only forwards to the base constructor; the views are bound later in onInitChildren, not
     * here.
     */
    public ChatRowReceiveMessage(Context context, TalkBean message, TalkBean preMessage) {
        super(context, message, preMessage);
    }

    /**
     * Layout that holds every sub-view this row toggles; all lookups below search
     * getMessageContentView() for ids from it.
     */
    @Override
    public int getMessageContentViewResId() {
        return R.layout.chat_receive_new_message_item;
    }

    /**
     * The base initialisation runs first, and setUpView is reached only through
     * initMessageContentView, so every field is bound before any branch reads it.
     */
    @Override
    public void onInitChildren() {
        super.onInitChildren();
        initMessageContentView();
    }


    /**
     * Binds the views in groups, runs initPortrait and initSayHi once the views they touch exist,
     * and calls setUpView last because its branches read every field, including the phone/line
     * views bound after those two calls.
     */
    private void initMessageContentView() {
        // Each row takes its own reference to the default Realm for the transactions that update
        // message later in this class.
        mRealm = Realm.getDefaultInstance();
        imageUtils = new ImageUtils(mContext);
        receive_date_content = (RelativeLayout) getMessageContentView().findViewById(R.id.receive_date_content);
        talk_like_content = (RelativeLayout) getMessageContentView().findViewById(R.id.talk_like_content);
        talk_date_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_date_content);
        talk_like_me_icon = (RoundAngleImageView) getMessageContentView().findViewById(R.id.talk_like_me_icon);
        talk_like_other_icon = (RoundAngleImageView) getMessageContentView().findViewById(R.id.talk_like_other_icon);
        talk_like_text = (TextView) getMessageContentView().findViewById(R.id.talk_like_text);

        receive_date_head = (ImageView) getMessageContentView().findViewById(R.id.receive_date_head);
        receive_date_title = (TextView) getMessageContentView().findViewById(R.id.receive_date_title);
        receive_date_time = (TextView) getMessageContentView().findViewById(R.id.receive_date_time);
        receive_date_location = (TextView) getMessageContentView().findViewById(R.id.receive_date_location);
        receive_date_pay = (TextView) getMessageContentView().findViewById(R.id.receive_date_pay);

        talk_chat_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_chat_content);
        portrait = (ImageView) getMessageContentView().findViewById(R.id.portrait);
        receive_message_content = (RelativeLayout) getMessageContentView().findViewById(R.id.receive_message_content);
        receive_message = (TextView) getMessageContentView().findViewById(R.id.receive_message);
        receive_message_iv = (ImageView) getMessageContentView().findViewById(R.id.receive_message_iv);

        date_sure = (TextView) getMessageContentView().findViewById(R.id.date_sure);

        //语音
        voice_container = (LinearLayout) getMessageContentView().findViewById(R.id.voice_container);
        voice_length = (TextView) getMessageContentView().findViewById(R.id.voice_length);
        image_voice = (ImageView) getMessageContentView().findViewById(R.id.image_voice);

        //图片
        receive_picture = (ImageView) getMessageContentView().findViewById(R.id.receive_picture);

        //视频
        receive_video = (ImageView) getMessageContentView().findViewById(R.id.receive_video);
        receive_video_btn = (ImageView) getMessageContentView().findViewById(R.id.receive_video_btn);
        receive_video_text = (TextView) getMessageContentView().findViewById(R.id.receive_video_text);
        receive_video_content = (FrameLayout) getMessageContentView().findViewById(R.id.receive_video_content);

        //sayHi提示
        receive_tv_show_tip = (TextView) getMessageContentView().findViewById(R.id.receive_tv_show_tip);

        //地点
        talk_location_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_location_content);
        talk_receive_location_tip_text = (TextView) getMessageContentView().findViewById(R.id.talk_receive_location_tip_text);
        talk_location_refuse_text = (TextView) getMessageContentView().findViewById(R.id.talk_location_refuse_text);
        talk_location_choose_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_location_choose_content);
        talk_location_refuse_icon = (TextView) getMessageContentView().findViewById(R.id.talk_location_refuse_icon);
        talk_location_allow_icon = (TextView) getMessageContentView().findViewById(R.id.talk_location_allow_icon);

        talk_receive_map_content =  (RelativeLayout) getMessageContentView().findViewById(R.id.talk_receive_map_content);
        talk_receive_location_tip_content = (RelativeLayout) getMessageContentView().findViewById(R.id.talk_receive_location_tip_content);
        talk_receive_location_description = (TextView) getMessageContentView().findViewById(R.id.talk_receive_location_description);

        // Both helpers touch only portrait, receive_tv_show_tip and message, which are already
        // available at this point.
        initPortrait();
        initSayHi();

        // 查看电话号码 查看line
        phone_and_line_request_content= (LinearLayout) getMessageContentView().findViewById(R.id.phone_and_line_request_content);
        phone_and_line_request_choose_content = (RelativeLayout) getMessageContentView().findViewById(R.id.phone_and_line_request_choose_content);
        phone_and_line_request_icon = (ImageView) getMessageContentView().findViewById(R.id.phone_and_line_request_icon);
        phone_and_line_request_text = (TextView) getMessageContentView().findViewById(R.id.phone_and_line_request_text);
        phone_and_line_request_choose_tip_content  = (LinearLayout) getMessageContentView().findViewById(R.id.phone_and_line_request_choose_tip_content);
        phone_and_line_request_content_refuse = (TextView) getMessageContentView().findViewById(R.id.phone_and_line_request_content_refuse);
        phone_and_line_request_allow= (TextView) getMessageContentView().findViewById(R.id.phone_and_line_request_allow);
        phone_and_line_request_tip_text = (TextView) getMessageContentView().findViewById(R.id.phone_and_line_request_tip_text);

        // Must stay after the phone/line lookups above, since every branch of setUpView sets
        // phone_and_line_request_content or its children.
        setUpView(message, preMessage);
    }

   /**
    * Shows the say-hi tip at most once while the global RunningConstants flag is set: the first
    * bound row whose message has isShowTip 1 shows it and clears the flag, so later rows skip the
    * whole block. When the flag is already false, the tip's visibility is left as the layout set
    * it.
    */
   private void initSayHi(){
        if(RunningConstants.isIsShowSayHiTip()){
            if(message.getIsShowTip()==1){
                receive_tv_show_tip.setVisibility(View.VISIBLE);
                RunningConstants.setIsShowSayHiTip(false);
            }else{
                receive_tv_show_tip.setVisibility(View.GONE);
            }
        }
   }

    /**
     * Loads the sender avatar from headUrl as a circle. A tap shows a progress bar and asks
     * UserNetManager for the profile of uid, sent as a one-item list. The first returned UserInfo
     * opens HomePage2Activity with "from" set to "TalkActivity". A parse error or empty list
     * dismisses the bar and shows the network-error toast, while onFailure only dismisses the bar.
     */
    private void initPortrait() {
        GlideUtils.LoadCircle(mContext, headUrl, portrait);
        portrait.setOnClickListener(v -> {
            MoerProgressbar.show(getContext(), 1);
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(uid));
            UserNetManager.getInstance().batchQueryUserInfo(list, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    // Stays null when parsing throws, which routes the flow into the else branch
                    // below with the toast.
                    List<UserInfo> userInfos = null;
                    try {
                        userInfos = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                    }
                    // Only the first entry is used, since the request asked for one uid.
                    if (userInfos != null && userInfos.size() > 0) {
                        MoerProgressbar.dismiss(getContext());
                        UserInfo userInfo = userInfos.get(0);
                        Intent intent = new Intent(getContext(), HomePage2Activity.class);
                        intent.putExtra("from"
                                , "TalkActivity");
                        intent.putExtra("data", userInfo);
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.shortToast(R.string.net_error);
                        MoerProgressbar.dismiss(getContext());
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String msg) {
                    MoerProgressbar.dismiss(getContext());
                }
            });

        });
    }

    /**
     * Hides a shared set of views first, then each branch sets the visibility of the views it
     * needs, so a recycled row does not keep views from a previous type. Types come in pairs that
     * share one branch (1/11, 2/12, 3/13, 4/14, 5/15), followed by single types 16, 1001 and 18 to
     * 25. Any other type falls into the last else, which shows the update_version text in the
     * ordinary text bubble.
     */
    @Override
    public void setUpView(TalkBean message, TalkBean preMessage) {
        super.setUpView(message, preMessage);
        receive_date_content.setVisibility(GONE);
        talk_date_content.setVisibility(View.GONE);
        talk_like_content.setVisibility(View.GONE);
        voice_container.setVisibility(GONE);
        receive_picture.setVisibility(GONE);
        receive_video_content.setVisibility(GONE);
        receive_message_content.setVisibility(GONE);
        date_sure.setVisibility(GONE);
        // Text message: the text goes through emoji conversion, except when the sender id is 0,
        // where MessageUtils.initUpdatePhotoMessage formats it instead.
        if (message.getType() == 1 || message.getType() == 11) {
            receive_date_content.setVisibility(GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(VISIBLE);
            date_sure.setVisibility(GONE);
            talk_receive_map_content.setVisibility(View.GONE);

            phone_and_line_request_content.setVisibility(View.GONE);
            String text = message.getText();
            // Messages from a non-zero sender are shown blurred when the watch-letter intercept
            // switch is on and PayUtils reports that VIP still has to be bought; the text is still
            // set so it can be drawn into the blurred overlay.
            if (message.getFrom() != 0 && UserDataManager.getInstance().getWatchLetterInterceptSwitchIsOpen() && PayUtils.isNeedPurchaseVIP()) {
                getContentText(receive_message, text);
                receive_message_iv.setVisibility(View.VISIBLE);
                // Deferred with post so the TextView has its new text and layout before it is
                // drawn into a bitmap; the blurred copy (radius 20.0f) is then shown in
                // receive_message_iv.
                receive_message.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtils.makeView2Bitmap(receive_message);
                        Bitmap blurBitmap = BitmapUtils.blurBitmap(getContext(), bitmap, 20.0f);
                        receive_message_iv.setImageBitmap(blurBitmap);
                    }
                });
            } else {
                // Non-blurred path: the overlay is hidden so a recycled row does not keep the
                // blurred image of another message.
                receive_message_iv.setVisibility(View.GONE);
                if (message.getFrom() == 0) {
                    MessageUtils.initUpdatePhotoMessage(receive_message, text, getContext());
                } else {
                    getContentText(receive_message, text);
                }
            }
        } else if (message.getType() == 2 || message.getType() == 12) {
            receive_date_content.setVisibility(GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(View.VISIBLE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(GONE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            imageUtils.loadChat(message.getText(), receive_picture);
            receive_picture.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, BigPhotoActivity.class);
                intent.putExtra("urlList", message.getText());
                intent.putExtra("from", "TalkDetailPage");
                mContext.startActivity(intent);
            });
        } else if (message.getType() == 3 || message.getType() == 13) {
            receive_date_content.setVisibility(GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(VISIBLE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(GONE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            initVoiceMessave(message);
        } else if (message.getType() == 4 || message.getType() == 14) {
            receive_date_content.setVisibility(GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(VISIBLE);
            receive_video_text.setVisibility(GONE);
            receive_message_content.setVisibility(GONE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            initVideoMessage(message);
        } else if (message.getType() == 5 || message.getType() == 15) {
            receive_date_content.setVisibility(GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(VISIBLE);
            receive_message_content.setVisibility(GONE);
            receive_video_text.setVisibility(View.VISIBLE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            String text = message.getText();
            // Example: "v.mp4|hi|there" gives address "v.mp4" and caption "hi|there"; text with no
            // bar gives the whole text as address and an empty caption.
            int i = text.indexOf("|");
            String NetUrl = i >= 0 ? text.substring(0, i) : text;
            String VideoText = i >= 0 ? text.substring(i + 1) : "";
            receive_video_text.setText(VideoText);
            initVideoTextMessage(message, NetUrl);
        } else if (message.getType() == 16) {
            receive_date_content.setVisibility(VISIBLE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.VISIBLE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(VISIBLE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            initDateCardMessage(message);
        } else if (1001 == message.getType()) {
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.VISIBLE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(View.GONE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            initUserLikeCardContent(message);
        } else if (18 == message.getType()) { // 请求位置
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.VISIBLE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);
            talk_receive_map_content.setVisibility(View.GONE);

            phone_and_line_request_content.setVisibility(View.GONE);

            String text = message.getText();
            talk_receive_location_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_receive_location_tip_text), message.getFromName()));
            if (TextUtils.isEmpty(text)) {
                talk_location_choose_content.setVisibility(View.VISIBLE);
                // Refusing replaces the buttons with the refused caption, stores "0" so later
                // binds take the answered branch, and sends a type-20 reply with empty text.
                talk_location_refuse_icon.setOnClickListener(v -> {
                    talk_location_choose_content.setVisibility(View.GONE);
                    talk_location_refuse_text.setVisibility(View.VISIBLE);
                    talk_location_refuse_text.setText(String.format(getContext().getResources().getString(R.string.talk_location_refuse_tip_text), message.getFromName()));
                    mRealm.beginTransaction();
                    message.setText("0");
                    mRealm.commitTransaction();
                    if (deliverMessageListener != null) {
                        deliverMessageListener.onDeliverMessageListener(getTalkbean(20, ""));
                    }

                });
                // Accepting needs the location kept in user preferences; when none is stored, a
                // GPS toast shows, the Baidu locator is started, and the buttons stay so the user
                // can tap again later.
                talk_location_allow_icon.setOnClickListener(v -> {
                    String location = PreferencesManager.getInstance().getUserPreferences().getLocation();
                    if (TextUtils.isEmpty(location)) {
                        ToastUtils.shortToast(R.string.permission_access_open_gps);
                        BaiDuMapManager.getInstance().start();
                    } else {
                        talk_location_choose_content.setVisibility(View.GONE);
                        talk_location_refuse_text.setVisibility(View.VISIBLE);
                        talk_location_refuse_text.setText(String.format(getContext().getResources().getString(R.string.talk_location_allow_tip_text), message.getFromName()));
                        mRealm.beginTransaction();
                        // Stored as "1" so the next bind shows the allowed caption, and the stored
                        // location string is sent back as a type-19 message.
                        message.setText("1");
                        mRealm.commitTransaction();
                        if (deliverMessageListener != null) {
                            deliverMessageListener.onDeliverMessageListener(getTalkbean(19, location));
                        }
                    }
                });
                // Hidden while the request is unanswered, since the buttons take its place.
                talk_location_refuse_text.setVisibility(View.GONE);
            } else {
                talk_location_choose_content.setVisibility(View.GONE);
                int flag = parseFlag(text);
                talk_location_refuse_text.setText(flag == 0 ? String.format(getContext().getResources().getString(R.string.talk_location_refuse_tip_text), message.getFromName()) : String.format(getContext().getResources().getString(R.string.talk_location_allow_tip_text), message.getFromName()));
            }
        } else if (19 == message.getType()) { // 显示位置
            receive_date_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.VISIBLE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(View.GONE);
            receive_message_content.setVisibility(GONE);
            receive_video_text.setVisibility(View.VISIBLE);
            talk_receive_map_content.setVisibility(View.VISIBLE);

            phone_and_line_request_content.setVisibility(View.GONE);

            // Looked up here rather than in initMessageContentView because only this branch uses
            // the map.
            MapView talk_receive_map_view = (MapView) getMessageContentView().findViewById(R.id.talk_receive_map_view);
            if (!TextUtils.isEmpty(message.getText())) {
                String address = BaiDuMapManager.getInstance().getAddress(mContext, message.getText());
                if (TextUtils.isEmpty(address)) {
                    talk_receive_location_description.setVisibility(View.GONE);
                } else {
                    talk_receive_location_description.setText(address);
                }
                talk_receive_location_description.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("location", message.getText());
                    mContext.startActivity(intent);
                });
                initializeMapView(talk_receive_map_view);
            }
        } else if (20 == message.getType()) {
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.VISIBLE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);

            talk_location_choose_content.setVisibility(View.GONE);
            talk_location_refuse_text.setVisibility(View.VISIBLE);
            talk_receive_location_tip_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
            talk_location_refuse_text.setText(String.format(getContext().getResources().getString(R.string.talk_location_refuse_your_request_location), message.getFromName()));
        } else if (21 == message.getType()) {//请求查看对方手机号码
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);

            talk_location_choose_content.setVisibility(View.GONE);
            talk_location_refuse_text.setVisibility(View.GONE);
            talk_receive_location_tip_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.VISIBLE);

            String text = message.getText();
            phone_and_line_request_text.setText(String.format(getContext().getResources().getString(R.string.talk_receive_phone_tip_text), message.getFromName()));
            phone_and_line_request_icon.setImageResource(R.drawable.talk_green_phone_number);

            if (TextUtils.isEmpty(text)) {
                phone_and_line_request_choose_tip_content.setVisibility(View.VISIBLE);
                phone_and_line_request_tip_text.setVisibility(View.GONE);
                phone_and_line_request_content_refuse.setOnClickListener(v -> {
                    phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                    phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                    phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_phone_refuse_tip_text), message.getFromName()));
                    mRealm.beginTransaction();
                    message.setText("0");
                    mRealm.commitTransaction();
                    if (deliverMessageListener != null) {
                        deliverMessageListener.onDeliverMessageListener(getTalkbean(22, ""));
                    }
                });
                phone_and_line_request_allow.setOnClickListener(v -> {
                    phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                    phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                    phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_phone_allow_tip_text), message.getFromName()));
                    mRealm.beginTransaction();
                    message.setText("1");
                    mRealm.commitTransaction();
                    if (deliverMessageListener != null) {
                        String phone = String.format(getContext().getResources().getString(R.string.talk_show_phone), AccountManager.getInstance().getAccount().getUserAttributes().getTel());
                        deliverMessageListener.onDeliverMessageListener(getTalkbean(1, phone));
                    }
                });
            } else {
                phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                int flag = parseFlag(text);
                phone_and_line_request_tip_text.setText(flag == 0 ? String.format(getContext().getResources().getString(R.string.talk_phone_refuse_tip_text), message.getFromName()) : String.format(getContext().getResources().getString(R.string.talk_phone_allow_tip_text), message.getFromName()));
            }
        } else if (22 == message.getType()) { //拒绝查看对方手机号码
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);

            talk_location_choose_content.setVisibility(View.GONE);
            talk_location_refuse_text.setVisibility(View.GONE);
            talk_receive_location_tip_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.VISIBLE);

            phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
            phone_and_line_request_choose_content.setVisibility(View.GONE);
            phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
            phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_refuse_your_request_phone), message.getFromName()));
        } else if (23 == message.getType()) { //请求查看IM帐号
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);

            talk_location_choose_content.setVisibility(View.GONE);
            talk_location_refuse_text.setVisibility(View.GONE);
            talk_receive_location_tip_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.VISIBLE);
            String text = message.getText();
            phone_and_line_request_text.setText(String.format(getContext().getResources().getString(R.string.talk_receive_line_tip_text), message.getFromName()));
            phone_and_line_request_icon.setImageResource(R.drawable.talk_green_line_number);
            if (TextUtils.isEmpty(text)) {
                phone_and_line_request_choose_tip_content.setVisibility(View.VISIBLE);
                phone_and_line_request_tip_text.setVisibility(View.GONE);
                phone_and_line_request_content_refuse.setOnClickListener(v -> {
                    phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                    phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                    phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_line_refuse_tip_text), message.getFromName()));
                    mRealm.beginTransaction();
                    message.setText("0");
                    mRealm.commitTransaction();
                    if (deliverMessageListener != null) {
                        deliverMessageListener.onDeliverMessageListener(getTalkbean(24, ""));
                    }
                });
                phone_and_line_request_allow.setOnClickListener(v -> {
                    phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                    phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                    phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_line_allow_tip_text), message.getFromName()));
                    mRealm.beginTransaction();
                    message.setText("1");
                    mRealm.commitTransaction();
                    if (deliverMessageListener != null) {
                        String phone = String.format(getContext().getResources().getString(R.string.talk_show_line), AccountManager.getInstance().getAccount().getUserAttributes().getLine());
                        deliverMessageListener.onDeliverMessageListener(getTalkbean(1, phone));
                    }
                });
            } else {
                phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
                phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
                int flag = parseFlag(text);
                phone_and_line_request_tip_text.setText(flag == 0 ? String.format(getContext().getResources().getString(R.string.talk_line_refuse_tip_text), message.getFromName()) : String.format(getContext().getResources().getString(R.string.talk_line_allow_tip_text), message.getFromName()));
            }
        } else if (24 == message.getType()) { //拒绝查看对方line
            talk_chat_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            receive_date_content.setVisibility(View.VISIBLE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);

            talk_location_choose_content.setVisibility(View.GONE);
            talk_location_refuse_text.setVisibility(View.GONE);
            talk_receive_location_tip_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.VISIBLE);

            phone_and_line_request_choose_tip_content.setVisibility(View.GONE);
            phone_and_line_request_choose_content.setVisibility(View.GONE);
            phone_and_line_request_tip_text.setVisibility(View.VISIBLE);
            phone_and_line_request_tip_text.setText(String.format(getContext().getResources().getString(R.string.talk_refuse_your_request_line), message.getFromName()));
        } else if (25 == message.getMessageType()) {
            receive_date_content.setVisibility(View.GONE);
            talk_location_content.setVisibility(View.GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_chat_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(View.GONE);
            receive_picture.setVisibility(View.GONE);
            receive_video_content.setVisibility(View.GONE);
            receive_message_content.setVisibility(View.GONE);
            receive_video_text.setVisibility(View.GONE);
            talk_receive_map_content.setVisibility(View.GONE);
            phone_and_line_request_content.setVisibility(View.GONE);
        } else {
            talk_chat_content.setVisibility(View.VISIBLE);
            receive_date_content.setVisibility(GONE);
            talk_date_content.setVisibility(View.GONE);
            talk_like_content.setVisibility(View.GONE);
            voice_container.setVisibility(GONE);
            receive_picture.setVisibility(GONE);
            receive_video_content.setVisibility(GONE);
            receive_message_content.setVisibility(VISIBLE);
            date_sure.setVisibility(GONE);
            receive_message.setText(R.string.update_version);
        }
    }

    /**
     * The MapView needs onCreate before getMapAsync; null is passed because there is no saved
     * state, and this row is the callback that receives the map. A null view skips the map.
     */
    private void initializeMapView(MapView talk_receive_map_view) {
        if (talk_receive_map_view != null) {
            talk_receive_map_view.onCreate(null);
            talk_receive_map_view.getMapAsync(this);
        }
    }

    /**
     * Loads the sender's avatar from headUrl and the current account's avatar, and names the
     * sender in the caption.
     */
    private void initUserLikeCardContent(TalkBean message) {
        GlideUtils.LoadCircle(getContext(), headUrl, talk_like_other_icon);
        GlideUtils.LoadCircle(getContext(), AccountManager.getInstance().getAccount().getHeadPortrait(), talk_like_me_icon);
        talk_like_text.setText(String.format(getContext().getString(R.string.talk_like_eachother_text), message.getFromName()));
    }

    /**
     * Parses text as JSON with a "word" string and a "dateInfo" object turned into a
     * DatingItemBean. Malformed JSON, a non-numeric time or pay code, or a code outside the arrays
     * is caught and printed, leaving the card filled only up to the failing step.
     */
    private void initDateCardMessage(TalkBean message) {
        String text = message.getText();
        try {
            JSONObject jsonObject = new JSONObject(text);
            String word = jsonObject.optString("word");
            JSONObject dateInfo = jsonObject.optJSONObject("dateInfo");
            DatingItemBean datingItemBean = UserNetManager.getInstance().parseDatingItemBean(dateInfo);
            receive_message.setText(word);
            receive_date_title.setText(String.format(mContext.getString(R.string.talk_detail_date_title), datingItemBean.getUserInfo().getNickName(), datingItemBean.getTitle()));
            // Time code "0" shows dating_now; code n shows ArrayConstants.DatingTime[n - 1], so
            // "2" shows DatingTime[1], and "0" never reaches the array lookup.
            receive_date_time.setText(String.format(mContext.getString(R.string.dating_time), "0".equals(datingItemBean.getDate_time()) ? mContext.getString(R.string.dating_now) : ArrayConstants.DatingTime[Integer.parseInt(datingItemBean.getDate_time()) - 1]));
            receive_date_location.setText(String.format(mContext.getString(R.string.dating_location), datingItemBean.getAddress()));
            String pay;
            // Pay code "0" shows dating_pay_boy; code n shows DatingPay[n - 1], on the same
            // 1-based scheme as the time.
            if ("0".equals(datingItemBean.getDate_pay())) {
                pay = mContext.getString(R.string.dating_pay_boy);
            } else {
                pay = ArrayConstants.DatingPay[Integer.parseInt(datingItemBean.getDate_pay()) - 1];
            }
            String detail_pay = String.format(mContext.getString(R.string.dating_pay), pay);
            // Colours the pay label pink from its first occurrence in the formatted string to the
            // end; for "Pay: AA" with pay "AA" the span runs from 5 to 7.
            receive_date_pay.setText(SpannableUtils.setTextForeground(detail_pay, detail_pay.indexOf(pay), detail_pay.length(), mContext.getResources().getColor(R.color.pink)));
            GlideUtils.LoadHomePage(mContext, datingItemBean.getUserInfo().getHeadPortrait(), receive_date_head);
            // Tapping the card logs an event and opens DatingDetailActivity with the date id,
            // asking it to load the date over the network.
            receive_date_content.setOnClickListener(v -> {
                EventLogAgentUtil.onEventValue("messageDetailPage_dateCard_clicked");
                Intent datingDetailIntent = new Intent(mContext, DatingDetailActivity.class);
                datingDetailIntent.putExtra("isNeedNet", true);
                datingDetailIntent.putExtra("dateId", datingItemBean.getId());
                datingDetailIntent.putExtra("from", "TalkDetailPage");
                mContext.startActivity(datingDetailIntent);
            });
            date_sure.setVisibility(View.VISIBLE);
            // The local-file field doubles as the accepted flag here: Boolean.valueOf gives true
            // only for "true" in any case, so null or any other value leaves the button active.
            if (Boolean.valueOf(message.getLocalVideoFile())) {
                date_sure.setText(R.string.talk_detail_date_is_sure);
                date_sure.setEnabled(false);
            } else {
                date_sure.setText(R.string.talk_detail_date_sure);
                date_sure.setOnClickListener(v -> {
                    EventLogAgentUtil.onEventValue("messageDetailPage_agreeDate_clicked");
                    // Sends the sender id, the date id and "1" to checkDateApply. On success the
                    // button is disabled and "true" is stored, so the next bind takes the accepted
                    // branch above; on failure only a toast shows and the button stays active.
                    UserNetManager.getInstance().checkDateApply(message.getFrom() + "", datingItemBean.getId(), "1", new INetworkListener() {
                        @Override
                        public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                            ToastUtils.shortToast(R.string.success);
                            date_sure.setText(R.string.talk_detail_date_is_sure);
                            date_sure.setEnabled(false);
                            mRealm.beginTransaction();
                            message.setLocalVideoFile("true");
                            mRealm.commitTransaction();
                        }

                        @Override
                        public void onFailure(HttpException httpException, String msg) {
                            ToastUtils.shortToast(R.string.net_error);
                        }
                    });
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: a local file that exists is measured and bound at once; otherwise a non-empty
     * text is downloaded first; with neither, the voice bubble is hidden.
     */
    private void initVoiceMessave(TalkBean message) {
        if (!TextUtils.isEmpty(message.getLocalVideoFile()) && new File(message.getLocalVideoFile()).exists()) {
            try {
                File response = new File(message.getLocalVideoFile());
                MediaPlayer player = MediaPlayer.create(mContext, Uri.fromFile(response));
                // Duration in milliseconds divided as an integer, so 4500 shows "4'" and anything
                // under 1000 shows "0'".
                voice_length.setText(player.getDuration() / 1000 + "'");
                player.release();

                // A file named "<date>ture.amr" in App.dic is preferred at play time when it
                // exists; otherwise the stored file plays.
                File file = new File(App.dic, message.getDate() + "ture.amr");

                voice_container.setOnClickListener(v -> {
                    image_voice.setImageResource(R.drawable.ease_voice_from_icon);
                    // The drawable set just above is cast to AnimationDrawable so it can be
                    // started here and stopped in the completion callback.
                    AnimationDrawable anim = (AnimationDrawable) image_voice.getDrawable();
                    anim.start();
                    String path;
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                    } else {
                        path = response.getAbsolutePath();
                    }
                    MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Playback end stops the animation and restores the static receive
                            // icon.
                            anim.stop();
                            image_voice.setImageResource(R.drawable.voice_receive_playing);
                        }
                    });
                });
            } catch (Exception e) {
                // Any failure, including MediaPlayer.create returning null for an unreadable file,
                // ends with the network-error toast and no click handler bound.
                ToastUtils.shortToast(R.string.net_error);
            }
        } else if (!TextUtils.isEmpty(message.getText())) {
            // Downloads into App.dic as "<date>.amr". The length text and click handler of an
            // earlier message are cleared first; a failed download shows the network-error toast.
            voice_length.setText("");
            voice_container.setOnClickListener(null);
            UpdateModule.getRecord(message.getText(), new FileCallBack(App.dic.getAbsolutePath(), message.getDate() + ".amr") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.shortToast(R.string.net_error);
                }

                @Override
                public void onResponse(File response, int id) {
                    // Same measuring and play logic as the local branch, run on the downloaded
                    // file.
                    try {
                        MediaPlayer player = MediaPlayer.create(mContext, Uri.fromFile(response));
                        voice_length.setText(player.getDuration() / 1000 + "'");
                        player.release();
                        File file = new File(App.dic, message.getDate() + "ture.amr");
                        voice_container.setOnClickListener(v -> {
                            image_voice.setImageResource(R.drawable.ease_voice_from_icon);
                            AnimationDrawable anim = (AnimationDrawable) image_voice.getDrawable();
                            anim.start();

                            String path;
                            if (file.exists()) {
                                path = file.getAbsolutePath();
                            } else {
                                path = response.getAbsolutePath();
                            }

                            // The path is saved only when the user taps play, not when the
                            // download finishes, so a message that was never played is downloaded
                            // again on its next bind.
                            mRealm.beginTransaction();
                            message.setLocalVideoFile(path);
                            mRealm.commitTransaction();

                            MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    anim.stop();
                                    image_voice.setImageResource(R.drawable.voice_receive_playing);
                                }
                            });

                        });

                    } catch (Exception e) {
                        ToastUtils.shortToast(R.string.net_error);
                    }
                }
            });
        } else {
            voice_container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a video from a local file when the stored path exists, otherwise downloads NetUrl into
     * the "Video" folder under App.dic, and hides the video when both are missing. Either way,
     * playback opens VideoPlayActivity with a local path and isFromNet false.
     */
    private void initVideoTextMessage(TalkBean message, String NetUrl) {
        if (!TextUtils.isEmpty(message.getLocalVideoFile()) && new File(message.getLocalVideoFile()).exists()) {
            File videoFile = new File(message.getLocalVideoFile());

            receive_video_content.setVisibility(View.VISIBLE);
            // The thumbnail is taken from the local file with OneUtils.getVideoThumb2 before the
            // play button is bound.
            receive_video.setImageBitmap(OneUtils.getVideoThumb2(videoFile.getAbsolutePath()));
            receive_video_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("url", videoFile.toString());
                    intent.putExtra("isFromNet", false);
                    intent.putExtra("from", "TalkActivity");
                    mContext.startActivity(intent);
                    Log.d("onResponse", "videoFile:" + videoFile.toString());
                }
            });
        } else if (!TextUtils.isEmpty(NetUrl)) {
            receive_video_content.setVisibility(View.VISIBLE);
            // File name is built from message.getTo(), message.getDate() and ".mp4"; a failed
            // download only shows the network-error toast and leaves the play button unbound.
            UpdateModule.getRecord(NetUrl, new FileCallBack(new File(App.dic, "Video").getAbsolutePath(), message.getTo() + message.getDate() + ".mp4") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(final File response, int id) {
                    // The path is stored as soon as the download completes, so the next bind of
                    // this message takes the local-file branch without downloading.
                    mRealm.beginTransaction();
                    message.setLocalVideoFile(response.toString());
                    mRealm.commitTransaction();

                    Log.d("onResponse", response.toString());
                    // The thumbnail is set through post on the video view, so it is applied when
                    // the view's queue runs.
                    receive_video.post(new Runnable() {
                        @Override
                        public void run() {
                            receive_video.setImageBitmap(OneUtils.getVideoThumb2(response.getAbsolutePath()));
                        }
                    });
                    receive_video_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("url", response.toString());
                            intent.putExtra("isFromNet", false);
                            intent.putExtra("from", "TalkActivity");
                            mContext.startActivity(intent);
                            Log.d("onResponse", response.toString());
                        }
                    });
                    Log.d("onResponse", response.toString());
                }
            });
        } else {
            receive_video_content.setVisibility(View.GONE);
        }
    }

    /**
     * Used for types 4 and 14, where the whole message text is the video address and there is no
     * caption.
     */
    private void initVideoMessage(TalkBean message) {
        String text = message.getText();
        initVideoTextMessage(message, text);
    }


    /**
     * Null text is treated as empty; EmojiUtils turns emoji codes in the text into spans, and the
     * same TextView is returned for chaining.
     */
    private TextView getContentText(TextView send_message, String text) {
        SpannableStringBuilder textContext = new SpannableStringBuilder(text == null ? "" : text);
        Spannable spanTxt = EmojiUtils.getEmoticonText(mContext, textContext);
        send_message.setText(spanTxt, TextView.BufferType.SPANNABLE);
        return send_message;
    }

    /**
     * Reads the answer stored in a request message: "0" gives 0, "1" gives 1, and any non-numeric
     * text gives -1; callers treat only 0 as refused.
     */
    private int parseFlag(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //生成回复给对方的消息
    public TalkBean getTalkbean(int type, String text) {
        // Builds a reply to this row's uid from the current account, timestamped in seconds
        // (currentTimeMillis / 1000) with an id from MessageUtils.getMessageId; callers pick the
        // type and text, such as type 20 with empty text for a refused location.
        TalkBean talkBean = new TalkBean();
        talkBean.setDate(System.currentTimeMillis() / 1000);
        talkBean.setFrom(AccountManager.getInstance().getAccount().getUid());
        talkBean.setText(text);
        talkBean.setFromName(AccountManager.getInstance().getAccount().getNickName() + "");
        talkBean.setTo(uid);
        talkBean.setId(MessageUtils.getMessageId());
        talkBean.setType(type);
        return talkBean;
    }

    /**
     * Expects text "lat,lng": "1.5,2.5" gives LatLng(1.5, 2.5). Empty text, fewer than two
     * comma-separated parts, or a non-numeric part returns early, leaving the map without a
     * marker; parts after the second are ignored.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialises the Maps SDK before CameraUpdateFactory is used in setMapLocation.
        MapsInitializer.initialize(mContext);
        map = googleMap;
        String text = message.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] split = text.split(",");
        if (split.length < 2) {
            return;
        }
        LatLng latLng;
        try {
            latLng = new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
        } catch (NumberFormatException e) {
            return;
        }
        setMapLocation(googleMap, latLng);
    }

    /**
     * Centres the camera on the point at zoom level 12, adds one marker there, and uses the normal
     * map type.
     */
    private void setMapLocation(GoogleMap map, LatLng data) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(data, 12));
        map.addMarker(new MarkerOptions().position(data));
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
