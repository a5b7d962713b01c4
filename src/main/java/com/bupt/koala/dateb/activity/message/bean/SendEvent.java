/*
 * Event carrying one outgoing TalkBean, set once in the constructor and read through getTalkBean.
 */
package com.bupt.koala.dateb.activity.message.bean;

/**
 * 发送传递消息
 */


public  class SendEvent{
        private TalkBean mTalkBean;

        public SendEvent(TalkBean talkBean) {
            this.mTalkBean= talkBean;
        }

        public TalkBean getTalkBean() {
            return  mTalkBean;
        }
    }
