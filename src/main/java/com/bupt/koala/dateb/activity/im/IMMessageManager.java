/*
 * Keeps one shared instance that connects chat code to the default EventBus. Outgoing TalkBean
 * messages are wrapped in a SendEvent and posted to whatever subscribers are listening. While
 * registered, the instance receives VisitorMessage posts on the main thread. init must run before
 * any events arrive, and onDestory removes the registration again. getTalkbean only builds a
 * message object; it neither sends nor stores it.
 */
package com.bupt.koala.dateb.activity.im;

import android.content.Context;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.activity.message.bean.SendEvent;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.bean.VisitorMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 总的消息管理
 */

public class IMMessageManager {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile IMMessageManager instance;

    public static IMMessageManager getInstance() {
        if (instance == null) {
            synchronized (IMMessageManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new IMMessageManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The Context argument is not used; registering makes onMessageEvent receive
        // VisitorMessage posts until onDestory unregisters.
        EventBus.getDefault().register(this);
    }

    private IMMessageManager() {
    }

    public void sendMessage(TalkBean talkBean) {
        EventBus.getDefault().post(new SendEvent(talkBean));
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到了新消息
     *
     * @param newMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisitorMessage newMessage) {
    }

    public TalkBean getTalkbean(int type, String text, UserInfo myUserInfo, UserInfo currentUserInfo) {
        TalkBean bean = new TalkBean();
        // Dividing by 1000 stores whole seconds, for example 1700000001500 ms becomes 1700000001.
        bean.setDate(System.currentTimeMillis() / 1000);
        bean.setFrom(myUserInfo.getUid());
        bean.setText(text);
        // The sender name comes from the App's stored user rather than myUserInfo, and the
        // empty-string concatenation turns a null nickname into "null".
        bean.setFromName("" + App.getInstance().getUserInfo().getNickName());
        bean.setTo(currentUserInfo.getUid());
        bean.setId(MessageUtils.getMessageId());
        bean.setType(type);
        return bean;
    }
}
