/*
 * Realm-stored chat message. It holds sender and receiver ids, a message id, the text, a
 * MessageType code and a millisecond timestamp, plus local-only state: a read flag, a tip flag and
 * a local video path. Getters and setters are plain, and getMessageType is an alias for getType.
 * toString doubles as the JSON serialiser, so turning it into a debug format would change that
 * payload.
 */
package com.bupt.koala.dateb.activity.message.bean;

import io.realm.RealmObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谈话类
 */


public class TalkBean extends RealmObject {

    private long from;//user id
    private String fromName;
    private long to;//user id?
    private long id;    //消息id
    private String text;//text type message content
    private int type; //消息类型
    private long date;  //消息产生的毫秒时间(local send time)

    private boolean isRead;
    private int isShowTip;
    private String localVideoFile;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getLocalVideoFile() {
        return localVideoFile;
    }

    public void setLocalVideoFile(String localVideoFile) {
        this.localVideoFile = localVideoFile;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    public int getIsShowTip() {
        return isShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    /**
     * Returns the same value as getType, one of the MessageType codes.
     */
    public int getMessageType() {
        return getType();
    }

    /**
     * The JSON object IMService sends as "data". isRead, isShowTip and localVideoFile are left out.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // Android's JSONObject drops a key when put is given a null value, so a null fromName
            // or text is missing from the output rather than written as null.
            object.put("date", date).put("from", from).put("fromName", fromName).put("id", id)
                    .put("text", text).put("to", to).put("type", type);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned, so the string may lack
            // the keys after the failing one.
            e.printStackTrace();
        }
        return object.toString();
    }
}
