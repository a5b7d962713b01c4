/*
 * Feeds a RecyclerView with the conversation list, keeping it in step with Realm. Position 0 is
 * always a header showing up to three recent visitor avatars and an unread badge. Position 1 is a
 * YouTube entry row only when UserDataManager reports one at construction. Every later position
 * maps to mFriendBeanList with an offset of 1 or 2. Tapping a row opens a chat or a super-like
 * response screen and may mark it read in Realm, while swipe-delete removes the row together with
 * its stored talk history. The adapter owns one Realm instance, opened in the constructor, closed
 * on detach and reopened on attach, and it tracks which single swipe row is open.
 */
package com.bupt.koala.dateb.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.IntervalUtils;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.TextFontUtils;
import com.bupt.koala.dateb.activity.like.like_each.LikeEachOtherActivity;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.youtube.YouTuBeActivity;
import com.bupt.koala.dateb.view.SwipeLayout;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 */

public class MessageAdapter extends RecyclerView.Adapter implements SwipeLayout.onSwipeListener {

    /**
     * Used to inflate layouts, read resources and start activities from row clicks.
     */
    private Context mContext;
    /**
     * Owned by this adapter; it is null between onDetachedFromRecyclerView and the next attach,
     * and read-marking and deletion both depend on it.
     */
    private Realm mRealm;

    /**
     * Conversation rows; the bean at index i is shown at adapter position i + 1, or i + 2 when the
     * YouTube row exists.
     */
    private List<FriendBean> mFriendBeanList;
    private UserInfoUtils mUserInfoUtils;
    private ImageUtils mImageUtils;
    /**
     * Last unread count passed to setNum, kept so a header inflated later in onCreateViewHolder
     * can show it.
     */
    private int num_a;
    /**
     * Header views are stored when the header is inflated so setNum and setImage can update them
     * later; they stay null until that happens.
     */
    private View header;
    TextView tv_header;
    ImageView iv1, iv2, iv3;

    private HeaderClick mHeaderClick;

    /**
     * The row whose delete action is currently revealed, or null when none is open.
     */
    public SwipeLayout openSwipeLayout;

    // 点击接口
    public interface HeaderClick {
        void onHeaderClick();
    }

    /**
     * Called only from a delete tap on a non-manager row, after remove has run.
     */
    public void setSwipeLeftDeleteClick(swipeLeftDeleteListener listener) {
        this.listener = listener;
    }

    public interface swipeLeftDeleteListener {
        void swipeLeftDeleteClick();
    }

    private swipeLeftDeleteListener listener;
    private SPUtils mSPUtils;
    /**
     * Read once in the constructor, so it fixes the position offsets and item count for this
     * adapter's whole lifetime.
     */
    private boolean isYouTuBeVideoItemExist = false;

    public MessageAdapter(Context context, HeaderClick header) {
        mContext = context;
        mImageUtils = new ImageUtils(context);
        mSPUtils = new SPUtils(context);
        mUserInfoUtils = new UserInfoUtils(context);
        // Paired with the close in onDetachedFromRecyclerView.
        mRealm = Realm.getDefaultInstance();
        mFriendBeanList = new ArrayList<>();
        this.mHeaderClick = header;
        isYouTuBeVideoItemExist = UserDataManager.getInstance().getYouTuBeVideoIsExist();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Reopens the Realm that an earlier detach closed, so the same adapter can be attached
        // again.
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Nulling after close lets onAttachedToRecyclerView tell that a new instance is needed.
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        // Opening a second row closes the first, so at most one delete action shows; reopening the
        // same layout leaves it alone.
        if (openSwipeLayout != null && openSwipeLayout != layout) {
            openSwipeLayout.closeLayout();
        }
        openSwipeLayout = layout;
    }

    @Override
    public void onClose(SwipeLayout layout) {
        // Clears only when the tracked row closes, so a late close from an earlier row doesn't
        // forget the newer open one.
        if (openSwipeLayout == layout) {
            openSwipeLayout = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The types come from getItemViewType: 0 is a conversation, 2 is the YouTube row, and
        // anything else (1) is the header.
        switch (viewType) {
            case 0:
                viewHolder = new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.message_item_view, parent, false));
                break;
            case 2:
                View youtuBeVideoitemView = LayoutInflater.from(mContext).inflate(R.layout.youtube_header_message, parent, false);
                // The YouTube row's click handler is fixed here because onBindViewHolder does
                // nothing for type 2.
                youtuBeVideoitemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, YouTuBeActivity.class);
                    mContext.startActivity(intent);
                });
                viewHolder = new RecyclerView.ViewHolder(youtuBeVideoitemView) {
                };
                break;
            default:
                // Each header inflation overwrites the stored header fields, so setNum and
                // setImage act on the most recently created header.
                header = LayoutInflater.from(mContext).inflate(R.layout.header_message, parent, false);
                tv_header = (TextView) header.findViewById(R.id.tv_header_message_num);
                TextView tv = (TextView) header.findViewById(R.id.tv_item_messagelist_name);
                tv.setTypeface(TextFontUtils.getNumito_boldTypeface(mContext));
                iv1 = (ImageView) header.findViewById(R.id.iv_header_1);
                iv2 = (ImageView) header.findViewById(R.id.iv_header_2);
                iv3 = (ImageView) header.findViewById(R.id.iv_header_3);
                // The current user's visitors, newest first.
                RealmResults<VisitorBean> beanRealmResults = mRealm.where(VisitorBean.class)
                        .equalTo("myUid", App.getInstance().getUserInfo().getUid())
                        .findAllSorted("date", Sort.DESCENDING);
                Gson gson = new Gson();
                // Avatars fill right to left: newest into iv3, second into iv2, third into iv1.
                // With one visitor, get(1) throws and is caught, so iv2 and iv1 keep their layout
                // state; an empty result stops at get(0).
                try {
                    VisitorBean viewBean1 = beanRealmResults.get(0);
                    UserInfo info1 = gson.fromJson(viewBean1.getUserInfo(), UserInfo.class);
                    mImageUtils.load(info1.getHeadPortrait(), iv3, R.color.white);
                    iv3.setVisibility(View.VISIBLE);
                    VisitorBean viewBean2 = beanRealmResults.get(1);
                    UserInfo info2 = gson.fromJson(viewBean2.getUserInfo(), UserInfo.class);
                    mImageUtils.load(info2.getHeadPortrait(), iv2, R.color.white);
                    iv2.setVisibility(View.VISIBLE);
                    VisitorBean viewBean3 = beanRealmResults.get(2);
                    UserInfo info3 = gson.fromJson(viewBean3.getUserInfo(), UserInfo.class);
                    mImageUtils.load(info3.getHeadPortrait(), iv1, R.color.white);
                } catch (Exception e) {
                }
                // Uses num_a because setNum may have run before this header existed.
                if (num_a <= 0) {
                    tv_header.setVisibility(View.GONE);
                } else {
                    tv_header.setText("" + num_a);
                    tv_header.setVisibility(View.VISIBLE);
                }
                // Header taps go to the HeaderClick passed to the constructor.
                header.setOnClickListener(v -> mHeaderClick.onHeaderClick());
                viewHolder = new RecyclerView.ViewHolder(header) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Keeps this holder out of RecyclerView's reuse pool, so scrolled rows get new holders
        // instead of recycled ones carrying old listeners.
        holder.setIsRecyclable(false);
        switch (getItemViewType(position)) {
            case 0:
                final FriendBean friendBean;
                // Subtracts the header and optional YouTube row: with the YouTube row, position 2
                // maps to index 0; without it, position 1 maps to index 0.
                if (isYouTuBeVideoItemExist) {
                    friendBean = mFriendBeanList.get(position - 2);
                } else {
                    friendBean = mFriendBeanList.get(position - 1);
                }

                ((MessageHolder) holder).tv_name.setTypeface(TextFontUtils.getNumito_boldTypeface(this.mContext));
                // Shows the heart icon only for messageType "like".
                if (!TextUtils.isEmpty(friendBean.getMessageType()) && "like".equals(friendBean.getMessageType())) {
                    ((MessageHolder) holder).message_like_icon.setVisibility(View.VISIBLE);
                } else {
                    ((MessageHolder) holder).message_like_icon.setVisibility(View.GONE);
                }
                // Falls back to the numeric uid when there is no nickname.
                if (TextUtils.isEmpty(friendBean.getNickName())) {
                    ((MessageHolder) holder).tv_name.setText(friendBean.getUid() + "");
                } else {
                    ((MessageHolder) holder).tv_name.setText(friendBean.getNickName() + "");
                }
                GlideUtils.LoadCircle(mContext, friendBean.getHeadPortrait(), ((MessageHolder) holder).civ);

                // Any type of 1 or more shows the VIP badge.
                if (friendBean.getType() >= 1) {
                    ((MessageHolder) holder).message_vip_icon.setVisibility(View.VISIBLE);
                } else {
                    ((MessageHolder) holder).message_vip_icon.setVisibility(View.GONE);
                }
                // Uid 0 is treated as the manager account; its shown name is always the manager
                // string, and the delete handler below refuses it.
                if (friendBean.getUid() == 0) {
                    ((MessageHolder) holder).tv_name.setText(mContext.getString(R.string.manager));
                }
                // The unread dot is visible while isRead() is false.
                if (friendBean.isRead()) {
                    ((MessageHolder) holder).iv.setVisibility(View.GONE);
                } else {
                    ((MessageHolder) holder).iv.setVisibility(View.VISIBLE);
                }
                // Super-like rows show a fixed icon and text in place of the preview built by
                // UserInfoUtils.getInfo.
                if (!TextUtils.isEmpty(friendBean.getMessageType()) && "superLike".equals(friendBean.getMessageType())) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.message_superlike_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((MessageHolder) holder).tv_info.setCompoundDrawables(drawable, null, null, null);
                    ((MessageHolder) holder).tv_info.setCompoundDrawablePadding(20);
                    ((MessageHolder) holder).tv_info.setText(mContext.getResources().getString(R.string.send_a_crush));
                } else {
                    ((MessageHolder) holder).tv_info.setText(mUserInfoUtils.getInfo(friendBean));
                }
                // Elapsed whole minutes since the last update, by integer division: 150,000 ms ago
                // gives 2. getUpdate() must not return null.
                Date now = friendBean.getUpdate();
                long interval = System.currentTimeMillis() - now.getTime();
                interval = interval / 60000;
                ((MessageHolder) holder).tv_time.setText(IntervalUtils.getInterval(interval, mContext));

                // The tap target depends on messageType: super-likes open LikeEachOtherActivity
                // with a minimal UserInfo, and everything else opens NewTalkActivity.
                if ("superLike".equals(friendBean.getMessageType())) {
                    ((MessageHolder) holder).mView.setOnClickListener(v -> {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setHeadPortrait(friendBean.getHeadPortrait());
                        // UserInfo takes an int uid, so the bean's uid is cast.
                        userInfo.setUid((int) friendBean.getUid());
                        userInfo.setNickName(friendBean.getNickName());
                        Intent intent = new Intent(mContext, LikeEachOtherActivity.class);
                        intent.putExtra("type", "superLikeRespond");
                        intent.putExtra("data", userInfo);
                        mContext.startActivity(intent);
                    });

                } else {
                    ((MessageHolder) holder).mView.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, NewTalkActivity.class);
                        intent.putExtra("uid", friendBean.getUid());
                        intent.putExtra("head", friendBean.getHeadPortrait() + "");
                        // Passes the name as displayed, so uid 0 sends the manager string and a
                        // nameless bean sends its uid.
                        intent.putExtra("name", ((MessageHolder) holder).tv_name.getText().toString());
                        intent.putExtra("messageType", friendBean.getMessageType());
                        mContext.startActivity(intent);

                        // Read-marking rules: the manager row and "like" messages are always
                        // marked read; otherwise a row is marked read when no VIP purchase is
                        // needed, or when it is but the letter-intercept switch is closed. If VIP
                        // is needed and the switch is open, the row stays unread.
                        if (friendBean.getUid() == 0
                                || (!(TextUtils.isEmpty(friendBean.getMessageType())) && friendBean.getMessageType().equals("like"))) {
                            // Changing a Realm-managed bean needs an open transaction, and this
                            // uses mRealm, which is only set while the adapter is attached.
                            mRealm.beginTransaction();
                            friendBean.setRead(true);
                            mRealm.insertOrUpdate(friendBean);
                            mRealm.commitTransaction();

                        } else if (!PayUtils.isNeedPurchaseVIP()) {
                            mRealm.beginTransaction();
                            friendBean.setRead(true);
                            mRealm.insertOrUpdate(friendBean);
                            mRealm.commitTransaction();
                        } else if (!UserDataManager.getInstance().getWatchLetterInterceptSwitchIsOpen()) {
                            if (PayUtils.isNeedPurchaseVIP()) {
                                mRealm.beginTransaction();
                                friendBean.setRead(true);
                                mRealm.insertOrUpdate(friendBean);
                                mRealm.commitTransaction();
                            }
                        }
                    });
                }
                ((MessageHolder) holder).mDeleteView.setOnClickListener(v -> {
                    // The manager conversation can't be deleted; the user gets a toast instead.
                    if (friendBean.getUid() == 0) {
                        Toast.makeText(mContext, R.string.manager_can_not_delete, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any exception from remove or from the listener is caught, so a tap never
                        // crashes the list.
                        try {
                            remove(friendBean);
                            listener.swipeLeftDeleteClick();
                        } catch (Exception e) {

                        }

                    }
                });
                ((MessageHolder) holder).swipe_layout.setonSwipeListener(this);

                ((MessageHolder) holder).message_facebook_icon
                        .setVisibility(UserDataManager.getInstance().getFaceBookSwitch() ? (TextUtils.isEmpty(friendBean.getFacebook()) ? View.GONE : View.VISIBLE) : View.GONE);
                ((MessageHolder) holder).message_video_icon.setVisibility(friendBean.getIsVideoCertified() == 1 ? View.VISIBLE : View.GONE);


                break;

        }
    }


    /**
     * Caches the child views of message_item_view so binding doesn't search the layout again.
     */
    class MessageHolder extends RecyclerView.ViewHolder {

        CircleImageView civ;
        ImageView iv, message_vip_icon, message_facebook_icon, message_video_icon, message_like_icon;
        TextView tv_name, tv_info, tv_time;
        View mView;
        LinearLayout mDeleteView;
        SwipeLayout swipe_layout;

        public MessageHolder(View itemView) {
            super(itemView);
            civ = (CircleImageView) itemView.findViewById(R.id.civ_item_messagelist);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_messagelist);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_messagelist_name);
            tv_info = (TextView) itemView.findViewById(R.id.tv_item_messagelist_info);
            tv_time = (TextView) itemView.findViewById(R.id.tv_item_messagelist_time);
            mView = itemView.findViewById(R.id.message_item_content);
            mDeleteView = (LinearLayout) itemView.findViewById(R.id.message_item_delete);
            swipe_layout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            message_vip_icon = (ImageView) itemView.findViewById(R.id.message_vip_icon);
            message_facebook_icon = (ImageView) itemView.findViewById(R.id.message_facebook_icon);
            message_video_icon = (ImageView) itemView.findViewById(R.id.message_video_icon);
            message_like_icon = (ImageView) itemView.findViewById(R.id.message_like_icon);
        }
    }

    /**
     * 本地加入
     */
    public void addAll(Collection<? extends FriendBean> beans) {
        // Appends and then reverses the whole list, so existing rows flip too: [A] plus [B, C]
        // becomes [A, B, C], then [C, B, A]. A null collection changes nothing.
        if (beans != null) {
            mFriendBeanList.addAll(beans);
            Collections.reverse(mFriendBeanList);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type;
        // Position 0 is always the header (type 1); position 1 is the YouTube row only when it
        // exists.
        if (position == 0) {
            type = 1;
        } else {
            if (isYouTuBeVideoItemExist) {
                if (position == 1) {
                    type = 2;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // Counts the header and, if present, the YouTube row, so an empty list still yields 1 or 2
        // items.
        if (isYouTuBeVideoItemExist) {
            itemCount = mFriendBeanList.size() + 2;
        } else {
            itemCount = mFriendBeanList.size() + 1;
        }
        return itemCount;
    }

    /**
     * 添加单条信息
     *
     * @param friendBean
     */
    public void add(FriendBean friendBean) {
        // Appends to the end without the reversal that addAll applies.
        mFriendBeanList.add(friendBean);
        notifyDataSetChanged();
    }

    /**
     * 删除单条信息
     *
     * @param friendBean
     */
    public void remove(FriendBean friendBean) {
        // Removes the row from the screen first, so the list updates even if the Realm cleanup
        // below fails.
        try {
            mFriendBeanList.remove(friendBean);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
        try {
            // Database cleanup is skipped when the bean is no longer valid.
            if (friendBean.isValid()) {
                // Finds the stored conversation by uid and the talk records in either direction,
                // then deletes both in one transaction. Any failure, such as no stored row, is
                // swallowed, leaving only the on-screen removal.
                FriendBean bean = mRealm.where(FriendBean.class).equalTo("uid", friendBean.getUid()).findFirst();
                // 双方往来的消息
                RealmResults<TalkBean> beens = mRealm.where(TalkBean.class)
                        .equalTo("from", App.getInstance().getUserInfo().getUid())
                        .equalTo("to", friendBean.getUid())
                        .or().equalTo("from", friendBean.getUid())
                        .equalTo("to", App.getInstance().getUserInfo().getUid())
                        .findAllSorted("date");
                if (bean.isValid()) {
                    mRealm.beginTransaction();
                    bean.deleteFromRealm();
                    beens.deleteAllFromRealm();
                    mRealm.commitTransaction();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除列表
     */
    public void clear() {
        // Keeps the header and YouTube row, because getItemCount still adds them.
        mFriendBeanList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置头部数字
     */
    public void setNum(int i) {

        // Stores the count for a header that doesn't exist yet, and updates the badge now if it
        // does; zero or negative hides it.
        num_a = i;
        if (tv_header != null) {
            if (i <= 0) {
                tv_header.setVisibility(View.GONE);
            } else {
                tv_header.setText("" + i);
                tv_header.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the badge's visibility constant, not the count: VISIBLE after a positive setNum,
     * GONE otherwise or before the header exists.
     */
    public int getNum() {
        if (tv_header != null)
            return tv_header.getVisibility();
        else return View.GONE;
    }

    /**
     * Loads into iv1, iv2 and iv3 in argument order, so the header must already be inflated for
     * these views to be non-null.
     */
    public void setImage(String s1, String s2, String s3) {
        mImageUtils.load(s1, iv1, R.color.white);
        mImageUtils.load(s2, iv2, R.color.white);
        mImageUtils.load(s3, iv3, R.color.white);
    }

    /**
     * 排列方式
     */
    class MyComparator implements Comparator<FriendBean> {

        @Override
        public int compare(FriendBean lhs, FriendBean rhs) {
            // Returns 1 when only lhs is read, so lhs sorts after rhs.
            if (lhs.isRead() && !rhs.isRead()) {
                return 1;
            } else if (!lhs.isRead() && rhs.isRead()) {
                return -1;
            } else {
                // If both have the same read state and lhs is older, it returns 1 and lhs goes
                // later. Equal dates return -1, so lhs stays ahead.
                if (lhs.getUpdate().before(rhs.getUpdate())) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

}
