/*
 * Callback receiving a built TalkBean, such as an uploaded voice message.
 */
package com.bupt.koala.dateb.activity.message.voice;

import com.bupt.koala.dateb.activity.message.bean.TalkBean;

public interface deliverMessageListener {
    void onDeliverMessageListener(TalkBean message);
}
