/*
 * Shows the popup offering to send a super like to the given user. The send button first checks
 * whether a VIP purchase is needed and, if so, only opens the purchase screen. Otherwise it calls
 * superLikeUser, sends an IM message built by IMMessageManager and shows a success toast. When
 * LikeUtils reports the user already likes the current one, it also records the match locally, and
 * then it finishes the host activity. The later button just finishes.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import android.content.Context;
import android.view.View;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.im.IMMessageManager;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class SuperLikeViewGroup extends BaseViewGroup implements View.OnClickListener {


    private UserInfo userInfo;

    public SuperLikeViewGroup(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.super_like_view_group;
    }

    @Override
    public void onInitChildren() {
        CircleImageView head = (CircleImageView) getRootView().findViewById(R.id.head);
        getRootView().findViewById(R.id.send_crush).setOnClickListener(this);
        getRootView().findViewById(R.id.later).setOnClickListener(this);
        GlideUtils.LoadDatingItem(getContext(), userInfo.getHeadPortrait(), head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.later:
                ((LikeEachOtherActivity) getContext()).finish();
                break;
            case R.id.send_crush:
                // This branch never calls finish, so the popup is left in place behind the
                // purchase screen.
                if (PayUtils.isNeedPurchaseVIP()) {
                    PayUtils.skipBuyActivity(getContext(), "SuperLike");
                } else {
                    String targetUid = "" + userInfo.getUid();
                    UserManager.getInstance().superLikeUser(targetUid);


                    UserInfo myUserInfo = AccountManager.getInstance().getAccount();
                    IMMessageManager.getInstance().sendMessage(
                            IMMessageManager.getInstance().getTalkbean(25
                                    , "", myUserInfo, userInfo)
                    );

                    // The toast is shown straight after the calls are issued; no result from them
                    // is checked.
                    ToastUtils.shortToast(R.string.success);

                    // Local records are written only when the target's relationship shows likeMe
                    // above zero, so a plain super like stores nothing here.
                    if (LikeUtils.getIsLike(userInfo)) {

                        Realm realm = Realm.getDefaultInstance();


                        RealmResults<FriendBean> list = realm.where(FriendBean.class).equalTo("uid",userInfo.getUid()).findAll();
                        // The FriendBean change and the TalkBean insert share this one transaction
                        // and are committed together.
                        realm.beginTransaction();
                        // An existing first match only gets a new update time and the "like" type.
                        // A missing one is created unread, unlike the read entry
                        // LikeEachOtherViewGroup creates.
                        if (list != null && list.size() > 0) {
                            FriendBean friendBean =list.get(0);
                            friendBean.setUpdate(new Date());
                            friendBean.setMessageType("like");
                            realm.insertOrUpdate(friendBean);
                        }else {
                        FriendBean friendBean = new FriendBean();
                        friendBean.setUid(userInfo.getUid());
                        friendBean.setUpdate(new Date());
                        friendBean.setRead(false);
                        friendBean.setType(userInfo.getType());
                        friendBean.setAge(userInfo.getAge());
                        friendBean.setHeadPortrait(userInfo.getHeadPortrait());
                        friendBean.setHeight(userInfo.getHeight());
                        friendBean.setProvince(userInfo.getLifeCity());
                        friendBean.setWeight(userInfo.getWeight());
                        friendBean.setNickName(userInfo.getNickName());
                        friendBean.setMyUid(AccountManager.getInstance().getAccount().getUid());
                        friendBean.setFacebook(userInfo.getFacebook());
                        // A null attributes object gives a video-certified value of 0.
                        friendBean.setIsVideoCertified(userInfo.getUserAttributes() != null ? userInfo.getUserAttributes().getIsVideoCertified() : 0);
                            friendBean.setMessageType("like");
                            realm.insert(friendBean);
                        }



                        TalkBean talkBean = new TalkBean();
                        talkBean.setDate(System.currentTimeMillis() / 1000);
                        // As in SuperLikeRespondViewGroup, the message is stored as sent from the
                        // target user to the signed-in account.
                        talkBean.setFrom(userInfo.getUid());
                        talkBean.setFromName(userInfo.getNickName());
                        talkBean.setId(MessageUtils.getMessageId());
                        talkBean.setTo(AccountManager.getInstance().getAccount().getUid());
                        talkBean.setType(1001);
                        talkBean.setLocalVideoFile("false");
                        realm.insert(talkBean);

                        realm.commitTransaction();
                        realm.close();
                    }

                    ((LikeEachOtherActivity) getContext()).finish();

                }
                break;
        }
    }
}
