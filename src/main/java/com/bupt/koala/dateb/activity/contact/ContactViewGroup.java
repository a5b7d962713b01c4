/*
 * Shows the user's contacts in a sticky-header list grouped by the first pinyin letter of each
 * nickname, with rows that swipe open to reveal a delete button. When onRequestLoadData gets the
 * state registered in getDataRefreshTasks, it shows a progress dialog and batch-queries user info
 * for the uids stored in preferences. The parsed users are merged into contactListData and passed
 * to the adapter, which merges them again into its own list, sorts it and refreshes. The adapter
 * shares openSwipeLayout with the scroll listener so at most one row stays open, and a delete goes
 * to the server first, then to both lists and UserManager.
 */
package com.bupt.koala.dateb.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserDataManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.base.DataRefreshTask;
import com.bupt.koala.dateb.base.IDataRefreshTask;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MyProgressDialog;
import com.bupt.koala.dateb.view.SwipeLayout;
import com.bupt.koala.dateb.view.pulltorefreshview.PullToRefreshStickyListView;
import com.bupt.koala.dateb.view.pulltorefreshview.StickyListHeadersAdapter;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactViewGroup extends BaseViewGroup {
    /**
     * The one row currently swiped open, or null. onOpen sets it, onClose clears it and any
     * scroll-state change closes it.
     */
    private SwipeLayout openSwipeLayout;
    private ContactStickAdapter contactStickAdapter;
    /**
     * Grows across loads: each successful query replaces entries equal to the returned users and
     * adds the rest, and remove drops deleted users from it.
     */
    private List<UserInfo> contactListData = new ArrayList<UserInfo>();
    /**
     * Shown before a contact load starts; each path of requestContactData, success, failure or no
     * uids, dismisses it.
     */
    private MyProgressDialog myProgressDialog = new MyProgressDialog(getContext());

    public ContactViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.contact_view_group;
    }

    @Override
    public void onInitChildren() {
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.content);
        PullToRefreshStickyListView mPullRefresh = new PullToRefreshStickyListView(getContext());
        // Pull-to-refresh is off, so the list only fills through the data refresh task below.
        mPullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, even the start of a fling, closes the open row so a
                // half-swiped delete button never scrolls along with the list.
                if (openSwipeLayout != null) {
                    openSwipeLayout.closeLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        contactStickAdapter = new ContactStickAdapter();
        mPullRefresh.setAdapter(contactStickAdapter);
        content.addView(mPullRefresh);
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        List<IDataRefreshTask> tasks = new ArrayList<IDataRefreshTask>();
        // 联系人页数据刷新任务
        tasks.add(new DataRefreshTask(268500995, 0));
        return tasks;
    }

    @Override
    public void onRequestLoadData(int dataState) {
        // Other states are ignored; the dialog is shown before the request so that every branch of
        // requestContactData can dismiss it.
        if (268500995 == dataState) {
            myProgressDialog.show();
            requestContactData();
        }
    }

    private void requestContactData() {
        // The uid list is read again here instead of reusing the one ContactActivity checked, so
        // the empty branch still covers a list cleared in between.
        List<String> mContactList = PreferencesManager.getInstance().getUserPreferences().getContactList();
        if (mContactList != null && mContactList.size() > 0) {
            UserNetManager.getInstance().batchQueryUserInfo(mContactList,
                    new INetworkListener() {
                        @Override
                        public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                            // A parse failure leaves userList null, so the data stays as it was
                            // and only the dialog is dismissed.
                            List<UserInfo> userList = null;
                            try {
                                userList = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                            } catch (HttpParseException e) {
                                e.printStackTrace();
                            }
                            if(userList != null){
                                // removeAll before addAll swaps older copies of the same users for
                                // the fresh ones instead of duplicating them, as far as UserInfo
                                // equality matches them.
                                contactListData.removeAll(userList);
                                contactListData.addAll(userList);
                                contactStickAdapter.setData(contactListData);
                            }
                            myProgressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException httpException, String error) {
                            // A failed query leaves the list unchanged and shows no message.
                            myProgressDialog.dismiss();
                        }
                    }
            );
        } else {
            myProgressDialog.dismiss();
            ToastUtils.shortToast(R.string.no_contact);
        }
    }

    /**
     * Adapter for the sticky list: rows and headers come from dataList, and it listens to every
     * row's SwipeLayout to track the open row.
     */
    class ContactStickAdapter extends BaseAdapter implements StickyListHeadersAdapter, SwipeLayout.onSwipeListener {
        public List<UserInfo> dataList = new ArrayList<UserInfo>();
        private final LayoutInflater layoutInflater;
        ImageUtils mImageUtils;

        public ContactStickAdapter() {
            layoutInflater = LayoutInflater.from(getContext());
            mImageUtils = new ImageUtils(getContext());
        }

        /**
         * A null or empty input is ignored, so an empty result never clears the list. Otherwise it
         * merges like requestContactData, sorts by UserInfo's natural order and redraws.
         */
        public void setData(List<UserInfo> userInfoList) {
            if (userInfoList != null && userInfoList.size() > 0) {
                if (dataList != null)
                    dataList.removeAll(userInfoList);
                dataList.addAll(userInfoList);
                Collections.sort(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            ContactHeaderViewHolder headerViewHolder;
            if (convertView == null) {
                headerViewHolder = new ContactHeaderViewHolder();
                convertView = layoutInflater.inflate(R.layout.contact_stick_header, parent, false);
                headerViewHolder.contactHeaderTextView = (TextView) convertView.findViewById(R.id.contact_word);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (ContactHeaderViewHolder) convertView.getTag();
            }
            // Concatenating with an empty string makes a plain String for setText.
            String headerText = "" + getNameFirstWord(position);
            headerViewHolder.contactHeaderTextView.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the char code of the first letter, so rows with the same letter
            // share a header: "A" gives 65, "#" gives 35.
            return getNameFirstWord(position).charAt(0);
        }

        @Override
        public View getFooterView(int position, View convertView, ViewGroup parent) {
            // The footer is inflated once and then reused as is, since it shows no data.
            return convertView == null ? layoutInflater.inflate(R.layout.contact_stick_footer, parent, false) : convertView;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList == null ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift when rows are added, sorted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ContactViewHolder();
                convertView = layoutInflater.inflate(R.layout.contact_rlv_item, parent, false);
                viewHolder.contact_swipelayout = (SwipeLayout) convertView.findViewById(R.id.contact_swipeLayout);
                viewHolder.contact_delete = (LinearLayout) convertView.findViewById(R.id.message_item_delete);
                viewHolder.contact_head = (CircleImageView) convertView.findViewById(R.id.civ_item_contact);
                viewHolder.contact_name = (TextView) convertView.findViewById(R.id.tv_item_contact_name);
                viewHolder.contact_info = (TextView) convertView.findViewById(R.id.tv_item_contact_info);
                viewHolder.contact_root = (RelativeLayout) convertView.findViewById(R.id.contact_root);
                viewHolder.contact_vip_icon = (ImageView) convertView.findViewById(R.id.contact_vip_icon);
                viewHolder.contact_facebook_icon = (ImageView) convertView.findViewById(R.id.contact_facebook_icon);
                viewHolder.contact_video_icon = (ImageView) convertView.findViewById(R.id.contact_video_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContactViewHolder) convertView.getTag();
            }
            final UserInfo userInfo = dataList.get(position);

            // With no avatar URL, the default avatar is shown.
            if(userInfo != null && !userInfo.getHeadPortrait().isEmpty()){
                mImageUtils.loadCircle(userInfo.getHeadPortrait(), viewHolder.contact_head);
            } else {
                viewHolder.contact_head.setImageResource(R.mipmap.default_head);
            }
            viewHolder.contact_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A uid of 0 is treated as having no profile, so the tap opens nothing.
                    if (userInfo.getUid() != 0) {
                        Intent intent = new Intent(getContext(), HomePage2Activity.class);
                        // The whole UserInfo is passed along with the "ContactPage" origin, so the
                        // profile page can show this contact without querying it first.
                        intent.putExtra("data", userInfo);
                        intent.putExtra("from", "ContactPage");
                        getContext().startActivity(intent);
                    }
                }
            });
            viewHolder.contact_name.setText(userInfo.getNickName());
            viewHolder.contact_info.setText(getUserInfoString(userInfo));
            viewHolder.contact_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is captured per bind, so after a view is reused the delete button
                    // acts on the user bound last.
                    remove(userInfo);
                }
            });
            // The listener is set again on each bind, so reused rows keep reporting open and
            // close.
            viewHolder.contact_swipelayout.setonSwipeListener(this);


            // Any type above 0 shows the VIP icon; 0 or less hides it.
            if (userInfo.getType()>0) {
                viewHolder.contact_vip_icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contact_vip_icon.setVisibility(View.GONE);
            }

            // The Facebook icon shows only when the switch is on and the user has no Facebook
            // value: switch off gives gone, switch on with a value gives gone, switch on with an
            // empty value gives visible.
            if (!UserDataManager.getInstance().getFaceBookSwitch() || !TextUtils.isEmpty(userInfo.getFacebook())) {
                viewHolder.contact_facebook_icon.setVisibility(View.GONE);
            }else {
                viewHolder.contact_facebook_icon.setVisibility(View.VISIBLE);
            }

            // Only a value of exactly 1 counts as video certified.
            if (userInfo.getUserAttributes().getIsVideoCertified()==1) {
                viewHolder.contact_video_icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contact_video_icon.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Builds the line under the name from age, city, height and weight, each after a space.
         * Since age + "" is never empty the age is always written, even "0yrs"; height and weight
         * are skipped when 0. For age 25, city "Paris", weight 0 it gives "25yrs Paris" plus the
         * height text if the height is set.
         */
        private String getUserInfoString(UserInfo userInfo) {
            StringBuilder str = new StringBuilder();
            int age = userInfo.getAge();
            String region = userInfo.getLifeCity();
            if (!TextUtils.isEmpty(age + "")) {
                str.append(age + "yrs");
            }
            if (!TextUtils.isEmpty(region)) {
                str.append(" " + region);
            }
            if (userInfo.getHeight() != 0) {
                str.append(" " + UserInfoUtil.getZIUsHeightText(userInfo.getHeight() + ""));
            }
            if (userInfo.getWeight() != 0) {
                str.append(" " + UserInfoUtil.getZIUsWeightText(userInfo.getWeight() + ""));
            }
            return str.toString();
        }

        /**
         * Local data changes only after the server confirms the delete; a failure leaves the row
         * in place with no message.
         */
        public void remove(final UserInfo userInfo) {
            if (dataList != null) {
                UserNetManager.getInstance().deleteContact(userInfo.getUid() + "",
                        new INetworkListener() {
                            @Override
                            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                                // The user leaves both the adapter's list and contactListData, so
                                // a later merge in requestContactData cannot bring back a stale
                                // copy unless the server returns it.
                                dataList.remove(userInfo);
                                contactListData.remove(userInfo);
                                UserManager.getInstance().removeContact(userInfo.getUid() + "");
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {
                            }
                        }
                );
            }
        }

        @Override
        public void onOpen(SwipeLayout mSwipeLayout) {
            // Opening a new row closes the one open before, which keeps at most one row open.
            if (openSwipeLayout != null && openSwipeLayout != mSwipeLayout) {
                openSwipeLayout.closeLayout();
            }
            openSwipeLayout = mSwipeLayout;
        }

        @Override
        public void onClose(SwipeLayout mSwipeLayout) {
            // A close from a row other than the tracked one is ignored, so it cannot clear the
            // reference to the row really open.
            if (openSwipeLayout == mSwipeLayout) {
                openSwipeLayout = null;
            }
        }

        /**
         * Takes the first character of the nickname's pinyin in upper case and maps anything
         * outside A to Z to "#": "anna" gives "A", "7up" gives "#".
         */
        public String getNameFirstWord(int position) {
            String firstWord = OneUtils.getPinYin(dataList.get(position).getNickName()).substring(0, 1).toUpperCase();
            if (!firstWord.matches("[A-Z]")) {
                firstWord = "#";
            }
            return firstWord;
        }

        /**
         * Caches the row's child views on the row through setTag, so reused rows skip
         * findViewById.
         */
        class ContactViewHolder {
            SwipeLayout contact_swipelayout;
            LinearLayout contact_delete;
            CircleImageView contact_head;
            TextView contact_name;
            TextView contact_info;
            RelativeLayout contact_root;
            ImageView contact_vip_icon;
            ImageView contact_facebook_icon;
            ImageView contact_video_icon;
        }

        /**
         * Caches the header's letter view the same way for reused headers.
         */
        class ContactHeaderViewHolder {
            TextView contactHeaderTextView;
        }
    }
}
