/*
 * Chat screen built on the BaseLibActivity hooks. handleIntent reads a UserInfo and a message type
 * from the intent under the TalkConstant keys. initContent uses them to build a
 * ReconstructionTalkViewGroup and attaches its root view to the content frame. Clicks either close
 * the screen or open a report dialog for that user.
 */
package com.bupt.koala.dateb.activity.message.reconstruction_talk;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.view.content.JuBaoDialog;

public class ReconstructionTalkActivity extends BaseLibActivity {

  private UserInfo userInfo;
  private String messageType;

  @Override protected boolean handleIntent() {
    Intent intent = getIntent();
    userInfo = (UserInfo) intent.getSerializableExtra(TalkConstant.Intent_UserInfo);
    messageType = intent.getStringExtra(TalkConstant.Intent_MessageType);
    // The result only reports whether the UserInfo extra was present; messageType may still be
    // null.
    return userInfo != null;
  }

  @Override protected int getContentViewResId() {
    return R.layout.activity_reconstruction_talk;
  }

  @Override protected View getContentRootView() {
    return null;
  }

  @Override protected void initTopBar() {

  }

  @Override protected void initContent() {
    FrameLayout content = (FrameLayout) findViewById(R.id.content);
    ReconstructionTalkViewGroup reconstructionTalkViewGroup = new ReconstructionTalkViewGroup(getContext(),userInfo,messageType);
    // The root view is created first, with no parent, so that init and getRootView have a view to
    // work on before it is attached.
    reconstructionTalkViewGroup.createRootView(null);
    reconstructionTalkViewGroup.init();
    content.addView(reconstructionTalkViewGroup.getRootView());
  }

  @Override protected void initBottomBar() {

  }

  @Override protected void initData() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.left:
        finish();
        break;
      case R.id.right:
        // The report dialog is opened for the uid of the user taken from the intent.
        JuBaoDialog juBaoDialog = new JuBaoDialog(getContext(),userInfo.getUid());
        juBaoDialog.show();
        break;
    }
  }
}
