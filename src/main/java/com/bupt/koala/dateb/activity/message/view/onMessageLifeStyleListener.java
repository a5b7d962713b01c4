/*
 * Callback through which NewTalkAdapter posts read-status MessageLifeStyleBean objects.
 */
package com.bupt.koala.dateb.activity.message.view;

import com.bupt.koala.dateb.activity.message.bean.MessageLifeStyleBean;

public interface onMessageLifeStyleListener {
    void post(MessageLifeStyleBean messageLifeStyleBean);
}
