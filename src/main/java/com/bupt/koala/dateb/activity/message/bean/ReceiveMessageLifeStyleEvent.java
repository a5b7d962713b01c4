/*
 * Event wrapping one MessageLifeStyleBean, set in the constructor with no setter. It holds the
 * same data as SendMessageLifeStyleEvent, so the two differ only by class.
 */
package com.bupt.koala.dateb.activity.message.bean;

/**
 * 通知更新双方会话的最新状态
 */


public class ReceiveMessageLifeStyleEvent {
    private MessageLifeStyleBean mMessageLifeStyleBean;

    public ReceiveMessageLifeStyleEvent(MessageLifeStyleBean messageLifeStyleBean) {
        this.mMessageLifeStyleBean = messageLifeStyleBean;
    }

    public MessageLifeStyleBean getMessageLifeStyleBean() {
        return mMessageLifeStyleBean;
    }
}
