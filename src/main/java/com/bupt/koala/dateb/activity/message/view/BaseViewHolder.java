/*
 * RecyclerView holder base class. initMessage receives the current message, the message before it,
 * a head image URL and a uid. ChatRowFactory creates anonymous subclasses of it.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void initMessage(deliverMessageListener listener,TalkBean message, TalkBean preMessage, String headUrl, long uid);
}
