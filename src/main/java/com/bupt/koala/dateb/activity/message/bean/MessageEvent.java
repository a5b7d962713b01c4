/*
 * Event holding one TalkBean, fixed at construction and only read afterwards.
 */
package com.bupt.koala.dateb.activity.message.bean;

public class MessageEvent {
    private TalkBean mTalkBean;

    public MessageEvent(TalkBean talkBean) {
        this.mTalkBean = talkBean;
    }

    public TalkBean getTalkBean() {
        return mTalkBean;
    }
}
