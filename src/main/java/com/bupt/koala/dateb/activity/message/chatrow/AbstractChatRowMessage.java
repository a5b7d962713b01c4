/*
 * Abstract chat row that adds a delivery listener slot to MoerAbstractChatRow, whose constructor
 * stores the message and its predecessor for the time stamp logic. Subclasses read
 * deliverMessageListener, which stays null until setDeliverMessageListener is called.
 */
package com.bupt.koala.dateb.activity.message.chatrow;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;

public abstract  class AbstractChatRowMessage extends MoerAbstractChatRow{




    protected deliverMessageListener deliverMessageListener;


    public AbstractChatRowMessage(Context context,TalkBean message,TalkBean preMessage) {
        super(context, message, preMessage);

    }


    private final GestureDetector gestureScanner = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Reports the double tap as handled only when the bound message has type 1.
                    // getMessage() is read at tap time, so it reflects the latest setMessage or
                    // initMessage.
                    if (getMessage().getType()==1)
                    return true;
                    return false;
                }

            });






    public void setDeliverMessageListener(deliverMessageListener deliverMessageListener) {
        this.deliverMessageListener = deliverMessageListener;
    }
}
