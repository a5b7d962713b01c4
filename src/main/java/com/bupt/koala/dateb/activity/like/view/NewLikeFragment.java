/*
 * Shows a stack of swipeable user cards and turns each swipe into a like or unlike request, with
 * daily and time-window limits that can block the swipe. onCreate restores the limit counters from
 * PreferencesManager and UserDataManager before any view exists. initView then wires the inner
 * likeAdapter to a RecyclerView whose TanTanCallback reports swipes, and getAdmireUserList fills
 * the shared dataList that both the adapter and the swipe handler index by position. A Handler
 * re-posts itself every minute while the fragment lives to refresh the new-like icon, and
 * onDestroy clears its queue.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.NotificationBarManager;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.SkipIntentUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.like.cardview.OnSwipeListener;
import com.bupt.koala.dateb.activity.like.like_each.LikeEachOtherActivity;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.recomend.view.AnimationUtils;
import com.bupt.koala.dateb.activity.recomend.view.DotUtils;
import com.bupt.koala.dateb.view.CenterTextView;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.PopupDialog;
import com.bupt.koala.dateb.view.tantanview.OverLayCardLayoutManager;
import com.bupt.koala.dateb.view.tantanview.TanTanCallback;
import com.bupt.koala.dateb.view.tantanview.TanTanCardConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLikeFragment extends Fragment implements Handler.Callback {

    /**
     * Backing list for the card stack; likeAdapter reads it by adapter position and onSwiped
     * removes the swiped entry from it, so both must agree on indexes.
     */
    private ArrayList<UserInfo> dataList;

    private FrameLayout content;

    private likeAdapter likeAdapter_2;

    private View mView;
    /**
     * Length in hours of the like-intercept window, read from UserDataManager; converted to
     * milliseconds wherever it is compared, for example 24 becomes 86,400,000.
     */
    private int likeInterceptTime;
    /**
     * Likes left in the current intercept window; decremented on each like and written back to
     * preferences so the value survives a restart.
     */
    private int likeInterceptCounts;
    /**
     * Guards cutDownVideoCount so at most one video view is counted per card; reset to false at
     * the start of every swipe.
     */
    private boolean isHasCutDownVideo = false;
    /**
     * Mutual-like total, set from the match query's totalCount and incremented when a liked user
     * already likes the current user.
     */
    private int select = 0;
    /**
     * Set at the end of onCreateView so onHiddenChanged does not reload cards before the views
     * exist.
     */
    private boolean isInit = false;
    private boolean isLikeSwipeSwitch = false;
    /**
     * Remaining swipes for the day; only read when isLikeSwipeSwitch is true, and 100000 is
     * assigned when the limit is off.
     */
    private int likeSwipeCounts = 100000;
    private int page = 1;
    /**
     * Likes remaining before the super-like button appears; see showLikeRightCountsAndShowIcon for
     * how 0 and negative values differ.
     */
    private int superLikeShowCounts = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        // Limit state is restored here rather than in onCreateView so it is ready before the first
        // swipe can reach onSwiped.
        likeInterceptTime = UserDataManager.getInstance().getLikeInterceptTime();
        superLikeShowCounts = PreferencesManager.getInstance().getUserDataPreferences().getLikeRightCountsAndShowIcon();
        // An empty stored start time means no intercept window is running, so the server-provided
        // like count is taken and persisted as the fresh allowance.
        if (TextUtils.isEmpty(PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCurrentTime())) {
            likeInterceptCounts = UserDataManager.getInstance().getLikeInterceptCounts();
            PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(likeInterceptCounts);
        } else {
            // Inside the window the persisted remaining count is kept; once the window has passed,
            // the start time is cleared, the first-show flag is set again and the server count is
            // restored. For example, with a 24 hour window and a start time 25 hours ago, the else
            // branch resets the counters.
            if (System.currentTimeMillis() - Long.valueOf(PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCurrentTime()) < likeInterceptTime * 60 * 60 * 1000) {
                likeInterceptCounts = PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCounts();
                PreferencesManager.getInstance().getUserDataPreferences().saveIsFirstShowLikeIntercept(false);
            } else {
                likeInterceptCounts = UserDataManager.getInstance().getLikeInterceptCounts();
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCurrentTime("");
                PreferencesManager.getInstance().getUserDataPreferences().saveIsFirstShowLikeIntercept(true);
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(likeInterceptCounts);
            }
        }

        // Daily swipe limit: when the stored day-of-year is earlier than today, the full server
        // quota is written to preferences and today is recorded; on the same day the free swipe
        // count from UserDataManager is used instead.
        if (UserDataManager.getInstance().getLikeSwipeSwitch()) {
            int currentday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int likeSwipeCountsTheDayOfYear = PreferencesManager.getInstance().getUserDataPreferences().getLikeSwipeCountsTheDayOfYear();
            if (currentday > likeSwipeCountsTheDayOfYear) {
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCounts(UserDataManager.getInstance().getLikeSwipeCounts());
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCountsTheDayOfYear();
                isLikeSwipeSwitch = true;
                likeSwipeCounts = UserDataManager.getInstance().getLikeSwipeCounts();
            } else {
                isLikeSwipeSwitch = true;
                likeSwipeCounts = UserDataManager.getInstance().getFreeLikeSwipeCounts();
            }
        } else {
            isLikeSwipeSwitch = false;
            likeSwipeCounts = 100000;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // content must be assigned before initView runs, because initView adds the RecyclerView to
        // it.
        mView = inflater.inflate(R.layout.new_fragment_like, null);
        content = (FrameLayout) mView.findViewById(R.id.content);
        final View like_count_content = mView.findViewById(R.id.like_count_content);
        final View like_tip_icon = (View) mView.findViewById(R.id.like_tip_icon);
        // Opens the like list with the type chosen by LikeAndDateRefreshIconHelper and hides the
        // red tip icon at once, so the badge is gone when the user returns.
        like_count_content.setOnClickListener(v -> {
            EventLogAgentUtil.onEventValue("match_heart_button_clicked");
            Intent intent = new Intent(getActivity(), LikeListActivity.class);
            intent.putExtra("type", LikeAndDateRefreshIconHelper.getInstance().getLikeType());
            startActivity(intent);
            like_tip_icon.setVisibility(View.GONE);
        });
        initView();
        getAdmireUserList();
        initGuideView();
        isInit = true;
        initNotificationMessage();
        // The tip icon is registered with the helper so refreshIcon can toggle it; the first
        // MSG_CHECK_NEW_LIKE_OR_DATE starts the one-minute refresh loop in handleMessage.
        LikeAndDateRefreshIconHelper.getInstance().registerObserver(R.id.like_tip_icon, like_tip_icon);
        likeFragmentHandler.sendEmptyMessage(MSG_CHECK_NEW_LIKE_OR_DATE);
        return mView;
    }

    private void initNotificationMessage() {
        // Prompts only when notifications are off for the app. One button just dismisses; the
        // other logs an event and sends the user to the system settings through SkipIntentUtils
        // before dismissing.
        if (!NotificationBarManager.areNotificationsEnabled(getActivity())) {
            EventLogAgentUtil.onEventValue("match_push_times");
            PopupDialog popupDialog = new PopupDialog(getActivity(), R.string.open_notification, R.string.open_the_notification, R.string.no);
            popupDialog.setPositiveBtnTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
            popupDialog.setNegativeBtnTextColor(getContext().getResources().getColor(R.color.pink));
            popupDialog.setDialogTitleTextColor(getContext().getResources().getColor(R.color.black));
            popupDialog.setDialogTitleTypeface(Typeface.DEFAULT_BOLD);
            CenterTextView textView = new CenterTextView(getContext(), null);
            textView.setText(R.string.open_notification_good_tip_like);
            textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            popupDialog.addContainView(textView);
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
                    EventLogAgentUtil.onEventValue("match_push_butten_times");
                    SkipIntentUtils.goIntentSetting(getActivity());
                    popupDialog.dismiss();
                    return true;
                }
            });
        }
    }


    /**
     * Requests the match list with both arguments set to "1" and keeps only totalCount in select;
     * responses with a nonzero code, parse errors and network failures leave select unchanged.
     */
    private void queryMatchLikes() {
        UserNetManager.getInstance().queryMatchUserList("1","1", new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo)  {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    if (jsonObject.optInt("code") == 0) {
                        select = jsonObject.optInt("totalCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
    }

    private void initGuideView() {
        // The guide dialog is one-shot: the flag is cleared right after showing it, so it never
        // appears again unless the preference is reset.
        if (PreferencesManager.getInstance().getUserDataPreferences().getLikeGuideViewShow()) {
            LikeGuideDialog likeGuideDialog = new LikeGuideDialog(getActivity());
            likeGuideDialog.show();
            PreferencesManager.getInstance().getUserDataPreferences().saveLikeGuideViewShow(false);
        }
    }

    /**
     * Builds the swipe card stack in code: the adapter and the overlay layout manager draw the
     * cards, and TanTanCallback attached through ItemTouchHelper turns drags into the
     * OnSwipeListener calls below.
     */
    private void initView() {
        OnlyLeftAndRightRecyclerView recyclerView = new OnlyLeftAndRightRecyclerView(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        likeAdapter_2 = new likeAdapter();
        recyclerView.setAdapter(likeAdapter_2);
        recyclerView.setLayoutManager(new OverLayCardLayoutManager());
        // Card configuration is initialized before the callback is built, so the callback and
        // layout manager have the activity's configuration when they run.
        TanTanCardConfig.initConfig(getActivity());
        TanTanCallback callback = new TanTanCallback(recyclerView, likeAdapter_2, new OnSwipeListener() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // ratio can be negative depending on drag side, so its absolute value is used as
                // alpha. Direction 4 fades in the left unlike icon and 8 the right like icon; any
                // other direction hides both.
                likeAdapter.likeViewHolder myHolder = (likeAdapter.likeViewHolder) viewHolder;
                myHolder.left_unlike_icon.setVisibility(View.VISIBLE);
                myHolder.right_like_icon.setVisibility(View.VISIBLE);
                if (direction == 4) {
                    myHolder.left_unlike_icon.setAlpha(Math.abs(ratio));
                } else if (direction == 8) {
                    myHolder.right_like_icon.setAlpha(Math.abs(ratio));
                } else {
                    myHolder.left_unlike_icon.setAlpha(0);
                    myHolder.right_like_icon.setAlpha(0);
                    myHolder.left_unlike_icon.setVisibility(View.INVISIBLE);
                    myHolder.right_like_icon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction) {
                // A new card is on top after a swipe, so the per-card video-count guard is cleared
                // here.
                isHasCutDownVideo = false;
                likeAdapter.likeViewHolder myHolder = (likeAdapter.likeViewHolder) viewHolder;
                myHolder.left_unlike_icon.setAlpha(0);
                myHolder.right_like_icon.setAlpha(0);
                myHolder.left_unlike_icon.setVisibility(View.INVISIBLE);
                myHolder.right_like_icon.setVisibility(View.INVISIBLE);
                // With the daily limit on, a swipe at zero remaining shows the VIP dialog and
                // returns before any like or unlike request and before the entry leaves dataList;
                // otherwise one swipe is spent and persisted. For example, 3 left becomes 2 in
                // both the field and preferences.
                if (isLikeSwipeSwitch) {
                    if (likeSwipeCounts <= 0) {
                        showLikeSwipeCountsIntercept();
                        return;
                    }
                    likeSwipeCounts--;
                    PreferencesManager.getInstance().getUserDataPreferences().saveLikeSwipeCounts(likeSwipeCounts);
                }
                // Direction 1 is handled as unlike; every other direction is handled as like and
                // is subject to the intercept check.
                if (direction == 1) {
                    UserManager.getInstance().unAdmireUser(dataList.get(position).getUid() + "");
                    if (dataList != null && dataList.size() > 0) {
                        dataList.remove(position);
                    }
                    // When the last card is removed the next page is requested, so the stack
                    // refills without user action.
                    if (likeAdapter_2.getItemCount() == 0) {
                        getAdmireUserList();
                    }
                    EventLogAgentUtil.onEventValue("match_unlike_someone");
                } else {
                    // If the like allowance is used up, showLikeIntercept runs instead of sending
                    // the like, and the entry stays in dataList.
                    if (isShowLikeIntercept()) {
                        showLikeIntercept();
                    } else {
                        UserManager.getInstance().admireUser(dataList.get(position).getUid() + "");
                        // A relationship with likeMe == 1 means the other user already liked this
                        // one, so the like completes a match and opens the mutual-like screen.
                        if (dataList.get(position).getRelationship() != null && dataList.get(position).getRelationship().getLikeMe() == 1) {
                            select++;
                            showLikeOtherDialog(dataList.get(position));
                        }
                        // Each like lowers the window allowance and the super-like countdown and
                        // persists both, so isShowLikeIntercept can read the stored value on the
                        // next swipe.
                        likeInterceptCounts--;
                        showLikeRightCountsAndShowIcon(myHolder);
                        PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(likeInterceptCounts);
                        if (dataList != null && dataList.size() > 0) {
                            dataList.remove(position);
                        }
                        if (likeAdapter_2.getItemCount() == 0) {
                            getAdmireUserList();
                        }
                        EventLogAgentUtil.onEventValue("match_like_someone");
                    }
                }
            }

            @Override
            public void onSwipedClear() {

            }
        });
        // ItemTouchHelper delivers touch events to the callback only once attached; the
        // RecyclerView is then placed into the content frame.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        content.addView(recyclerView);
    }

    /**
     * Counts down to showing the super-like button. Above zero both the button and its tip stay
     * hidden; at exactly zero both appear and the button bounces for 1500 ms; below zero only the
     * button stays. Starting from 10, the tenth like shows the tip once and later likes keep only
     * the button.
     */
    private void showLikeRightCountsAndShowIcon(likeAdapter.likeViewHolder myHolder) {
        superLikeShowCounts--;
        PreferencesManager.getInstance().getUserDataPreferences().saveLikeRightCountsAndShowIcon(superLikeShowCounts);
        if (superLikeShowCounts > 0) {
            myHolder.like_super_like.setVisibility(View.GONE);
            myHolder.like_super_like_tip_content.setVisibility(View.GONE);
        } else if (superLikeShowCounts == 0) {
            myHolder.like_super_like.setVisibility(View.VISIBLE);
            myHolder.like_super_like_tip_content.setVisibility(View.VISIBLE);
            AnimationUtils.viewUpAndDown(myHolder.like_super_like, 1500);
        } else {
            myHolder.like_super_like.setVisibility(View.VISIBLE);
            myHolder.like_super_like_tip_content.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when the daily swipe count reaches zero; one button dismisses, the other opens the
     * purchase screen through PayUtils with the "match_100vip_buy_times" tag, and the dialog
     * itself is logged as "match_100vip_times".
     */
    private void showLikeSwipeCountsIntercept() {
        final PopupDialog popupDialog = new PopupDialog(getActivity(), R.string.like_count_is_max, R.string.dating_post_become_vip, R.string.no);
        popupDialog.setPositiveBtnTextColor(getActivity().getResources().getColor(R.color.me_fragment_text_color));
        popupDialog.setNegativeBtnTextColor(getActivity().getResources().getColor(R.color.pink));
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
                PayUtils.skipBuyActivity(getActivity(), "match_100vip_buy_times");
                return true;
            }
        });
        CenterTextView textView = new CenterTextView(getActivity(), null);
        textView.setText(R.string.like_count_is_max_become_vip);
        textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(textView);
        popupDialog.show();
        EventLogAgentUtil.onEventValue("match_100vip_times");
    }


    /**
     * Passes the whole UserInfo as the "data" extra with type "like", so UserInfo must be
     * serializable or parcelable for the intent.
     */
    private void showLikeOtherDialog(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), LikeEachOtherActivity.class);
        intent.putExtra("data", userInfo);
        intent.putExtra("type", "like");
        startActivity(intent);
    }


    /**
     * Loads 20 users for the current page. page advances only when a non-empty list arrives, and
     * the new list replaces dataList instead of appending. A parse failure leaves list null, which
     * lands in the same net_error branch as an empty page; the progress bar is dismissed on every
     * path.
     */
    public void getAdmireUserList() {
        MoerProgressbar.show(getActivity(), 2);
        UserNetManager.getInstance().searchAdmireUser(page, 20, new INetworkListener() {

            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<UserInfo> list = null;
                try {
                    list = UserNetManager.getInstance().parseSearchAdmireUser(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    page++;
                    dataList.clear();
                    dataList.addAll(list);
                    likeAdapter_2.notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(R.string.net_error);
                }
                MoerProgressbar.dismiss(getActivity());
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.shortToast(R.string.net_error);
                MoerProgressbar.dismiss(getActivity());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible after its views are built and no cards
        // remain, so switching tabs with cards left does not refetch.
        if (!hidden && isInit) {
            if (dataList != null && dataList.size() == 0) {
                getAdmireUserList();
            }
        }
    }

    /**
     * Starts the intercept window on its first use by storing the current time. If the window has
     * already run out, the counters are reset to the server allowance without sending the like;
     * otherwise a dialog is shown for the last user in dataList. With no cards left, a no-more
     * toast is shown.
     */
    private void showLikeIntercept() {
        if (dataList != null && dataList.size() > 0) {
            if (PreferencesManager.getInstance().getUserDataPreferences().getIsFirstShowLikeIntercept()) {
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCurrentTime(System.currentTimeMillis() + "");
                PreferencesManager.getInstance().getUserDataPreferences().saveIsFirstShowLikeIntercept(false);
            }
            if ((System.currentTimeMillis() - Long.valueOf(PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCurrentTime()) > likeInterceptTime * 60 * 60 * 1000)) {
                PreferencesManager.getInstance().getUserDataPreferences().saveIsFirstShowLikeIntercept(true);
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCurrentTime("");
                PreferencesManager.getInstance().getUserDataPreferences().saveLikeInterceptCounts(UserDataManager.getInstance().getLikeInterceptCounts());
                likeInterceptCounts = UserDataManager.getInstance().getLikeInterceptCounts();
            } else {
                LikeInterceptDialog likeInterceptDialog = new LikeInterceptDialog(getActivity(), dataList.get(dataList.size() - 1));
                likeInterceptDialog.show();
            }
        } else {
            ToastUtils.shortToast(R.string.no_more);
        }
    }

    private boolean isShowLikeIntercept() {
        // Intercepts only when VIP purchase is needed and both server limits are nonzero; then a
        // stored allowance at or below zero blocks the like. When the gate applies but likes
        // remain, the field is resynced from preferences as a side effect.
        if (PayUtils.isNeedPurchaseVIP() && UserDataManager.getInstance().getLikeInterceptTime() != 0 && UserDataManager.getInstance().getLikeInterceptCounts() != 0) {
            if (PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCounts() <= 0) {
                return true;
            } else {
                likeInterceptCounts = PreferencesManager.getInstance().getUserDataPreferences().getLikeInterceptCounts();
            }
        }
        return false;
    }

    /**
     * Only message type handled here; the same value is used to post, re-post and remove the
     * refresh message.
     */
    private final int MSG_CHECK_NEW_LIKE_OR_DATE = 2002;
    /**
     * Created at field initialization, so it is bound to the thread constructing the fragment and
     * calls handleMessage on that thread.
     */
    private Handler likeFragmentHandler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_NEW_LIKE_OR_DATE:
                // Refreshes the tip icon and schedules the next check 60000 ms later, so the loop
                // runs until onDestroy removes the pending message.
                LikeAndDateRefreshIconHelper.getInstance().refreshIcon();
                likeFragmentHandler.sendEmptyMessageDelayed(MSG_CHECK_NEW_LIKE_OR_DATE, 60000);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * Adapter over the fragment's dataList; each card hosts a vertical pager of the user's media,
     * with dots and badges set at bind time.
     */
    class likeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.item_like_fragment, null);
            likeViewHolder likeViewHolder = new likeViewHolder(view);
            return likeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A new pager adapter is built for every bind with the position and the shared list,
            // so the pager reflects the list as it is at bind time.
            final UserInfo userInfo = dataList.get(position);
            final NewLikePagerAdapter newLikePagerAdapter = new NewLikePagerAdapter(getActivity(), position, dataList);
            int count = newLikePagerAdapter.getCount();
            // Dots start at page 0 and follow onPageSelected; the video flag from UserUtils is
            // passed along so the dot row and the video count both know whether the card has a
            // video.
            DotUtils.setDot(getActivity(), 0, ((likeViewHolder) holder).new_like_dot, count, UserUtils.getIsVideo(userInfo));
            (((likeViewHolder) holder).view_pager).setAdapter(newLikePagerAdapter);
            (((likeViewHolder) holder).view_pager).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    DotUtils.setDot(getActivity(), position, ((likeViewHolder) holder).new_like_dot, count, UserUtils.getIsVideo(userInfo));
                    // Paging may spend one of the day's video views; see cutDownVideoCount for
                    // which page triggers it.
                    cutDownVideoCount(position, count, UserUtils.getIsVideo(userInfo));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            (((likeViewHolder) holder).like_facebook_authentication_icon).setVisibility(UserDataManager.getInstance().getFaceBookSwitch() ? (!TextUtils.isEmpty(userInfo.getFacebook()) ? View.VISIBLE : View.GONE) : View.GONE);
            (((likeViewHolder) holder).like_video_authentication_icon).setVisibility(userInfo.getUserAttributes().getIsVideoCertified() == 1 ? View.VISIBLE : View.GONE);
            (((likeViewHolder) holder).like_super_like).setOnClickListener(v -> {
                // Opens the mutual-like screen in super-like mode for this card's user, captured
                // at bind time.
                Intent intent = new Intent(getActivity(), LikeEachOtherActivity.class);
                intent.putExtra("data", userInfo);
                intent.putExtra("type", "superLike");
                startActivity(intent);
            });

            // getLastOnline is compared with seconds since the epoch; a user seen more than 43200
            // seconds ago, that is 12 hours, gets the yellow icon, otherwise green.
            Drawable drawable = getResources().getDrawable((System.currentTimeMillis() / 1000 - userInfo.getLastOnline()) > 43200 ? R.drawable.home_page_yellow_icon : R.drawable.home_page_green_icon);
            // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
            // applied before it is attached to the nickname.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((likeViewHolder) holder).like_nick.setCompoundDrawables(drawable, null, null, null);
            ((likeViewHolder) holder).like_nick.setCompoundDrawablePadding(20);
            (((likeViewHolder) holder).like_nick).setText(userInfo.getNickName());
            (((likeViewHolder) holder).like_about).setText(getInfo(userInfo));
            // Only turns the super-like button on; bind never hides it, so hiding is left to
            // showLikeRightCountsAndShowIcon.
            if (superLikeShowCounts <= 0) {
                ((likeViewHolder) holder).like_super_like.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though onCreate always assigns one before the adapter is
            // created.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the card's child views once per inflated item so bind and the swipe callbacks can
         * reach them without repeated lookups.
         */
        class likeViewHolder extends RecyclerView.ViewHolder {

            OnlyLeftAndRightVerticalViewPager view_pager;
            LinearLayout new_like_dot;
            TextView like_nick, like_about;
            ImageView like_facebook_authentication_icon, like_video_authentication_icon, right_like_icon, left_unlike_icon;
            ImageView like_super_like;
            RelativeLayout like_super_like_tip_content;

            public likeViewHolder(View itemView) {
                super(itemView);
                view_pager = (OnlyLeftAndRightVerticalViewPager) itemView.findViewById(R.id.view_pager);
                new_like_dot = (LinearLayout) itemView.findViewById(R.id.new_like_dot);
                like_nick = (TextView) itemView.findViewById(R.id.like_nick);
                like_about = (TextView) itemView.findViewById(R.id.like_about);
                like_facebook_authentication_icon = (ImageView) itemView.findViewById(R.id.like_facebook_authentication_icon);
                like_video_authentication_icon = (ImageView) itemView.findViewById(R.id.like_video_authentication_icon);
                right_like_icon = (ImageView) itemView.findViewById(R.id.right_like_icon);
                left_unlike_icon = (ImageView) itemView.findViewById(R.id.left_unlike_icon);
                like_super_like = (ImageView) itemView.findViewById(R.id.like_super_like);
                like_super_like_tip_content = (RelativeLayout) itemView.findViewById(R.id.like_super_like_tip_content);
            }
        }
    }

    /**
     * Counts one watched video once per card, when the user pages to the fifth item,
     * or to the last one if the card has fewer than five.
     */
    private void cutDownVideoCount(int position, int count, boolean isHasVideo) {
        // Example: a video card with 3 pages counts on page index 2; one with 7 pages counts on
        // index 4. Cards without video never count.
        if (isHasVideo) {
            if (count < 5) {
                if (position == count - 1 && !isHasCutDownVideo) {
                    isHasCutDownVideo = true;
                    cutDownVideoCounts();
                }
            } else {
                if (position == 4 && !isHasCutDownVideo) {
                    isHasCutDownVideo = true;
                    cutDownVideoCounts();
                }
            }
        }
    }

    /**
     * Daily free video views for non-paying users. On a later day-of-year than the recorded one,
     * the day is saved and the count reset to 4 without spending one; on the same day one is taken
     * if any remain, so the count never drops below zero.
     */
    private void cutDownVideoCounts() {
        int recordTheDayOfYear = UserDataManager.getInstance().getRecordTheDayOfYear();
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int unPayUserWatchVideoCounts = UserDataManager.getInstance().getUnPayUserWatchVideoCounts();
        if (dayOfYear > recordTheDayOfYear) {
            UserDataManager.getInstance().saveRecordTheDayOfYear();
            UserDataManager.getInstance().saveUnPayUserWatchVideoCounts(4);
        } else if (dayOfYear == recordTheDayOfYear) {
            // 当天减
            if (unPayUserWatchVideoCounts > 0) {
                UserDataManager.getInstance().saveUnPayUserWatchVideoCounts(unPayUserWatchVideoCounts - 1);
            }
        }
    }

    /**
     * Joins city, distance in km, age with the yrs string, and the weight text, each present part
     * but weight followed by a comma. For example city "A", distance "1.5", age 30 and weight 0
     * give "A,1.5km,30" plus the yrs string and a trailing comma.
     */
    private String getInfo(UserInfo userInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String province = userInfo.getLifeCity();
        String distance = userInfo.getDistance();
        int age = userInfo.getAge();
        int weight = userInfo.getWeight();
        if (!TextUtils.isEmpty(province)) {
            stringBuilder.append(province);
            stringBuilder.append(",");
        }
        // A distance of "0.0" is treated like a missing one and left out.
        if (!TextUtils.isEmpty(distance) && !distance.equals("0.0")) {
            stringBuilder.append(distance + "" + "km");
            stringBuilder.append(",");
        }
        if (age != 0) {
            stringBuilder.append(age + getActivity().getResources().getString(R.string.yrs));
            stringBuilder.append(",");
        }
        if (weight != 0) {
            String ziWeightText = UserInfoUtil.getZIWeightText(weight + "");
            stringBuilder.append(ziWeightText);
        }
        return stringBuilder.toString();
    }


    /**
     * Offers VIP from the like screen: one button dismisses, the other opens the purchase screen
     * and logs the "match_messagebutton_vip_times" event before dismissing.
     */
    private void showPayInterceptDialog() {
        final PopupDialog popupDialog = new PopupDialog(getActivity(), R.string.join_vip, R.string.join_vip, R.string.no);
        CenterTextView textView = new CenterTextView(getActivity(), null);
        textView.setText(R.string.homepage_like_intercept_dialog);
        textView.setTextColor(getResources().getColor(R.color.me_fragment_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_14));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        popupDialog.addContainView(textView);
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
                PayUtils.skipBuyActivity(getActivity(), "match_messagebutton_vip_buy_times");
                EventLogAgentUtil.onEventValue("match_messagebutton_vip_times");
                popupDialog.dismiss();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // When the result code matches the request code, the "dataList" extra replaces the
            // current cards and the adapter redraws them.
            case 5210:
                if (resultCode == 5210) {
                    List<UserInfo> homePageLisst = (List<UserInfo>) data.getSerializableExtra("dataList");
                    dataList.clear();
                    dataList.addAll(homePageLisst);
                    likeAdapter_2.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the pending refresh so the Handler stops re-posting after the fragment is
        // destroyed; the second call also drops any other queued callbacks.
        likeFragmentHandler.removeMessages(MSG_CHECK_NEW_LIKE_OR_DATE);
        likeFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
