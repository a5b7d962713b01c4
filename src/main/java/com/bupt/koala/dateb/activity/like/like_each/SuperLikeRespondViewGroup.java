/*
 * Shows the popup for answering a super like from another user, with that user's avatar and two
 * tip texts naming them. Clicking like calls admireUser, then in one Realm transaction marks any
 * stored FriendBean for that user as "like" and writes a TalkBean. That TalkBean's sender is the
 * other user and its receiver is the signed-in account. Clicking no_like deletes the stored friend
 * entry through RealmUtils. All three buttons finish the host activity.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.activity.im.RealmUtils;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

class SuperLikeRespondViewGroup extends BaseViewGroup implements View.OnClickListener {

    private UserInfo userInfo;

    public SuperLikeRespondViewGroup(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.super_like_respond_view_group;
    }

    @Override
    public void onInitChildren() {
        CircleImageView head = (CircleImageView) getRootView().findViewById(R.id.head);
        getRootView().findViewById(R.id.like).setOnClickListener(this);
        getRootView().findViewById(R.id.no_like).setOnClickListener(this);
        getRootView().findViewById(R.id.left).setOnClickListener(this);
        GlideUtils.LoadDatingItem(getContext(), userInfo.getHeadPortrait(), head);

        TextView tipOne = (TextView) getRootView().findViewById(R.id.tip_one);
        TextView tipTwo = (TextView) getRootView().findViewById(R.id.tip_two);

        // Both tips are format resources filled with the other user's nickname.
        tipOne.setText(
                String.format(getContext().getResources().getString(R.string.super_like_respond_tip_one), userInfo.getNickName())
        );
        tipTwo.setText(
                String.format(getContext().getResources().getString(R.string.super_like_respond_tip_two), userInfo.getNickName())
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                ((LikeEachOtherActivity)getContext()).finish();
                break;
            case R.id.like:
                UserManager.getInstance().admireUser("" + userInfo.getUid());
                // A fresh Realm is opened for this click and closed after the commit; none is kept
                // as a field here.
                Realm realm = Realm.getDefaultInstance();
                RealmResults<FriendBean> list = realm.where(FriendBean.class).equalTo("uid", userInfo.getUid()).findAll();
                realm.beginTransaction();
                // No FriendBean is created when none exists; only the first existing match gets
                // the "like" type and a new update time.
                if (list != null && list.size() > 0) {
                    FriendBean friendBean =list.get(0);
                    friendBean.setMessageType("like");
                    friendBean.setUpdate(new Date());
                    realm.insertOrUpdate(friendBean);
                }
                TalkBean talkBean = new TalkBean();
                talkBean.setDate(System.currentTimeMillis() / 1000);
                // The message is recorded as sent by the other user to the signed-in account, the
                // reverse of the direction LikeEachOtherViewGroup uses.
                talkBean.setFrom(userInfo.getUid());
                talkBean.setFromName(userInfo.getNickName());
                talkBean.setId(MessageUtils.getMessageId());
                talkBean.setTo(AccountManager.getInstance().getAccount().getUid());
                talkBean.setType(1001);
                talkBean.setLocalVideoFile("false");
                realm.insert(talkBean);

                realm.commitTransaction();
                realm.close();
                ((LikeEachOtherActivity)getContext()).finish();

                break;
            case R.id.no_like:
                RealmUtils.deleteFriendBean(userInfo.getUid());
                ((LikeEachOtherActivity)getContext()).finish();
                break;
        }
    }
}
