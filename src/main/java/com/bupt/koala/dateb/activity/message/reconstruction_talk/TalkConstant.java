/*
 * Intent extra keys under which ReconstructionTalkActivity reads its user and its message type.
 */
package com.bupt.koala.dateb.activity.message.reconstruction_talk;

public class TalkConstant {
  public static final String Intent_UserInfo = "Intent_UserInfo";
  public static final String Intent_MessageType = "Intent_MessageType";
}
