/*
 * Data holder with a message id, type, from and to ids, date, text, sender name, tip flag, local
 * video path and read flag. It has no accessors.
 */
package com.bupt.koala.dateb.activity.message.reconstruction_talk;

public class TextMessage {
    private long id;
    private int type;
    private long from;
    private long to;
    private long date;
    private String text;
    private String fromName;
    private int isShowTip;
    private String localVideoFile;
    private boolean isRead;

}
