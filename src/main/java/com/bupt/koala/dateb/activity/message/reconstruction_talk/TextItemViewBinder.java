/*
 * MultiType binder that ties TalkBean items to TextViewHolder rows. onCreateViewHolder is the hook
 * that creates holders, and onBindViewHolder is called for each item with a holder.
 */
package com.bupt.koala.dateb.activity.message.reconstruction_talk;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.activity.message.bean.TalkBean;

import me.drakeet.multitype.ItemViewBinder;

public class TextItemViewBinder extends ItemViewBinder<TalkBean, TextItemViewBinder.TextViewHolder> {

  @NonNull @Override
  protected TextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return null;
  }

  @Override
  protected void onBindViewHolder(@NonNull TextViewHolder holder, @NonNull TalkBean item) {

  }

  /**
   * Inner, non-static holder, so each instance keeps a reference to its enclosing binder.
   */
  class TextViewHolder extends RecyclerView.ViewHolder{

    public TextViewHolder(View itemView) {
      super(itemView);
    }
  }
}
