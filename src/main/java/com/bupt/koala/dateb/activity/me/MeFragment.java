/*
 * Shows the signed-in user's own profile page: completion degree and progress bar, VIP mark,
 * avatar, name and age, city with height and weight, and the video and Facebook verification rows.
 * onCreate reads the account from AccountManager and configures the image picker. onCreateView
 * inflates and injects the layout, may show a one-time completion prompt, wires the click handlers
 * and calls bindData; onHiddenChanged calls bindData again each time the fragment is shown. An
 * avatar change goes from the picker result through an upload whose reply updates the stored
 * account. Facebook binding goes from an SDK login through a server bind. mHandler, on the main
 * looper with this fragment as callback, steps a ViewPager on a fixed interval until onDestroy
 * clears its messages.
 */
package com.bupt.koala.dateb.activity.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideImageLoader;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.me.view.EditInfoActivity;
import com.bupt.koala.dateb.activity.me.view.SetActivity;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.register.BaseViewPagerAdapter;
import com.bupt.koala.dateb.activity.video.MeVideoPlayActivity;
import com.bupt.koala.dateb.activity.video.TextureVideoRecordActivity;
import com.bupt.koala.dateb.userAttributes;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.ObservableScrollView;
import com.bupt.koala.dateb.view.PopupDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Handler.Callback for the paging message. onClick acts only on the VIP row's id.
 */
public class MeFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    /**
     * Message code for one paging step. INTERVAL_TIME is the delay in milliseconds between steps,
     * so 5000 means a step every 5 seconds.
     */
    private static final int MSG_PLAY_NEXT_IMAGE = 3000;
    private static final int INTERVAL_TIME = 5000;
    /**
     * Lives on the fragment, not on its view, so the completion prompt appears only on the first
     * onCreateView of this instance and not when the view is built again.
     */
    private boolean isFirst = true;
    private View mView;
    private UserInfo mUserInfo;
    /**
     * Completion percentage read in onCreateView; both the prompt and the completion page text
     * format it as a percent string.
     */
    private int degree;
    //头像
    @InjectView(R.id.me_head_icon)
    CircleImageView meHeadIcon;
    //vip标志
    @InjectView(R.id.me_vip_logo)
    ImageView meVipLogo;
    //基本信息
    @InjectView(R.id.me_info)
    TextView meInfo;
    @InjectView(R.id.me_baseInfo)
    TextView me_baseInfo;
    //个人设置
    @InjectView(R.id.me_setting)
    RelativeLayout meSetting;
    //vip
    @InjectView(R.id.me_vip)
    RelativeLayout me_vip;
    //视频认证
    @InjectView(R.id.me_video_authentication)
    RelativeLayout me_video_authentication;
    //facebook认证
    @InjectView(R.id.me_facebook_authentication)
    RelativeLayout me_facebook_authentication;
    //完善信息
    @InjectView(R.id.me_complete_info)
    TextView meCompleteInfo;
    //资料完成度
    @InjectView(R.id.info_percent)
    TextView info_percent;
    //进度条
    @InjectView(R.id.info_progress)
    ProgressBar info_progress;
    //facebook认证标志
    @InjectView(R.id.me_facebook_authentication_icon)
    ImageView me_facebook_authentication_icon;
    //视频认证标志
    @InjectView(R.id.me_video_authentication_icon)
    ImageView me_video_authentication_icon;
    //标题
    @InjectView(R.id.top)
    TextView top;
    //滑动布局
    @InjectView(R.id.scroll_view)
    ObservableScrollView scroll_view;
    /**
     * Holds the page index read back from the ViewPager before each step. It is only touched from
     * handleMessage, which runs on the main thread.
     */
    private AtomicInteger bannerIndex = new AtomicInteger(0);
    /**
     * Built on the main looper with this fragment as callback, so handleMessage runs on the UI
     * thread. Messages posted here stay queued until removed, which onDestroy does.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * The instance returned by getInstance. Options set in onCreate and before each pick stay on
     * that same object.
     */
    private ImagePicker myImagePicker;
    /**
     * Null until the first Facebook login attempt, so every use first checks it for null.
     */
    private CallbackManager callbackManager;
    private List<View> viewContainer;
    private ViewPager viewPager;
    private String TAG = "MeFragmentTest";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is read here before any view exists. onCreateView reads it again before
        // binding.
        mUserInfo = AccountManager.getInstance().getAccount();
        myImagePicker = ImagePicker.getInstance();
        // Set once per fragment: Glide loading, a single selection, a camera button and a
        // rectangular crop box. Crop size and output size are set just before each pick.
        myImagePicker.setImageLoader(new GlideImageLoader());
        myImagePicker.setMultiMode(false);
        myImagePicker.setShowCamera(true);  //显示拍照按钮
        myImagePicker.setSelectLimit(1);    //最多选择X张
        myImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView keeps the root so ButterKnife.inject can fill the @InjectView fields. Those fields
        // must not be read before that call.
        mView = inflater.inflate(R.layout.fragment2_me, null);
        ButterKnife.inject(this, mView);
        degree = mUserInfo.getCompletedDegree();
        if (isFirst) {
            isFirst = false;
            // Only a completion under 80 opens the prompt. For example, 65 shows it with the text
            // built from "65%", while 80 or more skips it.
            if (degree < 80) {
                final PopupDialog popupDialog = new PopupDialog(getActivity(), R.string.complete_user_info,
                        R.string.edit_info, R.string.no);
                // The negative action opens the profile editor and closes the dialog. The positive
                // action below only closes it.
                popupDialog.setNegativeOnClickListener(new PopupDialog.DialogActionListener() {
                    @Override
                    public boolean onClick() {
                        Intent intent = new Intent(getActivity(), EditInfoActivity.class);
                        startActivity(intent);
                        popupDialog.dismiss();
                        return true;
                    }
                });
                popupDialog.setPositiveOnClickListener(new PopupDialog.DialogActionListener() {
                    @Override
                    public boolean onClick() {
                        popupDialog.dismiss();
                        return true;
                    }
                });
                TextView textView = new TextView(getActivity());
                String tip = getActivity().getResources().getString(R.string.update_info_percent_tip);
                // The percentage is passed into the tip's format as a string with a percent sign,
                // such as "65%".
                textView.setText(String.format(tip, degree + "%"));
                textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
                popupDialog.setPositiveBtnTextTypeface(Typeface.DEFAULT);
                popupDialog.setNegativeBtnTextTypeface(Typeface.DEFAULT);
                popupDialog.addContainView(textView);
                popupDialog.show();
            }
        }
        meSetting.setOnClickListener(view -> startActivity(new Intent(getActivity(), SetActivity.class)));
        meCompleteInfo.setOnClickListener(view -> startActivity(new Intent(getActivity(), EditInfoActivity.class)));
        meHeadIcon.setOnClickListener(MeFragment.this);
        me_vip.setOnClickListener(this);
        final String[] items = new String[]{getActivity().getString(R.string.updatePhoto),
                getActivity().getString(R.string.no)};
        // Tapping the avatar offers two items: the first updates the photo, the second closes the
        // dialog. Updating opens the picker grid for a result with request code 1.
        meHeadIcon.setOnClickListener(v -> {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.select))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                    myImagePicker.setCrop(true);        //允许裁剪
                                    myImagePicker.setFocusWidth(OneUtils.getScreenWidth());   //裁剪框的宽度
                                    // The crop box height is the width plus a third of it, using
                                    // integer division. For a width of 1080 that is 1080 + 360 =
                                    // 1440, the same 3:4 shape as the 1920 by 2560 output.
                                    myImagePicker.setFocusHeight(OneUtils.getScreenWidth() / 3 + OneUtils.getScreenWidth());  //裁剪框的高度
                                    myImagePicker.setOutPutX(1920);                         //保存文件的宽度。单位像素
                                    myImagePicker.setOutPutY(2560);                         //保存文件的高度。单位像素
                                    // Request code 1 is the case that onActivityResult uploads as
                                    // the new avatar.
                                    startActivityForResult(intent, 1);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show();
        });
        initAuthentication();
        //监听滚动
        scroll_view.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title shows once the vertical scroll offset passes 300 and hides at 300 or
                // less. The visibility checks make each change happen only when the state actually
                // flips.
                if (y > 300) {
                    if (top.getVisibility() == View.INVISIBLE)
                        top.setVisibility(View.VISIBLE);
                } else {
                    if (top.getVisibility() == View.VISIBLE)
                        top.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Binding uses the account as AccountManager holds it now, not the copy from onCreate.
        mUserInfo = AccountManager.getInstance().getAccount();
        bindData();
        return mView;
    }

    /**
     * The video row is always shown. Its click goes to the recorder or to the player depending on
     * whether a certified video URL exists. The Facebook row appears only when UserDataManager's
     * switch is on.
     */
    private void initAuthentication() {
        me_video_authentication.setVisibility(View.VISIBLE);
        me_video_authentication.setOnClickListener(v -> {
            EventLogAgentUtil.onEventValue("me_video_butten_clicked");
            // Null attributes or an empty certified URL opens the recorder, tagged with the
            // "me_video" event source. Any non-empty URL opens the player.
            if (mUserInfo.getUserAttributes() == null || TextUtils.isEmpty(mUserInfo.getUserAttributes().getVideoCertifiedUrl())) {
                Intent intent = new Intent(getActivity(), TextureVideoRecordActivity.class);
                intent.putExtra("eventLog", "me_video");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MeVideoPlayActivity.class);
                startActivity(intent);
            }
        });
        if (UserDataManager.getInstance().getFaceBookSwitch()) {
            me_facebook_authentication.setVisibility(View.VISIBLE);
            me_facebook_authentication.setOnClickListener(v -> {
                EventLogAgentUtil.onEventValue("me_fb_butten_clicked");
                // An empty Facebook field means no account is bound yet, so the row starts a
                // login. Otherwise it only shows a toast saying Facebook is already bound.
                if (TextUtils.isEmpty(mUserInfo.getFacebook())) {
                    startFacebookLogin();
                } else {
                    ToastUtils.shortToast(R.string.already_bind_facebook);
                }
            });
        } else {
            me_facebook_authentication.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the SDK if needed, starts a login with only the public_profile read permission,
     * then registers a callback on a new CallbackManager. The login result comes back through
     * onActivityResult, which forwards it to callbackManager; the field is set by then because
     * this method finishes first.
     */
    private void startFacebookLogin() {
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(ApplicationContextHelper.getInstance().getContext());
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        // Each attempt replaces the field with a new manager. onDestroyView and onDestroy
        // unregister the one held at that time.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // The progress shown here is dismissed by either branch of the server bind
                        // callback.
                        MoerProgressbar.show(getActivity(), 1);
                        startFacebookBindServer(accessToken.getToken(), accessToken.getUserId());
                    }

                    @Override
                    public void onCancel() {
                        MoerProgressbar.dismiss(getActivity());
                        EventLogAgentUtil.onEventValue("me_fb_butten_no");
                        ToastUtils.shortToast(R.string.no);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // The error's text is shown to the user as it is.
                        ToastUtils.shortToast(error.toString());
                        MoerProgressbar.dismiss(getActivity());
                    }
                });
    }

    /**
     * Sends the Facebook token and user id to the server. On success the reply is parsed as
     * registration data and the user is queried again, so the local account picks up the binding
     * that RefreshAuthentication reads. A failure only dismisses the progress and shows a failure
     * toast.
     */
    private void startFacebookBindServer(String token, String userId) {
        UserNetManager.getInstance().bindByFacebook(token, userId, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                EventLogAgentUtil.onEventValue("me_fb_butten_ok");
                MoerProgressbar.dismiss(getActivity());
                ToastUtils.shortToast(R.string.operate_success);
                // The success toast is shown before parsing. An HttpParseException here is only
                // printed, and the user query is skipped.
                try {
                    UserNetManager.getInstance().parseRegisterData(responseInfo.result.toString());
                    //刷新本地用户数据
                    UserManager.getInstance().queryUserAndUpdate();
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MoerProgressbar.dismiss(getActivity());
                ToastUtils.shortToast(R.string.operate_failed);
            }
        });
    }

    /**
     * Builds a ViewPager over the two pages from getViewList and posts the first paging step after
     * INTERVAL_TIME. handleMessage then keeps the cycle going.
     */
    private void initViewPager() {
        viewPager = new ViewPager(getActivity());
        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter();
        baseViewPagerAdapter.setViewList(getViewList());
        viewPager.setAdapter(baseViewPagerAdapter);
        mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT_IMAGE, INTERVAL_TIME);
    }

    /**
     * Both pages use the same layout. The VIP page is added first (index 0) and the completion
     * page second (index 1), and viewContainer keeps this list for the wrap-around check in
     * handleMessage. It also hides meVipLogo; bindData sets that visibility again from
     * PayUtils.isVip.
     */
    private List<View> getViewList() {
        viewContainer = new ArrayList<View>();
        View infoItem = LayoutInflater.from(getActivity()).inflate(R.layout.me_looper_item, null);
        ((TextView) infoItem.findViewById(R.id.me_text_tip_1)).setText(String.format(getActivity().getResources().getString(R.string.complete_info_tip_1), degree + "%"));
        ((TextView) infoItem.findViewById(R.id.me_text_tip_1)).setTypeface(TextFontUtils.getNumito_boldTypeface(getActivity()));
        ((TextView) infoItem.findViewById(R.id.me_text_tip_2)).setText(R.string.complete_info_tip_2);
        ((TextView) infoItem.findViewById(R.id.me_vip_center)).setText(R.string.edit_info);
        infoItem.findViewById(R.id.me_vip_center).setOnClickListener(v -> startActivity(new Intent(getActivity(), EditInfoActivity.class)));
        meVipLogo.setVisibility(View.GONE);

        View vipItem = LayoutInflater.from(getActivity()).inflate(R.layout.me_looper_item, null);
        ((TextView) vipItem.findViewById(R.id.me_text_tip_1)).setTypeface(TextFontUtils.getNumito_boldTypeface(getActivity()));
        vipItem.findViewById(R.id.me_vip_center).setOnClickListener(v -> PayUtils.skipBuyActivity(getActivity(), "MePage"));

        viewContainer.add(vipItem);
        viewContainer.add(infoItem);
        return viewContainer;
    }


    @SuppressLint("StringFormatInvalid")
    private void bindData() {
        // Clamps the degree to 0..100 for both the text and the bar. For example, -5 shows "0%",
        // 130 shows "100%", and 65 shows "65%" with progress 65.
        int completeResult = mUserInfo.getCompletedDegree();
        String percent = getActivity().getResources().getString(R.string.info_complete_degree);
        if (completeResult < 0) {
            completeResult = 0;
        } else if (completeResult > 100) {
            completeResult = 100;
        }
        info_percent.setText(String.format(percent, completeResult + "%"));
        info_progress.setProgress(completeResult);
        //设置vip图标
        if (PayUtils.isVip()) {
            meVipLogo.setVisibility(View.VISIBLE);
        } else {
            meVipLogo.setVisibility(View.GONE);
        }
        // With no portrait URL, a default head is chosen by sex: 1 gets the male drawable and any
        // other value the female one. Otherwise Glide loads the URL as a circle.
        if (TextUtils.isEmpty(mUserInfo.getHeadPortrait())) {
            if (mUserInfo.getSex() == 1) {
                meHeadIcon.setImageResource(R.drawable.default_man_head);
            } else {
                meHeadIcon.setImageResource(R.drawable.default_femal_head);
            }
        } else {
            GlideUtils.LoadCircle(getActivity(), mUserInfo.getHeadPortrait(), meHeadIcon);
        }
        String userName = mUserInfo.getNickName().trim();
        int age = mUserInfo.getAge();
        meInfo.setTypeface(TextFontUtils.getNumito_boldTypeface(getActivity()));
        // Age 0 is treated as unknown. Age 25 gives "name,25", while age 0 gives just the trimmed
        // name.
        if (age != 0) {
            meInfo.setText(userName + "," + age);
        } else {
            meInfo.setText(userName);
        }
        // The city is always shown. Height and weight are added only when non-zero, each after a
        // comma and converted from their numeric string by UserInfoUtil. For example, height 170
        // with weight 0 adds only the converted height.
        me_baseInfo.setText(
                mUserInfo.getLifeCity()
                        + (mUserInfo.getHeight() == 0 ? "" : "," + UserInfoUtil.getZIUsHeightText("" + mUserInfo.getHeight()))
                        + (mUserInfo.getWeight() == 0 ? "" : "," + UserInfoUtil.getZIUsWeightText("" + mUserInfo.getWeight())));
        RefreshAuthentication();
    }

    /**
     * When the Facebook switch is on, the icon shows bound or unbound from the Facebook field;
     * when it is off, the icon is hidden. The video icon shows certified only when attributes
     * exist and isVideoCertified equals 1.
     */
    private void RefreshAuthentication() {
        if (UserDataManager.getInstance().getFaceBookSwitch()) {
            if (!TextUtils.isEmpty(mUserInfo.getFacebook())) {
                me_facebook_authentication_icon.setImageResource(R.drawable.me_facebook_authentication_icon);
            } else {
                me_facebook_authentication_icon.setImageResource(R.drawable.me_facebook_unauthentication_icon);
            }
        } else {
            me_facebook_authentication_icon.setVisibility(View.GONE);
        }
        userAttributes attributes = mUserInfo.getUserAttributes();
        if (attributes != null && attributes.getIsVideoCertified() == 1) {
            me_video_authentication_icon.setImageResource(R.drawable.me_video_authentication_icon);
        } else {
            me_video_authentication_icon.setImageResource(R.drawable.me_video_unauthentication_icon);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views. The Facebook callback is then unregistered so later login
        // results no longer reach this fragment.
        ButterKnife.reset(this);
        if (callbackManager != null)
            LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data nothing runs: no Facebook forwarding, no upload and no super call.
        if (data != null) {
            // Forwarded for every request code so the Facebook SDK can pick out its own login
            // result. Picker results with code 1 are handled in the switch.
            if (callbackManager != null)
                callbackManager.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    // The picker's result list sits under "extra_result_items". With a select
                    // limit of 1, the first item is the chosen image.
                    final ArrayList<ImageItem> heads = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                    // The progress is dismissed on every path: in onError, and at the end of
                    // onResponse.
                    MoerProgressbar.show(getActivity(), 1);

                    UpdateModule.updateHead(heads.get(0).path, new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.shortToast(R.string.net_error);
                            MoerProgressbar.dismiss(getActivity());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                // A success reply has code 0 and a non-empty data.imgUrl. A
                                // non-zero code or an empty URL shows a failure toast, and missing
                                // keys throw a JSONException that also shows one.
                                if (obj.getInt("code") == 0) {
                                    String url = obj.getJSONObject("data").getString("imgUrl");
                                    if (!TextUtils.isEmpty(url)) {
                                        // The new URL goes into the in-memory account and is saved
                                        // through App and AccountManager. The avatar then shows
                                        // the local picked file at 50 by 50 rather than loading
                                        // the URL.
                                        mUserInfo.setHeadPortrait(url);
                                        App.getInstance().saveUserInfo(mUserInfo);
                                        AccountManager.getInstance().update(mUserInfo);
                                        ToastUtils.shortToast(R.string.operate_success);
                                        GlideUtils.loadLocalPhoto(getActivity(), heads.get(0).path, meHeadIcon, 50, 50);

                                    } else {
                                        ToastUtils.shortToast(R.string.operate_failed);
                                    }
                                } else {
                                    ToastUtils.shortToast(R.string.operate_failed);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.shortToast(R.string.operate_failed);
                            }
                            MoerProgressbar.dismiss(getActivity());
                        }
                    });
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the VIP row's id does anything here; it opens the purchase screen tagged "MePage".
        switch (v.getId()) {
            case R.id.me_vip:
                PayUtils.skipBuyActivity(getActivity(), "MePage");
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null)
            return false;
        // Returning false lets the Handler's own handleMessage run as well. A plain Handler
        // ignores the message there.
        switch (msg.what) {
            case MSG_PLAY_NEXT_IMAGE:
                // With no ViewPager nothing is rescheduled, so the cycle stops.
                if (viewPager != null) {
                    bannerIndex.set(viewPager.getCurrentItem());
                    // On the last page the pager jumps back to 0 without animation; otherwise it
                    // moves one page on with animation. With two pages, index 0 goes to 1 and
                    // index 1 goes back to 0.
                    if (bannerIndex.get() == viewContainer.size() - 1) {
                        bannerIndex.set(0);
                        viewPager.setCurrentItem(0, false);
                    } else {
                        viewPager.setCurrentItem(bannerIndex.incrementAndGet());
                    }
                    startImageTimerTask();
                }
                break;
        }
        return false;
    }

    public void startImageTimerTask() {
        // Pending steps are removed before posting, so at most one step message is queued at a
        // time.
        stopImageTimerTask();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_NEXT_IMAGE), INTERVAL_TIME);
    }

    private void stopImageTimerTask() {
        mHandler.removeMessages(MSG_PLAY_NEXT_IMAGE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending steps are removed so the handler no longer calls into this fragment after it is
        // destroyed.
        mHandler.removeMessages(MSG_PLAY_NEXT_IMAGE);
        if (callbackManager != null)
            LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it asks UserManager to refresh the user, then rebinds
        // from the account AccountManager holds at that moment.
        if (!hidden) {
            //查询并更新当前登陆人的数据
            UserManager.getInstance().queryUserAndUpdate();
            mUserInfo = AccountManager.getInstance().getAccount();
            bindData();
        }
    }
}
