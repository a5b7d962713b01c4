package com.bupt.koala.dateb.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.DateUtils;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.PayTipRefreshHelper;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.ActivityManager;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.GooglePayCacheManager;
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
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.DatingFragment;
import com.bupt.koala.dateb.activity.like.view.LikeAndDateRefreshIconHelper;
import com.bupt.koala.dateb.activity.like.view.NewLikeFragment;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.me.MeFragment;
import com.bupt.koala.dateb.activity.me.buy.PayItemsBean;
import com.bupt.koala.dateb.activity.me.buy.Vipbean;
import com.bupt.koala.dateb.activity.message.IMService;
import com.bupt.koala.dateb.activity.message.MessageFragment;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.LikeEvent;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.view.VisitorActivity;
import com.bupt.koala.dateb.activity.recomend.view.NewRecomendFragment;
import com.bupt.koala.dateb.util.IabHelper;
import com.bupt.koala.dateb.util.IabResult;
import com.bupt.koala.dateb.util.Inventory;
import com.bupt.koala.dateb.util.SkuDetails;
import com.bupt.koala.dateb.view.RecomendDialog;
import com.jude.utils.JUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the five bottom tabs in framelayout, shows a sliding tip for incoming chats, likes and
 * visitors, and starts Google Play billing or its cache manager.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.framelayout)
    FrameLayout framelayout;
    @InjectView(R.id.iv_main_1)
    ImageView ivMain1;
    @InjectView(R.id.main_1)
    FrameLayout main1;
    @InjectView(R.id.iv_main_2)
    ImageView ivMain2;
    @InjectView(R.id.main_2)
    FrameLayout main2;
    @InjectView(R.id.iv_main_3)
    ImageView ivMain3;
    @InjectView(R.id.tv_main_message_num)
    TextView tvMainMessageNum;
    @InjectView(R.id.main_3)
    FrameLayout main3;
    @InjectView(R.id.iv_main_4)
    ImageView ivMain4;
    @InjectView(R.id.main_4)
    FrameLayout main4;
    @InjectView(R.id.rg_main)
    LinearLayout rgMain;
    @InjectView(R.id.iv_main_dating)
    ImageView ivMainDating;
    @InjectView(R.id.main_date)
    FrameLayout main_date;

    Fragment fragment1;
    Fragment fragment2;
    Fragment fragment3;
    Fragment fragment4;
    Fragment datingFragment;

    private FragmentManager fm;
    private FragmentTransaction ft;

    private long mExitTime;

    private MediaRecorder mRecorder;

    private SPUtils mSPUtils;

    private boolean isShowMessage = false;

    private ArrayList<TalkBean> chatDialogList = new ArrayList<>();
    private ArrayList<VisitorBean> admireDialogList = new ArrayList<>();
    private ArrayList<VisitorBean> visitorDialogList = new ArrayList<>();

    private RelativeLayout chat_tip_content;//提示框内容
    private RelativeLayout chat_tip_one_chat;//一个未读信息提示
    private CircleImageView chat_tip_one_chat_iv;
    private TextView chat_tip_one_chat_tv_tip;
    private TextView chat_tip_chat_tv_time;
    private TextView chat_tip_counts;//未读消息提示数量
    private ImageView chat_tip_close;//提示关闭按钮

    /**
     * These tip type keys are constants initialised from literals, so they can serve as case
     * labels in the switches below; they must stay final with literal values.
     */
    private final String only_one_chats = "only_one_chat";
    private final String many_chats = "many_chats";
    private final String admire = "admire";
    private final String visitor = "visitor";

    /**
     * Handler message codes: chatMessageTip runs the next tip check, makeChatTipContentGone hides
     * the visible tip.
     */
    private static final int chatMessageTip = 1;
    private static final int makeChatTipContentGone = 2;
    private Realm mRealm;
    private int myuid;

    /**
     * In milliseconds. A shown tip hides itself after half of this (10000 ms), and the next check
     * runs 20000 ms after it hides.
     */
    private static final int ChatTipLoopTime = 20000;

    /**
     * True while no tip cycle is running. The first queued event posts chatMessageTip and sets
     * this false, so later events only queue. It goes back to true once all queues are empty.
     */
    private boolean isFirstShowChatTipView = true;
    private boolean isActivityinTaskTop = false;
    private boolean isHasChatTip = false;


    private String chatTipType = "";

    IabHelper mHelper;
    List itemList = new ArrayList();
    List subList = new ArrayList();

    public boolean isClickMessageIcon = false;

    /**
     * Shows at most one tip per cycle, in priority order: chats, then likes, then visitors. Lists
     * not shown stay queued for the next cycle.
     */
    private void showChatTipDialog() {
        if (isActivityinTaskTop && !isShowMessage) {
            if (chatDialogList != null && chatDialogList.size() > 0) {
                if (chatDialogList.size() == 1) {
                    showOnlyOneChat();
                    EventLogAgentUtil.onEventValue("main_bottom_notification_show");
                } else {
                    showManyCountsChats(many_chats);
                    EventLogAgentUtil.onEventValue("main_bottom_notification_show");
                }
            } else if (admireDialogList != null && admireDialogList.size() > 0) {
                showManyCountsChats(admire);
                EventLogAgentUtil.onEventValue("main_bottom_notification_show");
            } else if (visitorDialogList != null && visitorDialogList.size() > 0) {
                showManyCountsChats(visitor);
                EventLogAgentUtil.onEventValue("main_bottom_notification_show");
            } else {
                // Nothing is queued, so the loop stops and the next incoming event restarts it.
                mHandler.removeMessages(chatMessageTip);
                isFirstShowChatTipView = true;
            }
        } else {
            // Not on top: the loop pauses with the queue kept, and onResume restarts it.
            isFirstShowChatTipView = true;
        }
    }

    /**
     * Slides the tip up from 300 px below into place over 800 ms and shows a count. The shown list
     * is cleared, so the next cycle counts only items that arrived since.
     */
    private void showManyCountsChats(String type) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(chat_tip_content, "translationY", 300, 0);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout switch runs on the frame that carries the start value 300, so the
                // content is visible before it moves.
                if ((float) animation.getAnimatedValue() == 300) {
                    chat_tip_content.setVisibility(View.VISIBLE);
                    chat_tip_one_chat.setVisibility(View.GONE);
                    chat_tip_counts.setVisibility(View.VISIBLE);
                }
            }
        });
        objectAnimator.setDuration(800);
        objectAnimator.start();
        switch (type) {
            case admire:
                chat_tip_counts.setText(String.format(getString(R.string.chat_dialog_admire_counts), "" + admireDialogList.size()));
                // Auto-hide after 10000 ms, unless a tap or swipe hides it first.
                mHandler.sendEmptyMessageDelayed(makeChatTipContentGone, ChatTipLoopTime / 2);
                chatTipType = type;
                admireDialogList.clear();
                break;
            case visitor:
                chat_tip_counts.setText(String.format(getString(R.string.chat_dialog_visitor_counts), "" + visitorDialogList.size()));
                mHandler.sendEmptyMessageDelayed(makeChatTipContentGone, ChatTipLoopTime / 2);
                chatTipType = type;
                visitorDialogList.clear();
                break;
            case many_chats:
                chat_tip_counts.setText(String.format(getString(R.string.chat_dialog_chat_counts), "" + chatDialogList.size()));
                mHandler.sendEmptyMessageDelayed(makeChatTipContentGone, ChatTipLoopTime / 2);
                chatTipType = type;
                chatDialogList.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the sender's profile to show the avatar and nickname. If the request fails or
     * returns no user, nothing is shown, the list is not cleared, no hide is scheduled, and the
     * next check runs after ChatTipLoopTime.
     */
    private void showOnlyOneChat() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add("" + chatDialogList.get(0).getFrom());
        UserNetManager.getInstance().batchQueryUserInfo(paramsList, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<UserInfo> list = null;
                try {
                    list = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(chat_tip_content, "translationY", 300, 0);
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if ((float) animation.getAnimatedValue() == 300) {
                                chat_tip_content.setVisibility(View.VISIBLE);
                                chat_tip_one_chat.setVisibility(View.VISIBLE);
                                chat_tip_counts.setVisibility(View.GONE);
                            }
                        }
                    });
                    objectAnimator.setDuration(800);
                    objectAnimator.start();
                    UserInfo userInfo = list.get(0);
                    GlideUtils.LoadCircle(MainActivity.this, userInfo.getHeadPortrait(), chat_tip_one_chat_iv);
                    chat_tip_one_chat_tv_tip.setText(String.format(getString(R.string.chat_dialog_tip), userInfo.getNickName()));
                    Date date = DateUtils.getDate(chatDialogList.get(0).getDate());
                    // Whole minutes since the message. For example, 150000 ms gives 2, because
                    // integer division drops the remainder.
                    long time = (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
                    chat_tip_chat_tv_time.setText(IntervalUtils.getInterval(time, MainActivity.this));
                    mHandler.sendEmptyMessageDelayed(makeChatTipContentGone, ChatTipLoopTime / 2);
                    chatTipType = only_one_chats;
                    chatDialogList.clear();
                } else {
                    mHandler.sendEmptyMessageDelayed(chatMessageTip, ChatTipLoopTime);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mHandler.sendEmptyMessageDelayed(chatMessageTip, ChatTipLoopTime);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SPUtils spUtils = new SPUtils(this);
        // One-shot flag left after registration: the event is logged once and the key is removed
        // so it is not logged again.
        if (spUtils.getNetLog("reg_ok_comeIn").equals("reg_ok_comeIn")) {
            EventLogAgentUtil.onEventValue("reg_ok_comeIn");
            spUtils.removeKey("reg_ok_comeIn");
        }
        myuid = AccountManager.getInstance().getAccount().getUid();
        mRealm = Realm.getDefaultInstance();
        // The pay tip container is registered here and cleared in onDestroy.
        PayTipRefreshHelper.getInstance().registerObserver(R.id.main_pay_tip_content, (ViewGroup) findViewById(R.id.main_pay_tip_content));
        // Must run before main1 to main4 and the other injected views are used below.
        ButterKnife.inject(this);
        UserManager.getInstance().queryZIUserCodeText();
        mSPUtils = new SPUtils(this);
        getiSHasChatTip();//获取个人中心，是否展示聊天提示
        // Registered for the @Subscribe handlers below and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //更换fragment
        this.main1.setOnClickListener(this);
        this.main2.setOnClickListener(this);
        this.main3.setOnClickListener(this);
        this.main4.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment1 = new NewRecomendFragment();
        //新收第一个fragment
        main_date.setOnClickListener(this);
        // The first tab is added under tag "1" and kept in fragment1, so hide_the_fragment can
        // hide it later.
        fragmentManager.beginTransaction().replace(R.id.framelayout, fragment1, "1").commit();

        // The greeting dialog appears only on first launch; updateFirst clears the flag.
        if (mSPUtils.getIsFirst()) {
            final RecomendDialog dialog = new RecomendDialog(this);
            dialog.show();
            EventLogAgentUtil.onEventValue("sayHelloView_show");
            mSPUtils.updateFirst();
        }

        initIMService();
        initChatTipView();
        // Pay type 0 sets up IabHelper here; any other value leaves it to GooglePayCacheManager.
        if (UserDataManager.getInstance().getMultiPayType() == 0) {//为0时直接初始化GooglePay
            initGooglePay();
        } else {
            GooglePayCacheManager.getInstance().startInitGoogleCacheManager();
        }
    }

    private void initIMService() {
        Intent intent = new Intent(this, IMService.class);
        startService(intent);
        LogUtils.d("mainActivity", "MainActivity.onCreat");

    }

    private void getiSHasChatTip() {
        // When false, incoming events are never queued, so no tip is ever shown.
        isHasChatTip = UserDataManager.getInstance().getMainBottomChatTipIsOpen();

    }

    private void initChatTipView() {
        chat_tip_content = (RelativeLayout) findViewById(R.id.chat_tip_content);
        chat_tip_one_chat = (RelativeLayout) findViewById(R.id.chat_tip_one_chat);
        chat_tip_one_chat_iv = (CircleImageView) findViewById(R.id.chat_tip_one_chat_iv);
        chat_tip_one_chat_tv_tip = (TextView) findViewById(R.id.chat_tip_one_chat_tv_tip);
        chat_tip_chat_tv_time = (TextView) findViewById(R.id.chat_tip_one_chat_tv_time);
        chat_tip_counts = (TextView) findViewById(R.id.chat_tip_counts);
        chat_tip_close = (ImageView) findViewById(R.id.chat_tip_close);
        chat_tip_close.setOnClickListener(this);
        chat_tip_content.setOnClickListener(this);
        // A vertical move of more than 50 px between down and up, in either direction, hides the
        // tip. Returning true consumes the event so the tap handler does not also open the tip.
        // Shorter moves fall through to onClick.
        chat_tip_content.setOnTouchListener(new View.OnTouchListener() {
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指放在屏幕上时触发，获取按下时的y轴坐标
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP://手指抬起时触发，获取手指抬起时的y轴坐标
                        float upY = event.getY();
                        //滑动距离超过50时收起提示框
                        float possible = Math.abs(upY - downY);
                        if (possible > 50) {
                            chatTipDisapperAnimation();
                            EventLogAgentUtil.onEventValue("main_bottom_swip_down");
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void getContactList() {
        UserManager.getInstance().queryUserContactList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //录音
    public void startRecording() {
        // Records from the microphone into App.dic/record.mp3, overwriting any earlier recording.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(new File(App.dic, "record.mp3").getAbsolutePath());
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    /**
     * Does nothing when no recorder exists. A failing stop still releases the recorder, and
     * exceptions from stop or release are swallowed.
     */
    public void stopRecording() {
        try {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                }
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * isShowMessage is reset on every click; only the message tab and a chat tip set it back to
     * true. Each tab fragment is created once and only shown afterwards.
     */
    @Override
    public void onClick(View v) {
        isShowMessage = false;
        switch (v.getId()) {
            case R.id.main_1:
                // Opens the transaction in ft and greys every icon; this case adds or shows its
                // fragment, tints its own icon and commits.
                hide_the_fragment();
                if (fragment1 == null) {
                    fragment1 = new NewRecomendFragment();
                    ft.add(R.id.framelayout, fragment1, "1");
                } else {
                    ft.show(fragment1);
                }
                ivMain1.setImageResource(R.drawable.red_recomend);
                EventLogAgentUtil.onEventValue("home_tabbar_clicked");
                ft.commit();
                break;
            case R.id.main_2:
                hide_the_fragment();
                if (fragment2 == null) {
                    fragment2 = new NewLikeFragment();
                    ft.add(R.id.framelayout, fragment2, "2");
                } else {
                    ft.show(fragment2);
                }
                ivMain2.setImageResource(R.drawable.red_match);
                EventLogAgentUtil.onEventValue("match_page");
                ft.commit();
                break;
            case R.id.main_date:
                EventLogAgentUtil.onEventValue("date_tabbar_clicked");
                hide_the_fragment();
                if (datingFragment == null) {
                    datingFragment = new DatingFragment();
                    ft.add(R.id.framelayout, datingFragment, "dating");
                } else {
                    ft.show(datingFragment);
                }
                ivMainDating.setImageResource(R.drawable.iv_main_dating_pink);
                ft.commit();
                break;
            case R.id.main_3:
                isShowMessage = true;
                // Stays true until onDestroy. From then on, incoming events no longer update the
                // badge or save friends here.
                isClickMessageIcon = true;
                hide_the_fragment();
                if (fragment3 == null) {
                    fragment3 = new MessageFragment();
                    ft.add(R.id.framelayout, fragment3, "3");
                    // The contact list is queried only the first time the message tab is created.
                    getContactList();
                } else {
                    ft.show(fragment3);
                }
                ivMain3.setImageResource(R.drawable.red_chatroom);
                EventLogAgentUtil.onEventValue("message_page");
                ft.commit();
                break;
            case R.id.main_4:
                hide_the_fragment();
                if (fragment4 == null) {
                    fragment4 = new MeFragment();
                    ft.add(R.id.framelayout, fragment4, "4");
                } else {
                    ft.show(fragment4);
                }
                ivMain4.setImageResource(R.drawable.red_me);
                EventLogAgentUtil.onEventValue("me_page");
                ft.commit();
                break;
            case R.id.chat_tip_content:
                // Chat tips open the message tab; like and visitor tips open VisitorActivity. An
                // empty chatTipType matches no case, and nothing happens.
                switch (chatTipType) {
                    case only_one_chats:
                    case many_chats:
                        EventLogAgentUtil.onEventValue("main_bottom_notification_messagelist_clicked");
                        isShowMessage = true;
                        hide_the_fragment();
                        if (fragment3 == null) {
                            fragment3 = new MessageFragment();
                            ft.add(R.id.framelayout, fragment3, "3");
                        } else {
                            ft.show(fragment3);
                        }
                        ivMain3.setImageResource(R.drawable.red_chatroom);
                        ft.commit();
                        chatTipDisapperAnimation();
                        break;
                    case admire:
                    case visitor:
                        Intent intent = new Intent(this, VisitorActivity.class);
                        startActivity(intent);
                        EventLogAgentUtil.onEventValue("main_bottom_notification_activity_clicked");
                        chatTipDisapperAnimation();
                        break;
                }
                break;
            case R.id.chat_tip_close:
                chatTipDisapperAnimation();
                break;
        }
    }

    /**
     * Cancels any pending auto-hide first, so a manual close does not hide the tip a second time.
     * The next check is scheduled only when the tip was visible; otherwise the loop stops here.
     */
    private void chatTipDisapperAnimation() {
        mHandler.removeMessages(makeChatTipContentGone);
        if (chat_tip_content.getVisibility() == View.VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(chat_tip_content, "translationY", 0, 300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.setDuration(800);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((float) animation.getAnimatedValue() == 300) {
                        // GONE only once the slide reaches 300 px, so the tip stays drawn while it
                        // moves out.
                        chat_tip_content.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.start();
            mHandler.sendEmptyMessageDelayed(chatMessageTip, ChatTipLoopTime);
        }

    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread. Pending messages are removed in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case chatMessageTip:
                    showChatTipDialog();
                    break;
                case makeChatTipContentGone:
                    chatTipDisapperAnimation();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts a new transaction in ft that the caller must add to and commit. Every existing tab is
     * hidden and its icon greyed, and the pay tip helper is told whether the message tab is the
     * target.
     */
    private void hide_the_fragment() {
        PayTipRefreshHelper.getInstance().notifyChanged(isShowMessage);//当跳到message界面隐藏pay_tip
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        if (fragment1 != null) {
            ft.hide(fragment1);
            ivMain1.setImageResource(R.drawable.grey_recomend);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
            ivMain2.setImageResource(R.drawable.grey_match);
        }
        if (datingFragment != null) {
            ft.hide(datingFragment);
            ivMainDating.setImageResource(R.drawable.iv_main_dating);
        }
        if (fragment3 != null) {
            ft.hide(fragment3);
            ivMain3.setImageResource(R.drawable.grey_chatroom);
        }
        if (fragment4 != null) {
            ft.hide(fragment4);
            ivMain4.setImageResource(R.drawable.grey_me);
        }
    }

    //两秒内连按两次返回键退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the first exits the app; otherwise a toast is
            // shown and the window restarts.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.shortToast(R.string.two_back_exit_app);
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().appExit();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCountEvent event) {
        if (event.getNum() == 0) {
            tvMainMessageNum.setVisibility(View.GONE);
        } else {
            tvMainMessageNum.setVisibility(View.VISIBLE);
            if (event.getNum() >= 100) {
                tvMainMessageNum.setText("99");
            } else {
                tvMainMessageNum.setText("" + event.getNum());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        VisitorBean visitorBean = event.getVisitorBean();
        LogUtils.d("RecommendPage", "VisitorBean.myUid=" + visitorBean.getMyUid());
        LogUtils.d("RecommendPage", "VisitorBean.Uid=" + visitorBean.getUid());
        if (UserUtils.isToMyUid("" + visitorBean.getMyUid())) {
            if (!isClickMessageIcon) {
                updateCount();
            }
            if (isHasChatTip && !isShowMessage) {
                if (visitorBean.isVisitor()) {
                    visitorDialogList.add(visitorBean);
                } else {
                    admireDialogList.add(visitorBean);
                }
                if (isFirstShowChatTipView) {
                    mHandler.sendEmptyMessage(chatMessageTip);
                    isFirstShowChatTipView = false;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        TalkBean bean = event.getTalkBean();
        LogUtils.d("RecommendPage", "TalkBean.From=" + bean.getFrom());
        LogUtils.d("RecommendPage", "TalkBean.Id=" + bean.getId());
        LogUtils.d("RecommendPage", "TalkBean.To=" + bean.getTo());
        if (UserUtils.isToMyUid("" + bean.getTo())) {
            if (!isClickMessageIcon) {
                saveFriend(bean);
            }
            if (isHasChatTip && !isShowMessage) {
                chatDialogList.add(bean);
                if (isFirstShowChatTipView) {
                    mHandler.sendEmptyMessage(chatMessageTip);
                    isFirstShowChatTipView = false;
                }
            }
        }
    }

    /**
     * A friend row is keyed by sender uid and owner uid. If none exists, the sender's profile is
     * fetched and a row is inserted or refreshed; otherwise the row is marked unread and its time
     * is set to the message date. The badge is recomputed in both paths.
     */
    private void saveFriend(TalkBean bean) {
        RealmQuery<FriendBean> query = mRealm.where(FriendBean.class);
        query.equalTo("uid", Long.valueOf(bean.getFrom())).equalTo("myUid", App.getInstance().getUserInfo().getUid());
        RealmResults<FriendBean> results = query.findAll();
        if (results.size() == 0) {
            List<String> list = new ArrayList<>();
            list.add("" + bean.getFrom());
            UserNetManager.getInstance().batchQueryUserInfo(list, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    List<UserInfo> list = null;
                    try {
                        list = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                    }
                    if (list != null && list.size() > 0 && !mRealm.isClosed()) {
                        UserInfo userInfo = list.get(0);
                        mRealm.beginTransaction();
                        // Re-checks inside the transaction, because another response for the same
                        // sender may have inserted the row after the first lookup.
                        RealmResults<FriendBean> results = mRealm.where(FriendBean.class).equalTo("uid", userInfo.getUid()).equalTo("myUid", myuid).findAll();
                        if (results.size() == 0) {
                            FriendBean friendBean = new FriendBean();
                            friendBean.setUid(userInfo.getUid());
                            friendBean.setUpdate(new Date());
                            friendBean.setRead(false);
                            friendBean.setAge(userInfo.getAge());
                            friendBean.setHeadPortrait(userInfo.getHeadPortrait());
                            friendBean.setHeight(userInfo.getHeight());
                            friendBean.setProvince(userInfo.getLifeCity());
                            friendBean.setWeight(userInfo.getWeight());
                            friendBean.setNickName(userInfo.getNickName());
                            friendBean.setMyUid(App.getInstance().getUserInfo().getUid());
                            friendBean.setFacebook(userInfo.getFacebook());
                            // A profile without attributes is stored as not video certified (0).
                            friendBean.setIsVideoCertified(userInfo.getUserAttributes() != null ? userInfo.getUserAttributes().isVideoCertified : 0);
                            mRealm.insert(friendBean);
                        } else {
                            FriendBean friendBean = results.get(0);
                            friendBean.setUpdate(new Date());
                            friendBean.setRead(false);
                            friendBean.setAge(userInfo.getAge());
                            friendBean.setHeadPortrait(userInfo.getHeadPortrait());
                            friendBean.setHeight(userInfo.getHeight());
                            friendBean.setProvince(userInfo.getLifeCity());
                            friendBean.setWeight(userInfo.getWeight());
                            friendBean.setNickName(userInfo.getNickName());
                            friendBean.setMyUid(App.getInstance().getUserInfo().getUid());
                        }
                        mRealm.commitTransaction();
                        updateCount();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } else {
            FriendBean friendBean = results.get(0);
            mRealm.beginTransaction();
            friendBean.setRead(false);
            friendBean.setUpdate(DateUtils.getDate(bean.getDate()));
            mRealm.insertOrUpdate(friendBean);
            mRealm.commitTransaction();
            updateCount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityinTaskTop = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("mainActivity", "MainActivity.onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁百度地图
        BaiDuMapManager.getInstance().stop();
        isClickMessageIcon = false;
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, IMService.class));
        PayTipRefreshHelper.getInstance().clearObserver();
        // Drops pending tip messages so no tip check or hide runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        mRealm.close();
        LogUtils.d("mainActivity", "MainActivity.onDestroy");
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Cleared so a member list response that arrives later skips the inventory query.
        mHelper = null;
        LikeAndDateRefreshIconHelper.getInstance().clearObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("mainActivity", "mainActivity.onResume");
        isActivityinTaskTop = true;
        if (isFirstShowChatTipView) {
            isFirstShowChatTipView = false;
            mHandler.sendEmptyMessage(chatMessageTip);
        }
        MobclickAgent.onResume(this);
        // Counts friend rows with unread messages, excluding the user's own uid; the badge uses
        // the same rule as the count event handler.
        RealmResults<FriendBean> results1 = mRealm.where(FriendBean.class).notEqualTo("uid", myuid).equalTo("myUid", myuid).equalTo("read", false).findAllSorted("update");
        if (results1.size() == 0) {
            tvMainMessageNum.setVisibility(View.GONE);
        } else {
            tvMainMessageNum.setVisibility(View.VISIBLE);
            if (results1.size() >= 100) {
                tvMainMessageNum.setText("99");
            } else {
                tvMainMessageNum.setText("" + results1.size());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityinTaskTop = false;
        MobclickAgent.onPause(this);
        LogUtils.d("mainActivity", "mainActivity.onPause");
    }

    /**
     * Counts friend rows with unread messages, not individual messages, and posts the result so
     * onMessageEvent(MessageCountEvent) updates the badge on the main thread.
     */
    public void updateCount() {
        int count = 0;
        RealmResults<FriendBean> results = mRealm.where(FriendBean.class).notEqualTo("uid", myuid).equalTo("myUid", myuid).equalTo("read", false).findAllSorted("update");
        count = count + results.size();
        EventBus.getDefault().post(new MessageCountEvent(count));
    }

    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i("pay", "res------111");
            if (result.isFailure()) {
                Log.i("pay", result.toString());
                JUtils.Toast(result.getMessage());
            } else if (result.getResponse() != 0) {
                JUtils.Toast(result.getMessage());
            } else {
                Map<String, SkuDetails> mSkuMap = inventory.mSkuMap;
                if (mSkuMap != null) {
                    App.getInstance().saveSku(mSkuMap);
                }
            }
        }
    };

    private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            if (result.isSuccess()) {
                // Once billing is set up, fetches the member list, saves it to preferences and
                // queries Play for each product ID.
                UserNetManager.getInstance().queryMemberList("0", "0", "1", new INetworkListener() {
                    @Override
                    public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                        List<Vipbean> vipbeanList = null;
                        try {
                            vipbeanList = UserNetManager.getInstance().parseQueryMemberList(responseInfo.result.toString());
                        } catch (HttpParseException e) {
                            e.printStackTrace();
                        }
                        if (vipbeanList != null && vipbeanList.size() > 0) {
                            PreferencesManager.getInstance().getUserDataPreferences().saveVipMemberListData(responseInfo.result.toString());
                            for (Vipbean vipbean : vipbeanList) {
                                for (PayItemsBean bean : vipbean.getPayItems()) {
                                    // IDs ending in "xd" are queried as subscriptions; all others
                                    // are queried as one-time items.
                                    if (bean.getMemberId().endsWith("xd")) {
                                        subList.add(bean.getMemberId());
                                    } else {
                                        itemList.add(bean.getMemberId());
                                    }
                                }
                            }
                            if (mHelper != null) {
                                try {
                                    mHelper.queryInventoryAsync(true, itemList, subList, queryInventoryFinishedListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortToast(R.string.net_error);
                    }
                });
            } else {
                LogUtils.d("MainActivity", result.toString());
                ToastUtils.shortToast(R.string.connet_faile);
            }
        }
    };

    /**
     * Saves SKU details only when the query succeeds with response 0 and returns at least one
     * entry; every other outcome shows a toast.
     */
    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Map<String, SkuDetails> mSkuMap = null;
            if (result.isFailure()) {
                ToastUtils.shortToast(R.string.connet_faile);
            } else if (result.getResponse() != 0) {
                ToastUtils.shortToast(result.getMessage());
            } else {
                mSkuMap = inv.mSkuMap;
                if (mSkuMap != null && mSkuMap.size() > 0) {
                    App.getInstance().saveSku(mSkuMap);
                } else {
                    ToastUtils.shortToast(R.string.connet_faile);
                }
            }
        }
    };

    private void initGooglePay() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        if (mHelper != null)
            mHelper.startSetup(onIabSetupFinishedListener);
        else
            ToastUtils.shortToast("mHelper is null");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library hands each fragment the results of its own requests (the Me tab's
        // avatar pick); the like and recommend tabs also get every result, once those tabs exist.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment2 != null)
            ((NewLikeFragment) fragment2).onActivityResult(requestCode, resultCode, data);
        if (fragment1 != null)
            fragment1.onActivityResult(requestCode, resultCode, data);
    }
}
