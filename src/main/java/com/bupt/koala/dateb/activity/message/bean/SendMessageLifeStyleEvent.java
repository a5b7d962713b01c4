/*
 * Same shape as ReceiveMessageLifeStyleEvent, wrapping one MessageLifeStyleBean fixed at
 * construction; only the class tells a send-side notice from a receive-side one.
 */
package com.bupt.koala.dateb.activity.message.bean;

/**
 * 通知更新双方会话的最新状态
 */


public class SendMessageLifeStyleEvent {
    private MessageLifeStyleBean mMessageLifeStyleBean;

    public SendMessageLifeStyleEvent(MessageLifeStyleBean messageLifeStyleBean) {
        this.mMessageLifeStyleBean = messageLifeStyleBean;
    }

    public MessageLifeStyleBean getMessageLifeStyleBean() {
        return mMessageLifeStyleBean;
    }
}
