/*
 * Integer codes for chat message kinds, stored in TalkBean.type and returned by its
 * getMessageType. They are plain int constants rather than an enum, so nothing limits a stored
 * type to these values.
 */
package com.bupt.koala.dateb.activity.message.bean;

/**
 * 消息类型定义
 */


public class MessageType {
    public static final int USER_TEXT = 1;     //文字
    public static final int USER_IMAGE = 2;
    public static final int USER_VOICE = 3;
    public static final int USER_Video = 4;
    public static final int USER_Video_TEXT = 5;
    /**
     * Sits at 1001, far outside the 1 to 25 run, so it can't collide with the other codes.
     */
    public static final int USER_LIKE_CARD = 1001;

    /**
     * Each SayHi code is the matching USER code plus 10: text 1 becomes 11, image 2 becomes 12,
     * and so on up to video text 5 becoming 15.
     */
    public static final int SayHi_TEXT = 11;
    public static final int SayHi_IMAGE = 12;
    public static final int SayHi_VOICE = 13;


    public static final int SayHi_Video = 14;
    public static final int SayHi_Video_TEXT = 15;

    /**
     * No code uses 17, the value between this and USER_REQUEST_LOCATION.
     */
    public static final int USER_DATE_CARD = 16;

    public static final int USER_REQUEST_LOCATION = 18;//请求位置信息;
    public static final int USER_SEND_LOCATION = 19;//发送位置信息;
    public static final int USER_ANSWER_LOTION = 20;//同意位置信息;
    public static final int USER_REQUEST_PHONE = 21;//请求电话;
    public static final int USER_REFUSE_PHONE = 22;//拒绝电话
    public static final int USER_REQUEST_LINE = 23;//请求连接
    public static final int USER_REFUSE_LINE = 24;//拒绝连接
    public static final int USER_ADD_MESSAGE_ITEM = 25;
}
