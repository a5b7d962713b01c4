/*
 * Fills a dating detail screen from one DatingItemBean and handles what the user can do there.
 * onInitChildren looks up every child view, then fills the creator's header, the time and pay
 * labels, a photo grid, a horizontal list of interested users and an optional voice clip. Clicking
 * the avatar loads the creator's profile and opens it. Clicking the interest button either applies
 * for the date, closes the screen, or routes to a VIP upsell, depending on purchase state and the
 * page it came from. Voice playback and the message handler share two counters to show the elapsed
 * seconds.
 */
package com.bupt.koala.dateb.activity.dating.dating_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.DatingInterceptDialog;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.partakeUserBean;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.me.module.RecordModule;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every finish call casts getContext() to DatingDetailActivity, so this group must be hosted
 * directly by that activity.
 */
public class DatingDetailViewGroup extends BaseViewGroup implements View.OnClickListener {


    private CircleImageView dating_detail_head;
    private TextView dating_detail_info;
    private TextView dating_detail_name;
    private TextView dating_detail_last_online;
    private TextView dating_detail_title;
    private TextView dating_detail_content;
    private LinearLayout dating_detail_thing_content;
    private FrameLayout dating_detail_photo_content;
    private TextView dating_detail_time;
    private TextView dating_detail_location;
    private TextView dating_detail_pay;
    private LinearLayout dating_detail_interest_content;
    private TextView dating_detail_interest_count;
    private FrameLayout dating_detail_interest_photo_content;
    private LinearLayout dating_detail_interest_btn_content;
    RelativeLayout dating_detail_voice_content;
    /**
     * Handler message codes for the voice timer: COUNT_DOWN ticks once per second while a clip
     * plays, and COUNT_Complete restores the full length label.
     */
    private static final int MSG_VOICE_COUNT_DOWN = 3002;
    private static final int MSG_VOICE_COUNT_Complete = 3003;
    ImageView dating_detail_voice;
    TextView dating_detail_voice_duration;
    /**
     * Length of the downloaded clip in whole seconds, set once the file arrives and used as the
     * upper bound of the tick loop.
     */
    int Max_Voice_Duration = 0;
    /**
     * Seconds shown so far during playback; handleMessage increments it and the completion
     * listener resets it to 0 so the next play starts from zero.
     */
    int Current_Voice_Duration = 0;
    DatingItemBean datingItemBean;
    private Realm mRealm;

    /**
     * Name of the page that opened this screen; it decides whether the interest button applies for
     * the date or just closes the screen.
     */
    private String from;

    /**
     * Leaves datingItemBean null, but initViewShow reads it during onInitChildren, so views built
     * this way need the item set before initialization.
     */
    public DatingDetailViewGroup(Context context) {
        super(context);
    }

    public DatingDetailViewGroup(Context context, DatingItemBean datingItemBean, String from) {
        super(context);
        this.datingItemBean = datingItemBean;
        this.from = from;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.dating_datail_viewgroup;
    }

    /**
     * Order matters: initViewShow writes into the fields that initViewId assigns.
     */
    @Override
    public void onInitChildren() {
        initViewId();
        initViewShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 1.初始化View的ID
     */
    private void initViewId() {
        // 设置点击事件
        dating_detail_head = (CircleImageView) getRootView().findViewById(R.id.dating_detail_head);
        // The avatar and the interest button both route to onClick, which tells them apart by view
        // id.
        dating_detail_head.setOnClickListener(this);
        dating_detail_info = (TextView) getRootView().findViewById(R.id.dating_detail_info);
        dating_detail_name = (TextView) getRootView().findViewById(R.id.dating_detail_name);
        dating_detail_name.setTypeface(TextFontUtils.getNumito_boldTypeface(getContext()));
        dating_detail_last_online = (TextView) getRootView().findViewById(R.id.dating_detail_last_online);
        dating_detail_title = (TextView) getRootView().findViewById(R.id.dating_detail_title);
        dating_detail_content = (TextView) getRootView().findViewById(R.id.dating_detail_content);
        dating_detail_thing_content = (LinearLayout) getRootView().findViewById(R.id.dating_detail_thing_content);
        dating_detail_photo_content = (FrameLayout) getRootView().findViewById(R.id.dating_detail_photo_content);
        dating_detail_time = (TextView) getRootView().findViewById(R.id.dating_detail_time);
        dating_detail_location = (TextView) getRootView().findViewById(R.id.dating_detail_location);
        dating_detail_pay = (TextView) getRootView().findViewById(R.id.dating_detail_pay);
        dating_detail_interest_content = (LinearLayout) getRootView().findViewById(R.id.dating_detail_interest_content);
        dating_detail_interest_count = (TextView) getRootView().findViewById(R.id.dating_detail_interest_count);
        dating_detail_interest_photo_content = (FrameLayout) getRootView().findViewById(R.id.dating_detail_interest_photo_content);
        dating_detail_interest_btn_content = (LinearLayout) getRootView().findViewById(R.id.dating_detail_interest_btn_content);
        dating_detail_voice_content = (RelativeLayout) getRootView().findViewById(R.id.dating_detail_voice_content);
        dating_detail_voice = (ImageView) getRootView().findViewById(R.id.dating_detail_voice);
        dating_detail_voice_duration = (TextView) getRootView().findViewById(R.id.dating_detail_voice_duration);
    }

    /**
     * 2.初始化View的显示
     */
    private void initViewShow() {
        dating_detail_interest_btn_content.setOnClickListener(this);
        UserInfo userInfo = datingItemBean.getUserInfo();
        GlideUtils.loadCircle(getContext(), userInfo.getHeadPortrait(), dating_detail_head);
        // Falls back to the numeric uid when the nickname is empty, so the name line is never
        // blank.
        dating_detail_name.setText(TextUtils.isEmpty(userInfo.getNickName()) ? "" + userInfo.getUid() : userInfo.getNickName());
        // A height of 0 is treated as unknown and omitted, so age 25 with height 0 shows just the
        // age, the age suffix and a trailing space.
        dating_detail_info.setText(userInfo.getAge() + getContext().getResources().getString(R.string.sui) + " " + (userInfo.getHeight() == 0 ? "" : userInfo.getHeight() + "cm"));
        dating_detail_last_online.setText(IntervalUtils.getIntervalTime(datingItemBean.getUserInfo().getLastOnline(), getContext()) + getContext().getResources().getString(R.string.dating_come_here));
        dating_detail_title.setText(datingItemBean.getTitle());
        // The description block is hidden entirely when there is no content, not shown empty.
        if (TextUtils.isEmpty(datingItemBean.getContent())) {
            dating_detail_thing_content.setVisibility(View.GONE);
        } else {
            dating_detail_thing_content.setVisibility(View.VISIBLE);
            dating_detail_content.setText(datingItemBean.getContent());
        }
        String time;
        // "0" selects the localized "now" text; any other value must be a numeric string counted
        // from 1, so "3" reads DatingTime[2].
        if ("0".equals(datingItemBean.getDate_time())) {
            time = getContext().getString(R.string.dating_now);
        } else {
            time = ArrayConstants.DatingTime[Integer.parseInt(datingItemBean.getDate_time()) - 1];
        }
        dating_detail_time.setText(time);
        String location = datingItemBean.getAddress();
        dating_detail_location.setText(location);
        String s;
        // Same mapping as the time: "0" gives the dedicated string, and n gives DatingPay[n - 1].
        if ("0".equals(datingItemBean.getDate_pay())) {
            s = getContext().getString(R.string.dating_pay_boy);
        } else {
            s = ArrayConstants.DatingPay[Integer.parseInt(datingItemBean.getDate_pay()) - 1];
        }
        dating_detail_pay.setText(s);
        // A user cannot express interest in their own dating, so the button is hidden when the
        // item's uid is the current user's.
        if (UserUtils.isToMyUid(datingItemBean.getUid())) {
            dating_detail_interest_btn_content.setVisibility(View.GONE);
        }
        initUserPhotoContent();
        initUserInterestPhotoContent();
        initVoiceContent();
    }

    /**
     * Only the first recording is used. It is downloaded into App.dic under a name built from the
     * creator's last-online value, and the block stays hidden on download error or when there are
     * no records.
     */
    private void initVoiceContent() {
        List<String> records = datingItemBean.getRecords();
        if (records != null && records.size() > 0) {
            RecordModule recordModule = new RecordModule();
            // The callback runs after the download finishes, so the voice block is only shown once
            // a playable file exists.
            recordModule.getRecord(records.get(0), new FileCallBack(App.dic.getAbsolutePath(), datingItemBean.getUserInfo().getLastOnline() + ".amr") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dating_detail_voice_content.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(final File response, int id) {
                    try {
                        dating_detail_voice_content.setVisibility(View.VISIBLE);
                        // MediaPlayer is created only to read the duration and is released at
                        // once; playback itself goes through MediaManager.
                        MediaPlayer music = MediaPlayer.create(getContext(), Uri.fromFile(response));
                        int lenght = music.getDuration();
                        music.release();
                        // Milliseconds are truncated to whole seconds, so a 4700 ms clip is shown
                        // as 4'.
                        Max_Voice_Duration = lenght / 1000;
                        dating_detail_voice_duration.setText(Max_Voice_Duration + "'");
                        // After one full playback, the downloaded file is renamed to this second
                        // name, so later clicks find it here and play it instead of the original
                        // download path.
                        final File file = new File(App.dic, datingItemBean.getUserInfo().getLastOnline() + "ture.amr");
                        final AnimationDrawable anim = (AnimationDrawable) dating_detail_voice.getBackground();
                        // Each click starts the speaker animation and the per-second tick before
                        // the sound itself starts.
                        dating_detail_voice.setOnClickListener(v -> {
                            anim.start();
                            getHandler().sendEmptyMessage(MSG_VOICE_COUNT_DOWN);
                            String path;
                            if (file.exists()) {
                                path = file.getAbsolutePath();
                            } else {
                                path = response.getAbsolutePath();
                            }
                            // When playback ends, the Complete message is queued before pending
                            // ticks are removed. removeMessages clears only COUNT_DOWN, so the
                            // final full-length label is still shown.
                            MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    getHandler().sendEmptyMessage(MSG_VOICE_COUNT_Complete);
                                    getHandler().removeMessages(MSG_VOICE_COUNT_DOWN);
                                    Current_Voice_Duration = 0;
                                    response.renameTo(new File(App.dic.getAbsolutePath(), datingItemBean.getUserInfo().getLastOnline() + "ture.amr"));
                                    anim.stop();
                                    // Resetting the background resource puts the speaker icon back
                                    // in its idle frame after the animation stops.
                                    dating_detail_voice.setBackgroundResource(R.drawable.anim_receive);
                                }
                            });
                        });
                    } catch (Exception e) {
                        ToastUtils.shortToast(R.string.net_error);
                    }
                }
            });
        } else {
            dating_detail_voice_content.setVisibility(View.GONE);
        }
    }

    /*
     *  初始化感兴趣人群
     */
    private void initUserInterestPhotoContent() {
        // Shows the interested users as a horizontal strip, with a heading count highlighted in
        // pink; the whole section is hidden when nobody has shown interest.
        List<partakeUserBean> partakeUserList = datingItemBean.getPartakeUserList();
        if (partakeUserList != null && partakeUserList.size() > 0) {
            dating_detail_interest_content.setVisibility(View.VISIBLE);
            // With 3 users the marker is "(3)". The span then covers from the first index of "(3)"
            // in the formatted heading to that index plus 3.
            String number = "(" + partakeUserList.size() + ")";
            String format = String.format(getContext().getString(R.string.dating_interest_count), number);
            dating_detail_interest_count.setText(SpannableUtils.setTextForeground(format, format.indexOf(number), format.indexOf(number) + number.length(), getContext().getResources().getColor(R.color.pink)));
            // The RecyclerView is built in code and added to the FrameLayout container, so calling
            // this method again would stack a second list.
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            DatingDetailInterestPhotoAdapter datingDetailInterestPhotoAdapter = new DatingDetailInterestPhotoAdapter(partakeUserList, getContext());
            recyclerView.setAdapter(datingDetailInterestPhotoAdapter);
            recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.translate));
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            dating_detail_interest_photo_content.addView(recyclerView);

        } else {
            dating_detail_interest_content.setVisibility(View.GONE);
        }
    }

    /*
     * 初始化推荐图片
     */
    private void initUserPhotoContent() {
        // Shows the dating's pictures in a grid whose column count depends on how many there are;
        // the container is hidden when there are none.
        List<String> pictures = datingItemBean.getPictures();
        if (pictures != null && pictures.size() > 0) {
            dating_detail_photo_content.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getGrideCount(pictures.size())));
            DatingDetailPhotoAdapter datingDetailPhotoAdapter = new DatingDetailPhotoAdapter(pictures, getContext());
            recyclerView.setAdapter(datingDetailPhotoAdapter);
            dating_detail_photo_content.addView(recyclerView);
        } else {
            dating_detail_photo_content.setVisibility(View.GONE);
        }
    }

    /*
     * 根据图片数量得到网格列数
     */
    private int getGrideCount(int size) {
        int i;
        if (size == 1) {
            i = 1;
        } else if (1 < size && size < 5) {
            i = 2;
        } else {
            i = 3;
        }
        return i;
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dating_detail_head:   // 跳转用户主页
                // Each branch logs an analytics event before acting.
                EventLogAgentUtil.onEventValue("dateDetailPage_initiatorProfile_clicked");
                SkipHomePageActivity();
                break;
            case R.id.dating_detail_interest_btn_content:   // 感兴趣 发起约会
                EventLogAgentUtil.onEventValue("dateDetailPage_interestedButton_clicked");
                // Users who do not need to buy VIP go straight to the apply flow, unless they came
                // from a page listed below.
                if (!PayUtils.isNeedPurchaseVIP()) {
                    if (TextUtils.isEmpty(from)) {
                        applyDates();
                    } else {
                        switch (from) {
                            // From these two pages the screen just closes and returns to the
                            // caller, instead of sending a new application.
                            case "DatingObjectPage":
                            case "TalkDetailPage":
                                ((DatingDetailActivity) getContext()).finish();
                                break;
                            default:
                                applyDates();
                                break;
                        }
                    }
                } else {
                    // Without VIP, the intercept dialog is shown at most once while the
                    // RunningConstants flag stays true; after that, clicks open the purchase
                    // screen tagged with this page.
                    if (RunningConstants.isFirstShowDatingIntercept) {
                        EventLogAgentUtil.onEventValue("dateDetailPage_interestIntercept_show");
                        DatingInterceptDialog datingInterceptDialog = new DatingInterceptDialog(getContext(), datingItemBean.getUserInfo());
                        datingInterceptDialog.show();
                        RunningConstants.setisFirstShowDatingIntercept(false);
                    } else {
                        PayUtils.skipBuyActivity(getContext(), "DatingDetailPage");
                    }
                }
                break;
        }
    }

    /*
     *  约会申请
     */
    private void applyDates() {
        // Sends the date application. Only a response whose code is "0" is acted on: data.result 1
        // means accepted, and 2 means already applied. Any other result, and any network failure,
        // produce no visible feedback.
        UserNetManager.getInstance().applyDate(datingItemBean.getId(), new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    if (jsonObject.optString("code").equals("0")) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject.optInt("result") == 1) {
                            EventLogAgentUtil.onEventValue("dateDetailPage_interested_succeed");
                            // socketInfo is parsed into the first chat message. A null result is
                            // treated as failure and only shows a toast, so nothing is written to
                            // Realm.
                            TalkBean talkBean = UserNetManager.getInstance().parseApplyDate(dataObject.optJSONObject("socketInfo").toString());
                            if (talkBean != null) {
                                // The default Realm is opened here and closed before navigating,
                                // so the instance lives only for this success path.
                                mRealm = Realm.getDefaultInstance();
                                mRealm.beginTransaction();
                                mRealm.insert(talkBean);
                                mRealm.commitTransaction();
                                // A friend entry is identified by the other user's uid together
                                // with the current user's uid, so each account keeps its own
                                // contact list.
                                RealmResults<FriendBean> results = mRealm.where(FriendBean.class).equalTo("uid", datingItemBean.getUserInfo().getUid()).equalTo("myUid", App.getInstance().getUserInfo().getUid()).findAll();
                                if (results.size() == 0) {
                                    // First contact with this user: a new entry is built from the
                                    // dating's creator profile and marked read. The dating address
                                    // is stored as the province.
                                    FriendBean friendBean = new FriendBean();
                                    friendBean.setUpdate(new Date());
                                    friendBean.setRead(true);
                                    friendBean.setAge(datingItemBean.getUserInfo().getAge());
                                    friendBean.setHeadPortrait(datingItemBean.getUserInfo().getHeadPortrait());
                                    friendBean.setHeight(datingItemBean.getUserInfo().getHeight());
                                    friendBean.setProvince(datingItemBean.getAddress());
                                    friendBean.setWeight(datingItemBean.getUserInfo().getWeight());
                                    friendBean.setNickName(datingItemBean.getUserInfo().getNickName());
                                    friendBean.setUid(datingItemBean.getUserInfo().getUid());
                                    friendBean.setMyUid(App.getInstance().getUserInfo().getUid());
                                    friendBean.setType(datingItemBean.getUserInfo().getType());
                                    friendBean.setFacebook(datingItemBean.getUserInfo().getFacebook());
                                    friendBean.setIsVideoCertified(datingItemBean.getUserInfo().getIsVideoCertified());
                                    mRealm.beginTransaction();
                                    mRealm.insert(friendBean);
                                    mRealm.commitTransaction();
                                } else {
                                    // Existing contact: only the update time changes inside a
                                    // transaction. This moves the conversation forward without
                                    // touching the other stored fields.
                                    FriendBean friendBean = results.get(0);
                                    mRealm.beginTransaction();
                                    friendBean.setUpdate(new Date());
                                    mRealm.insertOrUpdate(friendBean);
                                    mRealm.commitTransaction();
                                }
                                mRealm.close();
                                // Opens the chat with the recipient taken from the parsed message,
                                // passing the avatar and nickname for its header, then closes this
                                // detail screen.
                                Intent intent = new Intent(getContext(), NewTalkActivity.class);
                                intent.putExtra("uid", talkBean.getTo());
                                intent.putExtra("head", datingItemBean.getUserInfo().getHeadPortrait());
                                intent.putExtra("name", datingItemBean.getUserInfo().getNickName());
                                getContext().startActivity(intent);
                                ((DatingDetailActivity) getContext()).finish();
                            } else {
                                ToastUtils.shortToast(R.string.net_error);
                            }
                        } else if (dataObject.optInt("result") == 2) {  //重复申请
                            ToastUtils.shortToast(R.string.dating_repeat);
                            EventLogAgentUtil.onEventValue("dateDetailPage_interested_repeated");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException httpException, String s) {

            }
        });
    }

    /**
     * 跳转用户主页
     */
    private void SkipHomePageActivity() {
        // The progress dialog shown here is dismissed on every exit path below: the empty uid
        // case, the success case, the empty-result case and the network failure case.
        MoerProgressbar.show(getContext(), 2);
        // 跳转用户主页
        String uid = datingItemBean.getUid();
        // An empty uid on the item is reported as a network error rather than sending a query.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.shortToast(R.string.net_error);
            MoerProgressbar.dismiss(getContext());
        } else {
            List<String> list = new ArrayList<>();
            list.add(uid);
            // The batch query is sent with a single uid, so only the first parsed UserInfo is
            // used.
            UserNetManager.getInstance().batchQueryUserInfo(list, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    List<UserInfo> userInfos = null;
                    try {
                        // A parse failure leaves userInfos null and falls into the error toast
                        // branch below.
                        userInfos = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                    }
                    if (userInfos != null && userInfos.size() > 0) {
                        MoerProgressbar.dismiss(getContext());
                        UserInfo userInfo = userInfos.get(0);
                        // The fetched profile is passed whole as the "data" extra, and "from"
                        // tells the profile page it came from here. This screen closes after the
                        // profile is started.
                        Intent intent2 = new Intent(getContext(), HomePage2Activity.class);
                        intent2.putExtra("from", "DatingDetailActivity");
                        intent2.putExtra("data", userInfo);
                        getContext().startActivity(intent2);
                        ((DatingDetailActivity) getContext()).finish();
                    } else {
                        ToastUtils.shortToast(R.string.net_error);
                        MoerProgressbar.dismiss(getContext());
                    }
                }

                @Override
                public void onFailure(HttpException httpException, String s) {
                    MoerProgressbar.dismiss(getContext());
                }
            });
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks both message codes as handled here. Unknown codes are also
        // swallowed, with no action.
        switch (msg.what) {
            case MSG_VOICE_COUNT_DOWN:
                // Counts up from 0 through Max_Voice_Duration inclusive, one step per second. For
                // a 3-second clip it shows 0', 1', 2', 3', and the next tick stops the loop
                // because the counter is then 4.
                if (Current_Voice_Duration <= Max_Voice_Duration) {
                    dating_detail_voice_duration.setText(Current_Voice_Duration + "'");
                    Current_Voice_Duration++;
                    getHandler().sendEmptyMessageDelayed(MSG_VOICE_COUNT_DOWN, 1000);
                }
                break;
            case MSG_VOICE_COUNT_Complete:
                // Shows the full clip length again once playback reports completion, replacing
                // whatever second the tick loop reached.
                dating_detail_voice_duration.setText(Max_Voice_Duration + "'");
                break;

        }
        return true;
    }
}
