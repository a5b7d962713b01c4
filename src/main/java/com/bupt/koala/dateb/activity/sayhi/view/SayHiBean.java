package com.bupt.koala.dateb.activity.sayhi.view;

/**
 * One item of a batch say-hi: type 1 text, 2 photo, 3 voice, 4 video; content is the text, or the
 * local file path (shown on screen) or the uploaded file URL (sent to the server).
 */
public class SayHiBean {
    public int type;
    public String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
