/*
 * Shows one user's profile on a single screen: a vertical photo pager that may hold a verification
 * video, the nickname with an online marker, the user's dates, contact-verification rows, a map of
 * the user's GPS point, a profile text, and a bottom action bar chosen by the "from" extra.
 * handleIntent reads the shown user and, for two entry sources, a list and a position. initContent
 * then calls startRefreshUserInfo, and every later switch of user calls it again to rebuild each
 * section for the new currentUserInfo. Handler messages 5001–5007 animate the bottom buttons in,
 * and 5008, sent one second after a like or unlike, removes or replaces the shown user. finish
 * hands the remaining list back to the like-page caller.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.HomePageDatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_detail.DatingDetailActivity;
import com.bupt.koala.dateb.activity.like.like_each.LikeEachOtherActivity;
import com.bupt.koala.dateb.activity.like.view.LikeInterceptDialog;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.SendEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorMessage;
import com.bupt.koala.dateb.activity.message.map.MapActivity;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.activity.recomend.completeinformation.CompleteInformationTipActivity;
import com.bupt.koala.dateb.activity.recomend.completeinformation.CompleteInformationUtil;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.relationship;
import com.bupt.koala.dateb.userAttributes;
import com.bupt.koala.dateb.view.CenterTextView;
import com.bupt.koala.dateb.view.CollapsedTextView;
import com.bupt.koala.dateb.view.DragSlopLayout.DragSlopLayout;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.content.JuBaoDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.view.ViewHelper;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户详情页，上下滑动+底部标签
 */
public class HomePage2Activity extends BaseLibActivity implements OnMapReadyCallback {
    /**
     * Entry source read from the intent. "RecommendPage" and "LikePageRequestCode" decide which
     * bottom bar appears, whether a user list is read, and whether finish returns a result.
     */
    private String from;
    /**
     * Set only for the two list sources in handleIntent and null otherwise, which is why the
     * previous/next methods check it for null. updateUserListInfo changes it in place, and finish
     * sends it back.
     */
    private List<UserInfo> dataList;
    private UserInfo currentUserInfo;//当且展示用户
    /**
     * The logged-in account, read once in initContent. Its GPS and tel values decide whether the
     * map and the contact buttons are usable.
     */
    private UserInfo myUserInfo;
    /**
     * Opened in initData and closed in onDestroy. chatClick uses it to look up and insert
     * FriendBean rows.
     */
    private Realm mRealm;
    /**
     * Index of currentUserInfo in dataList for previous/next browsing. It comes from the
     * "position" extra (default 0) and is moved only by switchNextUserInfo and switchPreUserInfo.
     */
    private int dataListCurrentPosition;
    private DragSlopLayout dragSlopLayout;
    private ScrollView scrollerView;
    private VerticalViewPager homepage_viewpager;
    private LinearLayout homepage_dot;
    private RelativeLayout homepage_location_content;
    private TextView homepage_about;
    private CollapsedTextView homepage_personal_profile;
    private LinearLayout home_page_date_content;
    private LinearLayout home_page_date_item_content;
    private MapView map_view;
    private LinearLayout homepage_authentication_content;
    private RelativeLayout homepage_authentication_phone_content;
    private TextView homepage_btn_look_for_phone;
    private RelativeLayout homepage_authentication_line_content;
    private TextView homepage_btn_look_for_line;
    private ImageView homepage_facebook_authentication_icon;
    private ImageView homepage_video_authentication_icon;
    /**
     * The video page of the current pager. initViewPager destroys it before building a new
     * adapter, and addDefaultVideoItem replaces it when the new user has a video.
     */
    private HomePageVideoPlayViewGroup homePageVideoPlayViewGroup;
    private LinearLayout personal_profile_content;
    private RelativeLayout homepage_top_bar_content;
    private RelativeLayout second_homepage_back;
    private TextView second_homepage_report;

    private RelativeLayout homepage_back;
    private TextView homepage_title;
    private ImageView homepage_report;
    private TextView home_page_province;

    private AtomicInteger bannerIndex = new AtomicInteger(0);

    @Override
    protected boolean handleIntent() {
        Intent intent = getIntent();
        currentUserInfo = (UserInfo) intent.getSerializableExtra("data");
        from = intent.getStringExtra("from");
        // The list and the position are read only for these two sources, because only they offer
        // list navigation and like/unlike actions.
        if ("RecommendPage".equals(from) || "LikePageRequestCode".equals(from)) {
            // Unchecked cast: the extra is trusted to be a serialized List of UserInfo placed
            // there by the caller.
            dataList = (List<UserInfo>) intent.getSerializableExtra("dataList");
            dataListCurrentPosition = intent.getIntExtra("position", 0);
        }
        if (currentUserInfo == null) {
            return false;
        } else {
            EventLogAgentUtil.onEventValue("userSpaceDetail_comein", from);
            return true;
        }

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home_page2;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        homepage_top_bar_content = (RelativeLayout) findViewById(R.id.homepage_top_bar_content);
        homepage_dot = (LinearLayout) findViewById(R.id.homepage_dot);
        second_homepage_back = (RelativeLayout) findViewById(R.id.second_homepage_back);
        second_homepage_report = (TextView) findViewById(R.id.second_homepage_report);
        second_homepage_back.setOnClickListener(getOnClickListener());
        second_homepage_report.setOnClickListener(getOnClickListener());

        homepage_back = (RelativeLayout) findViewById(R.id.homepage_back);
        homepage_title = (TextView) findViewById(R.id.homepage_title);
        homepage_report = (ImageView) findViewById(R.id.homepage_report);
        homepage_back.setOnClickListener(getOnClickListener());
        homepage_report.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initContent() {
        // Registration here is matched by the unregister in onDestroy. EventBus's register needs
        // at least one @Subscribe method on the class, which the empty VisitorMessage handler
        // below provides.
        registerEventBus();
        myUserInfo = AccountManager.getInstance().getAccount();
        dragSlopLayout = (DragSlopLayout) findViewById(R.id.home_page_drag_layout);
        homepage_viewpager = (VerticalViewPager) findViewById(R.id.homepage_viewpager);
        scrollerView = (ScrollView) findViewById(R.id.homepage_scrollew);
        home_page_date_content = (LinearLayout) findViewById(R.id.home_page_date_content);
        home_page_date_item_content = (LinearLayout) findViewById(R.id.home_page_date_item_content);
        homepage_about = (TextView) findViewById(R.id.homepage_about);
        homepage_personal_profile = (CollapsedTextView) findViewById(R.id.homepage_personal_profile);
        homepage_authentication_content = (LinearLayout) findViewById(R.id.homepage_authentication_content);
        homepage_authentication_phone_content = (RelativeLayout) findViewById(R.id.homepage_authentication_phone_content);
        homepage_btn_look_for_phone = (TextView) findViewById(R.id.homepage_btn_look_for_phone);
        homepage_authentication_line_content = (RelativeLayout) findViewById(R.id.homepage_authentication_line_content);
        homepage_btn_look_for_line = (TextView) findViewById(R.id.homepage_btn_look_line);
        homepage_facebook_authentication_icon = (ImageView) findViewById(R.id.homepage_facebook_authentication_icon);
        homepage_video_authentication_icon = (ImageView) findViewById(R.id.homepage_video_authentication_icon);
        // The scroll view is attached so the drag layout can coordinate its drag with the content
        // scroll. Each drag reports a visible height and a percent, which go to
        // dragScrollListener.
        dragSlopLayout.setAttachScrollView(scrollerView);
        dragSlopLayout.setDragPositionListener(new DragSlopLayout.OnDragPositionListener() {
            @Override
            public void onDragPosition(int visibleHeight, float percent, boolean isUp) {
                LogUtils.d("HomePageActivitys", "visibleHeight" + visibleHeight);
                LogUtils.d("HomePageActivitys", "percent" + percent);
                dragScrollListener(visibleHeight, percent, isUp);
            }
        });
        personal_profile_content = (LinearLayout) findViewById(R.id.personal_profile_content);
        home_page_province = (TextView) findViewById(R.id.home_page_province);
        // The guide dialog is shown before the first user is rendered. The refresh that follows
        // fills every section from currentUserInfo.
        initGuideView();
        startRefreshUserInfo(currentUserInfo);
    }

    /**
     * Rebuilds every section for one user and is used for the first render and for every later
     * switch. isHasVideo is cleared first because addDefaultVideoItem only ever sets it to true.
     * The pager must be built before anything reads that flag; the dot indicator reads it inside
     * initViewPager, right after the adapter decides whether to add a video page.
     */
    private void startRefreshUserInfo(UserInfo currentUserInfo) {
        isHasVideo = false;
        initViewPager(currentUserInfo);
        initUserInfo(currentUserInfo);//顶部，
        initDatingContent(currentUserInfo);
        initAuthenticationContent(currentUserInfo);
        initMapContent(currentUserInfo);
        initSoliloquyContent(currentUserInfo);
        initLikeBottomIcon(currentUserInfo);
    }

    private void initLikeBottomIcon(UserInfo currentUserInfo) {
        // Applies only to the recommend bar. When the user is already liked (iLike == 1), the like
        // button is hidden and the weight sum drops to 1, so the remaining child fills the row.
        // Otherwise the sum goes back to 2 and the button is shown fully opaque again, in case a
        // like on an earlier user changed it.
        if ("RecommendPage".equals(from)) {
            relationship bean = currentUserInfo.getRelationship();
            if (bean != null && bean.getiLike() == 1) {
                LinearLayout recommend_bottom_list_change_content = (LinearLayout) findViewById(R.id.recommend_bottom_list_change_content);
                recommend_bottom_list_change_content.setWeightSum(1.0f);
                findViewById(R.id.recommend_bottom_list_like).setVisibility(View.GONE);
            } else {
                LinearLayout recommend_bottom_list_change_content = (LinearLayout) findViewById(R.id.recommend_bottom_list_change_content);
                recommend_bottom_list_change_content.setWeightSum(2.0f);
                findViewById(R.id.recommend_bottom_list_like).setVisibility(View.VISIBLE);
                findViewById(R.id.recommend_bottom_list_like).setAlpha(1.0f);
            }
        }
    }

    //接收消息
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisitorMessage message) {
    }

    /**
     * Three cases. If the shown user has no GPS, the section is hidden. If the viewer has no GPS,
     * a cover image and a "turn on GPS" text are shown, and tapping the cover opens the intercept
     * dialog with code 1003. If both have GPS, the MapView is created and getMapAsync later calls
     * onMapReady, while the address text comes from BaiDuMapManager.
     */
    private void initMapContent(UserInfo mUserInfo) {
        homepage_location_content = (RelativeLayout) findViewById(R.id.homepage_location_content);
        if (TextUtils.isEmpty(mUserInfo.getGps())) {
            homepage_location_content.setVisibility(View.GONE);
        } else {
            TextView current_location_text = (TextView) findViewById(R.id.current_location_text);
            String gps = mUserInfo.getGps();
            if (TextUtils.isEmpty(myUserInfo.getGps())) {
                //show map tips
                homepage_location_content.setVisibility(View.VISIBLE);
                ImageView map_view_cover = (ImageView) findViewById(R.id.map_view_cover);
                map_view_cover.setVisibility(View.VISIBLE);
                current_location_text.setText(R.string.permission_access_open_gps);
                map_view_cover.setImageResource(getCoverImage());
                map_view_cover.setOnClickListener(v -> {
                    //弹窗
                    PopUpDialogManager.showCheckSecretNumberIntercept(getContext(), currentUserInfo, 1003);
                });
            } else {
                homepage_location_content.setVisibility(View.VISIBLE);
                map_view = (MapView) findViewById(R.id.map_view);
                // The MapView gets a null bundle here. From then on, the activity's onResume,
                // onPause and onDestroy forward to it, as MapView requires.
                map_view.onCreate(null);
                map_view.getMapAsync(this);
                current_location_text.setText(BaiDuMapManager.getInstance().getAddress(getContext(), gps));
            }

        }
    }

    /**
     * Picks one of five cover drawables from the shown user's uid modulo 5. For example, uid 12
     * gives 12 % 5 = 2 and so map_tip_3. A negative uid gives a negative remainder, such as -3,
     * which falls to the default map_tip_5.
     */
    private int getCoverImage() {
        int coverResId = 0;
        switch (currentUserInfo.getUid() % 5) {
            case 0:
                coverResId = R.drawable.map_tip_1;
                break;
            case 1:
                coverResId = R.drawable.map_tip_2;
                break;
            case 2:
                coverResId = R.drawable.map_tip_3;
                break;
            case 3:
                coverResId = R.drawable.map_tip_4;
                break;
            default:
                coverResId = R.drawable.map_tip_5;
                break;
        }
        return coverResId;
    }

    private void initGuideView() {
        // Shows the guide dialog only once: the preference flag is set to false right after the
        // first show.
        if (PreferencesManager.getInstance().getUserDataPreferences().getHomePageGuideViewShow()) {
            HomePageGuideDialog mHomePageGuideDialog = new HomePageGuideDialog(getContext());
            mHomePageGuideDialog.show();
            PreferencesManager.getInstance().getUserDataPreferences().saveHomePageGuideViewShow(false);
        }
    }

    /**
     * Each contact row is hidden when the shown user lacks that value. The outer container is made
     * visible whenever a row is shown, and it is hidden only when the user has no attributes at
     * all. The video badge needs isVideoCertified == 1.
     */
    private void initAuthenticationContent(final UserInfo mUserInfo) {
        if (mUserInfo.getUserAttributes() != null) {
            userAttributes mUserAttributes = mUserInfo.getUserAttributes();
            if (TextUtils.isEmpty(mUserAttributes.getTel())) {
                homepage_authentication_phone_content.setVisibility(View.GONE);
            } else {
                homepage_authentication_phone_content.setVisibility(View.VISIBLE);
                homepage_authentication_content.setVisibility(View.VISIBLE);
                homepage_btn_look_for_phone.setOnClickListener(v -> {
                    // The viewer must have a tel of their own. With an existing chat history
                    // between the two uids, a request message of type 21 is sent and the chat
                    // opens. Otherwise the intercept dialog opens with code 1002. A viewer without
                    // a tel gets code 1004.
                    if (myUserInfo.getUserAttributes() != null && !TextUtils.isEmpty(myUserInfo.getUserAttributes().getTel())) {
                        boolean isHasChatRecord = ChatUtils.isEachHasChatRecord(mUserInfo.getUid(), myUserInfo.getUid());
                        if (isHasChatRecord) {
                            //扔一个消息给聊天界面
                            sendMessageTypeToRequestNumber(21);
                        } else {
                            //直接显示弹窗
                            PopUpDialogManager.showCheckSecretNumberIntercept(getContext(), mUserInfo, 1002);
                        }
                    } else {
                        PopUpDialogManager.showCheckSecretNumberIntercept(getContext(), mUserInfo, 1004);
                    }
                });
            }
            if (TextUtils.isEmpty(mUserAttributes.getLine())) {
                homepage_authentication_line_content.setVisibility(View.GONE);
            } else {
                homepage_authentication_line_content.setVisibility(View.VISIBLE);
                homepage_authentication_content.setVisibility(View.VISIBLE);
                // This button uses the same gate as the phone button, including the check on the
                // viewer's own tel value. It sends message type 23 when a chat history exists, and
                // otherwise uses dialog codes 1001 and 1005.
                homepage_btn_look_for_line.setOnClickListener(v -> {
                    if (myUserInfo.getUserAttributes() != null && !TextUtils.isEmpty(myUserInfo.getUserAttributes().getTel())) {
                        boolean isHasChatRecord = ChatUtils.isEachHasChatRecord(mUserInfo.getUid(), myUserInfo.getUid());
                        if (isHasChatRecord) {
                            //扔一个消息给聊天界面
                            sendMessageTypeToRequestNumber(23);
                        } else {
                            //直接显示弹窗
                            PopUpDialogManager.showCheckSecretNumberIntercept(getContext(), mUserInfo, 1001);
                        }
                    } else {
                        PopUpDialogManager.showCheckSecretNumberIntercept(getContext(), mUserInfo, 1005);
                    }
                });
            }
            if(mUserAttributes.getIsVideoCertified() == 1) {
                homepage_video_authentication_icon.setVisibility(View.VISIBLE);
            } else {
                homepage_video_authentication_icon.setVisibility(View.GONE);
            }
        } else {
            homepage_authentication_content.setVisibility(View.GONE);
        }

        // The icon needs both the remote switch from UserDataManager and a non-empty getFacebook
        // value on the shown user. In every other case it is hidden.
        if (UserDataManager.getInstance().getFaceBookSwitch()) {
            if (!TextUtils.isEmpty(mUserInfo.getFacebook())) {
                homepage_facebook_authentication_icon.setVisibility(View.VISIBLE);
            } else {
                homepage_facebook_authentication_icon.setVisibility(View.GONE);
            }
        } else {
            homepage_facebook_authentication_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a SendEvent that wraps a TalkBean with empty text and the given type, then opens
     * NewTalkActivity for the shown user. Because a plain EventBus post reaches only subscribers
     * registered at that moment, the chat screen opened afterwards does not receive this event
     * through its own later registration.
     */
    private void sendMessageTypeToRequestNumber(int type) {
        SendEvent event = new SendEvent(getTalkben(type, ""));
        EventBus.getDefault().post(event);
        Intent intent = new Intent(getContext(), NewTalkActivity.class);
        intent.putExtra("name", currentUserInfo.getNickName());
        intent.putExtra("uid", (long) currentUserInfo.getUid());
        intent.putExtra("head", currentUserInfo.getHeadPortrait());
        startActivity(intent);
    }

    private void dragScrollListener(int visibleHeight, float percent, boolean isUp) {
        // The top bar slides down by 49dp times the percent and fades with it. At percent 0.5 it
        // sits half of 49dp lower at alpha 0.5, and at 1 it is fully shown. The title, back and
        // report controls fade by the same percent.
        ViewHelper.setTranslationY(homepage_top_bar_content, (OneUtils.dip2px(49) * percent));
        ViewHelper.setAlpha(homepage_top_bar_content, percent);
        ViewHelper.setAlpha(homepage_title, percent);
        ViewHelper.setAlpha(homepage_back, percent);
        ViewHelper.setAlpha(homepage_report, percent);
    }

    private void initUserInfo(UserInfo userInfo) {
        PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
        // The online marker compares seconds. Now is in seconds, and lastOnline is taken to be in
        // seconds too. A gap above 43,200 s (12 hours) shows the yellow icon. For example, last
        // online 13 hours ago gives 46,800 s, so yellow; 2 hours ago gives green.
        long onlineTime = (System.currentTimeMillis() / 1000);
        long reduceTime = onlineTime - currentUserInfo.getLastOnline();
        boolean isTwelveHour = reduceTime > 3600 * 12;
        Drawable drawableSmall = getResources().
                getDrawable(isTwelveHour ? R.drawable.home_page_yellow_icon : R.drawable.home_page_green_icon);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set from
        // the drawable's minimum size before it is attached.
        drawableSmall.setBounds(0, 0, drawableSmall.getMinimumWidth(), drawableSmall.getMinimumHeight());
        homepage_about.setCompoundDrawables(drawableSmall, null, null, null);
        homepage_about.setCompoundDrawablePadding(20);
        homepage_about.setText(userInfo.getNickName());
        homepage_about.setTypeface(TextFontUtils.getNumito_boldTypeface(this));
        homepage_title.setText(userInfo.getNickName());
        home_page_province.setText(getUserProvince(userInfo));
    }

    /**
     * A distance string of exactly "0.0" shows only the province. Any other value is appended, so
     * province "Taipei" with distance "3.2" shows "Taipei,3.2km".
     */
    private String getUserProvince(UserInfo userInfo) {
        if (userInfo.getDistance().equals("0.0")) {
            return userInfo.getProvince();
        } else {
            //这个是有distance，判断是有distance的
            return userInfo.getProvince() + "," + userInfo.getDistance() + "km";
        }
    }

    private void initSoliloquyContent(final UserInfo userInfo) {
        String personalProfileContent = userInfo.getSoliloquy();
        String userDesc = userInfo.getUserDesc();
        // The profile text is always the description, a newline, then the soliloquy, so a missing
        // part still leaves the newline.
        homepage_personal_profile.setText(userDesc + "\n" + personalProfileContent);
        //完成度提醒
        int completeDegree = CompleteInformationUtil.getCompleteDegree(AccountManager.getInstance().getAccount());
        int percent = CompleteInformationUtil.getCompleteInfoPercent(completeDegree);
        if (percent > 50) {
            homepage_personal_profile.setTipsClickable(true);
        } else {
            homepage_personal_profile.setTipsClickable(false);
            homepage_personal_profile.setOnClickListener(v -> {
                showInfoIntercept(userInfo);
            });
        }
    }

    private void initDatingContent(UserInfo mUserInfo) {
        // The container is cleared first because every refresh reuses it. Without this, dates from
        // earlier users would pile up.
        home_page_date_item_content.removeAllViews();
        List<HomePageDatingItemBean> ownDateLists = mUserInfo.getOwnDateList();
        if (ownDateLists != null && ownDateLists.size() > 0) {
            home_page_date_content.setVisibility(View.VISIBLE);
            for (int i = 0; i < ownDateLists.size(); i++) {
                View view = View.inflate(this, R.layout.home_page_date_item, null);
                TextView home_page_date_item_title = (TextView) view.findViewById(R.id.home_page_date_item_title);
                TextView home_page_date_item_btn = (TextView) view.findViewById(R.id.home_page_date_item_btn);
                // Each button carries its date id as a tag, and the click handler reads it back
                // from the tapped view. The title is numbered from 1, so the second date reads as
                // the theme label followed by "2: " and the title.
                home_page_date_item_btn.setTag(ownDateLists.get(i).getId());
                home_page_date_item_title.setText(getResources().getString(R.string.dating_theme) + (i + 1) + ": " + ownDateLists.get(i).getTitle());
                home_page_date_item_btn.setOnClickListener(v -> {
                    Intent intent = new Intent(HomePage2Activity.this, DatingDetailActivity.class);
                    intent.putExtra("isNeedNet",true);
                    intent.putExtra("dateId", (String) v.getTag());
                    EventLogAgentUtil.onEventValue("userSpace_viewDateDetailButton_clicked");
                    startActivity(intent);
                });
                home_page_date_item_content.addView(view);
            }
        } else {
            home_page_date_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initBottomBar() {
        if ("RecommendPage".equals(from)) {
            findViewById(R.id.recommend_bottom_list).setVisibility(View.VISIBLE);
            findViewById(R.id.recommend_bottom_list_last).setOnClickListener(getOnClickListener());
            findViewById(R.id.recommend_bottom_list_chat).setOnClickListener(getOnClickListener());
            findViewById(R.id.recommend_bottom_list_like).setOnClickListener(getOnClickListener());
            findViewById(R.id.recommend_bottom_list_next).setOnClickListener(getOnClickListener());
            getHandler().sendEmptyMessageDelayed(5004, 0);
            getHandler().sendEmptyMessageDelayed(5005, 0);
            getHandler().sendEmptyMessageDelayed(5006, 0);
            getHandler().sendEmptyMessageDelayed(5007, 0);
        } else if ("LikePageRequestCode".equals(from)) {
            getHandler().sendEmptyMessageDelayed(5001, 0);
            getHandler().sendEmptyMessageDelayed(5002, 0);
            getHandler().sendEmptyMessageDelayed(5003, 0);
            findViewById(R.id.like_bottom_list).setVisibility(View.VISIBLE);
            findViewById(R.id.like_bottom_list_no_like).setOnClickListener(getOnClickListener());
            findViewById(R.id.like_bottom_list_super_like).setOnClickListener(getOnClickListener());
            findViewById(R.id.like_bottom_list_like).setOnClickListener(getOnClickListener());
        } else {
            findViewById(R.id.homepage_talk).setVisibility(View.VISIBLE);
            findViewById(R.id.homepage_talk).setOnClickListener(getOnClickListener());
        }
    }

    @Override
    protected void initData() {
        // Opens the default Realm used by chatClick. onDestroy closes it when it is non-null.
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Clears the per-user video-count flag so the new user's video can be counted once. The old
     * video view is destroyed, and a new adapter is built from the open photos followed by the
     * secret photos.
     */
    private void initViewPager(UserInfo mUserInfo) {
        isHasCutDownVideoCount = false;
        if (homePageVideoPlayViewGroup != null) {
            homePageVideoPlayViewGroup.onDestroy();
        }
        homepage_viewpager.removeAllViews();
        List<PhotoBean> openList = mUserInfo.getOpenPhotoList();
        List<PhotoBean> secretPhotoList = mUserInfo.getSecretPhotoList();
        ArrayList<PhotoBean> list = new ArrayList<>();
        if (openList != null) {
            list.clear();
            list.addAll(openList);
        }
        if (secretPhotoList != null) {
            list.addAll(secretPhotoList);
        }
        // The adapter builds every page in its constructor and may insert the video page, so count
        // already includes the video, and isHasVideo is final by the time the dots are drawn.
        HomepageAdapter homepageAdapter = new HomepageAdapter(list, mUserInfo);
        final int count = homepageAdapter.getCount();
        homepage_viewpager.setAdapter(homepageAdapter);
        // The offscreen limit equals the page count, so every prebuilt page stays attached rather
        // than being destroyed and re-added while paging.
        homepage_viewpager.setOffscreenPageLimit(homepageAdapter.getCount());
        // With no pages, neither dots nor a page listener are set up.
        if (count > 0) {
            DotUtils.setDot(getContext(), 0, homepage_dot, count, isHasVideo);
            homepage_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    DotUtils.setDot(getContext(), position, homepage_dot, count, isHasVideo);
                    cutDownVideoCount(position, count);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Stops a second decrement of the free video-view count while the same user stays on screen.
     * initViewPager resets it when a user is loaded.
     */
    private boolean isHasCutDownVideoCount = false;//在一次切换里面只记录一次，点进入新不能重新计算

    /**
     * Decrements the video count when the selected page is the video page. The page's position is
     * inferred from where addDefaultVideoItem puts it. With 2 photos the count is 3, and the video
     * is at position 2 = count - 1. With 4 photos the count is 5, which takes the else branch, and
     * the video was appended at 4. With 7 photos the count is 8, and the video was inserted at 4.
     */
    private void cutDownVideoCount(int position, int mAdapterCount) {
        if (isHasVideo) {
            //注：这里是取巧地认为，如果有视频，则视频只能在第5个位置上面。严格来讲，加一个判断viewList里面的position位置上面的item是否是homePageVideoPlayViewGroup
            if (mAdapterCount < 5) {
                if (position == mAdapterCount - 1 && !isHasCutDownVideoCount) {
                    isHasCutDownVideoCount = true;
                    cutDownVideoCounts();
                }
            } else {
                //如果不包含当前视频，则不能进行计算
                if (position == 4 && !isHasCutDownVideoCount) {
                    isHasCutDownVideoCount = true;
                    cutDownVideoCounts();
                }
            }
        }
    }

    /**
     * Counts free video views per calendar day by day-of-year. On a later day than the recorded
     * one, the day is saved and the count is reset to 4 without decrementing. On the same day, a
     * positive count drops by one, so 2 becomes 1, and 0 stays 0. A day-of-year below the recorded
     * one changes nothing.
     */
    private void cutDownVideoCounts() {
        //判断时间是否距离上一次超过一天
        int recordTheDayOfYear = UserDataManager.getInstance().getRecordTheDayOfYear();
        Calendar calendar = Calendar.getInstance();
        int nowTheDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int unPayUserWatchVideoCounts = UserDataManager.getInstance().getUnPayUserWatchVideoCounts();
        if (nowTheDayOfYear > recordTheDayOfYear) {
            UserDataManager.getInstance().saveRecordTheDayOfYear();
            UserDataManager.getInstance().saveUnPayUserWatchVideoCounts(4);
        } else if (nowTheDayOfYear == recordTheDayOfYear) {
            if (unPayUserWatchVideoCounts > 0) {
                UserDataManager.getInstance().saveUnPayUserWatchVideoCounts(unPayUserWatchVideoCounts - 1);
            }
        }
    }

    @Override
    protected void onResume() {
        // MapView only works when the activity lifecycle is forwarded to it. map_view is null
        // until a map was shown, hence the null checks here and in onPause and onDestroy.
        if (map_view != null) {
            map_view.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5001:
                AnimationUtils.viewShowBottom(findViewById(R.id.like_bottom_list_no_like), 1300);
                break;
            case 5002:
                AnimationUtils.viewShowBottom(findViewById(R.id.like_bottom_list_super_like), 1400);
                break;
            case 5003:
                AnimationUtils.viewShowBottom(findViewById(R.id.like_bottom_list_like), 1500);
                break;
            case 5004:
                AnimationUtils.viewShowBottom(findViewById(R.id.recommend_bottom_list_last), 1300);
                break;
            case 5005:
                AnimationUtils.viewShowBottom(findViewById(R.id.recommend_bottom_list_chat), 1400);
                break;
            case 5006:
                AnimationUtils.viewShowBottom(findViewById(R.id.recommend_bottom_list_like), 1500);
                break;
            case 5007:
                AnimationUtils.viewShowBottom(findViewById(R.id.recommend_bottom_list_next), 1600);
                break;
            case 5008:
                updateUserListInfo();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map_view != null) {
            map_view.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both report controls open the report dialog for the shown uid. Both back controls
            // call finish, which for the like-page source also returns the list.
            case R.id.second_homepage_report:
            case R.id.homepage_report:
                JuBaoDialog juBaoDialog = new JuBaoDialog(this, currentUserInfo.getUid());
                juBaoDialog.show();
                break;
            case R.id.homepage_back:
            case R.id.second_homepage_back:
                finish();
                break;
            case R.id.recommend_bottom_list_last:
                switchPreUserInfo();
                break;
            case R.id.recommend_bottom_list_chat:
                chatClick();
                break;
            case R.id.recommend_bottom_list_like:
                homepage_like_intercept();
                break;
            case R.id.recommend_bottom_list_next:
                switchNextUserInfo();
                break;

            case R.id.like_bottom_list_no_like:
                switchAndClearUserInfo(false);
                break;
            case R.id.like_bottom_list_super_like:
                Intent intent = new Intent(getContext(), LikeEachOtherActivity.class);
                intent.putExtra("data", currentUserInfo);
                intent.putExtra("type", "superLike");
                startActivity(intent);
                break;
            case R.id.like_bottom_list_like:
                switchAndClearUserInfo(true);
                break;
            case R.id.homepage_talk:
                chatClick();
                break;
        }
    }

    /**
     * When VIP is required, likes draw on a stored free count. At 0 the intercept dialog opens and
     * no like is sent. Otherwise the count drops by one (3 becomes 2) before liking. Without the
     * VIP requirement, liking is immediate.
     */
    private void homepage_like_intercept() {
        if (PayUtils.isNeedPurchaseVIP()) {
            int likeInterceptCounts = PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCounts();
            if (likeInterceptCounts == 0) {
                LikeInterceptDialog likeInterceptDialog = new LikeInterceptDialog(getContext(), currentUserInfo);
                likeInterceptDialog.show();
            } else {
                likeInterceptCounts--;
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(likeInterceptCounts);
                startLikeEachOther();
            }
        } else {
            startLikeEachOther();
        }
    }

    /**
     * Handles the like-page yes/no buttons. When the remote swipe limit is on, a free count of 0
     * or below opens the limit dialog and stops without advancing; otherwise one swipe is
     * consumed. A like then goes through the same VIP check as homepage_like_intercept. An unlike
     * sends the unadmire request and plays the unlike animation.
     */
    private void switchAndClearUserInfo(boolean like) {
        int likeSwipeCounts = 0;
        if (UserDataManager.getInstance().getLikeSwipeSwitch()) {
            //说明数目有限制
            likeSwipeCounts = UserDataManager.getInstance().getFreeLikeSwipeCounts();
            if (likeSwipeCounts <= 0) {
                PopUpDialogManager.showLikeSwipeCountsIntercept(this);
                return;
            } else {
                likeSwipeCounts = likeSwipeCounts - 1;
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCounts(likeSwipeCounts);
            }
        }
        if (like) {
            if (PayUtils.isNeedPurchaseVIP()) {
                int likeInterceptCounts = PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCounts();
                if (likeInterceptCounts == 0) {
                    LikeInterceptDialog likeInterceptDialog = new LikeInterceptDialog(getContext(), currentUserInfo);
                    likeInterceptDialog.show();
                    // Leaving here skips the 5008 advance, so the user stays on screen, and the
                    // swipe consumed above remains spent.
                    return;
                } else {
                    likeInterceptCounts--;
                    PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(likeInterceptCounts);
                    startLikeEachOther();
                }
            } else {
                startLikeEachOther();
            }
        } else {
            UserManager.getInstance().unAdmireUser(currentUserInfo.getUid() + "");
            ImageView animation_like_icon = (ImageView) findViewById(R.id.animation_like_icon);
            animation_like_icon.setImageResource(R.drawable.left_unlike);
            AnimationUtils.showLikeAnimation(findViewById(R.id.animation_like_icon), 1500);
        }
        // The one-second delay lets the like or unlike animation start before the shown user is
        // replaced.
        getHandler().sendEmptyMessageDelayed(5008, 1000);
    }

    /**
     * Reached only through message 5008, which only the like-page buttons send, so dataList comes
     * from the intent. When it holds one user, the next page of 20 is fetched. On success, the
     * list is replaced and its first user is shown. On an empty result or a parse failure, an
     * error toast appears and the list is left as it was.
     */
    private void updateUserListInfo() {
        if (dataList.size() == 1) {
            MoerProgressbar.show(this, 2);
            UserNetManager.getInstance().searchAdmireUser(page, 20, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    List<UserInfo> data = null;
                    try {
                        data = UserNetManager.getInstance().parseSearchAdmireUser(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                    }
                    if (data != null && data.size() > 0) {
                        page++;
                        dataList.clear();
                        dataList.addAll(data);
                        currentUserInfo = dataList.get(0);
                        startRefreshUserInfo(currentUserInfo);
                    } else {
                        ToastUtils.shortToast(R.string.net_error);
                    }
                    MoerProgressbar.dismiss(HomePage2Activity.this);
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    ToastUtils.shortToast(R.string.net_error);
                    MoerProgressbar.dismiss(HomePage2Activity.this);
                }
            });
        } else {
            // With more than one user, the current one is removed and the last remaining one is
            // shown. For example, [A, B, C] with B shown becomes [A, C] and shows C.
            dataList.remove(currentUserInfo);
            currentUserInfo = dataList.get(dataList.size() - 1);
            startRefreshUserInfo(currentUserInfo);
        }
    }

    /**
     * Next page for the search request. It starts at 2 and increases only after a non-empty page
     * has been loaded.
     */
    private int page = 2;


    /**
     * At the last index a toast is shown instead. For example, with 3 users, position 2 is the
     * last. A position beyond the end does nothing.
     */
    private void switchNextUserInfo() {
        if (dataList != null) {
            int MaxIndex = dataList.size() - 1;
            if (dataListCurrentPosition == MaxIndex) {
                ToastUtils.shortToast(R.string.please_last);
            } else if (dataListCurrentPosition < MaxIndex) {
                dataListCurrentPosition++;
                currentUserInfo = dataList.get(dataListCurrentPosition);
                startRefreshUserInfo(currentUserInfo);
            }
        }
    }

    /**
     * At index 0 a toast is shown instead. Otherwise, the position moves back by one when it lies
     * within the list.
     */
    private void switchPreUserInfo() {
        if (dataList != null) {
            int maxIndex = dataList.size() - 1;
            if (dataListCurrentPosition == 0) {
                ToastUtils.shortToast(R.string.please_next);
            } else if (dataListCurrentPosition <= maxIndex) {
                dataListCurrentPosition--;
                currentUserInfo = dataList.get(dataListCurrentPosition);
                startRefreshUserInfo(currentUserInfo);
            }
        }
    }

    /**
     * Sends the admire request first. If the shown user already likes the viewer (likeMe == 1),
     * the mutual-like screen opens. Otherwise the like animation and a toast play. In both cases
     * the recommend bar's like button is faded and moved afterwards.
     */
    private void startLikeEachOther() {
        UserManager.getInstance().admireUser(currentUserInfo.getUid() + "");
        if (currentUserInfo.getRelationship() != null && currentUserInfo.getRelationship().getLikeMe() == 1) {
            showLikeOtherDialog(currentUserInfo);
        } else {
            ImageView animation_like_icon = (ImageView) findViewById(R.id.animation_like_icon);
            animation_like_icon.setImageResource(R.drawable.right_like);
            AnimationUtils.showLikeAnimation(findViewById(R.id.animation_like_icon), 1500);
            ToastUtils.shortToast(R.string.like);
        }
        AnimationUtils.ViewAlphaAndMove(findViewById(R.id.recommend_bottom_list_like), findViewById(R.id.recommend_bottom_list_chat), findViewById(R.id.recommend_bottom_list_change_content));
    }

    private void showLikeOtherDialog(UserInfo currentUserInfo) {
        Intent intent = new Intent(getContext(), LikeEachOtherActivity.class);
        intent.putExtra("data", currentUserInfo);
        intent.putExtra("type", "like");
        startActivity(intent);
    }

    /**
     * When the remote chat switch is on and VIP is required, the first tap in the process shows
     * the pay dialog, tracked by a static flag in RunningConstants, and later taps go straight to
     * the purchase page. Otherwise a FriendBean row for this uid is inserted if none exists, and
     * the chat screen opens.
     */
    private void chatClick() {
        EventLogAgentUtil.onEventValue("userSpaceDetail_messageButton_clicked");
        if (UserDataManager.getInstance().getChatIconInterceptPayPageSwitch() && PayUtils.isNeedPurchaseVIP()) {
            if (RunningConstants.isFirstShowHomePageLikeChatInterceptDialog) {
                RunningConstants.setIsFirstShowHomePageLikeChatInterceptDialog(false);
                showPayInterceptDialog();
            } else {
                PayUtils.skipBuyActivity(getContext(), "UserSpacePage");
                EventLogAgentUtil.onEventValue("userSpaceDetail_messageButton_vip_clicked");
            }
        } else {
            Intent intent = new Intent(this, NewTalkActivity.class);
            intent.putExtra("uid", (long) currentUserInfo.getUid());
            intent.putExtra("head", currentUserInfo.getHeadPortrait());
            intent.putExtra("name", currentUserInfo.getNickName());
            // The lookup runs by uid so a second chat tap for the same user does not insert a
            // duplicate row. The insert is wrapped in a transaction because Realm requires writes
            // to happen inside one.
            RealmResults<FriendBean> friendBeanList = mRealm.where(FriendBean.class).equalTo("uid", currentUserInfo.getUid()).findAll();
            if (friendBeanList.size() == 0) {
                FriendBean bean = new FriendBean();
                bean.setUpdate(new Date());
                bean.setRead(true);
                bean.setAge(currentUserInfo.getAge());
                bean.setHeadPortrait(currentUserInfo.getHeadPortrait());
                bean.setHeight(currentUserInfo.getHeight());
                bean.setProvince(currentUserInfo.getLifeCity());
                bean.setWeight(currentUserInfo.getWeight());
                bean.setNickName(currentUserInfo.getNickName());
                bean.setUid(currentUserInfo.getUid());
                bean.setType(currentUserInfo.getType());
                bean.setMyUid(App.getInstance().getUserInfo().getUid());
                bean.setFacebook(currentUserInfo.getFacebook());
                // When the shown user has no attributes, the video-certified flag is stored as 0.
                bean.setIsVideoCertified(currentUserInfo.getUserAttributes() != null ? currentUserInfo.getUserAttributes().isVideoCertified : 0);
                mRealm.beginTransaction();
                mRealm.insert(bean);
                mRealm.commitTransaction();
            }
            startActivity(intent);
        }
    }

    /**
     * 显示交费dialog
     */
    private void showPayInterceptDialog() {
        final PopupDialog popupDialog = new PopupDialog(this, R.string.join_vip, R.string.join_vip, R.string.no);
        CenterTextView bodyView = new CenterTextView(this, null);
        bodyView.setText(R.string.homepage_like_intercept_dialog);
        bodyView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
        bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(bodyView);
        popupDialog.show();
        popupDialog.setPositiveOnClickListener(() -> {
            popupDialog.dismiss();
            return true;
        });
        popupDialog.setNegativeOnClickListener(() -> {
            PayUtils.skipBuyActivity(getContext(), "UserSpacePage");
            EventLogAgentUtil.onEventValue("userSpaceDetail_messageButton_vip_clicked");
            popupDialog.dismiss();
            return true;
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getContext());
        String gps = currentUserInfo.getGps();
        String[] split = gps.split(",");
        try {
            double latitude = Double.valueOf(split[0]);
            double longitude = Double.valueOf(split[1]);
            LatLng mLatLng = new LatLng(latitude, longitude);
            setMapLocation(googleMap, mLatLng);
        } catch (Exception e) {
        }
    }

    /**
     * Zooms the camera to level 6 on the point. It clears earlier markers before adding one, so a
     * refreshed user shows a single marker, and uses the custom marker bitmap only when it
     * decodes. A map tap opens the full map screen with the raw GPS string.
     */
    private void setMapLocation(GoogleMap googleMap, LatLng data) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(data, 6));
        googleMap.clear();
        Marker marker = googleMap.addMarker(new MarkerOptions().position(data));
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker);
        if (bm != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bm));
        }
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = new Intent(getContext(), MapActivity.class);
                intent.putExtra("location", currentUserInfo.getGps());
                startActivity(intent);
            }
        });
    }


    /**
     * Holds prebuilt page views instead of creating them on demand. instantiateItem only attaches
     * the stored view, and each view acts as its own page key in isViewFromObject.
     */
    private class HomepageAdapter extends PagerAdapter {
        private ArrayList<PhotoBean> list = new ArrayList<>();
        private ArrayList<View> viewArrayList = new ArrayList<>();

        private UserInfo userInfo;


        public HomepageAdapter(ArrayList<PhotoBean> list, UserInfo usersInfo) {
            this.list = list;
            this.userInfo = usersInfo;
            generateView();
        }

        /**
         * If VIP is not required, every photo loads clearly, and a tap opens the big-photo screen
         * with the whole list. Otherwise, photos with secret == 0 load clearly with no tap action,
         * and any other secret value loads blurred at radius 25 with an overlay, where both a tap
         * and the button open the purchase page.
         */
        private void generateView() {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    View view = View.inflate(HomePage2Activity.this, R.layout.homepage_item_open, null);
                    ImageView open_imageView = (ImageView) view.findViewById(R.id.open_imageview);
                    if (!PayUtils.isNeedPurchaseVIP()) {
                        view.findViewById(R.id.homepage_secret_content).setVisibility(View.GONE);
                        GlideUtils.Load(HomePage2Activity.this, list.get(i).getBigPhoto(), open_imageView);
                        view.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(HomePage2Activity.this, BigPhotoActivity.class);
                                                        intent.putExtra("urlList", list);
                                                        intent.putExtra("from", "UserSpacePage");
                                                        startActivity(intent);
                                                    }
                                                }
                        );
                    } else {
                        if (list.get(i).getSecret() == 0) {
                            GlideUtils.Load(HomePage2Activity.this, list.get(i).getBigPhoto(), open_imageView);
                            view.findViewById(R.id.homepage_secret_content).setVisibility(View.GONE);
                        } else {//隐藏
                            Glide.with(HomePage2Activity.this)
                                    .load(list.get(i).getBigPhoto())
                                    .bitmapTransform(new BlurTransformation(HomePage2Activity.this, 25))
                                    .into(open_imageView);
                            view.findViewById(R.id.homepage_secret_content).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PayUtils.skipBuyActivity(HomePage2Activity.this, "UserSpacePage");
                                }
                            });
                            view.findViewById(R.id.secret_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PayUtils.skipBuyActivity(HomePage2Activity.this, "UserSpacePage");
                                    EventLogAgentUtil.onEventValue("userSpaceDetail_secondViewAllPhoto_button");
                                }
                            });
                        }
                    }
                    viewArrayList.add(view);
                }
                // The video page is considered only after at least one photo page exists. A user
                // with a video but no photos therefore gets no video page.
                initVideoAuthenticationItem(viewArrayList, userInfo);
            }
        }


        @Override
        public int getCount() {
            // The count is the number of prebuilt views, including any video page inserted after
            // the photos.
            return viewArrayList == null ? 0 : viewArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewArrayList.get(position));
            return viewArrayList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view at that position. The view is kept in viewArrayList, so
            // it can be attached again later.
            container.removeView(viewArrayList.get(position));
        }
    }

    /**
     * Adds a video page only when the shown user has a video URL. A viewer who is video-certified,
     * or who still has free views left, gets type 1; otherwise type 2. The count is only read here
     * and is decremented when the page is reached, in cutDownVideoCount.
     */
    private void initVideoAuthenticationItem(ArrayList<View> viewArrayList, UserInfo currentInfo) {
        if (currentInfo.getUserAttributes() != null) {
            if (!TextUtils.isEmpty(currentInfo.getUserAttributes().getVideoCertifiedUrl())) {
                if (AccountManager.getInstance().getAccount().getUserAttributes() != null && AccountManager.getInstance().getAccount().getUserAttributes().getIsVideoCertified() == 1) {
                    //already is video，have right
                    addDefaultVideoItem(viewArrayList, 1, currentInfo);
                } else {
                    int unPayUserWatchVideoCounts = UserDataManager.getInstance().getUnPayUserWatchVideoCounts();
                    if (unPayUserWatchVideoCounts > 0) {
                        addDefaultVideoItem(viewArrayList, 1, currentInfo);
                    } else {
                        addDefaultVideoItem(viewArrayList, 2, currentInfo);
                    }
                }
            }
        }
    }

    /**
     * Set true by addDefaultVideoItem and reset by startRefreshUserInfo. The dot indicator and
     * cutDownVideoCount read it to account for the video page.
     */
    private boolean isHasVideo = false;

    /**
     * Creates the video view group, keeps it in homePageVideoPlayViewGroup so the next rebuild can
     * destroy it, and inserts its root view. With 5 or more photo views it goes to index 4, so 6
     * photos give the video at 4 and push the fifth photo to 5; with fewer it is appended, so 3
     * photos give index 3.
     */
    private void addDefaultVideoItem(ArrayList<View> viewArrayList, int type, UserInfo currentInfo) {
        isHasVideo = true;
        homePageVideoPlayViewGroup = new HomePageVideoPlayViewGroup(getContext(), type, currentInfo.getUserAttributes().getVideoCertifiedUrl(), currentInfo.getUid() + "", "UserSpacePage");
        homePageVideoPlayViewGroup.createRootView(null);
        homePageVideoPlayViewGroup.init();
        if (viewArrayList.size() >= 5) {
            viewArrayList.add(4, homePageVideoPlayViewGroup.getRootView());
        } else {
            viewArrayList.add(viewArrayList.size(), homePageVideoPlayViewGroup.getRootView());
        }
    }

    /**
     * 完成度弹窗
     */
    private void showInfoIntercept(UserInfo userInfo) {
        Intent intent = new Intent(getContext(), CompleteInformationTipActivity.class);
        intent.putExtra("url",userInfo.getHeadPortrait());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (map_view != null) {
            map_view.onDestroy();
        }
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Builds an outgoing message with a timestamp in seconds, sender uid from myUserInfo, sender
     * name from App's user info, receiver as the shown user, and a new id from MessageUtils.
     */
    public TalkBean getTalkben(int type, String message) {
        TalkBean item = new TalkBean();
        item.setDate(System.currentTimeMillis() / 1000);
        item.setFrom(myUserInfo.getUid());
        item.setText(message);
        item.setFromName(App.getInstance().getUserInfo().getNickName() + "");
        item.setTo(currentUserInfo.getUid());
        item.setId(MessageUtils.getMessageId());
        item.setType(type);
        return item;
    }

    @Override
    public void finish() {
        //传送数据
        if ("LikePageRequestCode".equals(from)) {
            Intent dataIntent = new Intent();
            if (dataList != null && dataList.size() > 0) {
                dataIntent.putExtra("dataList", (Serializable) dataList);
                setResult(5210, dataIntent);
            }
        }
        super.finish();
    }
}
