/*
 * Carries a single Integer count, which may be null, fixed at construction.
 */
package com.bupt.koala.dateb.activity;

public class MessageCountEvent {
    private Integer num;

    public MessageCountEvent(Integer num){
        this.num = num;
    }

    public Integer getNum(){
        return num;
    }
}
