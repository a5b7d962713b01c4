package com.bupt.koala.dateb.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.DateUtils;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.MessageCountEvent;
import com.bupt.koala.dateb.activity.contact.ContactActivity;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.message.adapter.MessageAdapter;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.MessageEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorMessage;
import com.bupt.koala.dateb.activity.message.view.VisitorActivity;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message tab: the stored conversations of the current user, newest first, with swipe to
 * delete; the list header opens the visitors and likers, the top bar opens the contacts, and the
 * adapter adds the video entry when mixSwitch allows it. Once MainActivity has opened this tab it
 * leaves incoming chats to this fragment, so the fragment stores the sender's conversation row and
 * posts the unread badge count itself.
 */
public class MessageFragment extends Fragment implements MessageAdapter.HeaderClick,
        MessageAdapter.swipeLeftDeleteListener, View.OnClickListener {

    private View mView;
    private MessageAdapter mAdapter;
    private Realm mRealm;
    private int myUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealm = Realm.getDefaultInstance();
        myUid = App.getInstance().getUserInfo().getUid();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message_list, container, false);
        mView.findViewById(R.id.message_contact).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageAdapter(getActivity(), this);
        mAdapter.setSwipeLeftDeleteClick(this);
        recyclerView.setAdapter(mAdapter);
        return mView;
    }

    /**
     * Conversations are also written by other screens (profile, like, date, chat), so the list is
     * reloaded whenever the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMessageList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMessageList();
        }
    }

    /**
     * Rows are read oldest update first; the adapter's addAll reverses them, so the newest comes
     * first on screen.
     */
    private void refreshMessageList() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.clear();
        mAdapter.addAll(mRealm.where(FriendBean.class).equalTo("myUid", myUid).findAllSorted("update"));
        mAdapter.setNum(getUnreadVisitorCount());
        updateCount();
    }

    /**
     * Visitors and likers not yet seen: the same unread == 1 rule as the dot in the visitor list,
     * which resets them on leaving.
     */
    private int getUnreadVisitorCount() {
        int count = 0;
        Gson gson = new Gson();
        for (VisitorBean bean : mRealm.where(VisitorBean.class).equalTo("myUid", myUid).findAll()) {
            UserInfo userInfo = gson.fromJson(bean.getUserInfo(), UserInfo.class);
            if (userInfo != null && userInfo.getUnread() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same count as MainActivity.updateCount: conversations with unread messages, not messages.
     */
    private void updateCount() {
        RealmResults<FriendBean> results = mRealm.where(FriendBean.class).notEqualTo("uid", myUid)
                .equalTo("myUid", myUid).equalTo("read", false).findAll();
        EventBus.getDefault().post(new MessageCountEvent(results.size()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        TalkBean bean = event.getTalkBean();
        if (UserUtils.isToMyUid("" + bean.getTo())) {
            saveFriend(bean);
        }
    }

    /**
     * Posted once per visitor or liker batch, after it is stored: the header count and avatars
     * are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorMessage(VisitorMessage message) {
        refreshMessageList();
    }

    /**
     * A known sender's row is marked unread and moved to the message time; an unknown sender's
     * profile is fetched first and a new row is stored (nothing is stored if that fails).
     */
    private void saveFriend(TalkBean bean) {
        RealmResults<FriendBean> results = mRealm.where(FriendBean.class).equalTo("uid", bean.getFrom())
                .equalTo("myUid", myUid).findAll();
        if (results.size() > 0) {
            mRealm.beginTransaction();
            results.get(0).setRead(false);
            results.get(0).setUpdate(DateUtils.getDate(bean.getDate()));
            mRealm.commitTransaction();
            refreshMessageList();
            return;
        }
        List<String> uids = new ArrayList<>();
        uids.add("" + bean.getFrom());
        UserNetManager.getInstance().batchQueryUserInfo(uids, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<UserInfo> list = null;
                try {
                    list = UserNetManager.getInstance().parseBatchQueryUserInfo(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (list == null || list.size() == 0 || mRealm.isClosed()) {
                    return;
                }
                UserInfo userInfo = list.get(0);
                mRealm.beginTransaction();
                // Checked again: another message from the same sender may have stored the row
                // while the profile was loading.
                if (mRealm.where(FriendBean.class).equalTo("uid", (long) userInfo.getUid())
                        .equalTo("myUid", myUid).findAll().size() == 0) {
                    FriendBean friendBean = new FriendBean();
                    friendBean.setUid(userInfo.getUid());
                    friendBean.setMyUid(myUid);
                    friendBean.setUpdate(new Date());
                    friendBean.setRead(false);
                    friendBean.setAge(userInfo.getAge());
                    friendBean.setHeadPortrait(userInfo.getHeadPortrait());
                    friendBean.setHeight(userInfo.getHeight());
                    friendBean.setWeight(userInfo.getWeight());
                    friendBean.setProvince(userInfo.getLifeCity());
                    friendBean.setNickName(userInfo.getNickName());
                    friendBean.setType(userInfo.getType());
                    friendBean.setFacebook(userInfo.getFacebook());
                    friendBean.setIsVideoCertified(userInfo.getUserAttributes() != null ? userInfo.getUserAttributes().isVideoCertified : 0);
                    mRealm.insert(friendBean);
                }
                mRealm.commitTransaction();
                refreshMessageList();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onHeaderClick() {
        startActivity(new Intent(getActivity(), VisitorActivity.class));
    }

    /**
     * The adapter has already removed the row and its messages; only the badge changes.
     */
    @Override
    public void swipeLeftDeleteClick() {
        updateCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_contact:
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaching the adapter lets it close its own Realm.
        ((RecyclerView) mView.findViewById(R.id.message_list)).setAdapter(null);
        mRealm.close();
    }
}
