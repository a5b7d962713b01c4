package com.bupt.koala.dateb.activity.message.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read receipt ("chat_tip" on the socket): the ids of the messages read, comma separated, the
 * receipt type (1 = read) and the uid of the user who read them.
 */
public class MessageLifeStyleBean {
    private String msgIds;
    private int type;
    private String from;

    public MessageLifeStyleBean() {
    }

    public MessageLifeStyleBean(String msgIds, int type, String from) {
        this.msgIds = msgIds;
        this.type = type;
        this.from = from;
    }

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * The "data" object IMService sends, e.g. {"msgIds":"12,15","type":1,"from":"7"}. A null field
     * is left out.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("msgIds", msgIds);
            object.put("type", type);
            object.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
