/*
 * Keeps the user and message type handed over by ReconstructionTalkActivity and names the layout
 * resource that BaseViewGroup uses for its root view.
 */
package com.bupt.koala.dateb.activity.message.reconstruction_talk;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

public class ReconstructionTalkViewGroup extends BaseViewGroup {

  private UserInfo userInfo ;
  private String messageType ;

  public ReconstructionTalkViewGroup(Context context,UserInfo userInfo,String messageType) {
    super(context);
    this.userInfo = userInfo;
    this.messageType = messageType;
  }

  @Override public int getRootViewResId() {
    return R.layout.reconstruction_talk_view_group;
  }

  @Override public void onInitChildren() {

  }
}
