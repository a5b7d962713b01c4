/*
 * Shows the mutual-like popup. Both users' round avatars slide in from opposite screen edges while
 * a centre icon pulses, and a chat button records the match in Realm and opens the chat screen.
 * onInitChildren opens a Realm instance that is kept until onDestroy, binds the views and posts
 * two delayed messages that handleMessage turns into animations. The pulse message re-posts
 * itself, so it repeats for as long as the handler keeps delivering it. Clicking attract_him
 * writes a TalkBean, then creates or refreshes the FriendBean for the other user, then launches
 * NewTalkActivity and finishes the host activity.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.RoundAngleImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class LikeEachOtherViewGroup  extends BaseViewGroup implements View.OnClickListener {

    private UserInfo userinfo;
    /**
     * The scale code is posted at 500 ms and again every 3000 ms from handleMessage. The
     * translation code is posted only once, at 1000 ms.
     */
    private static final int MSG_PLAY_IMAGE_ANIMATION = 3001;
    private static final int MSG_PLAY_LIKE_IMAGE_ANIMATION = 3002;

    private ImageView like_each_other_icon;
    private RoundAngleImageView me_like_icon;
    private RoundAngleImageView other_like_icon;
    /**
     * Opened in onInitChildren and closed in onDestroy. The attract_him click writes through this
     * instance.
     */
    private Realm mRealm;

    public LikeEachOtherViewGroup(Context context, UserInfo info) {
        super(context);
        userinfo = info;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.like_each_other_viewgroup;
    }

    @Override
    public void onInitChildren() {
        mRealm = Realm.getDefaultInstance();
        me_like_icon = (RoundAngleImageView) getRootView().findViewById(R.id.me_like_icon);
        other_like_icon = (RoundAngleImageView) getRootView().findViewById(R.id.other_like_icon);
        TextView like_each_other_text = (TextView) getRootView().findViewById(R.id.like_each_other_text);
        // The resource is a format string whose placeholder is filled with the other user's
        // nickname.
        like_each_other_text.setText(String.format(getContext().getString(R.string.talk_like_eachother_text), userinfo.getNickName()));

        getRootView().findViewById(R.id.left).setOnClickListener(this);
        // Both avatars stay hidden until startLikeTranslationAnimation makes them visible, so they
        // are never seen at their final spot before sliding in.
        me_like_icon.setVisibility(View.INVISIBLE);
        other_like_icon.setVisibility(View.INVISIBLE);
        // The left avatar shows the signed-in user from UserUtils and the right one shows the user
        // being viewed.
        GlideUtils.LoadCircle(getContext(), UserUtils.getUserInfo().getHeadPortrait(), me_like_icon);
        GlideUtils.LoadCircle(getContext(), userinfo.getHeadPortrait(), other_like_icon);

        getRootView().findViewById(R.id.attract_him).setOnClickListener(this);
        like_each_other_icon = (ImageView) getRootView().findViewById(R.id.like_each_other_icon);
        // First pulse comes after 500 ms and the slide-in after 1000 ms.
        getHandler().sendEmptyMessageDelayed(MSG_PLAY_IMAGE_ANIMATION, 500);
        getHandler().sendEmptyMessageDelayed(MSG_PLAY_LIKE_IMAGE_ANIMATION, 1000);

    }

    private void startScaleAnimation() {
        // Both axes go 1 to 1.2 and back to 1 together over 500 ms, so each pulse ends at the
        // original size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(like_each_other_icon, "scaleX", 1, 1.2f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(like_each_other_icon, "scaleY", 1, 1.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);

        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                EventLogAgentUtil.onEventValue("match_like_Popup_return_times");
                ((LikeEachOtherActivity) getContext()).finish();
                break;
            case R.id.attract_him:
                EventLogAgentUtil.onEventValue("match_like_Popup_chat_times");
                UserInfo myUserInfo = AccountManager.getInstance().getAccount();
                TalkBean talkBean = new TalkBean();
                // Date is stored in whole seconds, for example 5,500 ms becomes 5.
                talkBean.setDate(System.currentTimeMillis() / 1000);
                talkBean.setFrom(myUserInfo.getUid());
                talkBean.setFromName(myUserInfo.getNickName());
                talkBean.setId(MessageUtils.getMessageId());
                talkBean.setTo(userinfo.getUid());
                // SuperLikeViewGroup and SuperLikeRespondViewGroup set the same type 1001 and
                // "false" video flag on the TalkBean they write.
                talkBean.setType(1001);
                talkBean.setLocalVideoFile("false");
                // The TalkBean gets its own committed transaction before the friend lookup, so it
                // stays stored even if the FriendBean step fails.
                mRealm.beginTransaction();
                mRealm.insert(talkBean);
                mRealm.commitTransaction();

                RealmResults<FriendBean> find = mRealm.where(FriendBean.class)
                        .equalTo("uid", userinfo.getUid())
                        .findAll();

                // With no FriendBean for this uid, a full entry is built from userinfo and marked
                // read. Otherwise only the first match's message type and update time change.
                if (find.size() == 0) {

                    FriendBean friendBean = new FriendBean();
                    friendBean.setUpdate(new Date());
                    friendBean.setRead(true);
                    friendBean.setAge(userinfo.getAge());
                    friendBean.setHeadPortrait(userinfo.getHeadPortrait());
                    friendBean.setHeight(userinfo.getHeight());
                    friendBean.setProvince(userinfo.getLifeCity());
                    friendBean.setWeight(userinfo.getWeight());
                    friendBean.setNickName(userinfo.getNickName());
                    friendBean.setUid(userinfo.getUid());
                    friendBean.setType(userinfo.getType());
                    friendBean.setMyUid(App.getInstance().getUserInfo().getUid());
                    friendBean.setFacebook(userinfo.getFacebook());
                    // A null attributes object gives a video-certified value of 0.
                    friendBean.setIsVideoCertified(userinfo.getUserAttributes() != null ? userinfo.getUserAttributes().isVideoCertified : 0);
                    friendBean.setMessageType("like");

                    mRealm.beginTransaction();
                    mRealm.insert(friendBean);
                    mRealm.commitTransaction();
                } else {
                    // The transaction begins before the setters run because the object from find
                    // is managed by Realm, which allows changes only inside a write transaction.
                    mRealm.beginTransaction();
                    FriendBean friendBean = find.get(0);
                    friendBean.setMessageType("like");
                    friendBean.setUpdate(new Date());
                    mRealm.insertOrUpdate(friendBean);
                    mRealm.commitTransaction();
                }

                // The chat screen receives the other user's nickname, uid as a long, avatar and
                // the "like" message type.
                Intent intent = new Intent(getContext(), NewTalkActivity.class);
                intent.putExtra("name", userinfo.getNickName());
                intent.putExtra("uid", (long)userinfo.getUid());
                intent.putExtra("head", userinfo.getHeadPortrait());
                intent.putExtra("messageType","like");
                getContext().startActivity(intent);
                ((LikeEachOtherActivity) getContext()).finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_IMAGE_ANIMATION:
                startScaleAnimation();
                // Re-posting here repeats the pulse every 3000 ms. Each 500 ms animation ends long
                // before the next one starts.
                getHandler().sendEmptyMessageDelayed(MSG_PLAY_IMAGE_ANIMATION,3000);
                break;
            case MSG_PLAY_LIKE_IMAGE_ANIMATION:
                startLikeTranslationAnimation();
                break;
        }
        // Returns true for every message, including codes it does not handle.
        return true;
    }

    private void startLikeTranslationAnimation() {
        me_like_icon.setVisibility(View.VISIBLE);
        other_like_icon.setVisibility(View.VISIBLE);
        // Each avatar starts one and a half screen widths off its own side and slides to its
        // layout position. With a width of 1080 the start offsets are -1620 and 1620.
        ObjectAnimator me_like_iconTranslationX = ObjectAnimator.ofFloat(me_like_icon, "translationX", -OneUtils.getScreenWidth()*3/2, 0);
        ObjectAnimator other_like_iconTranslationX = ObjectAnimator.ofFloat(other_like_icon, "translationX", OneUtils.getScreenWidth()*3/2, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(me_like_iconTranslationX).with(other_like_iconTranslationX);

        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance obtained in onInitChildren.
        mRealm.close();
    }
}
