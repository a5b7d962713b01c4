/*
 * Sorts chat messages into two row kinds and builds rows or RecyclerView holders for them.
 * getTypeByMessage picks the kind from the message's from id and the given uid. createChatRow
 * builds a row bound to a message. createViewHolder builds an unbound row whose holder later
 * passes initMessage on to it. Only the receive row is given the deliverMessageListener.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.chatrow.ChatRowReceiveMessage;
import com.bupt.koala.dateb.activity.message.chatrow.ChatRowSendMessage;
import com.bupt.koala.dateb.activity.message.chatrow.MoerAbstractChatRow;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;

public class ChatRowFactory {

  public static final int MESSAGE_TYPE_COMMON_SEND = 0;
  public static final int MESSAGE_TYPE_COMMON_RECEIVE = 1;
  /**
   * Number of view types, matching the two constants 0 and 1.
   */
  public static final int MESSAGE_TYPE_COUNT = 2;

  public static int getTypeByMessage(TalkBean message, long uid) {
    // A message whose from equals uid becomes a receive row and any other message a send row. For
    // example, with uid 42, from 42 gives 1 and from 7 gives 0.
    if (message.getFrom() == uid) {
      return MESSAGE_TYPE_COMMON_RECEIVE;
    }
    return MESSAGE_TYPE_COMMON_SEND;
  }

  public static MoerAbstractChatRow createChatRow(Context context, TalkBean message,
      TalkBean preMessage, int type) {
    // A type other than the two constants returns null.
    MoerAbstractChatRow chatRow = null;
    if (type == MESSAGE_TYPE_COMMON_SEND) {
      chatRow = new ChatRowSendMessage(context, message, preMessage);
    } else if (type == MESSAGE_TYPE_COMMON_RECEIVE) {
      chatRow = new ChatRowReceiveMessage(context, message, preMessage);
    }
    return chatRow;
  }

  public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type) {
    BaseViewHolder holder = null;
    switch (type) {
      case MESSAGE_TYPE_COMMON_SEND:
        // The row is built with null messages; its content arrives later through the holder's
        // initMessage.
        ChatRowSendMessage chatRowSendMessage = new ChatRowSendMessage(parent.getContext(), null,
            null);
        // The root view is created first so that getRootView has a view for the holder to wrap.
        chatRowSendMessage.createRootView(null);
        holder = new BaseViewHolder(chatRowSendMessage.getRootView()) {
          @Override public void initMessage(
              deliverMessageListener listener, TalkBean message,
              TalkBean preMessage, String headUrl, long uid) {
            // Send rows ignore the listener argument.
            chatRowSendMessage.initMessage(message, preMessage, headUrl,uid);
          }
        };
        break;
      case MESSAGE_TYPE_COMMON_RECEIVE:
        ChatRowReceiveMessage chatRowReceiveMessage =
            new ChatRowReceiveMessage(parent.getContext(), null, null);
        chatRowReceiveMessage.createRootView(null);
        holder = new BaseViewHolder(chatRowReceiveMessage.getRootView()) {
          @Override public void initMessage(
              deliverMessageListener listener, TalkBean message,
              TalkBean preMessage, String headUrl, long uid) {
            chatRowReceiveMessage.initMessage(message, preMessage, headUrl,uid);
            // The listener is set again on every bind, so a recycled holder always uses the
            // listener from its latest bind.
            chatRowReceiveMessage.setDeliverMessageListener(listener);
          }
        };
        break;
    }
    // Null is returned for any type other than the two constants.
    return holder;
  }
}
